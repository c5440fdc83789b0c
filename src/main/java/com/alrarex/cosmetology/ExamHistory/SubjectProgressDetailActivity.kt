/*
 * Shows one subject's counts, passed in as extras, in the title and lists each saved exam that has
 * items for that subject, newest first. The two column names arrive as extras and go to
 * getSubjectReports, which returns each row's items and right count. Clicking a row hands its
 * items, date and time to SubjectDateProgressActivity.
 */
package com.alrarex.cosmetology.ExamHistory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.exam.core.model.ExamReport
import com.alrarex.cosmetology.R
import com.alrarex.cosmetology.utility_database.MyApplication

/**
 * One subject's counts and its results by exam date, read from the report columns that the
 * "Category" and "catCorrAns" extras name; a subject without them has counts only.
 */
class SubjectProgressDetailActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        // The three counts come only from extras and are 0 when an extra is absent.
        findViewById<TextView>(R.id.tvTitle).text = getString(
            R.string.subject_progress,
            intent.getIntExtra("correctQue", 0),
            intent.getIntExtra("attemptQue", 0),
            intent.getIntExtra("remainingQue", 0)
        )
        val itemsColumn = intent.getStringExtra("Category")
        val correctColumn = intent.getStringExtra("catCorrAns")
        // Both column extras are needed. If either is missing, no query runs and the list stays
        // empty.
        val reports = if (itemsColumn == null || correctColumn == null) ArrayList<ExamReport>()
        else MyApplication.getDatabase()!!.getSubjectReports(itemsColumn, correctColumn)
        val list = findViewById<ListView>(R.id.list_items)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, reports.map {
            // attemptedCount here is the number of '^'-separated items that getSubjectReports
            // counted: three items with two right shows 2 of 3.
            getString(R.string.subject_date_row, it.date, it.correctCount, it.attemptedCount)
        })
        // reports and the adapter share one order, so position picks the matching row.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(
                Intent(this, SubjectDateProgressActivity::class.java)
                    .putExtra("items", reports[position].allcategoryitems)
                    .putExtra("date", reports[position].date)
                    .putExtra("time", reports[position].elapsedTime)
            )
        }
    }
}
