/*
 * Fades a view to full opacity when visible, otherwise to 0.3, over the given duration, after
 * clearing any view animation.
 */
package de.zendedex.app.callagent.activities

import android.view.View

internal class AlphaFadeAction(private val visible: Boolean, private val duration: Long) : (View) -> Unit {
    override fun invoke(view: View) {
        view.apply {
            clearAnimation()
            animate().alpha(if (visible) 1f else 0.3f).setDuration(duration).start()
        }
    }
}
