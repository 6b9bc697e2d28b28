/*
 * Shows a list of FAQ entries, each with an optional heading, a question and an answer, and lets
 * at most one entry show its answer. Tapping a row stores its position in mIndex and rebinds every
 * row, so the tapped row opens and the row that was open before closes.
 */
package com.miretra.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.Utils
import kotlinx.android.synthetic.main.item_faq_raw.view.*

class FaqAdapter(val mList: ArrayList<ApiResponseModels.FAQModel>,
                 var itemClick:(Int)->Unit):RecyclerView.Adapter<FaqAdapter.MyHolder>() {

    // position of the expanded item, -1 when none is expanded
    var mIndex=-1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView= LayoutInflater.from(parent.context).inflate(R.layout.item_faq_raw,
            parent,false)
        return MyHolder(itemView)

    }

    override fun getItemCount(): Int {
       return  mList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        val itemModel=mList[position]
        holder.bindData(itemModel)
    }

    inner class MyHolder(itemView:View) :RecyclerView.ViewHolder(itemView){

        fun bindData(mListItem: ApiResponseModels.FAQModel){
            // The heading view is hidden when the heading text is empty, ignoring case.
            if (!mListItem.heading.equals("", true)) {
                itemView.txtHeading.visibility=View.VISIBLE
            } else {
                itemView.txtHeading.visibility= View.GONE
            }
            // Both branches set all four margins because holders are reused: a view bound first at
            // position 0 and later elsewhere must get its 6dp top margin back. Only the first row
            // has no top margin.
            if (adapterPosition==0){
                (itemView.txtHeading.layoutParams as ViewGroup.MarginLayoutParams).setMargins(Utils.dpToPx(itemView.context,0), Utils.dpToPx(itemView.context,0), Utils.dpToPx(itemView.context,0), Utils.dpToPx(itemView.context,6))
                itemView.txtHeading.requestLayout()
            }else{
                (itemView.txtHeading.layoutParams as ViewGroup.MarginLayoutParams).setMargins(Utils.dpToPx(itemView.context,0), Utils.dpToPx(itemView.context,6), Utils.dpToPx(itemView.context,0), Utils.dpToPx(itemView.context,6))
                itemView.txtHeading.requestLayout()
            }
            itemView.txtHeading.text=""+mListItem.heading
            itemView.txtQuestion.text=""+mListItem.faqquestion
            itemView.txtAnswer.text=""+mListItem.faqanswer
            // Each branch sets both visibility and colour, so a reused holder never keeps the open
            // state of the row it showed before.
            if(mIndex==adapterPosition){
                itemView.txtAnswer.visibility=View.VISIBLE
                itemView.txtQuestion.setTextColor(itemView.resources.getColor(R.color.colorAccent))
            }else{
                itemView.txtAnswer.visibility=View.GONE
                itemView.txtQuestion.setTextColor(itemView.resources.getColor(R.color.colorBlackLite11))
            }
            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The position is read when the tap happens, not when the row was bound.
                    // Refreshing the whole list closes the row that was open before.
                    mIndex=adapterPosition
                    notifyDataSetChanged()
                }
            })
        }
    }
}
