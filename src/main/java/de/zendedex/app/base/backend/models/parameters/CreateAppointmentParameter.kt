package de.zendedex.app.base.backend.models.parameters

import org.joda.time.DateTime
import org.joda.time.Duration

class CreateAppointmentParameter(
	title: String?,
	start: DateTime,
    end: DateTime,
    art: String,
    isPrivate: Boolean,
    isReadOnly: Boolean,
    duration: Duration?,
    secondDuration: Duration?,
    thirdDuration: Duration?,
    reminderText: String?,
    isRecurring: Boolean?,
    isVisible: Boolean,
    reminderNotice: ReminderNotice?,
    remark: String?,
    relatedAddressIds: MutableList<Int>?,
    relatedEstateId: Int?,
    location: Location?,
    subscription: Subscription?,
    reminderTypes: List<ReminderType>?,
    reminderTypeIds: Array<String>?
): Parameter() {

	/**
	 * Appointment details are grouped under "data". Links, location, subscribers and reminders sit
	 * at the top level.
	 */
	init {
		this.addNonNull("data", Data(title, start, end, art, isPrivate, isReadOnly, duration, secondDuration, thirdDuration, reminderText, isRecurring, isVisible, reminderNotice, remark, reminderTypeIds))
		this.addNonNull("relatedAddressIds", relatedAddressIds)
		this.addNonNull("relatedEstateId", relatedEstateId)
		this.addNonNull("location", location)
		// The subscription is sent under the key "subscribers".
		this.addNonNull("subscribers", subscription)
		// Only the ids of the reminder types are sent, while the reminderTypeIds array goes inside
		// "data".
		this.addNonNull("reminderTypes", reminderTypes?.map { it.id })
	}

}
