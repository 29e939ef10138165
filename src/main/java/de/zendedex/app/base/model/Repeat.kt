/*
 * Holds a recurrence rule made of a type code, a day count, dates to skip, and an optional start
 * and end date.
 */
package de.zendedex.app.base.model

import org.joda.time.LocalDate

data class Repeat(
    val type: String,
    val days: Int,
    val exceptDates: List<LocalDate>,
    val startDate: LocalDate?,
    val endDate: LocalDate?
) {
    /**
     * Codes that type can be compared against.
     */
    companion object {
        const val DAILY = "t"
        const val WEEKLY = "w"
        const val MONTHLY = "m"
        const val YEARLY = "j"
    }

    override fun equals(other: Any?): Boolean {
        if(other !is Repeat) return false
        if(type != other.type) return false
        if(days != other.days) return false
        // Lists are compared element by element in order, so the same skip dates in a different
        // order make two rules unequal.
        if(exceptDates != other.exceptDates) return false
        if(startDate != other.startDate) return false
        if(endDate != other.endDate) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + days
        result = 31 * result + exceptDates.hashCode()
        // A null date adds 0 to the hash.
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        return result
    }
}
