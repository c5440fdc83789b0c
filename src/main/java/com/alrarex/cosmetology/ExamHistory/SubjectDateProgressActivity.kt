/*
 * Passes a subject's answers straight through to the score screen. It turns the items extra into
 * answers in the companion list, records the date, time and the SubjectDateProgress mode, starts
 * ExamScoreActivity and finishes at once without ever setting a layout.
 */
package com.alrarex.cosmetology.ExamHistory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.exam.core.model.ExamAnswer
import app.exam.core.util.AppPreferences
import com.alrarex.cosmetology.ExamResult.ExamScoreActivity
import com.alrarex.cosmetology.utility_database.MyApplication

/** Hands one subject's answers of one exam date ("items" extra) to the score screen. */
class SubjectDateProgressActivity : Activity() {

    companion object {
        var answers: ArrayList<ExamAnswer> = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing items extra gives an empty list, because getReportAnswers returns an empty
        // list for null.
        answers = MyApplication.getDatabase()!!.getReportAnswers(intent.getStringExtra("items"))
        val prefs = AppPreferences(this)
        prefs.examDate = intent.getStringExtra("date") ?: ""
        prefs.examTime = intent.getStringExtra("time") ?: ""
        prefs.mode = "SubjectDateProgress"
        startActivity(Intent(this, ExamScoreActivity::class.java))
        finish()
    }
}
