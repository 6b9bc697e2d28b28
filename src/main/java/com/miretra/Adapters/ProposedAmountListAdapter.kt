/*
 * Lists proposed amounts with one row per entry, showing the amount in INR, a date and an id.
 * `addList` appends further entries and notifies only the inserted range.
 */
package com.miretra.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R

import java.text.DecimalFormat

class ProposedAmountListAdapter(var mList: ArrayList<ApiResponseModels.ProposedPaytmAmountResponseList.Response.ObjLst>, var itemClick: (position: Int) -> Unit) :

    RecyclerView.Adapter<ProposedAmountListAdapter.MyHolder>() {

    var mOldDate = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_proposed_amount_list, parent, false))
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindData(mList.get(position))
    }


    fun addList(mObj: java.util.ArrayList<ApiResponseModels.ProposedPaytmAmountResponseList.Response.ObjLst>) {
        // The size is captured before appending, so it marks where the new rows start.
        val size = this.mList.size
        this.mList.addAll(mObj)
        notifyItemRangeInserted(size, mObj.size)
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(mListItem: ApiResponseModels.ProposedPaytmAmountResponseList.Response.ObjLst) {
            // "##.##" keeps at most two decimals and drops trailing zeros, so 150.5 shows as
            // "150.5" and 100.0 shows as "100".
            val df = DecimalFormat("##.##")
            itemView.findViewById<TextView>(R.id.txtProposedAmount).text= "INR " + df.format(mListItem.totalAmt.toFloat())
            // Concatenating with "" turns the field into a String whatever its declared type.
            itemView.findViewById<TextView>(R.id.txtDate).text= "" + mListItem.cDt
            itemView.findViewById<TextView>(R.id.txtinvoice).text= "" + mListItem.pID
        }
    }


}
