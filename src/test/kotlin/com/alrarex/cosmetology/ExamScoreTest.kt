/*
 * Drives the score screen end to end. takeExam answers five questions and submits, next() opens
 * whichever screen was started, and the assertions read both the views and the saved report. The
 * screen is fed in two ways: straight after an exam, or in PastExam mode from the static
 * PastExamActivity.answers list, which the band test fills by hand. Most tests reuse takeExam's
 * fixed pattern, so the same counts recur: 4 attempted and 2 right overall, 2 of 3 in Infection
 * Control and 0 of 1 in Hair Care.
 */
package com.alrarex.cosmetology

import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.exam.core.model.ExamAnswer
import br.com.gilson.tlcpb.widget.TwoLevelCircularProgressBar
import com.alrarex.cosmetology.Dashboard.PastExamActivity
import com.alrarex.cosmetology.ExamResult.DetailExamScoreActivity
import com.alrarex.cosmetology.ExamResult.ExamScoreActivity
import com.alrarex.cosmetology.Practice.ExamActivity
import kotlinx.android.synthetic.main.activity_exam.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExamScoreTest {

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Finds the one category row whose title matches; single fails the test if no row or several
     * rows match.
     */
    private fun row(score: ExamScoreActivity, category: String): View {
        val list = score.findViewById<LinearLayout>(R.id.linearList)
        return (0 until list.childCount).map { list.getChildAt(it) }.single { text(it, R.id.tvCategory) == category }
    }

    @Test
    fun submitSavesTheReportWithEachCategorysItems() {
        val exam = takeExam()
        val report = db().allReports.single()
        // Question 4 was skipped, so it counts as neither attempted nor correct: 4 attempted and 2
        // right.
        assertEquals(listOf(4, 2), listOf(report.attemptedCount, report.correctCount))
        assertEquals(prefs().examDate, report.date)
        assertEquals(exam.tvTimer.text.toString(), report.elapsedTime)
        assertEquals("ExamActivity", prefs().mode)
        val infection = db().getSubjectReports("Category1", "Cat1CorrAns").single()
        assertEquals(listOf(3, 2), listOf(infection.attemptedCount, infection.correctCount))
        // Items keep the exam's order, and each records the answer actually chosen, here question
        // 1's correct text.
        assertTrue(infection.allcategoryitems!!.startsWith("1A1@" + db().getAnswer(1).correctAnswerText() + "^2A1@"))
        val hair = db().getSubjectReports("Category2", "Cat2CorrAns").single()
        assertEquals(listOf(1, 0), listOf(hair.attemptedCount, hair.correctCount))
        // No question from category 3 was in this exam, so no subject report is stored for it.
        assertEquals(0, db().getSubjectReports("Category3", "Cat3CorrAns").size)
        assertEquals(ExamScoreActivity::class.java.name, shadowOf(exam).nextStartedActivity.component!!.className)
    }

    @Test
    fun scoreShowsTheExamTakenOverallAndByCategory() {
        val score = next(takeExam(), ExamScoreActivity::class.java)
        // 2 of 4 gives 50%, which falls in the red band.
        assertEquals("50%", text(score.window.decorView, R.id.tvExamScore))
        assertTrue(score.findViewById<TextView>(R.id.tvExamScore).colorIs(R.color.redcolor))
        assertEquals("2", text(score.window.decorView, R.id.tvCorrect))
        assertEquals("4", text(score.window.decorView, R.id.tvTotal))
        assertEquals("50%\nCorrect", text(score.window.decorView, R.id.tvProgressValue))
        assertEquals(50, score.findViewById<TwoLevelCircularProgressBar>(R.id.examprogress).progress)
        assertEquals(prefs().examDate, text(score.window.decorView, R.id.tvDate))
        assertEquals(prefs().examTime, text(score.window.decorView, R.id.tvTimeTaken))
        // Only the two categories with attempted questions get a row.
        assertEquals(2, score.findViewById<LinearLayout>(R.id.linearList).childCount)

        val infection = row(score, "Infection Control")
        // 2 * 100 / 3 truncates to 66, which falls in the orange band.
        assertEquals("66%", text(infection, R.id.tvResult))
        assertEquals("2 of 3 correct", text(infection, R.id.tvStatus))
        assertTrue(infection.findViewById<TextView>(R.id.tvResult).colorIs(R.color.orangecolor))
        val hair = row(score, "Hair Care")
        assertEquals("0%", text(hair, R.id.tvResult))
        assertEquals("0 of 1 correct", text(hair, R.id.tvStatus))
        assertTrue(hair.findViewById<TextView>(R.id.tvStatus).colorIs(R.color.redcolor))
    }

    @Test
    fun bandEdgesColourTheScoreAndTheRow() {
        prefs().mode = "PastExam"
        // Each triple sits at a band edge, using the same truncating division: 1/2 is 50 (red),
        // 18/35 is 51 (orange), 3/4 is 75 (orange) and 19/25 is 76 (green).
        for ((correct, total, color) in listOf(Triple(1, 2, R.color.redcolor), Triple(18, 35, R.color.orangecolor),
            Triple(3, 4, R.color.orangecolor), Triple(19, 25, R.color.greencolor))) {
            PastExamActivity.answers = ArrayList((0 until total).map { i ->
                ExamAnswer().apply { categoryId = 1; status = if (i < correct) 1 else 0 }
            })
            // No intent is passed; in PastExam mode the screen shows the answers placed in
            // PastExamActivity.answers.
            val score = Robolectric.buildActivity(ExamScoreActivity::class.java).setup().get()
            val percent = "${correct * 100 / total}%"
            assertEquals(percent, text(score.window.decorView, R.id.tvExamScore))
            assertTrue(percent, score.findViewById<TextView>(R.id.tvExamScore).colorIs(color))
            assertTrue(percent, row(score, "Infection Control").findViewById<TextView>(R.id.tvResult).colorIs(color))
        }
    }

    @Test
    fun backClosesSystemBackGoesToPastExamsAndRetakeStartsANewExam() {
        val score = next(takeExam(), ExamScoreActivity::class.java)
        // Leftover review mode and question id, so the retake has to start a fresh exam whatever
        // these hold.
        prefs().mode = "DetailExamScore"
        prefs().sharedPreferences.edit().putInt(prefs().keyQuestionId, 3).apply()
        score.findViewById<TextView>(R.id.tv_retake).performClick()
        // This is applied after the click but before next() creates the activity, so the retake
        // reads the settings on creation and has four questions.
        settings(4)
        val retake = next(score, ExamActivity::class.java)
        assertEquals("1/4", retake.lblQueno.text.toString())
        assertEquals(-1, ExamActivity.questions[0].status())
        assertEquals(View.VISIBLE, retake.reltimer.visibility)
        // Stops the retake's timer so that it does not keep running after the test.
        ExamActivity.stopTimerFor(retake)

        // The on-screen back button only finishes the screen, while the system back below also
        // opens the past exams list.
        score.findViewById<View>(R.id.imbtnBack).performClick()
        assertTrue(score.isFinishing)
        assertEquals(null, shadowOf(score).nextStartedActivity)
        // A fresh score screen, so system back is tried on one that is not already finishing.
        val other = Robolectric.buildActivity(ExamScoreActivity::class.java).setup().get()
        other.onBackPressed()
        assertTrue(other.isFinishing)
        assertEquals(PastExamActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)
    }

    @Test
    fun categoryRowOpensItsAnswersAndAnAnswerOpensTheReview() {
        val score = next(takeExam(), ExamScoreActivity::class.java)
        row(score, "Infection Control").performClick()
        val detail = next(score, DetailExamScoreActivity::class.java)
        assertEquals("Infection Control", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = detail.findViewById<ListView>(R.id.list_items)
        assertEquals(3, list.adapter.count)
        // Question 3 was answered wrong, so its item is the question text followed by a Wrong
        // line.
        assertEquals(db().getAnswer(3).questionText() + "\nWrong", list.adapter.getItem(2))

        // Position 1 is question 2, which was answered right.
        list.performItemClick(null, 1, 0)
        assertEquals("DetailExamScore", prefs().mode)
        val review = next(detail, ExamActivity::class.java)
        // The review counts within the category: this is the second of its three answers.
        assertEquals("2/3", review.lblQueno.text.toString())
        assertEquals(review.getString(R.string.done), review.btnSubmit.text.toString())
        assertEquals(View.INVISIBLE, review.reltimer.visibility)
        assertFalse(review.relAns1.isClickable)
        val answers = listOf(review.tv_ans1, review.tv_ans2, review.tv_ans3, review.tv_ans4)
        // Question 2 was answered right, so only the correct row is green and no row is red.
        assertTrue(answers.single { it.text.toString() == review.correctAnswer }.colorIs(R.color.greencolor))
        assertEquals(0, answers.count { it.colorIs(R.color.redcolor) })
        // In review the button reads done and only closes the screen.
        review.btnSubmit.performClick()
        assertTrue(review.isFinishing)
        assertEquals(null, shadowOf(review).nextStartedActivity)
    }
}
