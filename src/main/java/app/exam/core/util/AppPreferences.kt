/*
 * Wraps one private SharedPreferences file that each screen opens afresh, so values pass between
 * activities by key instead of through shared objects. Screens set mode and the question id key
 * just before they start the next activity. Every setter writes with apply, which changes the
 * value in memory at once and writes it to disk later. A reader started right afterwards therefore
 * already sees the new value.
 */
package app.exam.core.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings and the exam's state, in one SharedPreferences. The exam settings have no
 * screen of their own, so their defaults are what an exam uses.
 */
class AppPreferences(context: Context) {
    /**
     * Every AppPreferences instance reaches the same data, because the platform hands out one
     * SharedPreferences object per file name within a process.
     */
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("exam_preferences", Context.MODE_PRIVATE)

    /** The id of the question an exam resumes at; 0 makes the next exam draw a new list. */
    val keyQuestionId = "questionId"
    /** 0 draws the questions in random order, anything else in the bank's order. */
    val keyRandom = "random"
    val dateKey = "examDate"
    val timeKey = "examTime"

    /**
     * Defaults to 10 when the key has never been written, and nothing here writes it.
     */
    val questionCount: Int
        get() = sharedPreferences.getInt("questionCount", 10)

    /** 0 means every category. */
    val categoryId: Int
        get() = sharedPreferences.getInt("categoryId", 0)

    /** "AsGo" shows right and wrong as each answer is chosen. */
    val answerMode: String
        get() = sharedPreferences.getString("answerMode", "AsGo")!!

    /** The screen whose answers the score screen shows, and how ExamActivity starts. */
    var mode: String
        get() = sharedPreferences.getString("mode", "")!!
        set(value) = sharedPreferences.edit().putString("mode", value).apply()

    var currentIndex: Int
        get() = sharedPreferences.getInt("currentIndex", 0)
        set(value) = sharedPreferences.edit().putInt("currentIndex", value).apply()

    /**
     * Seconds of exam time kept while ViewAllActivity is open; ExamButtonListener.viewAll stores
     * the count here before leaving the exam.
     */
    var savedElapsed: Int
        get() = sharedPreferences.getInt("savedElapsed", 0)
        set(value) = sharedPreferences.edit().putInt("savedElapsed", value).apply()

    /**
     * examDate and examTime are set just before the score screen opens for a saved report. They
     * are empty when that report had no date or time.
     */
    var examDate: String
        get() = sharedPreferences.getString(dateKey, "")!!
        set(value) = sharedPreferences.edit().putString(dateKey, value).apply()

    var examTime: String
        get() = sharedPreferences.getString(timeKey, "")!!
        set(value) = sharedPreferences.edit().putString(timeKey, value).apply()

    /** A plain exam that draws a new question list. */
    fun newExam() {
        // Both writes use apply, so the ExamActivity started straight after this call already
        // reads the new mode and the id 0.
        mode = "ExamActivity"
        sharedPreferences.edit().putInt(keyQuestionId, 0).apply()
    }
}
