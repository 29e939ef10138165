package de.zendedex.app.base.backend.models.parameters

import org.joda.time.DateTime

/**
 * ParametersSerializer writes the keys sorted, so the order of put calls never reaches the JSON.
 */
open class Parameter : HashMap<String, Any>() {

    protected fun add(key: String, value: Any) {
        // DateTime values are stored as formatted text, not as objects.
        if (value is DateTime) {
            put(key, dateToString(value))
            return
        }
        put(key, value)
    }

    /**
     * Parameter has to be nullable so that this method can be used in subclasses for parameters which might be null
     */
    protected fun addNonNull(key: String, value: Any?) {
        if (value is DateTime) {
            put(key, dateToString(value))
            return
        }
        // A null value is skipped, so the key is absent rather than null.
        value?.let {
            put(key, it)
        }
    }

    protected fun dateToString(dateTime: DateTime): String = dateTimeFormat.print(dateTime)
}
