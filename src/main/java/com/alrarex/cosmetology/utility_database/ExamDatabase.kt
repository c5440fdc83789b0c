/*
 * Keeps the app's SQLite data in exam.db, version 1. The category table holds the subjects; each
 * question row holds both the bank text and the latest answer state; the report table has a column
 * pair for each of 25 categories. onCreate builds the tables and loads the bank once. Reads go
 * through readAnswers and readReports, which map cursors onto ExamAnswer and ExamReport. Every
 * question write targets one row by id through update, and saveReport adds a row. Answers given in
 * an exam therefore live in the question rows themselves; examQuestions blanks them only in
 * memory.
 */
package com.alrarex.cosmetology.utility_database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.exam.core.model.ExamAnswer
import app.exam.core.model.ExamReport
import com.alrarex.cosmetology.DataClass.ExamHistory
import com.alrarex.cosmetology.R

/**
 * The question bank (res/raw/question_bank, loaded when the database is created), each
 * question's stored results, and the saved exam reports.
 */
class ExamDatabase(private val context: Context) : SQLiteOpenHelper(context, "exam.db", null, 1) {

    /**
     * Runs only when exam.db is first created, inside the helper's transaction, so the raw bank
     * file is read just this once.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Category ids come from the bank file's category lines and are not generated, so
        // questions refer to the same numbers.
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT NOT NULL)")
        // Each question starts unanswered, with the same defaults as ExamAnswer: status -1, no
        // selection, no flag, shuffle state 0 and no attempts.
        db.execSQL(
            "CREATE TABLE question (id INTEGER PRIMARY KEY AUTOINCREMENT, category INTEGER NOT NULL, " +
                    "question TEXT NOT NULL, answer1 TEXT NOT NULL, answer2 TEXT NOT NULL, " +
                    "answer3 TEXT NOT NULL, answer4 TEXT NOT NULL, correct TEXT NOT NULL, " +
                    "explanation TEXT NOT NULL, shuffle_state INTEGER NOT NULL DEFAULT 0, " +
                    "flag INTEGER NOT NULL DEFAULT 0, selected TEXT NOT NULL DEFAULT '', " +
                    "status INTEGER NOT NULL DEFAULT -1, time_spent TEXT NOT NULL DEFAULT '', " +
                    "attempts INTEGER NOT NULL DEFAULT 0)"
        )
        // joinToString puts ", " between items, so the columns run Category1 TEXT, Cat1CorrAns
        // INTEGER, Category2 TEXT and so on up to 25.
        db.execSQL(
            "CREATE TABLE report (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, elapsed_time TEXT, " +
                    "attempted INTEGER, correct INTEGER, all_items TEXT, " +
                    (1..25).joinToString { "Category$it TEXT, Cat${it}CorrAns INTEGER" } + ")"
        )
        // A "category" line starts a category; each line after it is one question:
        // question, right answer, three wrong answers and the explanation, tab-separated.
        var category = 0
        // category carries over from line to line, so each question takes the id of the nearest
        // category line above it. Questions before any category line get 0.
        context.resources.openRawResource(R.raw.question_bank).bufferedReader().forEachLine { line ->
            val fields = line.split('\t')
            // A category line needs the id and the name as its second and third fields; otherwise
            // toInt or the index throws, and creation fails.
            if (fields[0] == "category") {
                category = fields[1].toInt()
                db.insert("category", null, ContentValues().apply {
                    put("id", category)
                    put("name", fields[2])
                })
            } else if (fields.size == 6) {
                // Only lines with exactly six fields become questions; other lines, blank ones
                // included, are skipped.
                db.insert("question", null, ContentValues().apply {
                    put("category", category)
                    put("question", fields[0])
                    // The right answer fills answer1 and the wrong ones fill answer2 to answer4,
                    // so a row's order starts with the right answer until an exam shuffles and
                    // saves it.
                    for (n in 1..4) put("answer$n", fields[n])
                    // correct keeps the right answer's text fixed while answer1 to answer4 may be
                    // reordered.
                    put("correct", fields[1])
                    put("explanation", fields[5])
                })
            }
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * RANDOM() gives a new order on every call.
     */
    fun getShuffledQuestions(count: Int, categoryId: Int) = examQuestions(count, categoryId, "RANDOM()")

    /**
     * Ordering by id follows the bank file's order, because AUTOINCREMENT hands out rising ids as
     * the rows are inserted.
     */
    fun getOrderedQuestions(count: Int, categoryId: Int) = examQuestions(count, categoryId, "id")

