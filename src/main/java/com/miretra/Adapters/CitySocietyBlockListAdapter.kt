/*
 * Shows CitySocietyBlockResponse location entries using the same row layout and view ids as the
 * city list. Each row shows areaName above underArea. The caller's list is held by reference and
 * replaced in place by addList, which then redraws every row. A tap on a row sends its current
 * adapter position to itemClick, so the caller resolves the entry from mList.
 */
package com.miretra.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miretra.ApiClient.ApiResponseModels.CitySocietyBlockResponse
import com.miretra.R

class CitySocietyBlockListAdapter(
    val mList: ArrayList<CitySocietyBlockResponse.Response.ObjLocationLst>,
    var itemClick: (Int) -> Unit
) : RecyclerView.Adapter<CitySocietyBlockListAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.city_list_item_raw, parent, false)
        return MyHolder(view)
    }

    /**
     * If mList itself is passed here, clear empties it before addAll, which leaves the list empty.
     */
    fun addList(mUpdateList: ArrayList<CitySocietyBlockResponse.Response.ObjLocationLst>) {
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
        fun bindData(mListItem: CitySocietyBlockResponse.Response.ObjLocationLst) {
            itemView.findViewById<LinearLayout>(R.id.lytClickCity)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The listener is set again on each bind and reads adapterPosition only
                        // when tapped, so it follows the row through recycling.
                        itemClick(adapterPosition)
                    }

                })
            itemView.findViewById<TextView>(R.id.txtCityName).text =
                mListItem.areaName
            itemView.findViewById<TextView>(R.id.txtStateCountry).text =
                mListItem.underArea
        }

    }
}
