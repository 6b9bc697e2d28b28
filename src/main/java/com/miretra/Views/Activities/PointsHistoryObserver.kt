/*
 * Acts as the observer for a user-record LiveData. onChanged decrypts the token and party number,
 * asks for page mIndex of 30 rows for the activity's date range, and observes that result on the
 * activity. Exactly one of atr and history is non-null for the two supported activities, and any
 * other BaseActivity makes history!! throw. The paging state (mIndex, mItemSizeIndex, isLoading)
 * and the list belong to the activity; this class only reads and writes them.
 */
package com.miretra.Views.Activities

import android.view.View
import androidx.lifecycle.Observer
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.Utils
import com.miretra.Views.Base.BaseActivity

/**
 * Loads one page of the coupon (points) ledger for the screen's date range once a user record
 * arrives, for ATRPointsHistoryActivity and TransactionHistoryActivity: page 1 replaces the list,
 * later pages are appended, an empty first page shows the empty view.
 */
internal class PointsHistoryObserver(private val activity: BaseActivity, private val showLoader: Boolean) :
    Observer<ApiResponseModels.Response> {
    private val atr = activity as? ATRPointsHistoryActivity
    private val history = activity as? TransactionHistoryActivity

    override fun onChanged(response: ApiResponseModels.Response) {
        val token = Utils.decrypt(response.tokenKey)!!
        // An empty token means no signed-in user, so nothing is requested.
        if (token.isEmpty()) return
        // Reads the first user row, which means an empty user list throws.
        val partyAcTBSr = Utils.decrypt(response.appApiuserLst[0].partyAcTBSr)!!
        val index = atr?.mIndex ?: history!!.mIndex
        (atr?.mViewModel ?: history!!.mViewModel).getPointsHistory(
            token, partyAcTBSr, atr?.mFromDate ?: history!!.mFromDate, atr?.mToDate ?: history!!.mToDate,
            "30", index.toString(), partyAcTBSr, "0", showLoader
        )!!.observe(activity, Observer { points ->
            val list = points.response?.objLst
            if (points.hasErrors) {
                activity.showToast(points.errors)
            } else if (list.isNullOrEmpty()) {
                if (index == 1) {
                    activity.findViewById<View>(R.id.txtEmptyView).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.rvWalletList).visibility = View.GONE
                }
            } else {
                // Only the first entry of each date keeps its date header
                var tempDT = ""
                for (i in list) {
                    // Only consecutive rows are compared. Dates A, A, B give headers A, "", B, and
                    // A, B, A gives all three headers.
                    i.mDate = if (tempDT != i.date) i.date else ""
                    tempDT = i.date
                }
                // A full page (30 rows) lets the scroll to the end ask for the next.
                atr?.mItemSizeIndex = list.size - 1
                atr?.isLoading = true
                history?.mItemSizeIndex = list.size - 1
                history?.isLoading = true
                if (index == 1) {
                    atr?.setList(list)
                    history?.setList(list)
                } else {
                    atr?.mAdapter?.addList(list)
                    history?.mAdapter?.addList(list)
                }
            }
        })
    }
}
