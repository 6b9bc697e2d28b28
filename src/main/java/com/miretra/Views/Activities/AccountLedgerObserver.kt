/*
 * Connects the stored-user LiveData to the ledger request. Each user record produces one request
 * built from the activity's date range and page index, and its response writes the four totals and
 * the rows back into the activity. State is shared both ways: mFromDate, mToDate and mIndex are
 * read from the activity, while mItemSizeIndex, isLoading and the list are set on it. The activity
 * must therefore set its dates and page before a record arrives. showLoader is passed to the
 * request unchanged.
 */
package com.miretra.Views.Activities

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.Utils

/**
 * Loads one page of the ledger once a user record arrives. The page number comes from
 * activity.mIndex, and the page size is fixed at 500 rows.
 */
internal class AccountLedgerObserver constructor(private val activity: AccountLedgerActivity, private val showLoader: Boolean) :
    Observer<ApiResponseModels.Response> {

    /**
     * decrypt never returns null, so the !! calls here only check the declared type. The token is
     * decrypted once for the test and again for the request.
     */
    override fun onChanged(response: ApiResponseModels.Response) {
        // If the token decrypts to a blank string, no ledger request is made and the screen is
        // left unchanged.
        if (!Utils.decrypt(response.tokenKey)!!.equals("", ignoreCase = true)) {
            // Both id arguments use the same decrypted partyAcTBSr. Each emission of the outer
            // source adds another observer on the data this call returns.
            activity.mViewModel.getAccountLedger(
                Utils.decrypt(response.tokenKey)!!,
                "1", activity.mFromDate, activity.mToDate, activity.mIndex.toString(), "500",
                Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!,
                Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!, showLoader
            )!!.observe(
                activity,
                object : Observer<ApiResponseModels.AccountLedgerResponse> {
                    // Runs on every emission of the ledger result, not only the first, and each
                    // run rewrites the screen from that response.
                    override fun onChanged(response: ApiResponseModels.AccountLedgerResponse) {
                        // With errors, none of the totals or rows change and only the error toast
                        // appears.
                        if (!response.hasErrors) {
                            // The four totals are refreshed on every page, not only the first.
                            activity.findViewById<TextView>(R.id.txtOpenBalance).text =
                                "" + Utils.removeDot(response.response.openingBalance)
                            activity.findViewById<TextView>(R.id.txtCloseBalance).text =
                                "" + Utils.removeDot(response.response.ledgerBalance)
                            activity.findViewById<TextView>(R.id.txtBilledAmt).text =
                                "" + Utils.removeDot(response.response.totalCredit)
                            activity.findViewById<TextView>(R.id.txtPaidAmt).text =
                                "" + Utils.removeDot(response.response.totalDebit)
                            // Page 1 replaces the list, and later pages append to the adapter.
                            if (response.response.objLst != null && response.response.objLst.size > 0) {
                                // A page of 30 or more rows lets the scroll to the end ask for the next.
                                activity.mItemSizeIndex = response.response.objLst.size - 1
                                activity.isLoading = true
                                // Just before this, mItemSizeIndex was set to the last row index
                                // of the page: 499 for a full 500-row page. mIndex is read when
                                // the response arrives, not when the request was sent.
                                if (activity.mIndex == 1) {
                                    activity.setList(response.response.objLst)
                                } else {
                                    activity.mAdapter.addList(response.response.objLst)
                                }
                            } else {
                                // An empty later page is ignored, so the rows already shown stay.
                                // Only an empty first page swaps the list for the empty view.
                                if (activity.mIndex == 1) {
                                    // The empty view appears only when the first page comes back
                                    // with no rows.
                                    activity.findViewById<TextView>(R.id.txtEmptyView).visibility =
                                        View.VISIBLE
                                    activity.findViewById<RecyclerView>(R.id.rvWalletList).visibility =
                                        View.GONE
                                }
                            }
                        } else {
                            // With errors, only the toast appears and no view changes.
                            activity.showToast(response.errors)
                        }
                    }
                }
            )
        }
    }
}
