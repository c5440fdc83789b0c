/*
 * One listener class serves every exam control, told apart by the code it is built with. It reads
 * and changes ExamActivity's views, fields and companion question list directly. An answer goes
 * through the activity's mark functions first; the question row is then read again, given the
 * chosen text, status, attempt count and time, written back and redrawn. A flag change goes both
 * to the in-memory question and to the database, so the two always match.
 */
package com.alrarex.cosmetology.Practice

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alrarex.cosmetology.R
import kotlinx.android.synthetic.main.activity_exam.*

/**
 * The exam screen's controls, by the code that ExamActivity gives each: 0 explanation, 1 submit,
 * 2 view all, 3 back, 4 to 7 answers 1 to 4, 8 previous, 9 next, 10 flag.
 */
class ExamButtonListener(val code: Int, val activity: ExamActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // A code outside 0 to 10 does nothing.
        when (code) {
            0 -> showExplanation()
            1 -> ExamActivity.submitExamFor(activity)
            2 -> viewAll()
            3 -> ExamActivity.confirmExitFor(activity)
            4 -> answer(activity.markAnswer1(), activity.tv_ans1)
            5 -> answer(activity.markAnswer2(), activity.tv_ans2)
            6 -> answer(activity.markAnswer3(), activity.tv_ans3)
            7 -> answer(activity.markAnswer4(), activity.tv_ans4)
            8 -> ExamActivity.goToPrevious(activity)
            9 -> ExamActivity.goToNext(activity)
            10 -> toggleFlag()
        }
    }

    /** The timer stops while the explanation shows; the next move brings the answers back. */
    private fun showExplanation() {
        // Stopping the timer before swapping the panels keeps elapsedSeconds still while the
        // explanation is read, which the tests check.
        ExamActivity.stopTimerFor(activity)
        activity.tvExplanation.text = activity.explanation
        activity.linearAnswer.visibility = View.GONE
        activity.linearExplanation.visibility = View.VISIBLE
    }

    /** Keeps the elapsed time and the current question for ExamActivity's "ViewAll" return. */
    private fun viewAll() {
        ExamActivity.stopTimerFor(activity)
        // The count is saved before the list opens. The test expects at least 30 seconds after
        // returning from a start of 30.
        activity.prefs.savedElapsed = activity.elapsedSeconds
        activity.prefs.mode = "ViewAll"
        activity.prefs.sharedPreferences.edit()
            .putInt(activity.prefs.keyQuestionId, activity.currentQuestionId).apply()
        activity.startActivity(Intent(activity, ViewAllActivity::class.java))
    }

    /** status is what marking the chosen answer returned: 1 right, 0 wrong. */
    private fun answer(status: Int, chosen: TextView) {
        // questions is indexed from 0 while currentQuestion counts from 1, hence the minus one.
        // Progress grows only while this question has no chosen answer, so a second choice leaves
        // it unchanged, as the test's 50 after two choices shows.
        if (ExamActivity.questions[activity.currentQuestion - 1].strSelectedAnswer.isEmpty()) {
            activity.answerProgress++
        }
        // A fresh read of the row is changed and written back, so the display order and shuffle
        // state keep the values already stored.
        val dto = activity.database.getAnswer(activity.currentQuestionId)
        dto.strSelectedAnswer = chosen.text.toString()
        dto.status = status
        dto.attempts++
        dto.strTimeSpent = activity.tvTimer.text.toString()
        activity.database.updateAnswer(dto)
        activity.refreshQuestion()
        // Integer percent of questions answered: 1 of 4 gives 25, and 2 of 3 gives 66.
        activity.progressNoofQue.progress = activity.answerProgress * 100 / activity.totalQuestions
    }

    private fun toggleFlag() {
        // Any tag other than 1, including no tag at all, turns the flag on; later presses switch
        // between 1 and 0.
        val flag = if (activity.imbtnFlag.tag == 1) 0 else 1
        activity.imbtnFlag.setImageResource(if (flag == 1) R.drawable.icn_flag_fill else R.drawable.icn_flag)
        activity.imbtnFlag.tag = flag
        // The in-memory question and the stored row get the same value, so the question list and
        // the table agree.
        ExamActivity.questions[activity.currentQuestion - 1].flagged = flag
        activity.database.updateFlag(flag, activity.currentQuestionId)
    }
}
