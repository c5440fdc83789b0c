/*
 * Shows the stored exam history in a ListView sorted by percent, and lets the user switch between
 * lowest-first and highest-first order through two tab layouts. onCreateView loads all records
 * into examHistoryList, sorts them ascending and hands that same list to an ExamHistoryAdapter.
 * Each tab gets a SortClickListener that re-sorts the shared list in place, installs a fresh
 * adapter and swaps the tabs' backgrounds and text colors. Tapping a row packs its counts and
 * category keys into an Intent for SubjectProgressDetailActivity. The listeners read the lateinit
 * fields, so they rely on onCreateView having filled them first.
 */
package app.examhistory

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alrarex.cosmetology.DataClass.ExamHistory
import com.alrarex.cosmetology.ExamHistory.SubjectProgressDetailActivity
import com.alrarex.cosmetology.R
import com.alrarex.cosmetology.utility_database.ExamDatabase
import com.alrarex.cosmetology.utility_database.MyApplication
import java.util.Collections

class ExamHistoryFragment : Fragment() {
    /**
     * Set in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var database: ExamDatabase
    /**
     * The one list shared by the adapter and both sort listeners; Collections.sort reorders it in
     * place rather than making a copy.
     */
    lateinit var examHistoryList: ArrayList<ExamHistory>
  /**
   * Built once per fragment and reused by onCreateView and by both sort listeners.
   */
  var ascendingComparator: Comparator<ExamHistory> = ScoreAscendingComparator()
    var descendingComparator: Comparator<ExamHistory> = ScoreDescendingComparator()

    /**
     * Orders by percent, lowest first: for 40 and 70 it returns -30, so 40 comes before 70.
     */
    class ScoreAscendingComparator : Comparator<ExamHistory> {

        override fun compare(per1: ExamHistory, per2: ExamHistory): Int {
            return per1.percent - per2.percent
        }
    }

    /**
     * Orders by percent, highest first: for 40 and 70 it returns 30, so 70 comes before 40.
     */
    class ScoreDescendingComparator : Comparator<ExamHistory> {

        override fun compare(per1: ExamHistory, per2: ExamHistory): Int {
            return per2.percent - per1.percent
        }
    }

