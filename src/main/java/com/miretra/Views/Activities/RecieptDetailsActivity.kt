/*
 * Shows one account-ledger history entry, passed in through the intent extra "model", with details
 * added from a ledger-details request. onCreate sets up both view models and reads the entry, then
 * calls bindData before getAccountDetails, so the entry's own fields show while the request runs.
 * The request waits for the stored user record, decrypts its token and the first user's account
 * number, and asks for the details of the entry's billingTBSr.
 */
package com.miretra.Views.Activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.Utils
import com.miretra.ViewModel.AccountLedgerViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticImageView

class RecieptDetailsActivity : BaseActivity() {

    lateinit var mUserDbVM: UserDetailViewModel
    lateinit var mViewModel: AccountLedgerViewModel
    lateinit var mModel: ApiResponseModels.AccountLedgerResponse.Response.ObjHistoryList


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reciept_details)


        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application)
            .create(UserDetailViewModel::class.java)

        mViewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(AccountLedgerViewModel::class.java)

        mViewModel.init(this)

        // bindData and getAccountDetails both read mModel, so it must be set before either is
        // called.
        mModel = intent.getSerializableExtra("model") as ApiResponseModels.AccountLedgerResponse.Response.ObjHistoryList


        findViewById<ElasticImageView>(R.id.imgBack).setOnClickListener {

            finish()
        }

        findViewById<AppCompatTextView>(R.id.txtPageTitle).text = "Receipt Details"
        findViewById<TextView>(R.id.txtRightView).text = "v 7.6"


        // Only billType "6" relabels the from and to captions; other types keep the layout's text.
        if (mModel.billType.equals("6"))
        {
            findViewById<TextView>(R.id.txtPaidFromLabel).setText("From")
            findViewById<TextView>(R.id.txtPaidToLabel).setText("TO")
        }


        bindData()

        getAccountDetails(true)
    }


    //Bind Data
    fun bindData() {
        findViewById<TextView>(R.id.txtdate).text = "" + mModel.billDate
        findViewById<TextView>(R.id.txtreceiptNo).text = "" + mModel.invoiceNo
        findViewById<TextView>(R.id.txtQty).text = "1"
        findViewById<TextView>(R.id.txtproductName).text = ""
        findViewById<TextView>(R.id.txtReceiptAmt).text = "INR " + Utils.removeDot(mModel.totalAmt)


        // Bill types "4" and "5" swap the coupon and token-cash captions for voucher wording.
        if (mModel.billType.equals("4") || mModel.billType.equals("5")) {
            findViewById<TextView>(R.id.txtCouponLableName).text = "voucher No."
            findViewById<TextView>(R.id.txtTokenCashLable).text = "Amount"
        }


    }


    private fun getAccountDetails(showLoader: Boolean) {
        // This observer runs each time the user record is emitted, so the ledger request can be
        // sent more than once; an empty tokenKey skips the request.
        mUserDbVM.mUserDetailDB!!.observe(this, Observer { response ->

            if (!response!!.tokenKey.equals("", true)) {
                val authToken = Utils.decrypt(response.tokenKey)!!
                val accountCode =
                    Utils.decrypt(response.appApiuserLst.get(0)!!.partyAcTBSr)!!

                mViewModel.getAccountLedgerDetails(authToken, accountCode, mModel.billingTBSr, showLoader)!!.observe(this, Observer { response ->

                    if (!response.hasErrors) {

                        if (response.response.objParticulars != null && response.response.objParticulars.size > 0) {

                            // A "D" particular fills the narration and payer, and a "C" particular
                            // fills the payee, both as name then account; for example partyName
                            // "A" with partyAcSr "12" shows "A (12)". If several particulars share
                            // a type, the last one wins.
                            for (particular in response.response.objParticulars) {

                                if (particular.particularType.equals("D", true)) {

                                    findViewById<TextView>(R.id.txtshnarration).text = particular.narration.toString()
                                    findViewById<TextView>(R.id.txtPayFrom).text = particular.partyName + " (" + particular.partyAcSr + ")"
                                }
                                else if (particular.particularType.equals("C", true)) {

                                    findViewById<TextView>(R.id.txtPayTo).text = particular.partyName + " (" + particular.partyAcSr + ")"
                                }
                            }
                        }

                    }
                    else {

                        // On errors the fields keep the text bindData or the layout gave them.
                        showToast(response.errors)

                    }

                })
            }
        })


    }

}
