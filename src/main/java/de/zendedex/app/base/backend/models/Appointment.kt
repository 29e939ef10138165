package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate

data class Appointment(
    // start date / time of Appointment
    @field:SerializedName("start_dt")
    val startDateTime: DateTime,

    // end date / time of Appointment
    @field:SerializedName("end_dt")
    val endDateTime: DateTime,

    // is the appointment a full day event (ganztags)
    @field:SerializedName("ganztags")
    val fullDay: Boolean = false,

    // description of Appointment
    @field:SerializedName("description")
    val description: String?,

    // repeat flag
    @field:SerializedName("rp_flag")
    val rpFlag: Boolean,

    // ids of assigned addresses
    @field:SerializedName("assignedaddressids")
    val adresses: List<Int>?,

    // ids of assigned objects
    @field:SerializedName("assignedobjectids")
    val objects: List<Int>?,

    // Appointment is cancelled
    @field:SerializedName("abgesagt")
    val cancelled: Boolean = false,

    // private marker of the appointment
    @field:SerializedName("private")
    val `private`: String = "0",

    // Reminder of the appointment
    @field:SerializedName("erinnerung")
    val reminder: String?,

    // Type of the appointment
    @field:SerializedName("art")
    val type: JsonObject,

    // Remarks of appointment
    @field:SerializedName("note")
    val note: String?,

    // location of the appointment
    @field:SerializedName("ort")
    val location: String?,

    // creator of the appointment
    @field:SerializedName("von")
    val creator: String?,

    // list of all assignees of appointment
    @field:SerializedName("fuer")
    val assignees: List<String>?,

    // list of all assignee groups
    @field:SerializedName("groups")
    val groups: List<String>?,

    // ressources by key
    @field:SerializedName("ressourcesWithKeys")
    val ressourcesWithKeys: Map<String, String>?,

    // Repeat-type when the appointment is recurring
    @field:SerializedName("rp_type")
    val repeatType: String?,

    // Repeat days of recurring appointment
    @field:SerializedName("rp_tage")
    val repeatDays: Int?,

    // Exceptions for recurring appointments
    @field:SerializedName("rp_exception")
    val repeatExceptions: List<LocalDate>?,

    // Beginning of recurring
    @field:SerializedName("rp_beginn_datum")
    val repeatStartDate: LocalDate?,

    // End of recurring event
    @field:SerializedName("rp_ende_datum")
    val repeatEndDate: LocalDate?,

    // Transit time
    @field:SerializedName("transitTime")
    val transitTime: Duration?,

    // Transit time before appointment
    @field:SerializedName("transitTimePre")
    val transitTimePre: Duration?,

    // Transit time after appointment
    @field:SerializedName("transitTimePost")
    val transitTimePost: Duration?,

    // user ids
    @field:SerializedName("user_ids")
    val userIds: List<Int>?
)