    @SuppressLint("NewApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the fragment machinery adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_examhistory, container, false)
        val linearWorstSub = view.findViewById<LinearLayout>(R.id.linearWorstSub)
        val linearBestSub = view.findViewById<LinearLayout>(R.id.linearBestSub)
        val tvWorst = view.findViewById<TextView>(R.id.tvWorst)
        val tvBest = view.findViewById<TextView>(R.id.tvBest)
        val list_examhistory = view.findViewById<ListView>(R.id.list_examhistory)
        // Both values are forced non-null, so a null database or a null history list throws here
        // before any view is returned.
        database = MyApplication.getDatabase()!!
        examHistoryList = database.allExamHistory!!
        // Collections.sort is stable, so records with equal percent keep the order in which the
        // database returned them.
        Collections.sort(examHistoryList, ascendingComparator)
        val adapter = ExamHistoryAdapter(activity!!, examHistoryList)
        list_examhistory.adapter = adapter
        // The clicked and other layout/text pairs are swapped between the two listeners, so each
        // tab styles itself as selected and the other tab as unselected.
        linearWorstSub.setOnClickListener(SortClickListener(0,this,list_examhistory,linearWorstSub,linearBestSub,tvWorst,tvBest))
        linearBestSub.setOnClickListener(SortClickListener(1,this,list_examhistory,linearBestSub,linearWorstSub,tvBest,tvWorst))
        list_examhistory.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, clickedView: View?, position: Int, id: Long) {
                // getItemAtPosition goes through the adapter's getItem, so it picks the record at
                // that position in the current sort order.
                val clickedExamHistory = parent.getItemAtPosition(position) as ExamHistory
                val intent = Intent(
                    activity,
                    SubjectProgressDetailActivity::class.java
                )
                // The counts are passed under the keys correctQue, attemptQue and remainingQue.
                intent.putExtra("correctQue", clickedExamHistory.correct)
                intent.putExtra("attemptQue", clickedExamHistory.attempted)
                intent.putExtra("remainingQue", clickedExamHistory.remaining)
                // Ids 1 to 25 map to a "CategoryN" name and a "CatNCorrAns" key with the same N,
                // so id 7 gives "Category7" and "Cat7CorrAns". Any other id adds neither extra,
                // but the activity is still started.
                when (clickedExamHistory.categoryId) {
                    1 -> {
                        intent.putExtra("Category", "Category1")
                        intent.putExtra("catCorrAns", "Cat1CorrAns")
                    }
                    2 -> {
                        intent.putExtra("Category", "Category2")
                        intent.putExtra("catCorrAns", "Cat2CorrAns")
                    }
                    3 -> {
                        intent.putExtra("Category", "Category3")
                        intent.putExtra("catCorrAns", "Cat3CorrAns")
                    }
                    4 -> {
                        intent.putExtra("Category", "Category4")
                        intent.putExtra("catCorrAns", "Cat4CorrAns")
                    }
                    5 -> {
                        intent.putExtra("Category", "Category5")
                        intent.putExtra("catCorrAns", "Cat5CorrAns")
                    }
                    6 -> {
                        intent.putExtra("Category", "Category6")
                        intent.putExtra("catCorrAns", "Cat6CorrAns")
                    }
                    7 -> {
                        intent.putExtra("Category", "Category7")
                        intent.putExtra("catCorrAns", "Cat7CorrAns")
                    }
                    8 -> {
                        intent.putExtra("Category", "Category8")
                        intent.putExtra("catCorrAns", "Cat8CorrAns")
                    }
                    9 -> {
                        intent.putExtra("Category", "Category9")
                        intent.putExtra("catCorrAns", "Cat9CorrAns")
                    }
                    10 -> {
                        intent.putExtra("Category", "Category10")
                        intent.putExtra("catCorrAns", "Cat10CorrAns")
                    }
                    11 -> {
                        intent.putExtra("Category", "Category11")
                        intent.putExtra("catCorrAns", "Cat11CorrAns")
                    }
                    12 -> {
                        intent.putExtra("Category", "Category12")
                        intent.putExtra("catCorrAns", "Cat12CorrAns")
                    }
                    13 -> {
                        intent.putExtra("Category", "Category13")
                        intent.putExtra("catCorrAns", "Cat13CorrAns")
                    }
                    14 -> {
                        intent.putExtra("Category", "Category14")
                        intent.putExtra("catCorrAns", "Cat14CorrAns")
                    }
                    15 -> {
                        intent.putExtra("Category", "Category15")
                        intent.putExtra("catCorrAns", "Cat15CorrAns")
                    }
                    16 -> {
                        intent.putExtra("Category", "Category16")
                        intent.putExtra("catCorrAns", "Cat16CorrAns")
                    }
                    17 -> {
                        intent.putExtra("Category", "Category17")
                        intent.putExtra("catCorrAns", "Cat17CorrAns")
                    }
                    18 -> {
                        intent.putExtra("Category", "Category18")
                        intent.putExtra("catCorrAns", "Cat18CorrAns")
                    }
                    19 -> {
                        intent.putExtra("Category", "Category19")
                        intent.putExtra("catCorrAns", "Cat19CorrAns")
                    }
                    20 -> {
                        intent.putExtra("Category", "Category20")
                        intent.putExtra("catCorrAns", "Cat20CorrAns")
                    }
                    21 -> {
                        intent.putExtra("Category", "Category21")
                        intent.putExtra("catCorrAns", "Cat21CorrAns")
                    }
                    22 -> {
                        intent.putExtra("Category", "Category22")
                        intent.putExtra("catCorrAns", "Cat22CorrAns")
                    }
                    23 -> {
                        intent.putExtra("Category", "Category23")
                        intent.putExtra("catCorrAns", "Cat23CorrAns")
                    }
                    24 -> {
                        intent.putExtra("Category", "Category24")
                        intent.putExtra("catCorrAns", "Cat24CorrAns")
                    }
                    25 -> {
                        intent.putExtra("Category", "Category25")
                        intent.putExtra("catCorrAns", "Cat25CorrAns")
                    }
                    else -> {
                    }
                }
                startActivity(intent)
            }
        }
        return view
    }

    /**
     * Re-sorts the fragment's shared list and restyles two tab layouts; mode 0 sorts ascending and
     * mode 1 sorts descending. The clicked layout and text get the selected drawable and white
     * text, and the other layout and text get the grey drawable and the app color.
     */
    class SortClickListener(
        val mode: Int,
        val fragment: ExamHistoryFragment,
        val listView: ListView,
        val clickedLayout: LinearLayout,
        val otherLayout: LinearLayout,
        val clickedText: TextView,
        val otherText: TextView
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (mode) {
                0->{
                    Collections.sort(fragment.examHistoryList, fragment. ascendingComparator)
                    // A new adapter is set rather than the old one being notified; it wraps the
                    // same list object, now reordered.
                    listView.adapter =
                            ExamHistoryAdapter(fragment.activity!!, fragment.examHistoryList)
                    clickedLayout.background = ContextCompat.getDrawable(fragment.activity!!, R.drawable.detail_tab)
                    otherLayout.background = ContextCompat.getDrawable(fragment.activity!!, R.drawable.grey_history_bg)
                    clickedText.setTextColor(ContextCompat.getColor(fragment.activity!!,android.R.color.white))
                    otherText.setTextColor(ContextCompat.getColor(fragment.activity!!,R.color.appcolor))
                }
                1->{
                    Collections.sort(fragment.examHistoryList, fragment.descendingComparator)
                    listView.adapter =
                            ExamHistoryAdapter(fragment.activity!!, fragment.examHistoryList)
                    clickedLayout.background = ContextCompat.getDrawable(fragment.activity!!, R.drawable.detail_tab)
                    otherLayout.background = ContextCompat.getDrawable(fragment.activity!!, R.drawable.grey_history_bg)
                    clickedText.setTextColor(ContextCompat.getColor(fragment.activity!!,android.R.color.white))
                    otherText.setTextColor(ContextCompat.getColor(fragment.activity!!,R.color.appcolor))
                }
                else ->{
                    // Any mode other than 0 or 1 throws when the view is clicked.
                    throw NullPointerException()
                }
            }

        }
    }
}