    /** A new exam's questions, unanswered for this exam; the bank keeps their earlier results. */
    private fun examQuestions(count: Int, categoryId: Int, order: String): ArrayList<ExamAnswer> {
        // Every argument reaches SQLite as text, hence the CAST. A categoryId of 0 matches every
        // row through IN (0, category); any other value matches only its own category. LIMIT takes
        // count: 10 asked of a category holding 6 questions returns 6.
        val questions = readAnswers(
            "SELECT * FROM question WHERE CAST(? AS INTEGER) IN (0, category) ORDER BY $order LIMIT ?",
            categoryId, count
        )
        // Only the returned objects are reset; the rows keep their last selection and status,
        // which allExamHistory counts.
        for (question in questions) {
            question.strSelectedAnswer = ""
            question.status = -1
        }
        return questions
    }

    /**
     * id is the primary key, so the list holds one answer for an existing id and none otherwise.
     */
    fun getQuestionsById(id: Int) = readAnswers("SELECT * FROM question WHERE id = ?", id)

    /**
     * Takes the first element, so an id with no row throws instead of returning null.
     */
    fun getAnswer(id: Int) = getQuestionsById(id)[0]

    /** Saves the shown answer order and the answer given. */
    fun updateAnswer(answer: ExamAnswer) {
        // Every answer column is rewritten from the object, so the object must hold the order that
        // was shown; this is how the first shuffle becomes the stored order.
        val values = ContentValues()
        values.put("answer1", answer.displayAnswer1)
        values.put("answer2", answer.displayAnswer2)
        values.put("answer3", answer.displayAnswer3)
        values.put("answer4", answer.displayAnswer4)
        values.put("shuffle_state", answer.shuffleState)
        values.put("selected", answer.strSelectedAnswer)
        values.put("status", answer.status)
        values.put("time_spent", answer.strTimeSpent)
        values.put("attempts", answer.attempts)
        update(values, answer.id)
    }

    /**
     * Changes only the flag column, so answer data written in the meantime is left alone.
     */
    fun updateFlag(flag: Int, id: Int) = update(ContentValues().apply { put("flag", flag) }, id)

    /**
     * Writes only the time and the attempts; the chosen answer and status stay as stored.
     */
    fun updateResult(timeSpent: String, attempts: Int, id: Int) = update(ContentValues().apply {
        put("time_spent", timeSpent)
        put("attempts", attempts)
    }, id)

    private fun update(values: ContentValues, id: Int) {
        // The id is bound as a string, and an id with no row updates nothing.
        writableDatabase.update("question", values, "id = ?", arrayOf(id.toString()))
    }

    /**
     * A null items field is stored as NULL, which getSubjectReports later uses to leave out exams
     * without that subject.
     */
    fun saveReport(report: ExamReport) {
        val values = ContentValues()
        values.put("date", report.date)
        values.put("elapsed_time", report.elapsedTime)
        values.put("attempted", report.attemptedCount)
        values.put("correct", report.correctCount)
        values.put("all_items", report.allcategoryitems)
        with(report) {
            // List position i goes to column number i + 1, so category1Items lands in Category1
            // and category25Items in Category25.
            listOf(
                category1Items, category2Items, category3Items, category4Items, category5Items,
                category6Items, category7Items, category8Items, category9Items, category10Items,
                category11Items, category12Items, category13Items, category14Items, category15Items,
                category16Items, category17Items, category18Items, category19Items, category20Items,
                category21Items, category22Items, category23Items, category24Items, category25Items
            ).forEachIndexed { i, items -> values.put("Category${i + 1}", items) }
            listOf(
                category1Count, category2Count, category3Count, category4Count, category5Count,
                category6Count, category7Count, category8Count, category9Count, category10Count,
                category11Count, category12Count, category13Count, category14Count, category15Count,
                category16Count, category17Count, category18Count, category19Count, category20Count,
                category21Count, category22Count, category23Count, category24Count, category25Count
            ).forEachIndexed { i, count -> values.put("Cat${i + 1}CorrAns", count) }
        }
        writableDatabase.insert("report", null, values)
    }

    fun getCategoryName(id: Int): String =
        readableDatabase.rawQuery("SELECT name FROM category WHERE id = ?", arrayOf(id.toString())).use {
            // An unknown id gives an empty string rather than null.
            if (it.moveToFirst()) it.getString(0) else ""
        }

    /** Each category's results from the questions' stored status (1 right, 0 wrong). */
    val allExamHistory: ArrayList<ExamHistory>
        get() = readableDatabase.rawQuery(
            "SELECT c.id, c.name, COUNT(CASE WHEN q.status = 1 THEN 1 END), " +
                    "COUNT(CASE WHEN q.status IN (0, 1) THEN 1 END), COUNT(q.id) " +
                    "FROM category c LEFT JOIN question q ON q.category = c.id GROUP BY c.id", null
        ).use {
            val history = ArrayList<ExamHistory>()
            while (it.moveToNext()) {
                // Column 2 counts right answers, column 3 answered ones (status 0 or 1) and column
                // 4 every question of the category. COUNT skips the NULL that a CASE without a
                // match gives, and the LEFT JOIN gives a category with no questions zeros.
                val correct = it.getInt(2)
                val attempted = it.getInt(3)
                // Percent of answered questions, rounded down: 3 right of 4 answered gives 75. The
                // remaining count is questions minus answered, so 20 - 4 = 16.
                val percent = if (attempted == 0) 0 else correct * 100 / attempted
                history.add(ExamHistory(it.getInt(0), it.getString(1), correct, attempted, it.getInt(4) - attempted, percent))
            }
            history
        }

