/*
 * Stand-in for the kotlin-android-extensions accessors of res/layout/activity_exam.xml (that
 * compiler plugin can't run with this Kotlin): one property per view that the exam screen uses.
 */
package kotlinx.android.synthetic.main.activity_exam

import android.app.Activity
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.alrarex.cosmetology.R

/**
 * Here every read calls findViewById again, unlike the kotlin-android-extensions accessors, which
 * cache each view per activity after its first lookup.
 */
val Activity.progressNoofQue: ProgressBar get() = findViewById(R.id.progressNoofQue)
val Activity.relAns1: RelativeLayout get() = findViewById(R.id.relAns1)
val Activity.relAns2: RelativeLayout get() = findViewById(R.id.relAns2)
val Activity.relAns3: RelativeLayout get() = findViewById(R.id.relAns3)
val Activity.relAns4: RelativeLayout get() = findViewById(R.id.relAns4)
val Activity.btnSubmit: Button get() = findViewById(R.id.btnSubmit)
val Activity.reltimer: RelativeLayout get() = findViewById(R.id.reltimer)
val Activity.imbtn_back: ImageButton get() = findViewById(R.id.imbtn_back)
val Activity.scrollview: ScrollView get() = findViewById(R.id.scrollview)
val Activity.imbtnPrev: ImageButton get() = findViewById(R.id.imbtnPrev)
val Activity.imbtnNext: ImageButton get() = findViewById(R.id.imbtnNext)
val Activity.imbtnFlag: ImageButton get() = findViewById(R.id.imbtnFlag)
val Activity.btnshowExplanation: Button get() = findViewById(R.id.btnshowExplanation)
val Activity.imbtnviewAll: ImageButton get() = findViewById(R.id.imbtnviewAll)
val Activity.lblQueno: TextView get() = findViewById(R.id.lblQueno)
val Activity.tvTimer: TextView get() = findViewById(R.id.tvTimer)
val Activity.tvQuestion: TextView get() = findViewById(R.id.tvQuestion)
val Activity.tv_ans1: TextView get() = findViewById(R.id.tv_ans1)
val Activity.tv_ans2: TextView get() = findViewById(R.id.tv_ans2)
val Activity.tv_ans3: TextView get() = findViewById(R.id.tv_ans3)
val Activity.tv_ans4: TextView get() = findViewById(R.id.tv_ans4)
val Activity.iv_ans1: ImageView get() = findViewById(R.id.iv_ans1)
val Activity.iv_ans2: ImageView get() = findViewById(R.id.iv_ans2)
val Activity.iv_ans3: ImageView get() = findViewById(R.id.iv_ans3)
val Activity.iv_ans4: ImageView get() = findViewById(R.id.iv_ans4)
val Activity.linearSubmit: LinearLayout get() = findViewById(R.id.linearSubmit)
val Activity.linearAnswer: LinearLayout get() = findViewById(R.id.linearAnswer)
val Activity.linearExplanation: LinearLayout get() = findViewById(R.id.linearExplanation)
val Activity.tvExplanation: TextView get() = findViewById(R.id.tvExplanation)
