/*
 * Scores one finished set of exam answers and shows an overall percentage plus one tappable row
 * per answered category. onCreate first calls loadExamData, which resets all per-category state,
 * fills the date and time labels from AppPreferences and copies the answers of the screen chosen
 * by pref.mode into the shared examScores list. One pass over that list then drops answers whose
 * status is neither 0 nor 1, counts kept and correct answers, and files kept answers with category
 * ids 1 to 25 into matching lists and categoryMap. showCategoryRows runs last and builds a row for
 * each key in categoryMap; tapping a row puts that category's list in the shared detailExamScores
 * and opens DetailExamScoreActivity.
 */
package com.alrarex.cosmetology.ExamResult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.exam.core.model.ExamAnswer
import app.exam.core.util.AppPreferences
import br.com.gilson.tlcpb.widget.TwoLevelCircularProgressBar
import com.alrarex.cosmetology.Dashboard.PastExamActivity
import com.alrarex.cosmetology.ExamHistory.SubjectDateProgressActivity
import com.alrarex.cosmetology.Practice.ExamActivity
import com.alrarex.cosmetology.R
import com.alrarex.cosmetology.utility_database.ExamDatabase
import com.alrarex.cosmetology.utility_database.MyApplication

/**
 * Holds two parallel sets of 25 lists, one per category number: the answers kept for that category
 * and one marker per correct answer. The instance fields are valid only after loadExamData has
 * run, and the two companion lists are visible to other classes by name.
 */
class ExamScoreActivity : Activity() {

    /**
     * Must run after setContentView, because it writes to tvDate, tvTimeTaken and linearList by
     * id. Each call starts every list and both counters from empty, so a second call does not add
     * to older results. examScores is replaced by a new list rather than cleared, so code still
     * holding the old list keeps the old contents.
     */
    fun loadExamData() {
        // examScores lives in the companion object, so this assignment changes what every later
        // read of ExamScoreActivity.examScores returns, from any class.
        examScores = ArrayList()
        // Each categoryNItems list will collect the kept answers whose categoryId is N; starting
        // empty here keeps a reload from mixing in a previous exam's answers.
        category1Items = ArrayList()
        category2Items = ArrayList()
        category3Items = ArrayList()
        category4Items = ArrayList()
        category5Items = ArrayList()
        category6Items = ArrayList()
        category7Items = ArrayList()
        category8Items = ArrayList()
        category9Items = ArrayList()
        category10Items = ArrayList()
        category11Items = ArrayList()
        category12Items = ArrayList()
        category13Items = ArrayList()
        category14Items = ArrayList()
        category15Items = ArrayList()
        category16Items = ArrayList()
        category17Items = ArrayList()
        category18Items = ArrayList()
        category19Items = ArrayList()
        category20Items = ArrayList()
        category21Items = ArrayList()
        category22Items = ArrayList()
        category23Items = ArrayList()
        category24Items = ArrayList()
        category25Items = ArrayList()
        // Each correctCatNIds list grows by exactly one element per correct answer of category N,
        // so only its size matters and that size is the category's correct count.
        correctCat1Ids = ArrayList()
        correctCat2Ids = ArrayList()
        correctCat3Ids = ArrayList()
        correctCat4Ids = ArrayList()
        correctCat5Ids = ArrayList()
        correctCat6Ids = ArrayList()
        correctCat7Ids = ArrayList()
        correctCat8Ids = ArrayList()
        correctCat9Ids = ArrayList()
        correctCat10Ids = ArrayList()
        correctCat11Ids = ArrayList()
        correctCat12Ids = ArrayList()
        correctCat13Ids = ArrayList()
        correctCat14Ids = ArrayList()
        correctCat15Ids = ArrayList()
        correctCat16Ids = ArrayList()
        correctCat17Ids = ArrayList()
        correctCat18Ids = ArrayList()
        correctCat19Ids = ArrayList()
        correctCat20Ids = ArrayList()
        correctCat21Ids = ArrayList()
        correctCat22Ids = ArrayList()
        correctCat23Ids = ArrayList()
        correctCat24Ids = ArrayList()
        correctCat25Ids = ArrayList()
        // categoryMap gets a key only once an answer of that category is kept, which later
        // guarantees that every row has at least one item to divide by.
        categoryMap = HashMap()
        categoryMaps = ArrayList()
        // Both counters restart at zero so that the overall percentage reflects only the list
        // loaded below.
        totalCount = 0
        correctCount = 0


        // AppPreferences is built with this activity as its context; the date, time and mode reads
        // below and the retake button's newExam call all use this instance.
        pref = AppPreferences(this)

        // The !! throws a NullPointerException here if MyApplication returns no database, before
        // any label is filled. db is read only later, for the category names on each row.
        db = MyApplication.getDatabase()!!

        // Shows the stored exam date; when the key is absent, SharedPreferences returns the
        // empty-string default given here, so the label is blank instead of failing.
        findViewById<TextView>(R.id.tvDate).text =
            pref.sharedPreferences.getString(pref.dateKey, "")!!
        // Same pattern for the time taken: a missing key leaves the label empty.
        findViewById<TextView>(R.id.tvTimeTaken).text =
            pref.sharedPreferences.getString(pref.timeKey, "")!!
        // The current-screen value picks whose answers to score. "SubjectDateProgress" and
        // "PastExam" select those screens' answers; any other value, including an unset one, falls
        // back to ExamActivity.questions.
        val items =
            if (pref.mode == "SubjectDateProgress")
                // Each source list is reached through its class name and taken as a whole; only
                // its elements are copied into examScores below, never the list object itself.
                SubjectDateProgressActivity.answers
            else if (pref.mode == "PastExam")
                // Chosen only when the stored mode equals "PastExam" exactly; comparison is
                // case-sensitive string equality.
                PastExamActivity.answers
            else
                ExamActivity.questions
        // addAll copies element references into the fresh examScores, so the removals done in
        // onCreate shrink only this list and not the source screen's list. The ExamAnswer objects
        // themselves are still the same objects the source holds.
        examScores.addAll(items)

        // With no answers the category area is hidden. onCreate still runs its loop over nothing,
        // so the screen shows a total of 0, a correct count of 0 and a score of 0% in the red
        // color.
        if (examScores.size == 0) {
            findViewById<LinearLayout>(R.id.linearList).visibility = View.GONE
        }
    }

