/*
 * Loads bank account details for the user named by a non-null response update, stores them on the
 * activity and opens the bank screen that suits their state. The lead-details request goes through
 * mViewModelDetails with the fixed argument "10", and its reply is observed on the activity's
 * lifecycle. The reply sets mAccountSr, mBankModell, isBankAdd and mImgListModel on the activity
 * before any screen opens. Those fields are then read back to fill the intent.
 */
package com.miretra.Views.Activities

import android.content.Intent

import androidx.lifecycle.Observer

import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.Views.Activities.KYC.AddBankActivity
import com.miretra.Views.Activities.KYC.EditBankDetailsActivity

internal class UserDetailsObserver constructor(private val activity: AccountLedgerActivity) :
    Observer<ApiResponseModels.Response?> {
    override fun onChanged(response: ApiResponseModels.Response?) {
        // A null update makes no request. Each non-null update makes a new request and attaches a
        // new observer.
        if (response != null) {
            activity.mViewModelDetails.getLeadDetailsWithContact(
                Utils.decrypt(response.tokenKey)!!,
                Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!,
                Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!, "10", true
            )?.observe(
                activity,
                object :
                    Observer<ApiResponseModels.LeadDetailsContactResponse> {
                    override fun onChanged(response: ApiResponseModels.LeadDetailsContactResponse) {
                        if (!response.hasErrors) {
                            try {
                                // mAccountSr is set before the bank list is checked, so both
                                // launch branches below send the current value.
                                activity.mAccountSr = response.response.sr
                                // isBankAdd is "0" when there is no bank record. Otherwise it
                                // starts at "1", and a first-record status of "0", "1" or "2" maps
                                // to "2", "3" or "4"; for example, status "2" gives "4", while any
                                // other status leaves "1".
                                if (response.response.objBankLst.size > 0) {
                                    activity.mBankModell =
                                        response.response.objBankLst.get(0)
                                    activity.isBankAdd = "1"
                                    val status =
                                        response.response.objBankLst.get(0).status
                                    if (status.equals("0")) {
                                        activity.isBankAdd = "2"
                                    } else if (status.equals("1")) {
                                        activity.isBankAdd = "3"
                                    } else if (status.equals("2")) {
                                        activity.isBankAdd = "4"
                                    }
                                    // The image list is replaced only when a bank record exists.
                                    // With no record, mImgListModel and mBankModell keep their
                                    // earlier values.
                                    activity.mImgListModel =
                                        response.response.objImgLst
                                } else {
                                    activity.isBankAdd = "0"
                                }
                                // "0" opens AddBankActivity with only the account value, and "3"
                                // opens nothing. "1", "2" and "4" open EditBankDetailsActivity
                                // with the bank model, account value and image list. Every launch
                                // uses request code 108.
                                if (activity.isBankAdd.equals("0")) {
                                    val intent = Intent(activity, AddBankActivity::class.java)
                                    intent.putExtra("mAccountSr", activity.mAccountSr)
                                    activity.startActivityForResult(
                                        intent,
                                        108,
                                        activity.animBundleFIO()
                                    )
                                } else if (activity.isBankAdd.equals("3")) {
                                } else {
                                    val intent =
                                        Intent(
                                            activity,
                                            EditBankDetailsActivity::class.java
                                        )
                                    intent.setType("Edit")
                                    intent.putExtra("mModel", activity.mBankModell)
                                    intent.putExtra("mAccountSr", activity.mAccountSr)
                                    intent.putExtra("mImgList", activity.mImgListModel)
                                    activity.startActivityForResult(
                                        intent,
                                        108,
                                        activity.animBundleFIO()
                                    )
                                }
                            } catch (e: Exception) {
                                // Any exception while reading the reply or starting a screen is
                                // printed and logged, not propagated.
                                e.printStackTrace()
                                AppLog.printLog(e.message.toString())
                            }
                        } else {
                            activity.showToast(response.errors)
                        }
                    }
                }
            )
        }
    }
}
