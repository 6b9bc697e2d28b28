/*
 * Shows the signed-in party's first saved bank account with its document image and opens an editor
 * for it. onCreate builds three view models, then initGetUserDetailsApi reads the stored user
 * record once, decrypts the token and party reference from it, and requests lead details. The
 * response observer fills the text fields, the status label and the image. clickEdit hands the
 * loaded entry, the image list and mAccountSr to EditBankDetailsActivity, and onActivityResult
 * repeats the whole load when that screen returns with code 108.
 */
package com.miretra.Views.Activities.KYC

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.BankViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticButton
import com.skydoves.elasticviews.ElasticImageView

import java.io.Serializable

class BankDetailsPage : BaseActivity() {

    lateinit var mViewModel: AddMerchantViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    lateinit var mViewModelBank: BankViewModel
    /**
     * Image list from the last response that had a bank entry; onCreate starts it empty so
     * setImage and clickEdit can read it before any response arrives.
     */
    lateinit var mImgListModel: ArrayList<ApiResponseModels.LeadDetailsContactResponse.Response.ObjImgLst>
    lateinit var mBankModel: ApiResponseModels.LeadDetailsContactResponse.Response.ObjBankLst
    lateinit var mBankModell: ApiResponseModels.LeadDetailsContactResponse.Response.ObjBankLst
    /**
     * Copied from the displayed entry; these stay empty strings until an entry loads.
     */
    var mAccountNumber = ""
    var mIfscCode = ""
    /**
     * Set from response.response.sr on every successful response, even one without bank entries,
     * and passed to the edit screen.
     */
    var mAccountSr = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_details)
        findViewById<ElasticImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        // AndroidViewModelFactory.create builds a new instance directly, so these view models are
        // not held in the activity's ViewModelStore.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application)
            .create(UserDetailViewModel::class.java)
        mImgListModel = ArrayList()


        mViewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(AddMerchantViewModel::class.java)
        mViewModel.init(this@BankDetailsPage)


        mViewModelBank = ViewModelProvider.AndroidViewModelFactory(application)
            .create(BankViewModel::class.java)
        mViewModelBank.init(this@BankDetailsPage)




        // Runs last because the request path needs both mUserDbVM and an initialised mViewModel.
        initGetUserDetailsApi()
    }

    private fun initGetUserDetailsApi() {
        // When offline, only a toast is shown and any fields already filled stay as they are.
        if (Utils.isConnected(this)) {
            if (this::mUserDbVM.isInitialized) {
                // observeOnce reads the stored user record a single time; a null record sends no
                // request.
                mUserDbVM.mUserDetailDB?.observeOnce(this, { responseDb: ApiResponseModels.Response? ->
                    if (responseDb != null) {
                        val mToken: String = Utils.decrypt(responseDb!!.tokenKey)!!
                        // Both party arguments are decrypted from the same field of the first user
                        // entry.
                        val mObjPartyAcTBSr: String = Utils.decrypt(responseDb!!.appApiuserLst[0]!!.partyAcTBSr)!!
                        val mSr: String = Utils.decrypt(responseDb!!.appApiuserLst[0]!!.partyAcTBSr)!!

                        mViewModel.getLeadDetailsWithContact(
                            mToken, mObjPartyAcTBSr, mSr,"10", true
                        )?.observe(this@BankDetailsPage
                        ) { response ->
                            if (!response.hasErrors) {
                                // A failure while reading the response or setting views is only
                                // logged, leaving the screen partly filled.
                                try {
                                    mAccountSr = response.response.sr

                                    // Only the first bank entry is shown. With an empty list,
                                    // mBankModel stays unset, so clickEdit does nothing until a
                                    // response with at least one entry arrives.
                                    if (response.response.objBankLst.size > 0) {
                                        mBankModel = response.response.objBankLst[0]
                                        mImgListModel = response.response.objImgLst

                                        findViewById<TextView>(R.id.txtBankName).text = ""+mBankModel.bankName
                                        findViewById<TextView>(R.id.txtAccountName).text = ""+mBankModel.accountNumber
                                        findViewById<TextView>(R.id.txtAccountHolderName).text = ""+mBankModel.accountName
                                        findViewById<TextView>(R.id.txtIfscCode).text = ""+mBankModel.ifscCode
                                        mAccountNumber = mBankModel.accountNumber
                                        mIfscCode = mBankModel.ifscCode
                                        var mStatus = mBankModel.status
                                        // Any status other than "0", "1" or "2" leaves the label
                                        // unchanged. The verify button is hidden only for "1", and
                                        // no branch shows it again on a later reload.
                                        if (mStatus == "0"){
                                            findViewById<TextView>(R.id.Status).text = "Pending"
                                        }else if (mStatus  == "1"){
                                            findViewById<TextView>(R.id.Status).text = "Verified"
                                            findViewById<ElasticButton>(R.id.btnVerifyNow).visibility = View.GONE
                                        }else if (mStatus == "2"){
                                            findViewById<TextView>(R.id.Status).text = "Rejected"
                                        }
                                    }

                                    // Runs even when there is no bank entry, and then uses the
                                    // image list from an earlier response.
                                    setImage()
                                } catch (e: Exception) {
                                    AppLog.printLog(e.message.toString())
                                }
                            } else {
                                showToast(response.errors)
                            }
                        }
                    }
                })
            }


        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }

    fun setImage() {
        // Only the first image is loaded into imgBankpic; an empty list leaves that view
        // unchanged.
        if (mImgListModel.size > 0) {
            Glide.with(this)
                .load(mImgListModel[0].imgUrl)
                .into(findViewById<ImageView>(R.id.imgBankpic))
        }
    }

    fun clickBankPhoto(view: View) {
        if (mImgListModel.size > 0) {
        }
    }

    fun clickEdit(view: View) {
        // Nothing to edit before a bank entry has arrived.
        if (!::mBankModel.isInitialized) return
        var intent = Intent(this, EditBankDetailsActivity::class.java)
        intent.type = "Edit"
        mBankModell = mBankModel
        // Both extras are cast to Serializable, so their classes must implement it or the cast
        // throws ClassCastException.
        intent.putExtra("mModel", mBankModel as Serializable)
        intent.putExtra("mImgList", mImgListModel as Serializable)
        intent.putExtra("mAccountSr", mAccountSr)
        // Request code 108 is what onActivityResult checks for.
        startActivityForResult(intent, 108, animBundleFIO())
    }



    fun clickVerifyAccount(view: View) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the edit screen also finishes with result code 108; a cancel or any
        // other code keeps the current data.
        if (requestCode == 108 && resultCode == 108) {
            initGetUserDetailsApi()
        }
    }
}
