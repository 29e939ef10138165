/*
 * Requests basic settings by nesting a BasicSettingsDataParameter under the data key.
 */
package de.zendedex.app.base.backend.models.parameters

class GetBasicSettingsParameter : Parameter() {
    init {
        addNonNull("data", BasicSettingsDataParameter())
    }
}
