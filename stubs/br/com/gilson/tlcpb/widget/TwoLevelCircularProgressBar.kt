/*
 * Stand-in for the third-party TwoLevelCircularProgressBar widget, which no reachable registry
 * serves: a ring whose arc is filled to the percent given to setProgressValue.
 */
package br.com.gilson.tlcpb.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class TwoLevelCircularProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progress = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val ring = RectF()

    fun setProgressValue(value: Int) {
        progress = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.strokeWidth = minOf(width, height) / 10f
        val inset = paint.strokeWidth / 2
        ring.set(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawOval(ring, paint)
        paint.color = Color.rgb(0x1E, 0x88, 0xE5)
        canvas.drawArc(ring, -90f, progress * 3.6f, false, paint)
    }
}