    /** Every saved exam, newest first. */
    val allReports: ArrayList<ExamReport>
        get() = readReports("SELECT date, elapsed_time, all_items, correct, attempted FROM report ORDER BY id DESC")

    /**
     * One subject's results by exam, newest first, through the report's columns for that subject
     * (e.g. "Category3" and "Cat3CorrAns"): allcategoryitems holds only that subject's items.
     */
    fun getSubjectReports(itemsColumn: String, correctColumn: String): ArrayList<ExamReport> {
        // The fifth selected value is a constant 0, so readReports can read its usual five
        // positions; attemptedCount is filled in afterwards.
        val reports = readReports(
            "SELECT date, elapsed_time, $itemsColumn, $correctColumn, 0 FROM report " +
                    "WHERE $itemsColumn IS NOT NULL ORDER BY id DESC"
        )
        // Counts the items by their '^' separators, so "12A1@Red^15A0@Blue" gives 2. The IS NOT
        // NULL condition in the query is what makes the !! hold.
        for (report in reports) report.attemptedCount = report.allcategoryitems!!.split('^').size
        return reports
    }

    /**
     * Every query passed here must select date, elapsed time, items, right count and attempted
     * count in that order, because the columns are read by position 0 to 4.
     */
    private fun readReports(sql: String) = readableDatabase.rawQuery(sql, null).use {
        val reports = ArrayList<ExamReport>()
        while (it.moveToNext()) reports.add(ExamReport().apply {
            date = it.getString(0)
            elapsedTime = it.getString(1)
            allcategoryitems = it.getString(2)
            correctCount = it.getInt(3)
            attemptedCount = it.getInt(4)
        })
        reports
    }

    /** The questions of a report's items ("12A1@Red^15A0@Blue") with the status and answer saved. */
    fun getReportAnswers(items: String?): ArrayList<ExamAnswer> {
        val answers = ArrayList<ExamAnswer>()
        // Null or empty items give an empty list, so a report without items opens an empty score
        // list.
        if (items.isNullOrEmpty()) return answers
        for (item in items.split('^')) {
            // Digits before the first 'A' are the id, the status runs up to the next '@' and the
            // rest is the answer, so "15A0@Blue" gives id 15, status 0 and answer Blue. Searching
            // for '@' from the 'A' onward lets the answer itself contain '@'.
            val statusAt = item.indexOf('A')
            val answerAt = item.indexOf('@', statusAt)
            // An id with no question row is skipped instead of failing the whole list.
            val answer = getQuestionsById(item.substring(0, statusAt).toInt()).firstOrNull() ?: continue
            // The saved status and answer replace what the row holds now, so the score screen
            // shows this exam's answers and not the latest ones.
            answer.status = item.substring(statusAt + 1, answerAt).toInt()
            answer.strSelectedAnswer = item.substring(answerAt + 1)
            answers.add(answer)
        }
        return answers
    }

    private fun readAnswers(sql: String, vararg args: Int) =
        readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use {
            val answers = ArrayList<ExamAnswer>()
            while (it.moveToNext()) answers.add(it.toAnswer())
            answers
        }

    /**
     * Columns are found by name, so any SELECT * from question works whatever the column order; a
     * missing column throws.
     */
    private fun Cursor.toAnswer() = ExamAnswer().apply {
        id = getInt(getColumnIndexOrThrow("id"))
        categoryId = getInt(getColumnIndexOrThrow("category"))
        strQuestion = getString(getColumnIndexOrThrow("question"))
        displayAnswer1 = getString(getColumnIndexOrThrow("answer1"))
        displayAnswer2 = getString(getColumnIndexOrThrow("answer2"))
        displayAnswer3 = getString(getColumnIndexOrThrow("answer3"))
        displayAnswer4 = getString(getColumnIndexOrThrow("answer4"))
        strCorrectAnswer = getString(getColumnIndexOrThrow("correct"))
        strExplanation = getString(getColumnIndexOrThrow("explanation"))
        shuffleState = getInt(getColumnIndexOrThrow("shuffle_state"))
        flagged = getInt(getColumnIndexOrThrow("flag"))
        strSelectedAnswer = getString(getColumnIndexOrThrow("selected"))
        status = getInt(getColumnIndexOrThrow("status"))
        strTimeSpent = getString(getColumnIndexOrThrow("time_spent"))
        attempts = getInt(getColumnIndexOrThrow("attempts"))
    }
}
