/*
 * Lists CountrycodeTB rows with a name, a dialing code and a flag image. Each stored field is
 * passed through Utils.decrypt before it is shown, and the flag file name is built from the
 * decrypted name. addList replaces the caller's list in place and redraws all rows. A tap anywhere
 * on a row's lnbackground sends its current adapter position to itemClick.
 */
package com.miretra.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miretra.R
import com.miretra.Room.CountrycodeTB
import com.miretra.Utils.Utils

class CountriesAdapter(
    val mList: ArrayList<CountrycodeTB>,
    var itemClick: (Int) -> Unit
) : RecyclerView.Adapter<CountriesAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.country_item_raw, parent, false)
        return MyHolder(view)
    }

    /**
     * Clearing first means mUpdateList must be a different list object than mList. Otherwise the
     * adapter ends up empty.
     */
    fun addList(mUpdateList: ArrayList<CountrycodeTB>) {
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
        fun bindData(mListItem: CountrycodeTB) {
            itemView.findViewById<TextView>(R.id.txtcountryname).text =
                Utils.decrypt(mListItem.countryName)
            // The code is shown with a leading plus sign. For example, if decrypt returns "91",
            // the text reads "+91".
            itemView.findViewById<TextView>(R.id.txtcode).text =
                "+" + Utils.decrypt(mListItem.code)
            // decrypt is called on countryName twice per bind: once for the label and once for the
            // asset file name.
            val context = itemView.context
            // Flag images in assets are named after the decrypted country name
            Utils.openImageInAssets(
                context,

                Utils.decrypt(mListItem.countryName) + ".png",
                itemView.findViewById<ImageView>(R.id.imgflage)
            )
            itemView.findViewById<LinearLayout>(R.id.lnbackground)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // This is the position at tap time, so it stays correct after the rows are
                        // reordered or rebound.
                        itemClick(adapterPosition)
                    }

                })
        }

    }
}
