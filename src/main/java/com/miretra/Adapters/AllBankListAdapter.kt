/*
 * Shows bank names in a list, puts the chosen one in bold, and narrows the rows as the user types.
 * getFindName must be given the full list before any search, because the filter searches that copy
 * and writes its matches back into mList, which is what the list shows. A tap hands the tapped
 * name to itemClick.
 */
package com.miretra.Adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miretra.R

/**
 * The bank picker's rows. mList is what is shown; getFindName gives the full list the search
 * filters by name. The selected bank is shown in bold, and txtEmptyView shows when nothing matches.
 */
class AllBankListAdapter(
    val mList: ArrayList<String>,
    val mSelected: String,
    val txtEmptyView: TextView,
    var itemClick: (String) -> Unit
) : RecyclerView.Adapter<AllBankListAdapter.MyHolder>(), Filterable {

    /**
     * Kept apart from mList because publishResults clears and refills mList. If getFindName was
     * never called, this stays empty and every search ends with no rows and the empty view shown.
     */
    private val mAllList = ArrayList<String>()

    fun getFindName(list: ArrayList<String>) {
        mAllList.clear()
        mAllList.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_all_bank_list, parent, false))

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val name = holder.itemView.findViewById<TextView>(R.id.txtBankName)
        name.text = mList[position]
        name.setTypeface(null, if (mList[position] == mSelected) Typeface.BOLD else Typeface.NORMAL)
        // The position is read when the row is tapped, not when it is bound, so after a filter has
        // moved rows the name passed is the one now shown there.
        holder.itemView.setOnClickListener { itemClick(mList[holder.adapterPosition]) }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(text: CharSequence?): FilterResults = FilterResults().apply {
            // Matching ignores case, and an empty query matches every name, so clearing the search
            // brings back the full list.
            values = mAllList.filter { it.contains(text.toString(), true) }
        }

        override fun publishResults(text: CharSequence?, results: FilterResults) {
            mList.clear()
            mList.addAll(results.values as List<String>)
            txtEmptyView.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
            notifyDataSetChanged()
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
