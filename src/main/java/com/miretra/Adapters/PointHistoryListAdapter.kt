/*
 * Fills one row per points-history entry, showing a date header, credit or redemption styling, an
 * optional product line, and the transaction, coupon and points text. The adapter owns a mutable
 * list that `addList` grows at the end, notifying only the new range so rows already shown are not
 * rebound. Each bind looks every view up by id and sets both sides of every visible-or-gone and
 * styling choice, because a recycled holder still carries the previous row's state.
 */
package com.miretra.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.Utils

class PointHistoryListAdapter(var mList: ArrayList<ApiResponseModels.PointsHistoryResponse.Response.ObjLst>, var itemClick: (position: Int) -> Unit) :

    RecyclerView.Adapter<PointHistoryListAdapter.MyHolder>() {

    var mOldDate = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.point_item_raw, parent, false))
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindData(mList.get(position))
    }


    /**
     * Appends a further page of entries to the end of the list.
     */
    fun addList(mObj: java.util.ArrayList<ApiResponseModels.PointsHistoryResponse.Response.ObjLst>) {
        // The size is read before `addAll`, so it is the index of the first new row; for example,
        // 10 existing plus 5 new notifies the range (10, 5).
        val size = this.mList.size
        this.mList.addAll(mObj)
        notifyItemRangeInserted(size, mObj.size)
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(mListItem: ApiResponseModels.PointsHistoryResponse.Response.ObjLst) {

            // Reformats the entry date into the same "dd MMM yyyy" pattern used for today and
            // yesterday, so the case-insensitive comparisons below can match it.
            var date = Utils.convertDateFormat("dd-MMM-yyyy", "dd MMM yyyy", mListItem.date)!!
            if (date.equals(Utils.getCurrentDate("dd MMM yyyy"), true)) {
                itemView.findViewById<TextView>(R.id.txtHeaderTitle).text =
                    "Today, " + date
            } else if (date.equals(Utils.getYesterdayDate("dd MMM yyyy"), true)) {
                itemView.findViewById<TextView>(R.id.txtHeaderTitle).text =
                    "Yesterday, " + date
            } else {
                itemView.findViewById<TextView>(R.id.txtHeaderTitle).text =
                    date
            }
            // Header visibility depends on `mDate` being non-empty, not on `date`; the text above
            // is set either way, so a row with an empty `mDate` keeps a filled but hidden header.
            if (!(mListItem.mDate.equals("", true))) {
                itemView.findViewById<TextView>(R.id.txtHeaderTitle).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.txtHeaderTitle).visibility =
                    View.GONE
            }



            // Type "0" marks points credited; anything else is a redemption
            if(mListItem.type.equals("0", true)){
                // Both branches set the background, colour, label and icon together, so a recycled
                // row never keeps the other type's styling.
                itemView.findViewById<LinearLayout>(R.id.lytAmtView).setBackgroundResource(R.drawable.rounded_blue_bg_30dp)

                itemView.findViewById<TextView>(R.id.txtPColor).setTextColor(itemView.context.resources.getColor(R.color.colorBlue))
                    itemView.findViewById<TextView>(R.id.txtDealAmount).text="Points Added"
                    Glide.with(itemView.context).load(R.drawable.ic_add_points).into(itemView.findViewById<ImageView>(R.id.imgProfilePic))
            }
            else{
                itemView.findViewById<TextView>(R.id.txtPColor).setTextColor(itemView.context.resources.getColor(R.color.colorRed))
                itemView.findViewById<LinearLayout>(R.id.lytAmtView).setBackgroundResource(R.drawable.rounded_ori_red_bg_30dp)
                    itemView.findViewById<TextView>(R.id.txtDealAmount).text="Points Redeemed"
                    Glide.with(itemView.context).load(R.drawable.ic_minus_points).into(itemView.findViewById<ImageView>(R.id.imgProfilePic))
            }



            // A null or empty item name hides the product line; otherwise it is shown with a
            // "Product: " prefix.
            if (mListItem.itemName!=null &&
                mListItem.itemName!=""){
                itemView.findViewById<TextView>(R.id.txtItemName).visibility=View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtItemName).text="Product: " + mListItem.itemName
            }
            else{
                itemView.findViewById<TextView>(R.id.txtItemName).visibility=View.GONE
            }

            itemView.findViewById<TextView>(R.id.txtTrxnId).text = "Transaction ID: " + mListItem.id
            itemView.findViewById<TextView>(R.id.txtReceiptId).text = "Coupon No: " + mListItem.vchNo
            // The point value is passed through `Utils.removeDot` before it is displayed.
            itemView.findViewById<TextView>(R.id.txtTotalPoints).text =
                Utils.removeDot(mListItem.couponPt)



        }
    }


}
