/*
 * Chains two requests. A user response update supplies the token and account value, which are
 * decrypted and passed with the amount and the stored designation to mWithdrawViewModel. Its reply
 * is then observed on the activity's lifecycle, and the error code decides which verification
 * dialog, if any, the activity shows.
 */
package com.miretra.Views.Activities

import androidx.lifecycle.Observer

import com.miretra.ApiClient.ApiResponseModels
import com.miretra.AppPrefences.AppPreference
import com.miretra.Utils.Utils

/**
 * Sends a withdrawal request for activity.UnProposedAmount. Depending on the reply, it shows a
 * success dialog, a verification prompt or a toast.
 */
internal class PayApiObserver constructor(private val activity: AccountLedgerActivity) :
    Observer<ApiResponseModels.Response> {
    override fun onChanged(response: ApiResponseModels.Response) {
        // The withdrawal is requested only when the decrypted token is non-empty; if decrypt
        // returns null, the !! throws here.
        if (!Utils.decrypt(response.tokenKey)!!.equals("", ignoreCase = true)) {
            var modelDetails: String = ""
            // If reading or decrypting the stored designation fails, modelDetails stays an empty
            // string and the request is still sent.
            try {
                modelDetails = Utils.decrypt(AppPreference.getDesignation(activity))!!
            } catch (e: java.lang.Exception) {
            }
            // The amount is sent in its toString() form. The !! after the call throws if the view
            // model returns no LiveData.
            activity.mWithdrawViewModel.getPaytmWithdrawalAmountN(
                Utils.decrypt(response.tokenKey)!!,
                Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!,
                Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!,
                "" + activity.UnProposedAmount.toString(), modelDetails, "", "1",
                true
            )!!.observe(
                activity,
                object :
                    Observer<ApiResponseModels.CommonResponseModel> {
                    override fun onChanged(model: ApiResponseModels.CommonResponseModel) {
                        if (!model.hasErrors) {
                            // The success dialog gets code 1 and a message built from the amount,
                            // with model.response shown as the request ID.
                            activity.initSuccessDialog(
                                1,
                                "Your request has been accepted for withdraw INR " +
                                        activity.UnProposedAmount.toString() + ".\n Request ID: " + model.response.toString()
                            )
                        } else {
                            // Error codes map to dialog codes: error_001 gives 2 with the bank
                            // text, error_002 gives 3 with the PAN text, and error_003 gives 4
                            // with the Aadhaar text. Any other code falls back to a toast of the
                            // errors.
                            if (model.errorCode.equals("error_001")) {
                                activity.initBankVerificarionDialog(
                                    2,
                                    "In order to withdraw Amount Please verify your bank account. Tap to view button to verify your bank account.",
                                    "Bank Verification Pending"
                                )
                            } else if (model.errorCode.equals("error_002")) {
                                activity.initBankVerificarionDialog(
                                    3,
                                    "In order to withdraw Amount Please verify your pan card. Tap to view button to verify your Pan card.",
                                    "Pan Card Verification Pending"
                                )
                            } else if (model.errorCode.equals("error_003")) {
                                activity.initBankVerificarionDialog(
                                    4,
                                    "In order to withdraw Amount Please verify your Aadhar card. Tap to view button to verify your Aadhar card.",
                                    "Aadhar Card Verification Pending"
                                )
                            } else {
                                activity.showToast(model.errors)
                            }
                        }
                    }
                }
            )
        }
    }
}
