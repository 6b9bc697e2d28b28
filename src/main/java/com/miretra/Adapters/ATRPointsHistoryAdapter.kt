/*
 * Shows a list of points history entries, one row per entry, in a RecyclerView. The host passes in
 * the list and a click callback; addList appends further pages to the end of that list. Each time
 * a row is bound, its holder re-sorts the shared list by cDt, newest first, and then fills the row
 * from the entry at that position. Rows of type "0" show points earned, and all other rows show
 * points redeemed.
 */
package com.miretra.Adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.Utils
import java.util.Collections

class ATRPointsHistoryAdapter(var mList: ArrayList<ApiResponseModels.PointsHistoryResponse.Response.ObjLst>, var itemClick: (Int) -> Unit) :
    RecyclerView.Adapter<ATRPointsHistoryAdapter.MyHolder>() {
    var mTotatBal: Double = 0.0
    var mOldDate: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_atr_points, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindData(mList.get(position))
    }

    /**
     * Records the old size before appending so that only the new range is announced. For example,
     * with 10 rows and 5 added, rows 10 to 14 are notified as inserted.
     */
    fun addList(mObj: ArrayList<ApiResponseModels.PointsHistoryResponse.Response.ObjLst>) {
        val start = mList.size
        mList.addAll(mObj)
        notifyItemRangeInserted(start, mObj.size)

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class MyHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        fun bindData(mListItem: ApiResponseModels.PointsHistoryResponse.Response.ObjLst) {
            Log.d("dfsdfdsgdfgd", "" + Gson().toJson(mList))
            Log.d("fsdfsdfsdf", "-" + Utils.getMongoDate("2019-12-28T09:33:00Z"))
            // Sorts the shared mList in place by cDt, descending. The row is then read from the
            // sorted list at position, not from mListItem.
            Collections.sort(mList, Comparator { lhs, rhs ->
                rhs.cDt.compareTo(lhs.cDt)
            })
            Log.d("dfsdfdsgdfgd", "" + Gson().toJson(mList))
            val mEarnDate = Utils.convertDateFormat("dd-MMM-yyyy", "dd MMM yyyy", mList.get(position).date)!!
            itemView.findViewById<LinearLayout>(R.id.clickCardItem).setOnClickListener {
                // adapterPosition is read when the click happens, so the callback gets the row's
                // current index.
                itemClick.invoke(adapterPosition)
            }
            itemView.findViewById<TextView>(R.id.txtsr).text = "" + mList.get(position).vchNo
            val str = mEarnDate.split(" ")
            // Holders are reused, so both amount columns are reset to "--" first. The branch below
            // then overwrites only the one that applies.
            itemView.findViewById<TextView>(R.id.txttotalearnamt).text = "--"
            itemView.findViewById<TextView>(R.id.txtdecreaseAmt).text = "--"

            // day and month, then the year shortened to its last two digits
            val chars: CharArray = str[2].toCharArray()
            // Needs at least three space-separated parts and a year of four or more characters.
            // For example, "28 Dec 2019" is shown as "28 Dec 19".
            itemView.findViewById<TextView>(R.id.txtdate).text =
                str[0] + " " + str[1] + " " + chars[2] + chars[3]
            itemView.findViewById<TextView>(R.id.txtBalanceAmt).text =
                mList.get(position).closingPoints.toString()
            // Type "0", compared without case, counts as earned; any other value counts as
            // redeemed.
            if (mList.get(position).type.equals("0", ignoreCase = true)) {
                itemView.findViewById<TextView>(R.id.txtdiscription).text = "Points Added"

                itemView.findViewById<TextView>(R.id.txttotalearnamt).text =
                    Utils.removeDot(mList.get(position).pointsEarned)

            } else {
                itemView.findViewById<TextView>(R.id.txtdiscription).text = "Points Redeemed"

                itemView.findViewById<TextView>(R.id.txtdecreaseAmt).text =
                    Utils.removeDot(mList.get(position).pointsRedeemed)

            }
        }
    }
}
