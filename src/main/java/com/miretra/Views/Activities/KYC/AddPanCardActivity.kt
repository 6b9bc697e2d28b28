/*
 * Collects a PAN number and one photo, and saves them through JoinViewModel as a new card or over
 * the card passed in for editing. Its companion object holds the camera and upload helpers that
 * the Aadhaar screen also uses. Tapping the photo runs takePhoto, the camera result runs
 * uploadPhoto on the file takePhoto created, and the upload service's local broadcast carries the
 * URL back into mPanPicUrl. The account serial and parent ID come from the stored user and feed
 * both the upload and the save; a successful save finishes with result 108.
 */
package com.miretra.Views.Activities.KYC

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Services.AzureFileUploadReturnUrl
import com.miretra.Utils.FileCompressor
import com.miretra.Utils.Utils
import com.miretra.ViewModel.JoinViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity

import kotlinx.android.synthetic.main.activity_add_pan_card.*

import java.io.File

/**
 * Adds the PAN card (Type "Add") or edits the one in mPanModel (Type "Edit"): number and a photo,
 * uploaded like the bank photo, saved through addUpdatePanCard; then result 108.
 */
class AddPanCardActivity : BaseActivity() {
    lateinit var mViewModel: JoinViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    var Type = ""
    /**
     * Empty until an upload succeeds or the edit extra fills it. Save refuses to run while it is
     * empty.
     */
    var mPanPicUrl = ""
    var mAccountSr = ""
    var parentID = ""
    /**
     * Assigned by takePhoto just before the camera starts, and read in onActivityResult.
     */
    var mPhotoFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_pan_card)
        // Registered for the screen's whole life, so an upload that ends while it is in the
        // background still dismisses the dialog and records the URL.
        LocalBroadcastManager.getInstance(this).registerReceiver(bReceiverAzure, IntentFilter("AzureFileUploadReturnUrl"))
        imgBack.setOnClickListener { finish() }
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(JoinViewModel::class.java)
        mViewModel.init(this)

        Type = intent.getStringExtra("Type")!!
        txtPageTitle.text = "$Type Pan Card"
        // Only "Edit" fills the fields from mPanModel. Any other Type starts with an empty form.
        if (Type == "Edit") {
            val mPanModel = intent.getSerializableExtra("mPanModel") as ApiResponseModels.PanAadharCardResponse.Response.ObjPanLst
            edtPanNumber.setText(mPanModel.panNo)
            mPanPicUrl = mPanModel.panPicUrl
            if (mPanPicUrl.isNotEmpty()) Glide.with(this).load(mPanPicUrl).into(imgPanCard)
        }
        // Re-runs on every emission of the stored user, keeping both IDs current for the next
        // upload or save.
        mUserDbVM.mUserDetailDB!!.observe(this, Observer { response ->
            if (response != null) {
                parentID = Utils.decrypt(response.appApiuserLst[0].parentID)!!
                mAccountSr = Utils.decrypt(response.appApiuserLst[0].partyAcTBSr)!!
            }
        })
    }

    fun clickToPhoto(view: View) {
        takePhoto(this) { mPhotoFile = it }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo is taken only when the camera reports RESULT_OK. The camera writes into the
        // file passed as EXTRA_OUTPUT, so data is not read.
        if (requestCode == AddBankActivity.REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            uploadPhoto(this, mPhotoFile!!, "KYCPan", mAccountSr, parentID)
        }
    }

    fun clickSave(view: View) {
        // The number is checked before the picture, so a missing number is reported first.
        if (edtPanNumber.text.toString().trim().isEmpty()) {
            inpPanNumber.error = "Enter Pan Card Number"
        } else if (mPanPicUrl.isEmpty()) {
            showToast("Please Upload Documents images")
        } else {
            mUserDbVM.mUserDetailDB!!.observe(this, Observer { response ->
                if (response != null) {
                    // Here the picture URL comes before the number, which is the reverse of
                    // addUpdateAadharCard's order.
                    mViewModel.addUpdatePanCard(
                        Utils.decrypt(response.tokenKey)!!, mAccountSr, mAccountSr, mPanPicUrl,
                        edtPanNumber.text.toString().trim(), "Pending", mAccountSr, true
                    )?.observe(this, Observer {
                        if (!it.hasErrors) {
                            showToast("successfully Added")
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

    private val bReceiverAzure = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            dismissDialog()
            val imgUrl = intent!!.getStringExtra("url")!!
            // "Failed" is the value the upload sends when it did not succeed. The previous picture
            // URL is kept.
            if (imgUrl == "Failed") {
                showToast("File upload failed. Please Try again.")
            } else {
                mPanPicUrl = imgUrl
                Glide.with(this@AddPanCardActivity).load(imgUrl).into(imgPanCard)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bReceiverAzure)
    }

    /**
     * Helpers shared by both KYC screens. They take a BaseActivity so they can use its toast and
     * progress dialog.
     */
    companion object {
        /** Asks for the camera and storage permissions, then opens the camera on a new file in Pictures, handed to onFile. */
        fun takePhoto(activity: BaseActivity, onFile: (File) -> Unit) {
            // onSameThread delivers the permission callbacks on the calling thread, so the camera
            // is started from there.
            Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            // The file sits in the app's own external Pictures folder, with a name
                            // of the form JPEG_<random>.jpg.
                            val file = File.createTempFile("JPEG_", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                            // onFile runs before the camera starts, so the screen holds the file
                            // by the time the result comes back.
                            onFile(file)
                            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            // The authority must match a FileProvider in the manifest whose paths
                            // cover this folder; otherwise getUriForFile throws
                            // IllegalArgumentException.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.miretra.provider", file))
                            // The result comes back to the activity's onActivityResult, tagged
                            // with AddBankActivity's request code.
                            activity.startActivityForResult(takePictureIntent, AddBankActivity.REQUEST_TAKE_PHOTO)
                        } else {
                            // If any of the three permissions is refused, no file is made and the
                            // camera does not open.
                            activity.showToast("Please allow the camera and storage permissions")
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>?, token: PermissionToken) {
                        // Shows the system prompt again without an explanation screen of its own.
                        token.continuePermissionRequest()
                    }
                }).onSameThread().check()
        }

        /** Compresses the photo like the bank photo and starts its upload; the URL comes back by broadcast. */
        fun uploadPhoto(activity: BaseActivity, photo: File, folder: String, partySr: String, parentID: String) {
            // Checked before the progress dialog, so being offline shows only the toast.
            if (!Utils.isConnected(activity)) {
                activity.showToast(activity.getString(R.string.internet_not_connect))
                return
            }
            try {
                val mCompressor = FileCompressor(activity).setMaxWidth(640).setMaxHeight(480).setQuality(60)
                // The service uploads the compressed copy's path, not the camera's original file.
                val path = mCompressor.compressToFile(photo).path
                // The progress dialog stays up until the screen's receiver gets the upload
                // broadcast.
                activity.showDialog()
                // folder is "KYCAadhar" or "KYCPan", depending on the calling screen. partySr and
                // parentID are the stored user's values, which may still be empty.
                activity.startService(
                    Intent(activity, AzureFileUploadReturnUrl::class.java).putExtra("filepath", path)
                        .putExtra("partySr", partySr).putExtra("filefolder", folder).putExtra("parentID", parentID)
                )
            } catch (e: Exception) {
                // Any failure while compressing or starting the service ends here with a generic
                // toast.
                activity.showToast("Something went wrong...")
            }
        }
    }
}
