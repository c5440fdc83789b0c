/*
 * Shared helpers for the Robolectric tests. db() and prefs() reach the app's database and
 * preferences, settings() and startExam() prepare an exam, next() follows the change from one
 * screen to the next, and takeExam() runs the standard exam that the other tests read back.
 */
package com.alrarex.cosmetology

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.exam.core.util.AppPreferences
import com.alrarex.cosmetology.Practice.ExamActivity
import com.alrarex.cosmetology.utility_database.MyApplication
import kotlinx.android.synthetic.main.activity_exam.*
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the work that activities post to the main looper during setup and clicks.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * A new wrapper is made on each call; the values live in shared preferences, so one wrapper sees
 * another's writes.
 */
fun prefs() = AppPreferences(RuntimeEnvironment.getApplication())

/**
 * Throws a NullPointerException if the application has no database.
 */
fun db() = MyApplication.getDatabase()!!

/** The settings that have no screen: question count, category, bank order and answer mode. */
fun settings(count: Int, category: Int = 0, answerMode: String = "AsGo") {
    prefs().sharedPreferences.edit().putInt("questionCount", count).putInt("categoryId", category)
        .putInt(prefs().keyRandom, 1).putString("answerMode", answerMode).apply()
}

/** Starts an exam as the launcher's New Exam button does. */
fun startExam(): ActivityController<ExamActivity> {
    prefs().newExam()
    return Robolectric.buildActivity(ExamActivity::class.java).setup()
}

/** Taps the shown answer that is right, or one that is wrong. */
fun ExamActivity.choose(right: Boolean) {
    val rows = listOf(tv_ans1 to relAns1, tv_ans2 to relAns2, tv_ans3 to relAns3, tv_ans4 to relAns4)
    // With right false this taps the first row whose text differs from the correct answer.
    rows.first { (text, _) -> (text.text.toString() == correctAnswer) == right }.second.performClick()
}

/** The next screen that [from] started, which must be [type], created and resumed. */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    // Robolectric removes the intent it returns, so a second call yields the next started screen.
    val intent: Intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    // Built from that intent, so its extras reach the new screen.
    return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
}

fun TextView.colorIs(color: Int) = currentTextColor == ContextCompat.getColor(context, color)

/**
 * Five questions in the bank's order (1 to 4 of Infection Control, 5 of Hair Care): two right and
 * one wrong in the first category, question 4 left out, one wrong in the second; then submitted.
 */
fun takeExam(): ExamActivity {
    settings(5)
    val exam = startExam().get()
    idle()
    for (right in listOf(true, true, false, null, false)) {
        if (right != null) exam.choose(right)
        // Next is tapped after every question, including the last.
        exam.imbtnNext.performClick()
    }
    exam.btnSubmit.performClick()
    ExamActivity.stopTimerFor(exam)
    return exam
}
