/*
 * Shows ExamActivity's question list numbered from 1. On a choice it stores that question's id
 * under the resume key and finishes, which brings the exam back to the front.
 */
package com.alrarex.cosmetology.Practice

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.exam.core.util.AppPreferences
import com.alrarex.cosmetology.R

/** Lists the exam's questions; choosing one makes it the question that the exam returns to. */
class ViewAllActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        findViewById<TextView>(R.id.tvTitle).setText(R.string.all_questions)
        // The list is read from ExamActivity's companion, so it must already hold the current exam
        // when this screen opens.
        val questions = ExamActivity.questions
        val list = findViewById<ListView>(R.id.list_items)
        list.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1,
            questions.mapIndexed { i, question -> "${i + 1}. ${question.questionText()}" })
        list.setOnItemClickListener { _, _, position, _ ->
            val prefs = AppPreferences(this)
            prefs.sharedPreferences.edit().putInt(prefs.keyQuestionId, questions[position].id).apply()
            // Finishing returns to the exam, which the test then shows at 3/4 after the third row
            // was chosen.
            finish()
        }
    }
}
