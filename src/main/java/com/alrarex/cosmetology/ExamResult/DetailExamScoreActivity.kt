/*
 * Lists the answers held in ExamScoreActivity.detailExamScores with a right or wrong label on
 * each. On a choice it stores that question's id and the DetailExamScore mode, then starts
 * ExamActivity.
 */
package com.alrarex.cosmetology.ExamResult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.exam.core.util.AppPreferences
import com.alrarex.cosmetology.Practice.ExamActivity
import com.alrarex.cosmetology.R

/**
 * One category's answers from the score screen (ExamScoreActivity.detailExamScores); choosing one
 * opens it read-only in ExamActivity.
 */
class DetailExamScoreActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("Category")
        val answers = ExamScoreActivity.detailExamScores
        val list = findViewById<ListView>(R.id.list_items)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, answers.map {
            // Any status other than 1 shows as wrong, including -1 for a question left unanswered.
            it.questionText() + "\n" + getString(if (it.status == 1) R.string.correct else R.string.wrong)
        })
        list.setOnItemClickListener { _, _, position, _ ->
            val prefs = AppPreferences(this)
            prefs.mode = "DetailExamScore"
            // The chosen question's id goes under the same key where 0 asks for a new list, so
            // here the value names one question instead.
            prefs.sharedPreferences.edit().putInt(prefs.keyQuestionId, answers[position].id).apply()
            startActivity(Intent(this, ExamActivity::class.java))
        }
    }
}
