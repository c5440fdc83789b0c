/*
 * Passes every touch to a GestureDetector and turns a fling that travels farther across than up or
 * down into one of two overridable callbacks.
 */
package app.exam.core.util

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Calls onSwipeLeft or onSwipeRight for a mostly horizontal fling. The touch is not consumed, so
 * the view still scrolls.
 */
open class SwipeTouchListener(context: Context) : View.OnTouchListener {
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(start: MotionEvent?, end: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // start can be null when the detector never saw the down event, and then no swipe is
            // reported.
            if (start == null) return false
            val dx = end.x - start.x
            // A fling counts only if it moves farther across than up or down and both its distance
            // and its speed reach 100. 280 across and 40 down at 500 px/s passes; 80 across fails.
            if (abs(dx) <= abs(end.y - start.y) || abs(dx) < 100 || abs(velocityX) < 100) return false
            // Negative dx means the finger moved left, for example from x 300 to 20.
            if (dx < 0) onSwipeLeft() else onSwipeRight()
            return true
        }
    })

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return false
    }

    open fun onSwipeLeft() {}

    open fun onSwipeRight() {}
}
