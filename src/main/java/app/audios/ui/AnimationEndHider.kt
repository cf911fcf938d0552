/*
 * Animation listener that sets the given view to GONE when an animation ends, and ignores start
 * and repeat events.
 */
package app.audios.ui

import android.view.View
import android.view.animation.Animation

open class AnimationEndHider(private val view: View) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}
}
