/*
 * Launches new exams and opens the results of saved ones. The button calls AppPreferences.newExam
 * and then starts ExamActivity. Choosing a saved report loads its answers into the companion list,
 * writes its date, time and the PastExam mode to preferences, and opens the score screen. onResume
 * rebuilds both the report list and the subject history fragment whenever the screen comes back.
 */
package com.alrarex.cosmetology.Dashboard

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import app.exam.core.model.ExamAnswer
import app.exam.core.model.ExamReport
import app.exam.core.util.AppPreferences
import app.examhistory.ExamHistoryFragment
import com.alrarex.cosmetology.ExamResult.ExamScoreActivity
import com.alrarex.cosmetology.Practice.ExamActivity
import com.alrarex.cosmetology.R
import com.alrarex.cosmetology.utility_database.MyApplication

/** The launcher: starts a new exam, lists the saved exams and shows the subject history. */
class PastExamActivity : FragmentActivity() {

    /**
     * Kept in the companion, so the list outlives this activity and is replaced on each choice.
     */
    companion object {
        /** The answers of the saved exam chosen last, for the score screen. */
        var answers: ArrayList<ExamAnswer> = ArrayList()
    }

    lateinit var prefs: AppPreferences
    /**
     * Set in onResume, which always runs before the user can click a row, so the click handler can
     * index it.
     */
    lateinit var reports: ArrayList<ExamReport>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pastexam)
        prefs = AppPreferences(this)
        findViewById<Button>(R.id.btnNewExam).setOnClickListener {
            prefs.newExam()
            startActivity(Intent(this, ExamActivity::class.java))
        }
        findViewById<ListView>(R.id.list_pastexam).setOnItemClickListener { _, _, position, _ ->
            val report = reports[position]
            answers = MyApplication.getDatabase()!!.getReportAnswers(report.allcategoryitems)
            // A report saved without a date or time passes an empty string instead.
            prefs.examDate = report.date ?: ""
            prefs.examTime = report.elapsedTime ?: ""
            prefs.mode = "PastExam"
            startActivity(Intent(this, ExamScoreActivity::class.java))
        }
    }

    /** Reads the saved exams and the history again, so a finished exam shows on return. */
    override fun onResume() {
        super.onResume()
        reports = MyApplication.getDatabase()!!.allReports
        findViewById<ListView>(R.id.list_pastexam).adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1, reports.map {
                // Integer percent, rounded down: 7 right of 9 shows 77. A report with nothing
                // attempted shows 0 instead of dividing by zero.
                val percent = if (it.attemptedCount == 0) 0 else it.correctCount * 100 / it.attemptedCount
                getString(R.string.past_exam_row, it.date, it.elapsedTime, percent)
            })
        // replace swaps in a new fragment each time, so the history includes answers given since
        // the last visit.
        supportFragmentManager.beginTransaction()
            .replace(R.id.history_container, ExamHistoryFragment()).commit()
    }
}
