/*
 * Drives ExamActivity under Robolectric against the real ExamDatabase. The tests cover the first
 * question's display, answering in both modes, moving by button and by swipe, flags, the
 * explanation panel, the question list, the leave dialog and leaving the app. Exams use category
 * 1, whose questions come back as ids 1 to 4. Every started activity is recorded so that its timer
 * is stopped after each test.
 */
package com.alrarex.cosmetology

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import com.alrarex.cosmetology.ExamResult.ExamScoreActivity
import com.alrarex.cosmetology.Practice.ExamActivity
import com.alrarex.cosmetology.Practice.ViewAllActivity
import kotlinx.android.synthetic.main.activity_exam.*
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ExamActivityTest {
    private val started = ArrayList<ExamActivity>()

    /**
     * The defaults give four questions answered as you go.
     */
    private fun exam(count: Int = 4, answerMode: String = "AsGo"): ExamActivity {
        settings(count, category = 1, answerMode = answerMode)
        // The activity is recorded before the looper runs, so its timer is stopped even if a later
        // step fails.
        return startExam().get().also { started.add(it); idle() }
    }

    @After
    fun stopTimers() = started.forEach { ExamActivity.stopTimerFor(it) }

    /**
     * Returns the resource id the drawable was made from, or 0 when the view shows none, so a
     * cleared mark compares as 0.
     */
    private fun imageOf(view: android.widget.ImageView) = view.drawable?.let { shadowOf(it).createdFromResId } ?: 0

    private fun shown(activity: ExamActivity) = listOf(activity.tv_ans1, activity.tv_ans2, activity.tv_ans3, activity.tv_ans4)
        .map { it.text.toString() }

    @Test
    fun newExamShowsTheFirstQuestionWithItsAnswersSavedShuffledAndTheTimerRunning() {
        val activity = exam()
        assertEquals("1/4", activity.lblQueno.text.toString())
        assertEquals(listOf(1, 2, 3, 4), ExamActivity.questions.map { it.id })
        val first = db().getAnswer(1)
        assertEquals(first.questionText(), activity.tvQuestion.text.toString())
        assertEquals(2, first.shuffleState)
        assertEquals(listOf(first.displayAnswer1, first.displayAnswer2, first.displayAnswer3, first.displayAnswer4), shown(activity))
        assertTrue(first.correctAnswerText() in shown(activity))

        val before = activity.elapsedSeconds
        // Sleeping past a second and then running the looper lets the timer tick at least once.
        // The label must then read 00 and the seconds, for example 00:01.
        Thread.sleep(1100)
        idle()
        assertTrue(activity.elapsedSeconds > before)
        assertEquals(String.format("%02d:%02d", 0, activity.elapsedSeconds), activity.tvTimer.text.toString())
    }

    @Test
    fun answeringAsYouGoMarksRightGreenAndWrongRedAndStoresEach() {
        val activity = exam()
        activity.choose(right = true)
        val marks = listOf(activity.iv_ans1, activity.iv_ans2, activity.iv_ans3, activity.iv_ans4).map { imageOf(it) }
        // A right choice in AsGo mode shows exactly one green mark and no red one.
        assertEquals(1, marks.count { it == R.drawable.icn_correct_green })
        assertEquals(0, marks.count { it == R.drawable.icn_incorrect })
        val stored = db().getAnswer(1)
        assertEquals(1, stored.status)
        assertEquals(stored.correctAnswerText(), stored.strSelectedAnswer)
        assertEquals(1, stored.attempts)
        assertEquals(1, ExamActivity.questions[0].status())
        // One of four questions answered gives 25 percent.
        assertEquals(25, activity.progressNoofQue.progress)

        ExamActivity.goToNext(activity)
        // A wrong choice turns one label red and takes progress to 50. Choosing again on the same
        // question raises attempts to 2 but keeps progress at 50.
        activity.choose(right = false)
        assertEquals(0, db().getAnswer(2).status)
        assertEquals(1, listOf(activity.tv_ans1, activity.tv_ans2, activity.tv_ans3, activity.tv_ans4)
            .count { it.colorIs(R.color.redcolor) })
        assertEquals(50, activity.progressNoofQue.progress)
        activity.choose(right = true)
        assertEquals(2, db().getAnswer(2).attempts)
        assertEquals(50, activity.progressNoofQue.progress)
    }

    @Test
    fun answeringInTheOtherModeOnlyMovesTheArrow() {
        // In any mode but AsGo the wrong choice is still stored, but only an arrow marks it and no
        // label changes color.
        val activity = exam(answerMode = "AtEnd")
        activity.choose(right = false)
        val marks = listOf(activity.iv_ans1, activity.iv_ans2, activity.iv_ans3, activity.iv_ans4).map { imageOf(it) }
        assertEquals(1, marks.count { it == R.drawable.icn_right_arrow })
        // The three other marks show no image, which imageOf reports as 0.
        assertEquals(3, marks.count { it == 0 })
        assertTrue(listOf(activity.tv_ans1, activity.tv_ans2, activity.tv_ans3, activity.tv_ans4).all { it.colorIs(R.color.title_font) })
        assertEquals(0, db().getAnswer(1).status)
    }

    /** A quick horizontal drag across the question text, which takes no touches of its own. */
    private fun swipe(activity: ExamActivity, fromX: Float, toX: Float) {
        // Moving the looper clock on by a second first keeps this gesture apart from earlier
        // touches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val t = SystemClock.uptimeMillis()
        val y = (activity.tvQuestion.top + activity.tvQuestion.bottom) / 2f
        // The down, move and up events are 40 ms apart at the middle height of the question text,
        // so the path is purely horizontal: 300 to 20 passes through 160.
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
            activity.scrollview.dispatchTouchEvent(MotionEvent.obtain(t, t + 40L * i, action, fromX + (toX - fromX) * i / 2, y, 0))
        }
    }

    @Test
    fun buttonsAndSwipesMoveBetweenQuestionsAndStopAtTheEnds() {
        val activity = exam(count = 3)
        // Previous on the first question stays at 1/3, and submit stays hidden.
        activity.imbtnPrev.performClick()
        assertEquals("1/3", activity.lblQueno.text.toString())
        assertEquals(View.GONE, activity.btnSubmit.visibility)
        activity.imbtnNext.performClick()
        assertEquals("2/3", activity.lblQueno.text.toString())
        // A leftward swipe, from 300 to 20, moves forward; on the last question the submit button
        // shows.
        swipe(activity, 300f, 20f)
        assertEquals("3/3", activity.lblQueno.text.toString())
        assertEquals(db().getAnswer(3).questionText(), activity.tvQuestion.text.toString())
        assertEquals(View.VISIBLE, activity.btnSubmit.visibility)
        assertEquals(View.VISIBLE, activity.linearSubmit.visibility)
        // Neither another swipe nor Next goes past 3/3.
        swipe(activity, 300f, 20f)
        activity.imbtnNext.performClick()
        assertEquals("3/3", activity.lblQueno.text.toString())
        // A rightward swipe goes back and hides submit again.
        swipe(activity, 20f, 300f)
        assertEquals("2/3", activity.lblQueno.text.toString())
        assertEquals(View.GONE, activity.btnSubmit.visibility)
        assertEquals(View.VISIBLE, activity.btnshowExplanation.visibility)
    }

    @Test
    fun flagTogglesTheIconAndTheStoredFlag() {
        val activity = exam()
        activity.imbtnFlag.performClick()
        // The tag holds the flag as an Int, so it equals 1 and then 0 after each press.
        assertEquals(1, activity.imbtnFlag.tag)
        assertEquals(R.drawable.icn_flag_fill, imageOf(activity.imbtnFlag))
        assertEquals(1, db().getAnswer(1).flagged)
        activity.imbtnFlag.performClick()
        assertEquals(0, activity.imbtnFlag.tag)
        assertEquals(R.drawable.icn_flag, imageOf(activity.imbtnFlag))
        assertEquals(0, db().getAnswer(1).flagged)
    }

    @Test
    fun explanationReplacesTheAnswersUntilTheNextMove() {
        val activity = exam()
        activity.btnshowExplanation.performClick()
        assertEquals(View.VISIBLE, activity.linearExplanation.visibility)
        assertEquals(View.GONE, activity.linearAnswer.visibility)
        assertEquals(db().getAnswer(1).strExplanation, activity.tvExplanation.text.toString())
        // The timer must not move while the explanation is showing.
        val stopped = activity.elapsedSeconds
        Thread.sleep(1100)
        idle()
        assertEquals(stopped, activity.elapsedSeconds)
        // Moving to the next question brings the answers back.
        activity.imbtnNext.performClick()
        assertEquals(View.GONE, activity.linearExplanation.visibility)
        assertEquals(View.VISIBLE, activity.linearAnswer.visibility)
    }

    @Test
    fun viewAllReturnsToTheChosenQuestionWithTheTimeGoingOn() {
        // Built by hand rather than through exam, so the controller can pause and resume the
        // activity around the list choice.
        val controller = run { settings(4, category = 1); startExam() }
        val activity = controller.get().also { started.add(it) }
        idle()
        // A known starting time lets the check after returning show that the count went on from
        // it.
        activity.elapsedSeconds = 30
        activity.imbtnviewAll.performClick()
        val viewAll = next(activity, ViewAllActivity::class.java)
        val list = viewAll.findViewById<ListView>(R.id.list_items)
        assertEquals(4, list.adapter.count)
        assertEquals("3. " + db().getAnswer(3).questionText(), list.adapter.getItem(2))
        // Pausing and then resuming the exam around the click follows the real order: the list
        // opens over the exam and closes back onto it.
        controller.pause()
        // Row index 2 is the third question, so the exam must come back at 3/4.
        list.performItemClick(null, 2, 0)
        assertTrue(viewAll.isFinishing)
        controller.resume()
        idle()
        assertEquals("3/4", activity.lblQueno.text.toString())
        assertEquals(db().getAnswer(3).questionText(), activity.tvQuestion.text.toString())
        // At least 30, because the count goes on from the saved 30 seconds.
        assertTrue(activity.elapsedSeconds >= 30)
    }

    @Test
    fun backAsksToSubmitQuitOrCancel() {
        val activity = exam()
        activity.imbtn_back.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.examprogress), shadowOf(dialog).title.toString())
        // Neutral closes the dialog and keeps the exam going.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        activity.imbtn_back.performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(0, db().allReports.size)

        // A second exam is needed, since the first one has finished; its positive button submits,
        // opens the score screen and saves one report.
        val other = exam()
        other.imbtn_back.performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(ExamScoreActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)
        assertEquals(1, db().allReports.size)
    }

    @Test
    fun leavingTheAppMidExamWritesTheAnsweredQuestionsBackWithTheirFlags() {
        settings(4, category = 1)
        val controller = startExam()
        val activity = controller.get().also { started.add(it) }
        idle()
        activity.imbtnFlag.performClick()
        activity.choose(right = true)
        // Reporting the app's process as cached makes the stop look like leaving the app. The
        // activity must then finish, keep question 1's flag and attempt, leave question 2
        // unflagged and stop its timer.
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(manager).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pkgList = arrayOf(activity.packageName)
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
        // pause and then stop follow the order the platform uses when the app goes to the
        // background.
        controller.pause().stop()
        assertTrue(activity.isFinishing)
        val answered = db().getAnswer(1)
        assertEquals(1, answered.flagged)
        assertEquals(1, answered.attempts)
        assertEquals(0, db().getAnswer(2).flagged)
        // The elapsed count must not change after the stop.
        val stopped = activity.elapsedSeconds
        Thread.sleep(1100)
        idle()
        assertEquals(stopped, activity.elapsedSeconds)
    }
}
