/*
 * ViewPager that can block finger swipes by direction and reports each allowed horizontal move to
 * a listener. Both touch callbacks pass through the same direction check.
 */
package com.example.savefromNew.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {

    var disableLeftSwipe = false

    var disableRightSwipe = false

    var listener: SwipeListener? = null

    interface SwipeListener {
        fun onSwipe()
    }

    /**
     * X of the last ACTION_DOWN, so moves are measured from the start of the gesture, not from the
     * previous move.
     */
    private var lastTouchX = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (shouldHandleTouch(event)) super.onInterceptTouchEvent(event) else false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (shouldHandleTouch(event)) super.onTouchEvent(event) else false
    }

    fun shouldHandleTouch(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.x
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            try {
                val deltaX = event.x - lastTouchX
                // A positive deltaX (finger moving right) is blocked by disableLeftSwipe and a
                // negative one by disableRightSwipe. A delta of exactly zero passes both checks.
                if (deltaX > 0 && disableLeftSwipe || deltaX < 0 && disableRightSwipe) {
                    return false
                } else {
                    // Fires on every allowed move event, so one drag can call onSwipe many times.
                    listener?.onSwipe()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }
}