    /**
     * Assigned only in loadExamData; the retake button reads it, and its listener is set after
     * loadExamData has run.
     */
    lateinit var pref: AppPreferences
    /**
     * Assigned in loadExamData and read only in showCategoryRows, to label each category row.
     */
    lateinit var db: ExamDatabase

    /**
     * Members here are shared by every instance and reachable as ExamScoreActivity.examScores and
     * ExamScoreActivity.detailExamScores. Both are lateinit, so reading one before it is first
     * assigned throws UninitializedPropertyAccessException.
     */
    companion object {
        /**
         * After onCreate's loop this holds only answers with status 0 or 1, in their original
         * relative order.
         */
        lateinit var examScores: ArrayList<ExamAnswer>
        /**
         * Assigned on a row tap to the tapped category's list object itself, not a copy, just
         * before DetailExamScoreActivity is started.
         */
        lateinit var detailExamScores: ArrayList<ExamAnswer>
    }

    /**
     * Number of answers with status 0 or 1. It includes answers whose categoryId lies outside 1 to
     * 25, which are counted here but get no row.
     */
    var totalCount = 0
    /**
     * Number of answers with status 1. Like totalCount it includes categories that have no row, so
     * it can exceed the sum of the correct counts shown in the rows.
     */
    var correctCount = 0
    /**
     * Maps a category id to that category's item list. The values are the same objects as the
     * categoryNItems fields, and the row order in showCategoryRows follows HashMap iteration,
     * which does not track the order in which answers arrived.
     */
    lateinit var categoryMap: HashMap<Int, ArrayList<ExamAnswer>>
    /**
     * Receives categoryMap once per kept answer, so every element is the same map instance and all
     * of them show the final contents.
     */
    lateinit var categoryMaps: ArrayList<HashMap<Int, ArrayList<ExamAnswer>>>
    /**
     * Answers with status 0 or 1 and categoryId 1; category2Items to category25Items below follow
     * the same rule for their own ids. A row tap passes one of these lists on through
     * detailExamScores.
     */
    lateinit var category1Items: ArrayList<ExamAnswer>
    lateinit var category2Items: ArrayList<ExamAnswer>
    lateinit var category3Items: ArrayList<ExamAnswer>
    lateinit var category4Items: ArrayList<ExamAnswer>
    lateinit var category5Items: ArrayList<ExamAnswer>
    lateinit var category6Items: ArrayList<ExamAnswer>
    lateinit var category7Items: ArrayList<ExamAnswer>
    lateinit var category8Items: ArrayList<ExamAnswer>
    lateinit var category9Items: ArrayList<ExamAnswer>
    lateinit var category10Items: ArrayList<ExamAnswer>
    lateinit var category11Items: ArrayList<ExamAnswer>
    lateinit var category12Items: ArrayList<ExamAnswer>
    lateinit var category13Items: ArrayList<ExamAnswer>
    lateinit var category14Items: ArrayList<ExamAnswer>
    lateinit var category15Items: ArrayList<ExamAnswer>
    lateinit var category16Items: ArrayList<ExamAnswer>
    lateinit var category17Items: ArrayList<ExamAnswer>
    lateinit var category18Items: ArrayList<ExamAnswer>
    lateinit var category19Items: ArrayList<ExamAnswer>
    lateinit var category20Items: ArrayList<ExamAnswer>
    lateinit var category21Items: ArrayList<ExamAnswer>
    lateinit var category22Items: ArrayList<ExamAnswer>
    lateinit var category23Items: ArrayList<ExamAnswer>
    lateinit var category24Items: ArrayList<ExamAnswer>
    lateinit var category25Items: ArrayList<ExamAnswer>
    /**
     * One element per correct answer of category 1; the other correctCatNIds lists do the same for
     * their ids. Only the size is ever read, as the numerator of the row percentage.
     */
    lateinit var correctCat1Ids: ArrayList<Int>
    lateinit var correctCat2Ids: ArrayList<Int>
    lateinit var correctCat3Ids: ArrayList<Int>
    lateinit var correctCat4Ids: ArrayList<Int>
    lateinit var correctCat5Ids: ArrayList<Int>
    lateinit var correctCat6Ids: ArrayList<Int>
    lateinit var correctCat7Ids: ArrayList<Int>
    lateinit var correctCat8Ids: ArrayList<Int>
    lateinit var correctCat9Ids: ArrayList<Int>
    lateinit var correctCat10Ids: ArrayList<Int>
    lateinit var correctCat11Ids: ArrayList<Int>
    lateinit var correctCat12Ids: ArrayList<Int>
    lateinit var correctCat13Ids: ArrayList<Int>
    lateinit var correctCat14Ids: ArrayList<Int>
    lateinit var correctCat15Ids: ArrayList<Int>
    lateinit var correctCat16Ids: ArrayList<Int>
    lateinit var correctCat17Ids: ArrayList<Int>
    lateinit var correctCat18Ids: ArrayList<Int>
    lateinit var correctCat19Ids: ArrayList<Int>
    lateinit var correctCat20Ids: ArrayList<Int>
    lateinit var correctCat21Ids: ArrayList<Int>
    lateinit var correctCat22Ids: ArrayList<Int>
    lateinit var correctCat23Ids: ArrayList<Int>
    lateinit var correctCat24Ids: ArrayList<Int>
    lateinit var correctCat25Ids: ArrayList<Int>

