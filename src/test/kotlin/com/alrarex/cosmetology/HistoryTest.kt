/*
 * Covers the launcher's two lists. The past exams list opens each exam's score screen, and the
 * subject history list is sorted worst first or best first by the tabs and opens a per-subject
 * detail screen. Most tests run takeExam first, so the history shows 2 of 3 in Infection Control,
 * 0 of 1 in Hair Care and nothing in the other two categories. Rows are read by asking the adapter
 * for their views rather than from the list's laid-out children.
 */
package com.alrarex.cosmetology

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.examhistory.ExamHistoryAdapter
import com.alrarex.cosmetology.DataClass.ExamHistory
import com.alrarex.cosmetology.Dashboard.PastExamActivity
import com.alrarex.cosmetology.ExamHistory.SubjectDateProgressActivity
import com.alrarex.cosmetology.ExamHistory.SubjectProgressDetailActivity
import com.alrarex.cosmetology.ExamResult.ExamScoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    private fun launcher() = Robolectric.buildActivity(PastExamActivity::class.java).setup().get().also { idle() }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The history rows as shown: subject, result line and percent. */
    private fun historyRows(launcher: PastExamActivity): List<List<String>> {
        val list = launcher.findViewById<ListView>(R.id.list_examhistory)
        // getView with no recycled view builds each row as the adapter would show it, whether or
        // not the list has laid it out.
        return (0 until list.adapter.count).map { i ->
            val row = list.adapter.getView(i, null, list)
            listOf(text(row, R.id.tv_Category), text(row, R.id.tv_Result), text(row, R.id.tv_Status))
        }
    }

    @Test
    fun pastExamsListSavedExamsAndOpenTheirScore() {
        next(takeExam(), ExamScoreActivity::class.java)
        val launcher = launcher()
        val list = launcher.findViewById<ListView>(R.id.list_pastexam)
        assertEquals(1, list.adapter.count)
        val report = db().allReports.single()
        // 2 correct out of 4 attempted gives the closing 50%.
        assertEquals("${report.date} | ${report.elapsedTime} | 50%", list.adapter.getItem(0))

        // Cleared so that the score screen must show the report's own date, not the one takeExam
        // left in preferences.
        prefs().examDate = ""
        list.performItemClick(null, 0, 0)
        assertEquals("PastExam", prefs().mode)
        val score = next(launcher, ExamScoreActivity::class.java)
        assertEquals(report.date, text(score.window.decorView, R.id.tvDate))
        assertEquals("2", text(score.window.decorView, R.id.tvCorrect))
        assertEquals("4", text(score.window.decorView, R.id.tvTotal))
        assertEquals(2, score.findViewById<LinearLayout>(R.id.linearList).childCount)
    }

    @Test
    fun historyListsSubjectsWorstFirstAndTheTabsResort() {
        takeExam()
        val launcher = launcher()
        // Sorted worst first by percent; here the three 0% subjects keep category order, and the
        // result line has two spaces before Correct.
        assertEquals(listOf(
            listOf("Hair Care", "0 of 1  Correct | 3 remaining", "0%"),
            listOf("Skin Care", "0 of 0  Correct | 4 remaining", "0%"),
            listOf("Nail Care", "0 of 0  Correct | 4 remaining", "0%"),
            listOf("Infection Control", "2 of 3  Correct | 1 remaining", "66%")
        ), historyRows(launcher))

        val best = launcher.findViewById<LinearLayout>(R.id.linearBestSub)
        // The best tab puts the 66% subject first and swaps the tabs' backgrounds and text
        // colours.
        best.performClick()
        assertEquals("Infection Control", historyRows(launcher)[0][0])
        assertEquals(R.drawable.detail_tab, shadowOf(best.background).createdFromResId)
        assertEquals(R.drawable.grey_history_bg, shadowOf(launcher.findViewById<View>(R.id.linearWorstSub).background).createdFromResId)
        assertTrue(launcher.findViewById<TextView>(R.id.tvWorst).colorIs(R.color.appcolor))
        launcher.findViewById<View>(R.id.linearWorstSub).performClick()
        assertEquals("Hair Care", historyRows(launcher)[0][0])
    }

    @Test
    fun historyBandEdges() {
        val activity = launcher()
        // Each row's values vary together so that its percent is 50, 51, 75 or 76 out of 100, the
        // band edges.
        val rows = arrayListOf(50, 51, 75, 76).map { ExamHistory(1, "Subject", it, 100, 0, it) }
        val adapter = ExamHistoryAdapter(activity, ArrayList(rows))
        val colors = (0 until 4).map { adapter.getView(it, null, LinearLayout(activity)).findViewById<TextView>(R.id.tv_Status) }
        // 50 is red, 51 to 75 orange and 76 green, the same bands the score screen uses.
        assertEquals(listOf(true, false, false, false), colors.map { it.colorIs(R.color.redcolor) })
        assertEquals(listOf(false, true, true, false), colors.map { it.colorIs(R.color.orangecolor) })
        assertEquals(listOf(false, false, false, true), colors.map { it.colorIs(R.color.greencolor) })
    }

    @Test
    fun subjectOpensItsDetailAndADateItsScore() {
        takeExam()
        val launcher = launcher()
        val list = launcher.findViewById<ListView>(R.id.list_examhistory)
        // Position 3 is Infection Control, the last entry in worst-first order.
        list.performItemClick(null, 3, 0)
        val detail = next(launcher, SubjectProgressDetailActivity::class.java)
        assertEquals("2 Correct | 3 Attempted | 1 Remaining", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
        val dates = detail.findViewById<ListView>(R.id.list_items)
        // Only the one saved report involved this subject, so it is listed once with its date and
        // its 2 of 3.
        assertEquals(listOf(db().allReports.single().date + "\n2 of 3 correct"), (0 until dates.adapter.count).map { dates.adapter.getItem(it) })

        dates.performItemClick(null, 0, 0)
        val byDate = next(detail, SubjectDateProgressActivity::class.java)
        // The screen stores the mode and the subject's answers, starts the score screen and
        // finishes at once.
        assertTrue(byDate.isFinishing)
        assertEquals("SubjectDateProgress", prefs().mode)
        // Only the Infection Control answers of that report, questions 1 to 3.
        assertEquals(listOf(1, 2, 3), SubjectDateProgressActivity.answers.map { it.id })
        val score = next(byDate, ExamScoreActivity::class.java)
        assertEquals("66%", text(score.window.decorView, R.id.tvExamScore))
        assertEquals(1, score.findViewById<LinearLayout>(R.id.linearList).childCount)

        // An intent with only correctQue: the other counts read as 0 and no dates are listed.
        val countsOnly = Intent(launcher, SubjectProgressDetailActivity::class.java).putExtra("correctQue", 1)
        val other = Robolectric.buildActivity(SubjectProgressDetailActivity::class.java, countsOnly).setup().get()
        assertEquals("1 Correct | 0 Attempted | 0 Remaining", other.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(0, other.findViewById<ListView>(R.id.list_items).adapter.count)
    }
}
