/*
 * Collects an Aadhaar number and two photos, and saves them through JoinViewModel as a new card or
 * over the card passed in for editing. Photos go through the shared helpers on AddPanCardActivity:
 * takePhoto opens the camera on a new file, onActivityResult hands that file to uploadPhoto, and
 * the upload service sends the stored URL back to bReceiverAzure by local broadcast. isFront, set
 * by whichever button was tapped, decides whether that URL becomes the front or the back picture.
 * The stored user supplies the account serial and parent ID for both the upload and the save.
 */
package com.miretra.Views.Activities.KYC

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.Utils
import com.miretra.ViewModel.JoinViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity

import kotlinx.android.synthetic.main.activity_add_aadhar_card.*

import java.io.File

/**
 * Adds the Aadhaar card (Type "Add") or edits the one in mAadharModel (Type "Edit"): number and
 * front and back photos, uploaded like the bank photo, saved through addUpdateAadharCard; then
 * result 108.
 */
class AddAadharCardActivity : BaseActivity() {
    lateinit var mViewModel: JoinViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    /**
     * "Add" or "Edit" from the intent. It also forms the page title.
     */
    var Type = ""
    /**
     * Empty until an upload succeeds or the edit extra fills it. Save needs both picture URLs
     * non-empty.
     */
    var mFrontPicUrl = ""
    var mBackPicUrl = ""
    /**
     * Filled from the stored user. An upload started before that arrives sends empty values.
     */
    var mAccountSr = ""
    var parentID = ""
    /**
     * Set by takePhoto before the camera opens, and read when the camera result comes back.
     */
    var mPhotoFile: File? = null
    // the photo being taken: true for the front, false for the back
    var isFront = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_aadhar_card)
        // Registered for the screen's whole life, so an upload that ends while it is in the
        // background still dismisses the dialog and records the URL.
        LocalBroadcastManager.getInstance(this).registerReceiver(bReceiverAzure, IntentFilter("AzureFileUploadReturnUrl"))
        imgBack.setOnClickListener { finish() }
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(JoinViewModel::class.java)
        mViewModel.init(this)

        Type = intent.getStringExtra("Type")!!
        txtPageTitle.text = "$Type Aadhar Card"
        // Only "Edit" fills the fields. Any other Type starts with an empty form.
        if (Type == "Edit") {
            val mAadharModel = intent.getSerializableExtra("mAadharModel") as ApiResponseModels.PanAadharCardResponse.Response.ObjAdharLst
            edtAadharNumber.setText(mAadharModel.adharNo)
            mFrontPicUrl = mAadharModel.adharFrontPicUrl
            mBackPicUrl = mAadharModel.adharBackPicUrl
            if (mFrontPicUrl.isNotEmpty()) Glide.with(this).load(mFrontPicUrl).into(imgAadharFront)
            if (mBackPicUrl.isNotEmpty()) Glide.with(this).load(mBackPicUrl).into(imgAadharBack)
        }
        // Re-runs on every emission of the stored user, refreshing both IDs.
        mUserDbVM.mUserDetailDB!!.observe(this, Observer { response ->
            if (response != null) {
                parentID = Utils.decrypt(response.appApiuserLst[0].parentID)!!
                mAccountSr = Utils.decrypt(response.appApiuserLst[0].partyAcTBSr)!!
            }
        })
    }

    /**
     * isFront is set before the camera opens because the receiver reads it only when the upload's
     * broadcast arrives.
     */
    fun clickFrontPhoto(view: View) {
        isFront = true
        AddPanCardActivity.takePhoto(this) { mPhotoFile = it }
    }

    fun clickBackPhoto(view: View) {
        isFront = false
        AddPanCardActivity.takePhoto(this) { mPhotoFile = it }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera writes into the file passed as EXTRA_OUTPUT, so data is not read. A cancelled
        // capture leaves the pictures as they were.
        if (requestCode == AddBankActivity.REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            AddPanCardActivity.uploadPhoto(this, mPhotoFile!!, "KYCAadhar", mAccountSr, parentID)
        }
    }

    /**
     * The number is checked before the pictures, so a missing number is reported first.
     */
    fun clickSave(view: View) {
        if (edtAadharNumber.text.toString().trim().isEmpty()) {
            inpAadharNumber.error = "Enter Aadhar Card Number"
        } else if (mFrontPicUrl.isEmpty() || mBackPicUrl.isEmpty()) {
            showToast("Please Upload Documents images")
        } else {
            // The request is sent from inside an observer of the stored user, so it goes out once
            // the record is delivered, at once if it is already loaded.
            mUserDbVM.mUserDetailDB!!.observe(this, Observer { response ->
                if (response != null) {
                    mViewModel.addUpdateAadharCard(
                        Utils.decrypt(response.tokenKey)!!, mAccountSr, mAccountSr,
                        edtAadharNumber.text.toString().trim(), "Pending", mFrontPicUrl, mBackPicUrl, mAccountSr, true
                    )?.observe(this, Observer {
                        if (!it.hasErrors) {
                            showToast("successfully Added")
                            // The caller sees 108 as the result code in its onActivityResult.
                            setResult(108)
                            finish()
                        } else {
                            showToast(it.errors)
                        }
                    })
                }
            })
        }
    }

    /**
     * Receives the upload service's result. It closes the progress dialog that uploadPhoto opened,
     * on success and on failure alike.
     */
    private val bReceiverAzure = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            dismissDialog()
            val imgUrl = intent!!.getStringExtra("url")!!
            // "Failed" is the value the upload sends when it did not succeed. The stored URLs then
            // keep their previous values.
            if (imgUrl == "Failed") {
                showToast("File upload failed. Please Try again.")
            } else if (isFront) {
                // The target side is chosen by isFront at the moment the broadcast arrives.
                mFrontPicUrl = imgUrl
                Glide.with(this@AddAadharCardActivity).load(imgUrl).into(imgAadharFront)
            } else {
                mBackPicUrl = imgUrl
                Glide.with(this@AddAadharCardActivity).load(imgUrl).into(imgAadharBack)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so no broadcast reaches a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bReceiverAzure)
    }
}