    /**
     * Order matters here: window flags, then the layout, then loadExamData, then the button
     * listeners, then the scoring pass, and finally the rows, each step needing what the one
     * before it set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen flag is set on this window before its content is attached, so the status
        // bar is hidden for this screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The layout must be in place before loadExamData, since that method and every step after
        // it look up views by id; before this, findViewById would find nothing.
        setContentView(R.layout.activity_examresult)

        // Must finish before the loop below, because it creates the lists the loop fills and loads
        // examScores.
        loadExamData()

        // The on-screen back arrow only finishes this screen; unlike the system back handling in
        // onBackPressed, it does not start PastExamActivity.
        findViewById<ImageButton>(R.id.imbtnBack).setOnClickListener {
            finish()
        }

        // pref.newExam() runs before ExamActivity starts; this screen is not finished, so it stays
        // on the back stack beneath the new exam.
        findViewById<TextView>(R.id.tv_retake).setOnClickListener {
            pref.newExam()
            startActivity(Intent(this@ExamScoreActivity, ExamActivity::class.java))
        }

        // A manual index is used because the loop removes items from the list it walks. With [A
        // status 1, B status 2, C status 0]: at i = 0 A is kept; at i = 1 B is removed, C slides
        // into index 1, i drops to 0 and then rises to 1, so C is still visited.
        var i = 0
        while (i < examScores.size) {
            // The list is read by index on each pass, so its size is checked again after every
            // removal.
            val item = examScores[i]
            // Picks the marker list for this answer's category; for an id outside 1 to 25 the
            // result is null and the safe call below skips the add.
            val correctIds: ArrayList<Int>? = when (item.categoryId) {
                1 -> correctCat1Ids
                2 -> correctCat2Ids
                3 -> correctCat3Ids
                4 -> correctCat4Ids
                5 -> correctCat5Ids
                6 -> correctCat6Ids
                7 -> correctCat7Ids
                8 -> correctCat8Ids
                9 -> correctCat9Ids
                10 -> correctCat10Ids
                11 -> correctCat11Ids
                12 -> correctCat12Ids
                13 -> correctCat13Ids
                14 -> correctCat14Ids
                15 -> correctCat15Ids
                16 -> correctCat16Ids
                17 -> correctCat17Ids
                18 -> correctCat18Ids
                19 -> correctCat19Ids
                20 -> correctCat20Ids
                21 -> correctCat21Ids
                22 -> correctCat22Ids
                23 -> correctCat23Ids
                24 -> correctCat24Ids
                25 -> correctCat25Ids
                else -> null
            }
            // correctCount rises for every status-1 answer, even when correctIds is null. The
            // value 1 added is only a marker, because only the list size is ever read.
            if (item.status == 1) {
                correctCount++
                correctIds?.add(1)
            }

            // answers with a status other than 0 or 1 are removed from the list
            if (item.status == 1 || item.status == 0) {
                // Status 0 answers count toward the total but not toward correct ones, so they
                // lower the percentage.
                totalCount++
                when (item.categoryId) {
                    // Putting the same list under its key on every matching answer is harmless:
                    // the key is created once and each later put replaces the value with the
                    // identical list.
                    1 -> {
                        category1Items.add(item)
                        categoryMap[1] = category1Items
                    }
                    // Same for category 2; the list object in the map and in category2Items stay
                    // one and the same.
                    2 -> {
                        category2Items.add(item)
                        categoryMap[2] = category2Items
                    }
                    3 -> {
                        category3Items.add(item)
                        categoryMap[3] = category3Items
                    }
                    4 -> {
                        category4Items.add(item)
                        categoryMap[4] = category4Items
                    }
                    5 -> {
                        category5Items.add(item)
                        categoryMap[5] = category5Items
                    }
                    6 -> {
                        category6Items.add(item)
                        categoryMap[6] = category6Items
                    }
                    7 -> {
                        category7Items.add(item)
                        categoryMap[7] = category7Items
                    }
                    8 -> {
                        category8Items.add(item)
                        categoryMap[8] = category8Items
                    }
                    9 -> {
                        category9Items.add(item)
                        categoryMap[9] = category9Items
                    }
                    10 -> {
                        category10Items.add(item)
                        categoryMap[10] = category10Items
                    }
                    11 -> {
                        category11Items.add(item)
                        categoryMap[11] = category11Items
                    }
                    12 -> {
                        category12Items.add(item)
                        categoryMap[12] = category12Items
                    }
                    13 -> {
                        category13Items.add(item)
                        categoryMap[13] = category13Items
                    }
                    14 -> {
                        category14Items.add(item)
                        categoryMap[14] = category14Items
                    }
                    15 -> {
                        category15Items.add(item)
                        categoryMap[15] = category15Items
                    }
                    16 -> {
                        category16Items.add(item)
                        categoryMap[16] = category16Items
                    }
                    17 -> {
                        category17Items.add(item)
                        categoryMap[17] = category17Items
                    }
                    18 -> {
                        category18Items.add(item)
                        categoryMap[18] = category18Items
                    }
                    19 -> {
                        category19Items.add(item)
                        categoryMap[19] = category19Items
                    }
                    20 -> {
                        category20Items.add(item)
                        categoryMap[20] = category20Items
                    }
                    21 -> {
                        category21Items.add(item)
                        categoryMap[21] = category21Items
                    }
                    22 -> {
                        category22Items.add(item)
                        categoryMap[22] = category22Items
                    }
                    23 -> {
                        category23Items.add(item)
                        categoryMap[23] = category23Items
                    }
                    24 -> {
                        category24Items.add(item)
                        categoryMap[24] = category24Items
                    }
                    // Highest id handled. There is no else branch, so a kept answer with any other
                    // categoryId adds to totalCount and possibly correctCount but joins no list
                    // and produces no row.
                    25 -> {
                        category25Items.add(item)
                        categoryMap[25] = category25Items
                    }
                }
                // Runs once per kept answer, adding the same categoryMap object each time.
                categoryMaps.add(categoryMap)
            } else
                examScores.remove(item).also { i-- }
            // This increment follows the possible decrement above, so after a removal the index
            // stays on the element that moved into the removed slot.
            i++
        }
        // Stays 0 when nothing was kept, which avoids dividing by zero below.
        var completeProgress = 0
        if (totalCount != 0) {
            // Integer division truncates: 7 correct of 9 gives 700 / 9 = 77, not 78. Multiplying
            // before dividing keeps the precision; dividing first would give 0 for any score below
            // 100%.
            completeProgress = correctCount * 100 /totalCount
        }

        // Built once and reused for the score label and the start of the spannable text below.
        val per_str = "$completeProgress%"
        // The circular bar receives the same truncated whole-number percentage shown in the text.
        findViewById<TwoLevelCircularProgressBar>(R.id.examprogress).setProgressValue(completeProgress)
        // Shows the kept-answer count, after the answers with other statuses have been removed.
        findViewById<TextView>(R.id.tvTotal).text = totalCount.toString()
        // Shows every status-1 answer, including those in categories that have no row.
        findViewById<TextView>(R.id.tvCorrect).text = correctCount.toString()
        findViewById<TextView>(R.id.tvExamScore).text = per_str
        // Bands: 0 to 50 red, 51 to 75 orange, 76 to 100 green. For example, 50 is red, 51 and 75
        // are orange, and 76 is green.
        if (completeProgress <= 50) {
            findViewById<TextView>(R.id.tvExamScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.redcolor
                )
            )
        } else if (completeProgress > 50 && completeProgress <= 75) {
            // Reached only for 51 to 75, since anything at or below 50 took the first branch.
            findViewById<TextView>(R.id.tvExamScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.orangecolor
                )
            )
        } else {
            // Any value above 75, up to 100 when every kept answer has status 1.
            findViewById<TextView>(R.id.tvExamScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.greencolor
                )
            )
        }

        // The text becomes the percentage, a line break and the word Correct, for example
        // "77%\nCorrect".
        val progressText: Spannable = SpannableString(per_str + "\nCorrect")
        // The color span covers only the percentage, characters 0 up to the length of per_str, so
        // "Correct" keeps the view's default color. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either edge out of the span.
        progressText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.appcolor
                )
            ), 0, per_str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The spannable is set as the text, so the colored percentage is kept rather than turned
        // into plain text.
        findViewById<TextView>(R.id.tvProgressValue).text = progressText
        // Must come after the loop, because the rows read categoryMap and the per-category lists
        // that the loop filled.
        showCategoryRows()

    }

    /**
     * Builds one row per key of categoryMap and appends it to linearList. Rows are only ever
     * added, never removed, so a second call would show every category twice.
     */
    fun showCategoryRows() {
        // Runs once per category that has at least one kept answer; an empty map builds no rows.
        for (j in 0 until categoryMap.size) {
            // Inflated with a null parent, so the root's layout_ attributes are not applied until
            // addView attaches the row with the list's default layout parameters.
            val row: View = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.row_examresult, null)

            // The key list is rebuilt on each pass; since the map does not change during the loop,
            // index j maps to the same key every time.
            val key = categoryMap.keys.toList()[j]
            // The label comes from the database for this id; it is later read back from the view
            // as the "Category" extra when the row is tapped.
            row.findViewById<TextView>(R.id.tvCategory).setText(
                db.getCategoryName(key)
            )
            // Only the last row hides its divider line, so no line is drawn below the final
            // category.
            if (j == categoryMap.size - 1) {
                row.findViewById<View>(R.id.line).visibility = View.GONE
            } else {
                row.findViewById<View>(R.id.line).visibility = View.VISIBLE
            }
            // These vals get no initializer here; each branch below assigns them once. Keys are
            // always 1 to 25, because the loop in onCreate only puts those keys into the map.
            val correct: Int
            val total: Int
            val format: String
            // the status view's tag carries the category id for the click handler
            when (key) {
                // Category 1 row: with 3 of 4 correct, per_correct is 300 / 4 = 75, shown as "75%"
                // and "3 of 4 correct" in orange. The total is never 0, since key 1 exists only
                // after an item was added to category1Items.
                1 -> {
                    correct = correctCat1Ids.size
                    total = category1Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    // String.format without a locale argument uses the device's default locale to
                    // format the two counts.
                    format = String.format("%d of %d correct", correctCat1Ids.size, category1Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    // The tag stores the category id as a boxed Integer; the row's click handler
                    // reads it to pick the list to pass on.
                    row.findViewById<TextView>(R.id.tvStatus).tag = 1
                    // Both views of the row share the same color band as the overall score: 50 or
                    // less is red, up to 75 is orange, and anything higher is green.
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 2: 1 correct of 3 gives 100 / 3 = 33 after truncation, so both the
                // percentage and the status text turn red.
                2 -> {
                    correct = correctCat2Ids.size
                    total = category2Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat2Ids.size, category2Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    // Tag 2 is what the click handler matches to hand category2Items to the detail
                    // screen.
                    row.findViewById<TextView>(R.id.tvStatus).tag = 2
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 3: 5 of 6 gives 500 / 6 = 83, above 75, so both views turn green.
                3 -> {
                    correct = correctCat3Ids.size
                    total = category3Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    // The status text reads the list sizes again, which equal correct and total
                    // assigned just above.
                    format = String.format("%d of %d correct", correctCat3Ids.size, category3Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 3
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 4: exactly half, 2 of 4, gives 50, which falls in the red band because
                // the first test is inclusive.
                4 -> {
                    correct = correctCat4Ids.size
                    total = category4Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat4Ids.size, category4Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 4
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 5: 0 of 2 correct gives 0% in red; correctCat5Ids stays empty when no
                // status-1 answer of this category was seen.
                5 -> {
                    correct = correctCat5Ids.size
                    total = category5Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat5Ids.size, category5Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 5
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 6: 2 of 3 gives 200 / 3 = 66 after truncation, so orange rather than
                // the 67 that rounding would give.
                6 -> {
                    correct = correctCat6Ids.size
                    total = category6Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat6Ids.size, category6Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 6
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 7: a category with a single kept answer shows either 0% in red or 100%
                // in green, never orange.
                7 -> {
                    correct = correctCat7Ids.size
                    total = category7Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat7Ids.size, category7Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 7
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 8: 7 of 9 gives 77, just past 75, so green; the tag 8 set below is what
                // a tap on this row uses.
                8 -> {
                    correct = correctCat8Ids.size
                    total = category8Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat8Ids.size, category8Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 8
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 9: 51 of 100 would give 51, the lowest value in the orange band, while
                // 50 of 100 stays red.
                9 -> {
                    correct = correctCat9Ids.size
                    total = category9Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat9Ids.size, category9Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 9
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 10: 10 of 10 gives 100% in green, the highest value per_correct can
                // reach since correct never exceeds total.
                10 -> {
                    correct = correctCat10Ids.size
                    total = category10Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat10Ids.size, category10Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 10
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 11: 4 of 7 gives 400 / 7 = 57, in the orange band.
                11 -> {
                    correct = correctCat11Ids.size
                    total = category11Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat11Ids.size, category11Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 11
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 12: 3 of 8 gives 300 / 8 = 37, so red.
                12 -> {
                    correct = correctCat12Ids.size
                    total = category12Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat12Ids.size, category12Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 12
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 13: 6 of 8 gives 75, the top of the orange band; one more correct
                // answer would be needed for green.
                13 -> {
                    correct = correctCat13Ids.size
                    total = category13Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat13Ids.size, category13Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 13
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 14: 1 of 2 gives 50, which stays red.
                14 -> {
                    correct = correctCat14Ids.size
                    total = category14Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat14Ids.size, category14Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 14
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 15: 9 of 11 gives 900 / 11 = 81, so green.
                15 -> {
                    correct = correctCat15Ids.size
                    total = category15Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat15Ids.size, category15Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 15
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 16: 2 of 5 gives 40, so red.
                16 -> {
                    correct = correctCat16Ids.size
                    total = category16Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat16Ids.size, category16Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 16
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 17: 11 of 15 gives 1100 / 15 = 73 after truncation, so orange.
                17 -> {
                    correct = correctCat17Ids.size
                    total = category17Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat17Ids.size, category17Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 17
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 18: 4 of 5 gives 80, so green.
                18 -> {
                    correct = correctCat18Ids.size
                    total = category18Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat18Ids.size, category18Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 18
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 19: 5 of 9 gives 500 / 9 = 55, so orange.
                19 -> {
                    correct = correctCat19Ids.size
                    total = category19Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat19Ids.size, category19Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 19
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 20: 1 of 7 gives 100 / 7 = 14, so red.
                20 -> {
                    correct = correctCat20Ids.size
                    total = category20Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat20Ids.size, category20Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 20
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 21: 3 of 3 gives 100% in green.
                21 -> {
                    correct = correctCat21Ids.size
                    total = category21Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat21Ids.size, category21Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 21
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 22: 13 of 20 gives 65, so orange.
                22 -> {
                    correct = correctCat22Ids.size
                    total = category22Items.size
                    val per_correct = correct * 100 / total

                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat22Ids.size, category22Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 22
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 23: 0 of 1 gives 0% in red.
                23 -> {
                    correct = correctCat23Ids.size
                    total = category23Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat23Ids.size, category23Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 23
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 24: 17 of 20 gives 85, so green.
                24 -> {
                    correct = correctCat24Ids.size
                    total = category24Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat24Ids.size, category24Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 24
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
                // Category 25, the highest id this method handles: 7 of 10 gives 70, so orange.
                25 -> {
                    correct = correctCat25Ids.size
                    total = category25Items.size
                    val per_correct = correct * 100 / total
                    row.findViewById<TextView>(R.id.tvResult).text = "$per_correct%"
                    format = String.format("%d of %d correct", correctCat25Ids.size, category25Items.size)
                    row.findViewById<TextView>(R.id.tvStatus).text = format
                    row.findViewById<TextView>(R.id.tvStatus).tag = 25
                    if (per_correct <= 50) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.redcolor
                            )
                        )
                    } else if (per_correct > 50 && per_correct <= 75) {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.orangecolor
                            )
                        )
                    } else {
                        row.findViewById<TextView>(R.id.tvResult).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                        row.findViewById<TextView>(R.id.tvStatus).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.greencolor
                            )
                        )
                    }
                }
            }
            // Each row gets its own listener, which captures that row and reads its tag at tap
            // time to find the category.
            row.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // This empty list is replaced right away whenever the tag matches a case
                    // below; since every row's tag is set to 1 to 25, a match always happens here.
                    detailExamScores = ArrayList()

                    // The tag holds a boxed Integer, and this when compares it to the Int
                    // constants by equality, so tag 3 matches case 3.
                    when (row.findViewById<TextView>(R.id.tvStatus).tag) {
                        // Tag 1 hands over category1Items itself; the detail screen sees the same
                        // list object this screen filled.
                        1 -> {
                            detailExamScores = category1Items
                        }
                        // Tag 2 selects category2Items, holding both correct and incorrect answers
                        // of that category.
                        2 -> {
                            detailExamScores = category2Items
                        }
                        // Tag 3 selects category3Items; answers with other statuses were removed
                        // earlier and are not in it.
                        3 -> {
                            detailExamScores = category3Items
                        }
                        // Tag 4 selects category4Items by reference, with no copy made.
                        4 -> {
                            detailExamScores = category4Items
                        }
                        // Tag 5 selects category5Items.
                        5 -> {
                            detailExamScores = category5Items
                        }
                        // Tag 6 selects category6Items.
                        6 -> {
                            detailExamScores = category6Items
                        }
                        // Tag 7 selects category7Items.
                        7 -> {
                            detailExamScores = category7Items
                        }
                        // Tag 8 selects category8Items.
                        8 -> {
                            detailExamScores = category8Items
                        }
                        // Tag 9 selects category9Items.
                        9 -> {
                            detailExamScores = category9Items
                        }
                        // Tag 10 selects category10Items.
                        10 -> {
                            detailExamScores = category10Items
                        }
                        // Tag 11 selects category11Items.
                        11 -> {
                            detailExamScores = category11Items
                        }
                        // Tag 12 selects category12Items.
                        12 -> {
                            detailExamScores = category12Items
                        }
                        // Tag 13 selects category13Items.
                        13 -> {
                            detailExamScores = category13Items
                        }
                        // Tag 14 selects category14Items.
                        14 -> {
                            detailExamScores = category14Items
                        }
                        // Tag 15 selects category15Items.
                        15 -> {
                            detailExamScores = category15Items
                        }
                        // Tag 16 selects category16Items.
                        16 -> {
                            detailExamScores = category16Items
                        }
                        // Tag 17 selects category17Items.
                        17 -> {
                            detailExamScores = category17Items
                        }
                        // Tag 18 selects category18Items.
                        18 -> {
                            detailExamScores = category18Items
                        }
                        // Tag 19 selects category19Items.
                        19 -> {
                            detailExamScores = category19Items
                        }
                        // Tag 20 selects category20Items.
                        20 -> {
                            detailExamScores = category20Items
                        }
                        // Tag 21 selects category21Items.
                        21 -> {
                            detailExamScores = category21Items
                        }
                        // Tag 22 selects category22Items.
                        22 -> {
                            detailExamScores = category22Items
                        }
                        // Tag 23 selects category23Items.
                        23 -> {
                            detailExamScores = category23Items
                        }
                        // Tag 24 selects category24Items.
                        24 -> {
                            detailExamScores = category24Items
                        }
                        // Tag 25, the last id, selects category25Items.
                        25 -> {
                            detailExamScores = category25Items
                        }
                    }
                    // detailExamScores is already set by this point, so it holds the tapped
                    // category's answers when the detail screen starts.
                    val intent = Intent(this@ExamScoreActivity, DetailExamScoreActivity::class.java)
                    // The category name is read back from the row's label, so it is whatever text
                    // the database lookup produced for this id.
                    intent.putExtra(
                        "Category",
                        row.findViewById<TextView>(R.id.tvCategory).text.toString()
                    )
                    // Marks this screen as the source of the launch, under the key "comingFrom".
                    intent.putExtra("comingFrom", "ExamScore")
                    // This screen is not finished, so going back from the detail screen returns
                    // here with the same rows.
                    startActivity(intent)
                }


            })
            // Rows are appended in map iteration order; the divider rule above relies on the final
            // index being the last row added.
            findViewById<LinearLayout>(R.id.linearList).addView(row)
        }
    }

    /**
     * System back first runs the default handling, which finishes this screen, and then opens
     * PastExamActivity, so system back and the on-screen back arrow lead to different places.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // The new activity is started from this finishing screen with a plain intent and no
        // extras.
        startActivity(Intent(this, PastExamActivity::class.java))
    }
}
