/*
 * Turns a non-null user response into a KYC document screen. The decrypted token and account value
 * from the first user entry go to the PAN/Aadhaar details request on mViewModelJoin, and the reply
 * decides which screen opens and in which mode. The type given at construction picks the document:
 * 4 leads to the Aadhaar screen, 3 to the PAN screen, and any other value opens nothing. Each
 * screen opens in Edit mode when a record exists and in Add mode otherwise. Both are started for a
 * result with request code 108 and the activity's animation bundle, so the activity handles their
 * return.
 */
package com.miretra.Views.Activities

import android.content.Intent

import androidx.lifecycle.Observer

import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.Utils
import com.miretra.Views.Activities.KYC.AddAadharCardActivity
import com.miretra.Views.Activities.KYC.AddPanCardActivity

/**
 * The activity supplies the view model, acts as the lifecycle owner for the inner observation and
 * launches the screens.
 */
internal class PanAadharDetailsObserver constructor(
    private val activity: AccountLedgerActivity,
    private val type: Int
) : Observer<ApiResponseModels.Response?> {
    override fun onChanged(response: ApiResponseModels.Response?) {
        // A null emission is ignored, so no request is made.
        if (response != null) {
            // Each non-null emission starts a new request and attaches a new observer bound to the
            // activity's lifecycle. appApiuserLst must have at least one entry and every decrypted
            // value must be non-null, or the !! operators throw.
            activity.mViewModelJoin.getPanAadharCardDetails(
                Utils.decrypt(response.tokenKey)!!,
                Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!,
                Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!, true
            )?.observe(
                activity,
                object : Observer<ApiResponseModels.PanAadharCardResponse> {
                    override fun onChanged(response: ApiResponseModels.PanAadharCardResponse) {
                        // When the reply has errors, no screen opens and the error text is shown
                        // in a toast instead.
                        if (!response.hasErrors) {
                            try {
                                if (type == 4) {
                                    // Only the first Aadhaar record is used. With one or more
                                    // records the screen gets Type Edit and that record; with none
                                    // it gets Type Add and no model.
                                    if (response.response.objAdharLst.size > 0) {
                                        val mAadharModel =
                                            response.response.objAdharLst.get(0)
                                        val intent = Intent(
                                            activity,
                                            AddAadharCardActivity::class.java
                                        )
                                        intent.putExtra("Type", "Edit")
                                        intent.putExtra("mAadharModel", mAadharModel)
                                        activity.startActivityForResult(
                                            intent,
                                            108,
                                            activity.animBundleFIO()
                                        )
                                    } else {
                                        val intent = Intent(
                                            activity,
                                            AddAadharCardActivity::class.java
                                        )
                                        intent.putExtra("Type", "Add")
                                        activity.startActivityForResult(
                                            intent,
                                            108,
                                            activity.animBundleFIO()
                                        )
                                    }
                                }
                                if (type == 3) {
                                    // PAN makes the same choice: for example, a list of size 2
                                    // sends element 0 with Type Edit, while an empty list sends
                                    // only Type Add.
                                    if (response.response.objPanLst.size > 0) {
                                        val mPanModel =
                                            response.response.objPanLst.get(0)
                                        val intent = Intent(
                                            activity,
                                            AddPanCardActivity::class.java
                                        )
                                        intent.putExtra("Type", "Edit")
                                        intent.putExtra("mPanModel", mPanModel)
                                        activity.startActivityForResult(
                                            intent,
                                            108,
                                            activity.animBundleFIO()
                                        )
                                    } else {
                                        val intent = Intent(
                                            activity,
                                            AddPanCardActivity::class.java
                                        )
                                        intent.putExtra("Type", "Add")
                                        activity.startActivityForResult(
                                            intent,
                                            108,
                                            activity.animBundleFIO()
                                        )
                                    }
                                }
                            } catch (e: Exception) {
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
