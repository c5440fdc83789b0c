/*
 * Runs a timed multiple-choice exam over a question list kept in the companion object, and replays
 * a finished exam read-only when prefs.mode is "DetailExamScore". onResume either loads a new set
 * from ExamDatabase or moves to a stored question id. showQuestion then draws one entry, shuffling
 * its four answers the first time and saving that order. goToNext and goToPrevious move a 1-based
 * currentQuestion, redraw, and restart the one-second Timer that feeds the elapsed-time label.
 * submitExam totals the status and category of every question into an ExamReport, saves it and
 * opens ExamScoreActivity, while onStop writes answered questions back when the app leaves the
 * foreground.
 */
package com.alrarex.cosmetology.Practice

import app.exam.core.model.ExamAnswer
import app.exam.core.model.ExamReport
import app.exam.core.util.AppPreferences
import app.exam.core.util.SwipeTouchListener
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.alrarex.cosmetology.Dashboard.PastExamActivity
import com.alrarex.cosmetology.ExamResult.ExamScoreActivity
import com.alrarex.cosmetology.R
import com.alrarex.cosmetology.utility_database.ExamDatabase
import com.alrarex.cosmetology.utility_database.MyApplication
import kotlinx.android.synthetic.main.activity_exam.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Views come from activity_exam through Kotlin synthetic properties. Most behaviour branches on
 * the string prefs.mode: "ExamScore", "DetailExamScore" and "ViewAll" are handled apart, and any
 * other value takes the default timer path in onResume.
 */
class ExamActivity : Activity() {

    /**
     * Number of questions in this session. It comes from prefs.questionCount for a new load or
     * from questions.size on resume, and it bounds navigation and refreshQuestion.
     */
    var totalQuestions = 0
    /**
     * 1-based position shown in the "n/total" label; showQuestion receives this value minus one as
     * a 0-based list index.
     */
    var currentQuestion = 1
    /**
     * Seconds counted by the Timer; each tick adds one and reformats tvTimer.
     */
    var elapsedSeconds = 0
    /**
     * Database id of the question on screen. showQuestion sets it from the loaded row, onResume
     * reads it from prefs to find where to resume, and refreshQuestion uses it to pick the list
     * entry to reload.
     */
    var currentQuestionId = 0
    /**
     * Only ever reset to 0 in this class, on the ExamScore resume path.
     */
    var answerProgress = 0
    /**
     * The four answer texts of the current question in display order. populateAnswers copies
     * indices 0 to 3 into tv_ans1 to tv_ans4, so the list must hold four entries before that call.
     */
    private lateinit var answers: ArrayList<String>
    lateinit var prefs: AppPreferences
    /**
     * startTimer replaces this object on every start because a cancelled java.util.Timer cannot
     * schedule again.
     */
    private lateinit var timer: Timer
    lateinit var database: ExamDatabase

