package app.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observe [liveData] until the first value arrives; null values are skipped unless [allowNull] is set.
 * The observer comes last, so callers pass it as a trailing lambda.
 */
fun <T> observeOnce(liveData: LiveData<T>, allowNull: Boolean = true, observer: Observer<T>) {
    liveData.observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            // A skipped null returns before removeObserver is called with this wrapper, so later values
            // still reach observer.
            if (!allowNull && value == null) {
                return
            }
            observer.onChanged(value)
            liveData.removeObserver(this)
        }
    })
}
