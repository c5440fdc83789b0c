/*
 * Binds a list of ExamHistory records to the rows of a ListView, one row per list element. getView
 * reuses a recycled row when one is given and reaches its three text views through a ViewHolder
 * kept in the row's tag. It then fills in the category, the counts and the percent, and colors the
 * counts and percent by score band.
 */
package app.examhistory

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alrarex.cosmetology.DataClass.ExamHistory
import com.alrarex.cosmetology.R

class ExamHistoryAdapter(val activity: Activity, val exam_History: ArrayList<ExamHistory>) :
    BaseAdapter() {

    /**
     * Looks up the three text views once per inflated row, so recycled rows skip findViewById;
     * each one is null if the layout lacks that id.
     */
    class ViewHolder(view: View?) {
        val categoryView: TextView? = view?.findViewById<TextView>(R.id.tv_Category)
        val resultView: TextView? = view?.findViewById<TextView>(R.id.tv_Result)
        val statusView: TextView? = view?.findViewById<TextView>(R.id.tv_Status)
    }

    override fun getItem(position: Int): Any {
        return exam_History[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder:ViewHolder;
        var rowview: View? = convertView;
        // A null convertView means there is no row to recycle, so a new one is inflated and gets
        // its holder as its tag; otherwise the tag set here earlier is read back.
        if(rowview==null) {
            val inflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            rowview = inflater.inflate(R.layout.row_examhistory, null)
            viewHolder = ViewHolder(rowview)
            rowview?.tag = viewHolder
        }else{
            viewHolder=rowview.tag as ViewHolder;
        }
        val examHist = exam_History[position]
        // setData in row
        viewHolder.categoryView?.text = examHist.strCategory
        // For correct 8, attempted 10 and remaining 5 this reads "8 of 10  Correct | 5 remaining".
        viewHolder.resultView?.text = String.format(
            "%d of %d  Correct | %d remaining",
            examHist.correct,
            examHist.attempted,
            examHist.remaining
        )
        viewHolder.statusView?.text = examHist.percent.toString() + "%"

        // set Color of Status
        val colorId = when {
            examHist.percent <= 50 -> {
                R.color.redcolor
            }
            examHist.percent <= 75 -> {
                R.color.orangecolor
            }
            else -> {
                R.color.greencolor
            }
        }
        viewHolder.resultView!!.setTextColor(ContextCompat.getColor(activity, colorId))
        viewHolder.statusView!!.setTextColor(ContextCompat.getColor(activity, colorId))
        return rowview as View
    }

    /**
     * Ids are just positions, so an item's id changes when the list is re-sorted.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return exam_History.size
    }
}