    /**
     * Text of the right option for the current question, set by showQuestion. The markAnswer
     * methods compare option texts to it, so calling them before any question is shown throws,
     * since the property is still uninitialized.
     */
    lateinit var correctAnswer: String
    /**
     * Explanation text of the current question, filled by showQuestion.
     */
    lateinit var explanation: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam)
        // The full-screen flag is set on the activity window after setContentView.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        //init
        prefs = AppPreferences(this)
        // The database must already exist when the activity is created, or the non-null assertion
        // throws. prefs and database are set here because onResume, which always follows onCreate,
        // reads both.
        database = MyApplication.getDatabase()!!
        // A Timer exists from the start so that the stopTimer in onResume has something to cancel
        // before the first startTimer.
        timer = Timer()
        answers = ArrayList()
        progressNoofQue.setProgress(0)

        //  DETAIL SCORE REVIEW MAKES THE ANSWERS READ-ONLY
        if (prefs.mode.equals("DetailExamScore")) {
            // Review mode turns off taps on all four answer rows, shows Done in place of Submit
            // and hides the timer. onResume applies the same settings again when it resumes in
            // that mode.
            relAns1.isClickable = false
            relAns2.isClickable = false
            relAns3.isClickable = false
            relAns4.isClickable = false
            btnSubmit.text = resources.getString(R.string.done)
            reltimer.visibility = View.INVISIBLE
        } else {
            relAns1.isClickable = true
            relAns2.isClickable = true
            relAns3.isClickable = true
            relAns4.isClickable = true
            btnSubmit.text = resources.getString(R.string.submit)
            reltimer.visibility = View.VISIBLE
        }


        // Each control gets its own ExamButtonListener, built with an integer code for that
        // control and with this activity so the listener can call back into it.
        imbtn_back.setOnClickListener(
            ExamButtonListener(
                3,
                this
            )
        )
        relAns1.setOnClickListener(
            ExamButtonListener(
                4,
                this
            )
        )
        relAns2.setOnClickListener(
            ExamButtonListener(
                5,
                this
            )
        )
        relAns3.setOnClickListener(
            ExamButtonListener(
                6,
                this
            )
        )
        relAns4.setOnClickListener(
            ExamButtonListener(
                7,
                this
            )
        )

        // A horizontal swipe on the question area works like the arrow buttons: a right swipe goes
        // back one question and a left swipe goes forward one, each kept in range inside
        // goToPrevious and goToNext.
        val swipeListener = object : SwipeTouchListener(this) {
            override fun onSwipeRight() {
                goToPrevious(this@ExamActivity)
            }

            override fun onSwipeLeft() {
                goToNext(this@ExamActivity)
            }
        }
        scrollview.setOnTouchListener(swipeListener)
        imbtnPrev.setOnClickListener(
            ExamButtonListener(
                8,
                this
            )
        )
        imbtnNext.setOnClickListener(
            ExamButtonListener(
                9,
                this
            )
        )

        imbtnFlag.setOnClickListener(
            ExamButtonListener(
                10,
                this
            )
        )
        btnshowExplanation.setOnClickListener(
            ExamButtonListener(
                0,
                this
            )
        )
        btnSubmit.setOnClickListener(
            ExamButtonListener(
                1,
                this
            )
        )
        imbtnviewAll.setOnClickListener(
            ExamButtonListener(
                2,
                this
            )
        )

    }

    /**
     * The timer block runs first and the question block after it, so on a new load the timer is
     * stopped and started a second time.
     */
    override fun onResume() {
        super.onResume()

        //  TO START TIMER ON NORMAL EXAM
        if (prefs.mode.equals("ExamScore")) {
            // ExamScore and the default mode reset the stored index and restart the timer.
            // elapsedSeconds is not reset, so the count continues from its current value.
            prefs.currentIndex = 0
            stopTimer()
            startTimer()
        } else if (prefs.mode.equals("DetailExamScore")) {
            // Review mode leaves the timer stopped and zeroes the counter, since the timer row is
            // hidden.
            prefs.currentIndex = 0
            elapsedSeconds = 0
        } else if (prefs.mode.equals("ViewAll")) {
            // ViewAll restores the saved elapsed seconds before restarting, so the clock continues
            // from the stored value rather than from the in-memory one.
            elapsedSeconds = prefs.savedElapsed
            stopTimer()
            startTimer()
        } else {
            prefs.currentIndex = 0
            stopTimer()
            startTimer()
        }

        //  TO CREATE QUESTION LIST

        if (prefs.sharedPreferences.getInt(prefs.keyQuestionId, 0) == 0) {

            // A stored question id of 0 means there is no position to resume. A new list is then
            // fetched for prefs.categoryId with prefs.questionCount entries.
            stopTimer()
            startTimer()
            questions = ArrayList()
            currentQuestion = 1
            // When the value stored under keyRandom is 0, the list comes from
            // getShuffledQuestions; any other value gives getOrderedQuestions.
            if (prefs.sharedPreferences.getInt(prefs.keyRandom, 0) == 0) {
                questions = database.getShuffledQuestions(
                    prefs.questionCount,
                    prefs.categoryId
                )
            } else {
                questions = database.getOrderedQuestions(
                    prefs.questionCount,
                    prefs.categoryId
                )
            }

            // totalQuestions is taken from the requested count, not from the size of the returned
            // list. The two must agree for navigation and showQuestion to stay inside the list.
            totalQuestions = prefs.questionCount
            lblQueno.text = String.format("%d/%d", currentQuestion, totalQuestions)
            showQuestion(currentQuestion - 1)


        } else {
            // On resume, the saved question id is used below to find its position in the list.
            currentQuestionId = prefs.sharedPreferences.getInt(prefs.keyQuestionId, 0)
            // Review mode copies the stored answers into the existing list with clear and addAll.
            // ExamScore mode below points questions at the score screen's list instead.
            if (prefs.mode.equals("DetailExamScore")) {
                // After the list is refilled, the read-only settings from onCreate are applied
                // again for review mode.
                questions.clear()
                questions.addAll(ExamScoreActivity.detailExamScores)
                relAns1.isClickable = false
                relAns2.isClickable = false
                relAns3.isClickable = false
                relAns4.isClickable = false
                reltimer.visibility = View.INVISIBLE
                btnSubmit.text = resources.getString(R.string.done)

            } else {
                if (prefs.mode.equals("ExamScore")) {
                    questions.clear()
                    questions = ExamScoreActivity.examScores
                }
                relAns1.isClickable = true
                relAns2.isClickable = true
                relAns3.isClickable = true
                relAns4.isClickable = true
                reltimer.visibility = View.VISIBLE
                btnSubmit.text = resources.getString(R.string.submit)
            }

            // Example: with 20 questions and the saved id at index 6, the loop sets
            // currentQuestion to 7, shows "7/20" and draws index 6. If no entry has that id,
            // nothing is drawn and currentQuestion keeps its earlier value.
            totalQuestions = questions.size
            if (prefs.mode != "ExamScore") {
                for (i in 0 until questions.size) {
                    val obj = questions[i]

                    if (currentQuestionId == obj.id) {
                        currentQuestion = i + 1
                        lblQueno.text = String.format("%d/%d", currentQuestion, totalQuestions)
                        showQuestion(currentQuestion - 1)
                        break
                    }
                }
            } else {
                // ExamScore mode always starts again at the first question with progress cleared,
                // instead of searching for the saved id.
                answerProgress = 0
                progressNoofQue.progress = 0
                currentQuestion = 1
                lblQueno.text = String.format("%d/%d", currentQuestion, totalQuestions)
                showQuestion(currentQuestion - 1)
            }

        }

        // The submit button starts out visible only for a one-question exam. Otherwise goToNext
        // and showSubmitIfLast show it on the last question.
        if (totalQuestions == 1) {
            btnSubmit.visibility = View.VISIBLE
        }else{
            btnSubmit.visibility = View.GONE
        }
    }

    /**
     * This work runs only when isAppInBackground reports the app off the foreground, so moving to
     * another activity of this app does not trigger it.
     */
    override fun onStop() {
        super.onStop()
        if (isAppInBackground()) {
            stopTimer()
            // Questions with an empty selected answer are skipped, so unanswered questions keep
            // whatever values the database already holds.
            prefs.currentIndex = 0

            // Only questions with a selected answer are written back, with their flag as it is,
            // their time spent and attempts.
            for (obj in questions) {
                if (obj.strSelectedAnswer.isNotEmpty()) {
                    database.updateFlag(obj.flagged, obj.id)
                    database.updateResult(obj.strTimeSpent, obj.attempts, obj.id)
                }
            }

            // ExamScore mode opens PastExamActivity instead of finishing; every other mode
            // finishes this activity.
            if (prefs.mode.equals("ExamScore")) {
                val intent = Intent(this, PastExamActivity::class.java)
                startActivity(intent)
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the Timer thread from posting ticks to a destroyed activity.
        stopTimer()
    }

    /**
     * Reloads the answer row for the question on screen from the database and copies it into the
     * matching list entry. The loop runs up to totalQuestions, so that count must not exceed
     * questions.size. It stops at the first id match and does nothing when there is none.
     */
    fun refreshQuestion() {
        for (i in 0 until totalQuestions) {
            val obj = questions[i]

            if (currentQuestionId == obj.id) {
                val dto = database.getAnswer(currentQuestionId)
                obj.copyFrom(dto)
                break
            }
        }
    }

    /**
     * In review mode there is nothing to save, so it stops the timer and finishes at once.
     * Otherwise a dialog offers Submit, Quit or Cancel: the first two go to ExamDialogListener
     * with codes 0 and 1, and Cancel goes to ExamDialogCancelListener.
     */
    private fun confirmExit() {
        if (prefs.mode == "DetailExamScore") {
            stopTimer()
            prefs.currentIndex = 0
            finish()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.examprogress)
            builder.setMessage(R.string.examprogress_desc)
            builder.setPositiveButton(R.string.submit, ExamDialogListener(0, this))
            builder.setNegativeButton(R.string.quit, ExamDialogListener(1, this))
            builder.setNeutralButton(R.string.cancel, ExamDialogCancelListener)
            val dialog = builder.create()
            dialog.show()
        }
    }


    /**
     * Builds and saves the exam result; in review mode it only stops the timer and finishes. The
     * date text uses a US-locale pattern with month name, day, year and a 12-hour time with an
     * AM/PM marker.
     */
    private fun submitExam() {
        if (prefs.mode == "DetailExamScore") {
            stopTimer()
            prefs.currentIndex = 0
            finish()
        } else {

            //  for Date format
            val sdf = SimpleDateFormat("MMM dd, yyy hh:mm:ss a", Locale.US)
            val currentDateandTime = sdf.format(Date())

            // One builder per category id, 1 to 25, collects the report entries for that category;
            // allCategoryQuestionsList later joins the non-empty ones.
            val strCatId1 = StringBuilder()
            val strCatId2 = StringBuilder()
            val strCatId3 = StringBuilder()
            val strCatId4 = StringBuilder()
            val strCatId5 = StringBuilder()
            val strCatId6 = StringBuilder()
            val strCatId7 = StringBuilder()
            val strCatId8 = StringBuilder()
            val strCatId9 = StringBuilder()
            val strCatId10 = StringBuilder()
            val strCatId11 = StringBuilder()
            val strCatId12 = StringBuilder()
            val strCatId13 = StringBuilder()
            val strCatId14 = StringBuilder()
            val strCatId15 = StringBuilder()
            val strCatId16 = StringBuilder()
            val strCatId17 = StringBuilder()
            val strCatId18 = StringBuilder()
            val strCatId19 = StringBuilder()
            val strCatId20 = StringBuilder()
            val strCatId21 = StringBuilder()
            val strCatId22 = StringBuilder()
            val strCatId23 = StringBuilder()
            val strCatId24 = StringBuilder()
            val strCatId25 = StringBuilder()
            val allCategoryQuestionsList = StringBuilder()

            // correctQuestionCount counts status 1 across all categories and
            // attemptedQuestionCount counts status 0 or 1, so any other status value is left out
            // of both.
            var correctQuestionCount = 0
            var attemptedQuestionCount = 0

            // Correct answers per category id, 1 to 25. A question whose category is outside that
            // range still counts toward correctQuestionCount but toward none of these.
            var correctCatId1 = 0
            var correctCatId2 = 0
            var correctCatId3 = 0
            var correctCatId4 = 0
            var correctCatId5 = 0
            var correctCatId6 = 0
            var correctCatId7 = 0
            var correctCatId8 = 0
            var correctCatId9 = 0
            var correctCatId10 = 0
            var correctCatId11 = 0
            var correctCatId12 = 0
            var correctCatId13 = 0
            var correctCatId14 = 0
            var correctCatId15 = 0
            var correctCatId16 = 0
            var correctCatId17 = 0
            var correctCatId18 = 0
            var correctCatId19 = 0
            var correctCatId20 = 0
            var correctCatId21 = 0
            var correctCatId22 = 0
            var correctCatId23 = 0
            var correctCatId24 = 0
            var correctCatId25 = 0

            for (i in 0 until questions.size) {

                val obj = questions[i]
                //  FOR CORRECT ANSWER QUESTIONS
                if (obj.status() == 1) {
                    // Status 1 counts as a correct answer, both overall and for its category.
                    correctQuestionCount++

                    if (obj.category() == 1) {
                        correctCatId1++
                    } else if (obj.category() == 2) {
                        correctCatId2++
                    } else if (obj.category() == 3) {
                        correctCatId3++
                    } else if (obj.category() == 4) {
                        correctCatId4++
                    } else if (obj.category() == 5) {
                        correctCatId5++
                    } else if (obj.category() == 6) {
                        correctCatId6++
                    } else if (obj.category() == 7) {
                        correctCatId7++
                    } else if (obj.category() == 8) {
                        correctCatId8++
                    } else if (obj.category() == 9) {
                        correctCatId9++
                    } else if (obj.category() == 10) {
                        correctCatId10++
                    } else if (obj.category() == 11) {
                        correctCatId11++
                    } else if (obj.category() == 12) {
                        correctCatId12++
                    } else if (obj.category() == 13) {
                        correctCatId13++
                    } else if (obj.category() == 14) {
                        correctCatId14++
                    } else if (obj.category() == 15) {
                        correctCatId15++
                    } else if (obj.category() == 16) {
                        correctCatId16++
                    } else if (obj.category() == 17) {
                        correctCatId17++
                    } else if (obj.category() == 18) {
                        correctCatId18++
                    } else if (obj.category() == 19) {
                        correctCatId19++
                    } else if (obj.category() == 20) {
                        correctCatId20++
                    } else if (obj.category() == 21) {
                        correctCatId21++
                    } else if (obj.category() == 22) {
                        correctCatId22++
                    } else if (obj.category() == 23) {
                        correctCatId23++
                    } else if (obj.category() == 24) {
                        correctCatId24++
                    } else if (obj.category() == 25) {
                        correctCatId25++
                    }
                }
                //  QUESTIONS WITH STATUS 1 OR 0 COUNT AS ATTEMPTED AND GO INTO THE REPORT
                if (obj.status() == 1 || obj.status() == 0) {

                    // Each attempted question adds "^" + id, "A" + status and "@" + selected
                    // answer to its category builder. Example: id 12 with status 1 and answer
                    // "Blue", then id 15 with status 0 and answer "Red", both in category 1, give
                    // "^12A1@Blue^15A0@Red".
                    attemptedQuestionCount++

                    if (obj.category() == 1) {
                        strCatId1.append("^${obj.id}")
                        strCatId1.append("A${obj.status()}")
                        strCatId1.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 2) {
                        strCatId2.append("^${obj.id}")
                        strCatId2.append("A${obj.status()}")
                        strCatId2.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 3) {
                        strCatId3.append("^${obj.id}")
                        strCatId3.append("A${obj.status()}")
                        strCatId3.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 4) {
                        strCatId4.append("^${obj.id}")
                        strCatId4.append("A${obj.status()}")
                        strCatId4.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 5) {
                        strCatId5.append("^${obj.id}")
                        strCatId5.append("A${obj.status()}")
                        strCatId5.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 6) {
                        strCatId6.append("^${obj.id}")
                        strCatId6.append("A${obj.status()}")
                        strCatId6.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 7) {
                        strCatId7.append("^${obj.id}")
                        strCatId7.append("A${obj.status()}")
                        strCatId7.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 8) {
                        strCatId8.append("^${obj.id}")
                        strCatId8.append("A${obj.status()}")
                        strCatId8.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 9) {
                        strCatId9.append("^${obj.id}")
                        strCatId9.append("A${obj.status()}")
                        strCatId9.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 10) {
                        strCatId10.append("^${obj.id}")
                        strCatId10.append("A${obj.status()}")
                        strCatId10.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 11) {
                        strCatId11.append("^${obj.id}")
                        strCatId11.append("A${obj.status()}")
                        strCatId11.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 12) {
                        strCatId12.append("^${obj.id}")
                        strCatId12.append("A${obj.status()}")
                        strCatId12.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 13) {
                        strCatId13.append("^${obj.id}")
                        strCatId13.append("A${obj.status()}")
                        strCatId13.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 14) {
                        strCatId14.append("^${obj.id}")
                        strCatId14.append("A${obj.status()}")
                        strCatId14.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 15) {
                        strCatId15.append("^${obj.id}")
                        strCatId15.append("A${obj.status()}")
                        strCatId15.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 16) {
                        strCatId16.append("^${obj.id}")
                        strCatId16.append("A${obj.status()}")
                        strCatId16.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 17) {
                        strCatId17.append("^${obj.id}")
                        strCatId17.append("A${obj.status()}")
                        strCatId17.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 18) {
                        strCatId18.append("^${obj.id}")
                        strCatId18.append("A${obj.status()}")
                        strCatId18.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 19) {
                        strCatId19.append("^${obj.id}")
                        strCatId19.append("A${obj.status()}")
                        strCatId19.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 20) {
                        strCatId20.append("^${obj.id}")
                        strCatId20.append("A${obj.status()}")
                        strCatId20.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 21) {
                        strCatId21.append("^${obj.id}")
                        strCatId21.append("A${obj.status()}")
                        strCatId21.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 22) {
                        strCatId22.append("^${obj.id}")
                        strCatId22.append("A${obj.status()}")
                        strCatId22.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 23) {
                        strCatId23.append("^${obj.id}")
                        strCatId23.append("A${obj.status()}")
                        strCatId23.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 24) {
                        strCatId24.append("^${obj.id}")
                        strCatId24.append("A${obj.status()}")
                        strCatId24.append("@${obj.strSelectedAnswer}")
                    } else if (obj.category() == 25) {
                        strCatId25.append("^${obj.id}")
                        strCatId25.append("A${obj.status()}")
                        strCatId25.append("@${obj.strSelectedAnswer}")
                    }
                }
            }


            val report = ExamReport()

            report.date = currentDateandTime

            // substring(1) drops the leading "^", so category1Items becomes "12A1@Blue^15A0@Red".
            // Empty categories leave their report field untouched.
            if (strCatId1.isNotEmpty()) {
                report.category1Items = strCatId1.substring(1)
                // Each non-empty category is appended with its own leading "^", which separates it
                // from the category before it.
                allCategoryQuestionsList.append("^" + strCatId1.substring(1))
            }
            if (strCatId2.isNotEmpty()) {
                report.category2Items = strCatId2.substring(1)
                allCategoryQuestionsList.append("^" + strCatId2.substring(1))
            }
            if (strCatId3.isNotEmpty()) {
                report.category3Items = strCatId3.substring(1)
                allCategoryQuestionsList.append("^" + strCatId3.substring(1))
            }
            if (strCatId4.isNotEmpty()) {
                report.category4Items = strCatId4.substring(1)
                allCategoryQuestionsList.append("^" + strCatId4.substring(1))
            }

            if (strCatId5.isNotEmpty()) {
                report.category5Items = strCatId5.substring(1)
                allCategoryQuestionsList.append("^" + strCatId5.substring(1))
            }

            if (strCatId6.isNotEmpty()) {
                report.category6Items = strCatId6.substring(1)
                allCategoryQuestionsList.append("^" + strCatId6.substring(1))
            }

            if (strCatId7.isNotEmpty()) {
                report.category7Items = strCatId7.substring(1)
                allCategoryQuestionsList.append("^" + strCatId7.substring(1))
            }

            if (strCatId8.isNotEmpty()) {
                report.category8Items = strCatId8.substring(1)
                allCategoryQuestionsList.append("^" + strCatId8.substring(1))

            }

            if (strCatId9.isNotEmpty()) {
                report.category9Items = strCatId9.substring(1)
                allCategoryQuestionsList.append("^" + strCatId9.substring(1))
            }

            if (strCatId10.isNotEmpty()) {
                report.category10Items = strCatId10.substring(1)
                allCategoryQuestionsList.append("^" + strCatId10.substring(1))
            }

            if (strCatId11.isNotEmpty()) {
                report.category11Items = strCatId11.substring(1)
                allCategoryQuestionsList.append("^" + strCatId11.substring(1))
            }

            if (strCatId12.isNotEmpty()) {
                report.category12Items = strCatId12.substring(1)
                allCategoryQuestionsList.append("^" + strCatId12.substring(1))
            }

            if (strCatId13.isNotEmpty()) {
                report.category13Items = strCatId13.substring(1)
                allCategoryQuestionsList.append("^" + strCatId13.substring(1))
            }

            if (strCatId14.isNotEmpty()) {
                report.category14Items = strCatId14.substring(1)
                allCategoryQuestionsList.append("^" + strCatId14.substring(1))
            }

            if (strCatId15.isNotEmpty()) {
                report.category15Items = strCatId15.substring(1)
                allCategoryQuestionsList.append("^" + strCatId15.substring(1))
            }

            if (strCatId16.isNotEmpty()) {
                report.category16Items = strCatId16.substring(1)
                allCategoryQuestionsList.append("^" + strCatId16.substring(1))

            }
            if (strCatId17.isNotEmpty()) {
                report.category17Items = strCatId17.substring(1)
                allCategoryQuestionsList.append("^" + strCatId17.substring(1))

            }
            if (strCatId18.isNotEmpty()) {
                report.category18Items = strCatId18.substring(1)
                allCategoryQuestionsList.append("^" + strCatId18.substring(1))

            }
            if (strCatId19.isNotEmpty()) {
                report.category19Items = strCatId19.substring(1)
                allCategoryQuestionsList.append("^" + strCatId19.substring(1))

            }
            if (strCatId20.isNotEmpty()) {
                report.category20Items = strCatId20.substring(1)
                allCategoryQuestionsList.append("^" + strCatId20.substring(1))
            }
            if (strCatId21.isNotEmpty()) {
                report.category21Items = strCatId21.substring(1)
                allCategoryQuestionsList.append("^" + strCatId21.substring(1))
            }
            if (strCatId22.isNotEmpty()) {
                report.category22Items = strCatId22.substring(1)
                allCategoryQuestionsList.append("^" + strCatId22.substring(1))
            }
            if (strCatId23.isNotEmpty()) {
                report.category23Items = strCatId23.substring(1)
                allCategoryQuestionsList.append("^" + strCatId23.substring(1))
            }
            if (strCatId24.isNotEmpty()) {
                report.category24Items = strCatId24.substring(1)
                allCategoryQuestionsList.append("^" + strCatId24.substring(1))
            }
            if (strCatId25.isNotEmpty()) {
                report.category25Items = strCatId25.substring(1)
                allCategoryQuestionsList.append("^" + strCatId25.substring(1))
            }

            if (allCategoryQuestionsList.isNotEmpty()) {
                // Dropping the first "^" leaves the categories joined by "^". For example, the
                // result is "12A1@Blue^15A0@Red^7A1@X" when category 3 held "^7A1@X".
                report.allcategoryitems = allCategoryQuestionsList.substring(1)
            }

            // Category counts are written for every id, including those that are zero.
            report.category1Count = correctCatId1
            report.category2Count = correctCatId2
            report.category3Count = correctCatId3
            report.category4Count = correctCatId4
            report.category5Count = correctCatId5
            report.category6Count = correctCatId6
            report.category7Count = correctCatId7
            report.category8Count = correctCatId8
            report.category9Count = correctCatId9
            report.category10Count = correctCatId10
            report.category11Count = correctCatId11
            report.category12Count = correctCatId12
            report.category13Count = correctCatId13
            report.category14Count = correctCatId14
            report.category15Count = correctCatId15
            report.category16Count = correctCatId16
            report.category17Count = correctCatId17
            report.category18Count = correctCatId18
            report.category19Count = correctCatId19
            report.category20Count = correctCatId20
            report.category21Count = correctCatId21
            report.category22Count = correctCatId22
            report.category23Count = correctCatId23
            report.category24Count = correctCatId24
            report.category25Count = correctCatId25


            // The elapsed time is stored as the label text, not as a number of seconds.
            report.elapsedTime = tvTimer.text.toString()
            report.attemptedCount = attemptedQuestionCount
            report.correctCount = correctQuestionCount

            // The report is saved before the mode changes. The same label text and date string are
            // also kept in prefs.
            database.saveReport(report)
            stopTimer()
            prefs.currentIndex = 0
            // prefs.mode becomes "ExamActivity", which matches none of the special branches in
            // onResume.
            prefs.mode = "ExamActivity"
            prefs.examTime = tvTimer.text.toString()
            prefs.examDate = currentDateandTime
            // This activity is not finished here; ExamScoreActivity is started on top of it.
            val intent = Intent(this, ExamScoreActivity::class.java)
            startActivity(intent)


        }
    }

    /**
     * Cancel is final for a java.util.Timer, which is why startTimer always builds a new one.
     */
    private fun stopTimer() {
        timer.cancel()
    }

    private fun startTimer() {
        timer = Timer()
        // The first tick runs with no delay and later ones run every 1000 ms on the Timer thread.
        // Each tick posts to the UI thread because elapsedSeconds and tvTimer are changed there.
        // Because of the zero delay, a restart adds one second at once.
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        elapsedSeconds++
                        updateTimerLabel()
                    }
                })

            }
        }, 0, 1000)
    }

    /**
     * Formats elapsedSeconds as mm:ss under an hour and as hh:mm:ss from one hour on. Example: 125
     * is 2 minutes 5 seconds, giving "02:05"; 3725 is 1 hour, 2 minutes and 5 seconds, giving
     * "01:02:05".
     */
    private fun updateTimerLabel() {
        val seconds = elapsedSeconds % 60
        val minutes = elapsedSeconds / 60 % 60
        val hours = elapsedSeconds / 3600
        if (hours == 0) {
            tvTimer.text = String.format("%02d:%02d", minutes, seconds)
        } else {
            tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }
    }

    /**
     * Finds the displayed option equal to correctAnswer and marks it. If options 1 to 3 do not
     * match, option 4 is marked without being compared.
     */
    fun checkSelectedAnswer() {
        if (correctAnswer == tv_ans1.text.toString()) {
            markAnswer1()
        } else if (correctAnswer == tv_ans2.text.toString()) {
            markAnswer2()
        } else if (correctAnswer == tv_ans3.text.toString()) {
            markAnswer3()
        } else {
            markAnswer4()
        }
    }

    /**
     * Marks option 1 and returns 1 when its text equals correctAnswer, else 0. In AsGo answer mode
     * or review mode the text turns green or red with a matching icon. In any other answer mode it
     * only puts an arrow on this option and clears the other three icons, so the choice shows
     * without revealing whether it is right.
     */
    fun markAnswer1(): Int {
        if (prefs.answerMode == "AsGo" || prefs.mode == "DetailExamScore") {
            val text = tv_ans1.text.toString()
            if (text == correctAnswer) {
                tv_ans1.setTextColor(ContextCompat.getColor(this, R.color.greencolor))
                iv_ans1.setImageResource(R.drawable.icn_correct_green)
                return 1
            } else {
                tv_ans1.setTextColor(ContextCompat.getColor(this, R.color.redcolor))
                iv_ans1.setImageResource(R.drawable.icn_incorrect)
            }
        } else {
            iv_ans1.setImageResource(R.drawable.icn_right_arrow)
            iv_ans2.setImageResource(0)
            iv_ans3.setImageResource(0)
            iv_ans4.setImageResource(0)
            if (tv_ans1.text.toString() == correctAnswer) {
                return 1
            }
        }
        return 0
    }

    /**
     * Same as markAnswer1, for option 2.
     */
    fun markAnswer2(): Int {
        if (prefs.answerMode == "AsGo" || prefs.mode == "DetailExamScore") {

            val text = tv_ans2.text.toString()
            if (text == correctAnswer) {
                tv_ans2.setTextColor(ContextCompat.getColor(this, R.color.greencolor))
                iv_ans2.setImageResource(R.drawable.icn_correct_green)
                return 1
            } else {
                tv_ans2.setTextColor(ContextCompat.getColor(this, R.color.redcolor))
                iv_ans2.setImageResource(R.drawable.icn_incorrect)
            }
        } else {
            iv_ans1.setImageResource(0)
            iv_ans2.setImageResource(R.drawable.icn_right_arrow)
            iv_ans3.setImageResource(0)
            iv_ans4.setImageResource(0)
            if (tv_ans2.text.toString() == correctAnswer) {
                return 1
            }
        }
        return 0
    }

    /**
     * Same as markAnswer1, for option 3.
     */
    fun markAnswer3(): Int {
        if (prefs.answerMode == "AsGo" || prefs.mode == "DetailExamScore") {
            val text = tv_ans3.text.toString()
            if (text == correctAnswer) {
                tv_ans3.setTextColor(ContextCompat.getColor(this, R.color.greencolor))
                iv_ans3.setImageResource(R.drawable.icn_correct_green)
                return 1
            } else {
                tv_ans3.setTextColor(ContextCompat.getColor(this, R.color.redcolor))
                iv_ans3.setImageResource(R.drawable.icn_incorrect)
            }
        } else {
            iv_ans1.setImageResource(0)
            iv_ans2.setImageResource(0)
            iv_ans3.setImageResource(R.drawable.icn_right_arrow)
            iv_ans4.setImageResource(0)
            if (tv_ans3.text.toString() == correctAnswer) {
                return 1
            }
        }
        return 0
    }

    /**
     * Same as markAnswer1, for option 4.
     */
    fun markAnswer4(): Int {
        if (prefs.answerMode == "AsGo" || prefs.mode == "DetailExamScore") {
            val text = tv_ans4.text.toString()
            if (text == correctAnswer) {
                tv_ans4.setTextColor(ContextCompat.getColor(this, R.color.greencolor))
                iv_ans4.setImageResource(R.drawable.icn_correct_green)
                return 1
            } else {
                tv_ans4.setTextColor(ContextCompat.getColor(this, R.color.redcolor))
                iv_ans4.setImageResource(R.drawable.icn_incorrect)
            }
        } else {
            iv_ans1.setImageResource(0)
            iv_ans2.setImageResource(0)
            iv_ans3.setImageResource(0)
            iv_ans4.setImageResource(R.drawable.icn_right_arrow)
            if (tv_ans4.text.toString() == correctAnswer) {
                return 1
            }
        }
        return 0

    }

    /**
     * Draws the list entry at the 0-based index, reading its current data from the database by id
     * rather than from the list entry.
     */
    fun showQuestion(index: Int) {

        // On the last question the submit area takes the place of the explanation button.
        if (index == questions.size - 1) {
            linearSubmit.visibility = View.VISIBLE
            btnshowExplanation.visibility = View.GONE
        } else {
            linearSubmit.visibility = View.GONE
            btnshowExplanation.visibility = View.VISIBLE
        }

        linearAnswer.visibility = View.VISIBLE
        linearExplanation.visibility = View.GONE

        val obj = questions[index]
        // Only the first row returned for this id is used; an empty result throws.
        val dto = database.getQuestionsById(obj.id)[0]

        currentQuestionId = dto.id

        tvQuestion.text = dto.questionText()
        correctAnswer = dto.correctAnswerText()
        explanation = dto.strExplanation

        // Colours and icons are reset so that marks from the previous question do not carry over.
        tv_ans1.setTextColor(ContextCompat.getColor(this, R.color.title_font))
        tv_ans2.setTextColor(ContextCompat.getColor(this, R.color.title_font))
        tv_ans3.setTextColor(ContextCompat.getColor(this, R.color.title_font))
        tv_ans4.setTextColor(ContextCompat.getColor(this, R.color.title_font))

        answers = ArrayList()
        answers.add(dto.displayAnswer1)
        answers.add(dto.displayAnswer2)
        answers.add(dto.displayAnswer3)
        answers.add(dto.displayAnswer4)

        // The flag button's tag mirrors the flagged value, 1 or 0.
        if (dto.flagged == 1) {
            imbtnFlag.setImageResource(R.drawable.icn_flag_fill)
            imbtnFlag.tag = 1
        } else {
            imbtnFlag.setImageResource(R.drawable.icn_flag)
            imbtnFlag.tag = 0
        }

        iv_ans1.setImageResource(0)
        iv_ans2.setImageResource(0)
        iv_ans3.setImageResource(0)
        iv_ans4.setImageResource(0)


        // A nonzero shuffleState means the display order was already fixed and saved, so it is
        // reused; review mode always reuses the stored order.
        if (dto.shuffleState != 0 || prefs.mode == "DetailExamScore") {
            populateAnswers()
            val curAns = obj.strSelectedAnswer
            if (curAns.length != 0) {
                // A saved selection may hold several answers separated by "#". Each one is matched
                // to a displayed option and marked.
                val selected = curAns.split("#").toTypedArray()

                // When the whole saved selection equals the right answer, checkSelectedAnswer
                // marks the correct option before the loop marks the selections.
                if (correctAnswer == obj.strSelectedAnswer) {
                    checkSelectedAnswer()

                }

                // A selected text that matches none of the four options is ignored.
                for (i in selected.indices) {
                    if (selected[i] == tv_ans1.text.toString()) {
                        markAnswer1()
                    } else if (selected[i] == tv_ans2.text.toString()) {
                        markAnswer2()
                    } else if (selected[i] == tv_ans3.text.toString()) {
                        markAnswer3()
                    } else if (selected[i] == tv_ans4.text.toString()) {
                        markAnswer4()
                    }

                }

            }
        } else {
            //  SHUFFLE THE ANSWERS ONCE AND SAVE THEIR ORDER
            answers.shuffle()

            // The new order is written to the row, and shuffleState is set to 2 on both the row
            // and the list entry. updateAnswer persists it, so later visits take the branch above
            // and show the same order. No saved selection is restored on this path.
            dto.displayAnswer1 = answers[0]
            dto.displayAnswer2 = answers[1]
            dto.displayAnswer3 = answers[2]
            dto.displayAnswer4 = answers[3]
            dto.shuffleState = 2

            obj.shuffleState = 2

            database.updateAnswer(dto)
            populateAnswers()
        }
    }

    /**
     * Needs answers to hold at least four entries, which showQuestion provides.
     */
    private fun populateAnswers() {
        tv_ans1.text = answers[0]
        tv_ans2.text = answers[1]
        tv_ans3.text = answers[2]
        tv_ans4.text = answers[3]
    }

    /**
     * Shows the submit area on the last question, with the Done label in review mode.
     */
    private fun showSubmitIfLast() {
        if (currentQuestion == totalQuestions) {
            linearSubmit.visibility = View.VISIBLE
            btnSubmit.visibility = View.VISIBLE

            if (prefs.mode == "DetailExamScore") {
                btnSubmit.text = resources.getString(R.string.done)
            }
        }
    }

    /**
     * Returns to the answer view with the explanation hidden and the button reset. It then
     * restarts the timer, keeping elapsedSeconds as it was.
     */
    private fun showAnswers() {
        btnshowExplanation.text = resources.getString(R.string.showexplanation)
        btnshowExplanation.setBackgroundColor(
            ContextCompat.getColor(
                this@ExamActivity,
                R.color.title_font
            )
        )
        linearExplanation.visibility = View.GONE
        linearAnswer.visibility = View.VISIBLE

        //  TO CALL TIMER
        stopTimer()
        startTimer()
    }

    /**
     * Resets only the label and colour of the explanation button, leaving the answer and
     * explanation panels as they are.
     */
    fun resetExplanationButton() {
        btnshowExplanation.text =
            resources.getString(R.string.showexplanation)
        btnshowExplanation.setBackgroundColor(
            ContextCompat.getColor(
                this@ExamActivity,
                R.color.title_font
            )
        )

    }


    /**
     * Static helpers that take the activity as a parameter, which lets callers reach its private
     * methods.
     */
    companion object {
        /**
         * The question list lives in the companion, so it outlives any single activity instance
         * and is shared by every ExamActivity. onResume may replace it or refill it.
         */
        var questions: ArrayList<ExamAnswer> = ArrayList()

        fun stopTimerFor(activity: ExamActivity) {
            activity.stopTimer()
        }

        /**
         * Does nothing on the last question. Example: with 10 questions at position 9, it moves to
         * 10, shows the submit button, sets "10/10" and draws index 9.
         */
        fun goToNext(activity: ExamActivity) {
            if (activity.currentQuestion >= activity.totalQuestions) {
                return
            }

            // The submit button is hidden first and shown again only if the new position is the
            // last one.
            activity.btnSubmit.visibility = View.GONE
            activity.btnshowExplanation.text =
                activity.resources.getString(R.string.showexplanation)
            activity.currentQuestion++
            if (activity.currentQuestion == activity.totalQuestions) {
                activity.btnSubmit.visibility = View.VISIBLE
            }
            activity.lblQueno.text =
                String.format("%d/%d", activity.currentQuestion, activity.totalQuestions)
            activity.showQuestion(activity.currentQuestion - 1)
            activity.showSubmitIfLast()
            activity.showAnswers()

        }

        /**
         * Does nothing on the first question. Otherwise it steps back one, hides the submit button
         * and lets showSubmitIfLast decide whether to show it.
         */
        fun goToPrevious(activity: ExamActivity) {
            if (activity.currentQuestion <= 1) {
                return
            }
            activity.btnSubmit.visibility = View.GONE
            activity.btnshowExplanation.text =
                activity.resources.getString(R.string.showexplanation)
            activity.currentQuestion--
            activity.lblQueno.text =
                String.format("%d/%d", activity.currentQuestion, activity.totalQuestions)
            activity.showQuestion(activity.currentQuestion - 1)
            activity.showSubmitIfLast()
            activity.showAnswers()

        }

        fun confirmExitFor(activity: ExamActivity) {
            activity.confirmExit()
        }

        fun submitExamFor(activity: ExamActivity) {
            activity.submitExam()

        }
    }

    /**
     * Returns true unless this app's package is found in the foreground. Above API level
     * KITKAT_WATCH it checks the packages of processes with foreground importance; on older
     * versions it compares the package of the top activity in the most recent task.
     */
    @SuppressLint("NewApi")
    private fun isAppInBackground(): Boolean {
        var output = true

        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            val processInfos = activityManager.runningAppProcesses
            for (processInfo in processInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (activeProcess in processInfo.pkgList) {
                        if (activeProcess == this.packageName) {
                            output = false
                        }
                    }
                }
            }
        } else {
            val componentInfo =
                activityManager.getRunningTasks(1)[0].topActivity
            if (componentInfo!!.packageName == this.packageName) {
                output = false
            }
        }
        return output
    }

}
