/*
 * Drives the launcher as a user sees it: renders its window to a picture, checks the history list,
 * then taps New Exam while stale review values sit in preferences.
 */
package com.alrarex.cosmetology

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Button
import android.widget.ListView
import com.alrarex.cosmetology.Dashboard.PastExamActivity
import com.alrarex.cosmetology.Practice.ExamActivity
import kotlinx.android.synthetic.main.activity_exam.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app's start: opens the launcher, saves a picture of it to target/launcher.png and starts an exam. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun launcherOpensAndStartsANewExam() {
        val launcher = Robolectric.buildActivity(PastExamActivity::class.java).setup().get()
        idle()
        val screen = launcher.window.decorView
        // Measured and laid out at exactly the bitmap's 480 by 800, so the draw call fills the
        // whole picture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 480, 800)
        val picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        File("target").mkdirs()
        File("target/launcher.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Four subject rows appear with no exam taken, one per category.
        assertEquals(4, launcher.findViewById<ListView>(R.id.list_examhistory).adapter.count)
        // Stale review values are left in place, so New Exam must start over at question 1.
        prefs().mode = "ViewAll"
        prefs().sharedPreferences.edit().putInt(prefs().keyQuestionId, 7).apply()
        launcher.findViewById<Button>(R.id.btnNewExam).performClick()
        val exam = next(launcher, ExamActivity::class.java)
        // No question count was stored, so the exam has ten questions.
        assertEquals("1/10", exam.lblQueno.text.toString())
        assertEquals(10, ExamActivity.questions.size)
        // Stops the exam timer so that it does not keep running after the test.
        ExamActivity.stopTimerFor(exam)
    }
}
