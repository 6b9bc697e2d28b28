/*
 * Shows ledger history rows in a RecyclerView, one bound holder per entry. Each bind reformats the
 * bill date, shows balance and invoice number, and picks the description and which of the in/out
 * columns gets the total by bill type, then by credit/debit type. Taps report the row's adapter
 * position through itemClick, and addList appends further entries to the shown list.
 */
package com.miretra.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miretra.ApiClient.ApiResponseModels.AccountLedgerResponse
import com.miretra.R
import com.miretra.Utils.Utils
import kotlinx.android.synthetic.main.item_account_ledger.view.*

class AccountLedgerAdapter(
    var mList: ArrayList<AccountLedgerResponse.Response.ObjHistoryList>,
    var itemClick: (Int) -> Unit
) : RecyclerView.Adapter<AccountLedgerAdapter.MyHolder>() {

    var mOldDate: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {

        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_account_ledger, parent, false)
        )

    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {


        var mListItem = mList[position]
        holder.bindData(mListItem)

    }

    // Appends to the same list the adapter reads and notifies only the new range, so existing rows
    // are not rebound; with 10 rows and 5 added, the range is (10, 5).
    fun addList(mObj: ArrayList<AccountLedgerResponse.Response.ObjHistoryList>) {
        val previousList = mList.size
        this.mList.addAll(mObj)
        notifyItemRangeInserted(previousList, mObj.size)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(mListItem: AccountLedgerResponse.Response.ObjHistoryList) {


            // adapterPosition is read when the tap happens, not at bind time, so the callback gets
            // the row's current position.
            itemView.clickCardItem.setOnClickListener(View.OnClickListener {
                itemClick.invoke(adapterPosition)
            })

            // Bill date is split on "-"; the third part is shown by its 3rd and 4th characters only
            var mSdateArray = mListItem.billDate.split("-")
            // Needs at least three parts and a third part of at least four characters;
            // "05-Mar-2021" shows as "05 Mar 21".
            var rightYear = mSdateArray[2]
            var year = rightYear.toCharArray()

            itemView.txtdate.setText(mSdateArray[0]+" "+mSdateArray[1]+" "+year[2]+year[3])

            // Both amount fields are cleared first because recycled holders keep the previous
            // row's text.
            itemView.txttotalInamt.setText("")
            itemView.txtOutAmt.setText("")
            itemView.txtBalanceAmt.setText("" + Utils.removeDot(mListItem.balanceAmt))
            itemView.txtid.setText("" + mListItem.invoiceNo)
            // Bill types 21 and 22 are checked before crDrType, so they take precedence; 21 puts
            // the total in the out column and 22 in the in column.
            if (mListItem.billType.equals("21", true)) {
                itemView.txtdiscription.setText("${mListItem.strBillType}")
                itemView.txttotalInamt.setText("-")
                itemView.txtOutAmt.setText(Utils.removeDot(mListItem.totalAmt))
            } else if (mListItem.billType.equals("22", true)) {
                itemView.txtdiscription.setText("${mListItem.strBillType}")
                itemView.txttotalInamt.setText(Utils.removeDot(mListItem.totalAmt))
                itemView.txtOutAmt.setText("-")
            } else if (mListItem.crDrType.equals("1", true)) {
                itemView.txtdiscription.setText("Token Earned")
                itemView.txttotalInamt.setText(Utils.removeDot(mListItem.totalAmt))
                itemView.txtOutAmt.setText("-")
            } else {
                itemView.txtdiscription.setText("Cash Withdrawn")
                itemView.txttotalInamt.setText("-")
                itemView.txtOutAmt.setText(Utils.removeDot(mListItem.totalAmt))
            }

        }

    }
}
