/*
 * Sets addMobileUrl and showHidden to true, and both values are non-null, so addNonNull always
 * stores them.
 */
package de.zendedex.app.base.backend.models.parameters

class ReadTaskUrlParameter : Parameter() {

    init {
        addNonNull("addMobileUrl", true)
        addNonNull("showHidden", true)
    }
}
