/*
 * Parcelable view state that carries two optional KeyValue lists alongside the superclass state. A
 * view builds it from its super state when saving. The system recreates it through CREATOR, which
 * calls the Parcel constructor and reads the lists in the order writeToParcel wrote them.
 */
package de.zendedex.app.base.views

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import de.zendedex.app.base.tools.KeyValue

internal class SavedState : View.BaseSavedState {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable mechanism
         * looks for it.
         */
        @JvmField
        val CREATOR = SavedStateCreator()
    }

    var data: List<KeyValue>? = null
    var selectedItems: List<KeyValue>? = null

    constructor(parcelable: Parcelable?) : super(parcelable)

    /**
     * Must read in the same order writeToParcel writes: data, then selectedItems.
     */
    constructor(parcel: Parcel) : super(parcel) {
        data = parcel.createTypedArray(KeyValue.CREATOR)?.toList()
        selectedItems = parcel.createTypedArray(KeyValue.CREATOR)?.toList()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // A null list is written as a null typed array, so createTypedArray returns null and the
        // property reads back as null.
        out.writeTypedArray(data?.toTypedArray(), 0)
        out.writeTypedArray(selectedItems?.toTypedArray(), 0)
    }

    class SavedStateCreator : Parcelable.Creator<SavedState> {
        override fun createFromParcel(parcel: Parcel): SavedState {
            return SavedState(parcel)
        }

        override fun newArray(size: Int): Array<SavedState?> {
            return arrayOfNulls(size)
        }
    }
}
