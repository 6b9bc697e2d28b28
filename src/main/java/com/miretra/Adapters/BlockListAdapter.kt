/*
 * Shows a scrolling list of location entries, one row per ObjLocationLst, and displays only each
 * entry's areaName. The caller supplies the backing list and a click callback. addList replaces
 * the list's contents and redraws every row. A tap on a row sends that row's position to
 * itemClick, and the caller uses it to look up the entry in mList.
 */
package com.miretra.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miretra.ApiClient.ApiResponseModels.CityResponse
import com.miretra.R

class BlockListAdapter(
    val mList: ArrayList<CityResponse.Response.ObjLocationLst>,
    var itemClick: (Int) -> Unit
) : RecyclerView.Adapter<BlockListAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.block_list_item_raw, parent, false)
        return MyHolder(view)
    }

    /**
     * The list passed in must not be mList itself, because clear runs first and would empty both.
     * notifyDataSetChanged rebinds every visible row.
     */
    fun addList(mUpdateList: ArrayList<CityResponse.Response.ObjLocationLst>) {
        mList.clear()
        mList.addAll(mUpdateList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindData(mList[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(mListItem: CityResponse.Response.ObjLocationLst) {
            itemView.findViewById<LinearLayout>(R.id.lytClickCity)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The position is read when the row is tapped, not when it is bound, so a
                        // recycled holder reports the row it shows now.
                        itemClick(adapterPosition)
                    }

                })
            itemView.findViewById<TextView>(R.id.txtBlockName).text =
                mListItem.areaName
        }
    }
}
