/*
 * Lists banners, each with a name and an optional thumbnail loaded by Glide. The screen learns
 * which banner was tapped from its index in mList.
 */
package com.miretra.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miretra.ApiClient.ApiResponseModels.BannerListReponse.Response.ObjLst
import com.miretra.R

/** The dashboard's banners: thumbnail and name; a tap reports the row's position. */
class BannerListAdapter(
    val mList: ArrayList<ObjLst>,
    var itemClick: (Int) -> Unit
) : RecyclerView.Adapter<BannerListAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.banner_item_raw, parent, false))

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindData(mList[position])
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(mBanner: ObjLst) {
            itemView.findViewById<TextView>(R.id.txtBannerName).text = mBanner.bannerName
            // Glide is only asked to load when there is a URL; a blank or missing one leaves the
            // image view as it was.
            if (!mBanner.thmbnailUrl.isNullOrBlank()) {
                Glide.with(itemView).load(mBanner.thmbnailUrl).into(itemView.findViewById<ImageView>(R.id.imgBanner))
            }
            // The index is read when the row is tapped, so it matches the row's current place. The
            // holder is inner so that it can reach itemClick.
            itemView.setOnClickListener { itemClick(adapterPosition) }
        }
    }
}
