/*
 * Collects a user's bank account details and a photo of a bank document, then adds the account
 * through BankViewModel and runs an account verification. A photo goes from the camera, after a
 * Dexter permission check, into a temp file. It is compressed in onActivityResult and handed to
 * the AzureFileUploadReturnUrl service, and the local broadcast receiver stores the returned URL
 * in mImageUrl and shows it. clickSaveAccount validates the form, requires that URL and calls
 * getAddBankApi, whose success leads to initVerifyAccountApiApi and then initSuccessDialog, whose
 * OK button closes the screen. The bank name comes from a searchable bottom dialog list, with a
 * free-text field when "Others" is picked.
 */
package com.miretra.Views.Activities.KYC

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.miretra.Adapters.AllBankListAdapter
import com.miretra.R
import com.miretra.Services.AzureFileUploadReturnUrl
import com.miretra.Utils.AppLog
import com.miretra.Utils.FileCompressor
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.BankViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Activities.ImagePreviewActivity
import com.miretra.Views.Base.BaseActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.skydoves.elasticviews.ElasticButton
import com.skydoves.elasticviews.ElasticImageView

import kotlinx.android.synthetic.main.activity_add_bank.*

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Reports result code 108 to its caller once the add call succeeds, and passes result 123 from any
 * child screen back up.
 */
class AddBankActivity : BaseActivity() {

    /**
     * Camera target file; set just before the camera is launched and replaced by its compressed
     * copy once the photo returns.
     */
    var mPhotoFile: File? = null
    lateinit var mViewModel: BankViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    /**
     * Configured in onCreate with a 640x480 bound and quality 60, and used only in
     * onActivityResult.
     */
    var mCompressor: FileCompressor? = null
    /**
     * Name last picked in the bank list; the value "Others" makes clickSaveAccount read the
     * free-text field edtBankName1 instead.
     */
    var mBankName: String = ""
    /**
     * "0" for a savings account and "1" for a current one; sent as-is to getAddBankDetails.
     */
    var mAccType: String = "0"
    /**
     * Holds at most one URL, since the upload receiver clears it before adding; it must be
     * non-empty before the form can be saved.
     */
    val mImageUrl: ArrayList<String> = ArrayList()
    /**
     * Account serial from the launching intent, or from the stored user when the extra is empty or
     * "null"; sent with each upload and each verification.
     */
    var mAccountSr = ""
    /**
     * Decrypted parent ID of the stored user, filled by the observer in onCreate and passed to the
     * upload service.
     */
    var parentID = ""

    companion object {
        /**
         * Shared by the camera launch and the settings screen; onActivityResult acts on it only
         * together with RESULT_OK.
         */
        const val REQUEST_TAKE_PHOTO = 101
    }

