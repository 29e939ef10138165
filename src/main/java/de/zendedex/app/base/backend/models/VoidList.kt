/*
 * ArrayList typed on nullable Void, so null is the only element it can hold.
 */
package de.zendedex.app.base.backend.models

import java.util.ArrayList

class VoidList: ArrayList<Void?>() {
    override fun removeAt(index: Int): Void? = super.removeAt(index)
}