    /**
     * Wires up the view models, the form listeners and the stored-user observer; the screen needs
     * a "mAccountSr" string extra, as the non-null assertion throws without one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank)
        // Registered for the screen's whole life, so an upload that ends while it is in the
        // background still dismisses the dialog and records the URL.
        LocalBroadcastManager.getInstance(this).registerReceiver(bReceiverAzure, IntentFilter("AzureFileUploadReturnUrl"))
        mViewModel = ViewModelProviders.of(this).get(BankViewModel::class.java)
        mViewModel.init(this)
        // UserDetailViewModel is created straight from the factory rather than through a provider,
        // so it is a fresh instance that is not kept across configuration changes.
        val factory: ViewModelProvider.AndroidViewModelFactory =
            ViewModelProvider.AndroidViewModelFactory(this.application)
        mUserDbVM = factory.create(UserDetailViewModel::class.java)

        imgBack.setOnClickListener {
            finish()
        }
        mAccountSr = intent.getStringExtra("mAccountSr")!!

        txtPageTitle.text = "Add Bank"
        txtRightView.text = "v 7.6"
        mCompressor = FileCompressor(this)
        mCompressor!!.setMaxWidth(640)
        mCompressor!!.setMaxHeight(480)
        mCompressor!!.setQuality(60)

        // Each watcher below clears its field's error as soon as the text changes, undoing the
        // marks set by clickSaveAccount.
        edtAccountName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                inpAccountName.isErrorEnabled = false
                inpAccountName.error = null
            }

        })

        edtBankName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                inpBankName.isErrorEnabled = false
                inpBankName.error = null
            }

        })

        edtBankBranch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                inpBankBranch.isErrorEnabled = false
                inpBankBranch.error = null
            }

        })
        edtAccountNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                inpAccNumber.isErrorEnabled = false
                inpAccNumber.error = null
            }

        })
        edtIfsc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                inpIfscCode.isErrorEnabled = false
                inpIfscCode.error = null
            }

        })

        // Runs on every emission of the stored user record, so parentID and a missing account
        // serial follow the latest data; only the first entry of appApiuserLst is read.
        mViewModel.getMUserDetailDB()!!.observe(this, androidx.lifecycle.Observer { response ->
            if (response.tokenKey != null) {
                parentID = Utils.decrypt(response.appApiuserLst[0]!!.parentID)!!
                // An intent extra of "" or the literal text "null" is treated as missing.
                if (mAccountSr == "null" || mAccountSr == "") {
                    mAccountSr = Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!
                }
            }
        })

        // Tapping the bank name field opens the bank picker, the same as clickSelectBank.
        edtBankName.setOnClickListener {
            inpBankName.isErrorEnabled = false
            inpBankName.error = null
            initDialog()
        }


    }

    /**
     * Asks for both storage permissions and the camera together; the camera opens only when all
     * three are granted, and with isCamera false the call just runs the check.
     */
    private fun requestStoragePermission(isCamera: Boolean) {
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        if (isCamera) {
                            dispatchTakePictureIntent()
                        }

                    }

                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>?,
                    token: PermissionToken
                ) {
                    // Continues straight to the system prompt without showing any rationale first.
                    token.continuePermissionRequest()
                }
            }).withErrorListener { Toast.makeText(applicationContext, "Error occurred! ", Toast.LENGTH_SHORT).show() }
            .onSameThread()
            .check()
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS", DialogInterface.OnClickListener { dialog, which ->
            dialog.cancel()
            openSettings()
        })
        builder.setNegativeButton(
            "Cancel",
            DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI scoped to this app opens its own details page rather than the general
        // settings list.
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // The photo branch in onActivityResult also needs RESULT_OK, so returning from settings
        // does not trigger an upload.
        startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }


    /**
     * Creates an empty .jpg in the app-specific external pictures directory. createTempFile adds a
     * unique number after the "JPEG_<timestamp>_" prefix, so two shots in the same second still
     * get different files. If that directory is null, Java falls back to the system temp
     * directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
// Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val imageFileName = "JPEG_$timeStamp" + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            imageFileName, ".jpg", storageDir
        )
    }

    /**
     * Handles two cases. A result code 123 from any child screen is passed back and closes this
     * one, whatever the request. A successful camera result compresses mPhotoFile and starts the
     * upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (resultCode == 123) {
                setResult(123)
                finish()
            }

            if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
                AppLog.printLog("REQUEST_TAKE_PHOTO", requestCode)



                try {
                    // Depends on mPhotoFile being set by dispatchTakePictureIntent before launch;
                    // the compressed file replaces it, so the upload sends the smaller copy.
                    mPhotoFile = mCompressor!!.compressToFile(mPhotoFile!!)
                    AppLog.printLog("PrintPhotoUri", mPhotoFile!!.path)
                    AppLog.printLog(
                        "PrintPhotoUri", Formatter.formatShortFileSize(this, mPhotoFile!!.length())
                    )
                    // With no connection the photo stays on disk and nothing is uploaded, so the
                    // user has to take it again.
                    if (Utils.isConnected(this)) {
                        // The progress dialog stays up until bReceiverAzure gets the service's
                        // broadcast.
                        showDialog()
                        // Extras carry the file path, the account serial, the KYCBank folder and
                        // parentID; parentID is still empty if the user observer has not emitted
                        // yet.
                        val intent = Intent(this, AzureFileUploadReturnUrl::class.java)
                        intent.putExtra("filepath", mPhotoFile!!.path)
                        intent.putExtra("partySr", mAccountSr)
                        intent.putExtra("filefolder", "KYCBank")
                        intent.putExtra("parentID", parentID)
                        startService(intent)
                    } else {
                        showToast(getString(R.string.internet_not_connect))
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    showToast("Something went wrong...")
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Launches the camera to write into a new temp file through a FileProvider URI; nothing
     * happens if no camera app resolves or the file cannot be created.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Extra asking for the front camera; a camera app may ignore it.
        takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a provider declared for this app, or
                // getUriForFile throws IllegalArgumentException.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "com.miretra.provider", photoFile
                )
                // Stored before launch so onActivityResult knows where the camera wrote the image.
                mPhotoFile = photoFile
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
            }
        }
    }

    fun clickToPhoto(view: View) {
        requestStoragePermission(true)
    }

    /**
     * Opens a preview of the uploaded document and does nothing until an upload has succeeded.
     */
    fun clickBankPhoto(view: View) {
        if (mImageUrl.size > 0) {
            val mArrayList: ArrayList<String> = ArrayList()
            mArrayList.add(mImageUrl[0])
            val intent = Intent(this, ImagePreviewActivity::class.java)
            intent.putStringArrayListExtra("imageArray", mArrayList)
            startActivity(intent)
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, marking only that
     * field; for example, an empty name and an empty branch show only the name error. Only a fully
     * filled form with an uploaded image reaches getAddBankApi.
     */
    fun clickSaveAccount(view: View) {
        // For "Others" the typed name is copied into edtBankName, so the checks and the API call
        // below read one field either way.
        if (mBankName == "Others") {
            if (edtBankName1.text.toString().trim().isEmpty()) {
                showAlertDialog("Alert", "Enter Bank Name", 2)
                return
            }
            edtBankName.setText("${edtBankName1.text.toString().trim()}")
        }



        when {
            edtAccountName.text.toString().trim().isEmpty() -> {
                inpAccountName.isErrorEnabled = true
                inpAccountName.error = "Enter Account Name"
                handleVibration()
            }

            edtBankName.text.toString().trim().isEmpty() -> {
                inpBankName.isErrorEnabled = true
                inpBankName.error = "Enter Bank Name"
                handleVibration()
            }

            edtBankBranch.text.toString().trim().isEmpty() -> {
                inpBankBranch.isErrorEnabled = true
                inpBankBranch.error = "Enter Bank Branch Name"
                handleVibration()
            }

            edtAccountNumber.text.toString().trim().isEmpty() -> {
                inpAccNumber.isErrorEnabled = true
                inpAccNumber.error = "Enter Account Number"
                handleVibration()
            }

            edtIfsc.text.toString().trim().isEmpty() -> {
                inpIfscCode.isErrorEnabled = true
                inpIfscCode.error = "Enter IFSC Code"
                handleVibration()
            }

            else -> {
                if (mImageUrl.isNotEmpty()) {
                    getAddBankApi()
                } else {
                    handleVibration()
                    showToast("Please Upload Documents images")
                }
            }
        }
    }


    /**
     * Called on each failed save check; it looks up VIBRATE with ContextCompat and logs a warning
     * under the tag Note when that permission is not granted.
     */
    private fun handleVibration() {
        val VIBRATE_PERMISSION = Manifest.permission.VIBRATE

        val hasVibratePermission =
            ContextCompat.checkSelfPermission(this, VIBRATE_PERMISSION) == PackageManager.PERMISSION_GRANTED

        if (hasVibratePermission) {
            val vibrator = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        } else {
            Log.w(
                "Note",
                "bumpVibration is set but permissions are unavailable." +
                        "You must have the permission android.permission.VIBRATE in AndroidManifest.xml to use bumpVibration"
            )
        }

    }

    /**
     * The two account-type buttons are kept mutually exclusive by hand, and mAccType follows
     * whichever one is checked.
     */
    fun clickCurrentAccount(view: View) {
        mAccType = "1"
        btnSavingAccount.isChecked = false
        btnCurrentAccount.isChecked = true
    }

    fun clickSavingAccount(view: View) {
        mAccType = "0"
        btnSavingAccount.isChecked = true
        btnCurrentAccount.isChecked = false
    }


    /**
     * Reads the stored user once through observeOnce, then sends the add-bank request. It passes
     * the decrypted token, the stored user's decrypted partyAcTBSr in two slots, the trimmed form
     * fields, mAccType and mImageUrl. Fixed "" and "0" values fill the remaining slots.
     */
    private fun getAddBankApi() {
        AppLog.printLog("Image Size : ${mImageUrl.size}")
        mViewModel.getMUserDetailDB()!!.observeOnce(this, androidx.lifecycle.Observer { response ->
            if (response.tokenKey != null) {
                mViewModel
                    .getAddBankDetails(
                        Utils.decrypt(response.tokenKey)!!,
                        Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!,
                        Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!,
                        edtAccountName.text.toString().trim(),
                        edtAccountNumber.text.toString().trim(),
                        edtBankName.text.toString().trim(),
                        edtIfsc.text.toString().trim(),
                        "", "", "",
                        "0",
                        edtBankBranch.text.toString().trim(),
                        "", mAccType, mImageUrl, true
                    )!!
                    .observe(this, androidx.lifecycle.Observer {
                        try {
                            if (!it.hasErrors) {
                                // Result 108 is set as soon as the account is added, so the caller
                                // sees it even if verification later fails or the user backs out.
                                setResult(108)
                                initVerifyAccountApiApi()
                            } else {
                                showToast(it.errors)
                            }
                        } catch (e: Exception) {

                        }
                    })
            }
        })
    }

    /* Api call for verification of bank account details */
    internal fun initVerifyAccountApiApi() {
        // Needs a connection; without one only a toast appears, although the account has already
        // been added.
        if (Utils.isConnected(this)) {
            // Uses a plain observe, so each new emission of the user record sends another
            // verification request while the screen is alive.
            mUserDbVM.mUserDetailDB?.observe(this, androidx.lifecycle.Observer { response ->
                if (response != null) {
                    AppLog.printLog("Token Key received")
                    // Sends the decrypted token, the trimmed account number and IFSC, the stored
                    // partyAcTBSr, mAccountSr, and today's date in pattern dd-MMM-yyy. The account
                    // name goes in two slots, together with the bank name and branch.
                    mViewModel.getAccountVerification(
                        Utils.decrypt(response.tokenKey)!!, edtAccountNumber.text.toString().trim(),
                        edtIfsc.text.toString().trim(), Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!,
                        mAccountSr, Utils.getCurrentDate("dd-MMM-yyy"), edtAccountName.text.toString().trim(),
                        edtBankName.text.toString().trim(), edtBankBranch.text.toString().trim(),
                        edtAccountName.text.toString().trim(), true
                    )
                        ?.observe(this@AddBankActivity, androidx.lifecycle.Observer { response ->
                            if (!response.hasErrors) {
                                try {
                                    setResult(108)
                                    // A stat of exactly "SUCCESS" shows the verified dialog; any
                                    // other stat shows the failed dialog with the server's msg.
                                    if (response.response.stat == "SUCCESS") {
                                        initSuccessDialog(1, "Your Account is verified successfully!")

                                    } else {
                                        initSuccessDialog(2, "${response.response.msg}")
                                    }
                                } catch (e: Exception) {
                                    AppLog.printLog(e.message.toString())
                                }
                            } else {
                                showToast(response.errors)
                            }
                        })
                }
            })
        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }

    /**
     * Type 1 styles the dialog as verified in green and type 2 as failed in red; any other type
     * shows the layout unchanged. In every case OK dismisses the dialog and closes this screen.
     */
    internal fun initSuccessDialog(type: Int, msg: String?) {
        val mDialog = Utils.MyCustomDialog(this, R.layout.dialog_verify_account)
        mDialog.show()
        if (type == 1) {
            mDialog.findViewById<TextView>(R.id.txtTitle).text = "Verified"
            mDialog.findViewById<TextView>(R.id.txtTitle)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorGreen))
            mDialog.findViewById<TextView>(R.id.txtMessage).text = "$msg"
            mDialog.findViewById<ImageView>(R.id.imgVerified).setImageResource(R.drawable.ic_verified)
        } else if (type == 2) {
            mDialog.findViewById<TextView>(R.id.txtTitle).text = "Failed"
            mDialog.findViewById<TextView>(R.id.txtTitle)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            mDialog.findViewById<ImageView>(R.id.imgVerified).setImageResource(R.drawable.ic_rejected)
            mDialog.findViewById<TextView>(R.id.txtMessage).text = "$msg"
        }

        mDialog.findViewById<ElasticButton>(R.id.btnOk).setOnClickListener {
            mDialog.dismiss()
            finish()
        }
    }


    //Azure file upload service receiver
    private val bReceiverAzure = object : BroadcastReceiver() {
        // Receives the upload service's broadcast. A url of "Failed" only shows a toast, and any
        // other value replaces the single stored URL and is loaded into imgBank with Glide.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent!!.action == "AzureFileUploadReturnUrl") {
                // The dialog is dismissed first, so it closes on both success and failure.
                dismissDialog()
                val imgUrl = intent.getStringExtra("url")!!
                if (imgUrl == "Failed") {
                    showToast("File upload failed. Please Try again.")
                } else {
                    // Clearing first keeps only the latest upload, so a retake replaces the
                    // earlier document.
                    mImageUrl.clear()
                    mImageUrl.add(imgUrl)
                    Glide.with(this@AddBankActivity).load(imgUrl).into(imgBank)
                }
            }
        }
    }

    public fun clickSelectBank(view: View) {
        inpBankName.isErrorEnabled = false
        inpBankName.error = null
        initDialog()
    }

    /**
     * Shows the searchable bank list as a bottom dialog, with the current mBankName handed to the
     * adapter; picking a name stores it in mBankName and closes the dialog.
     */
    private fun initDialog() {
        val dialog = Utils.MyCustomDialog(this@AddBankActivity, R.layout.dialog_all_banks_view)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.show()
        dialog.findViewById<ElasticImageView>(R.id.dialogCancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<RecyclerView>(R.id.rvAllBanks).layoutManager = LinearLayoutManager(dialog.context)
        val updatedList = Utils.getBankList()
        val adapter = AllBankListAdapter(
            updatedList,
            mBankName,
            dialog.findViewById<TextView>(R.id.txtEmptyView)
        ) { Text ->
            mBankName = Text
            // "Others" hides the picker field and shows the free-text inpBankName1; any other name
            // is written into edtBankName.
            if (mBankName == "Others") {
                inpBankName.visibility = View.GONE
                inpBankName1.visibility = View.VISIBLE
            } else {
                inpBankName.visibility = View.VISIBLE
                inpBankName1.visibility = View.GONE
                edtBankName.setText(mBankName)
            }
            // IFSC is cleared on every pick, so a code typed for an earlier bank is not saved with
            // a new one.
            edtIfsc.text!!.clear()
            dialog.dismiss()
        }
        dialog.findViewById<RecyclerView>(R.id.rvAllBanks).adapter = adapter
        adapter.getFindName(Utils.getBankList())
        dialog.findViewById<EditText>(R.id.editSearchBank).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Filters again on each edit, using the trimmed search text.
                adapter.filter.filter(dialog.findViewById<EditText>(R.id.editSearchBank).text.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; after this, an upload still running delivers
        // its broadcast to no receiver here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bReceiverAzure)
    }
}
