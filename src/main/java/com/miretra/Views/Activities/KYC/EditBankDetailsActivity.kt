/*
 * Edits one bank account record and sends it for verification. The record, its stored images and
 * an account serial arrive as intent extras, and bindUI copies them into the form. The bank is
 * picked from a bottom-sheet list. A camera photo is compressed and handed to the
 * AzureFileUploadReturnUrl service, whose broadcast puts the uploaded URL into mImageUrl. On save,
 * the fields are checked and copied into mModel. The add-bank call runs first and its success
 * starts the verification call, whose result dialog closes the screen. The user record observed
 * from the local database supplies the token, parentID and a fallback for mAccountSr.
 */
package com.miretra.Views.Activities.KYC

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.miretra.Adapters.AllBankListAdapter
import com.miretra.ApiClient.ApiResponseModels.AccountPayTmVerificationResponse
import com.miretra.ApiClient.ApiResponseModels.AddBankResponse
import com.miretra.ApiClient.ApiResponseModels.LeadDetailsContactResponse
import com.miretra.ApiClient.ApiResponseModels.LeadDetailsContactResponse.Response.ObjImgLst
import com.miretra.ApiClient.ApiResponseModels.Response
import com.miretra.R
import com.miretra.Services.AzureFileUploadReturnUrl
import com.miretra.Utils.AppLog
import com.miretra.Utils.FileCompressor
import com.miretra.Utils.Utils
import com.miretra.Utils.Utils.decrypt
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

import kotlinx.android.synthetic.main.activity_edit_bank_details.*

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class EditBankDetailsActivity : BaseActivity() {
    /**
     * Record being edited, read from the "mModel" extra in onCreate; clickSaveAccount overwrites
     * its fields with the trimmed form values before the add-bank and verification calls read them
     * back.
     */
    lateinit var mModel: LeadDetailsContactResponse.Response.ObjBankLst
    lateinit var mViewModel: BankViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    /**
     * Holds at most one URL, because every write clears it before adding one entry.
     * clickSaveAccount refuses to save while it is empty, and clickBankPhoto previews its first
     * entry.
     */
    val mImageUrl = ArrayList<String>()
    val mImageUrlForUplaod = ArrayList<String>()
    /**
     * "0" checks the savings button and any other value checks the current-account button. The
     * default "0" stays when the record has no type.
     */
    var mAccType = "0"
    /**
     * Last bank name taken from the record or picked in the list. The value "Others" switches to
     * the free-text field inpBankName1, which clickSaveAccount then requires.
     */
    var mBankName = ""
    /**
     * Sent as "partySr" to the upload service and as an argument to the verification call. It is
     * replaced from the user record when the extra holds an empty string or the text "null".
     */
    var mAccountSr = ""
    /**
     * Filled by the user-record observer in onCreate and passed to the upload service. It stays
     * empty if a photo is uploaded before that observer has delivered a value.
     */
    var parentID = ""
    val mImgList = ArrayList<ObjImgLst>()

    /**
     * Set before the camera starts, because the camera writes to this file and returns no path.
     * onActivityResult then swaps it for the compressed copy.
     */
    var mPhotoFile: File? = null
    var mCompressor: FileCompressor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_bank_details)
        // Registered for the screen's whole life, so an upload that ends while it is in the
        // background still dismisses the dialog and records the URL.
        LocalBroadcastManager.getInstance(this).registerReceiver(bReceiverAzure, IntentFilter("AzureFileUploadReturnUrl"))

        // Made straight from the factory instead of through ViewModelProviders, so this instance
        // is a new object each time onCreate runs. Only initVerifyAccountApiApi reads it.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(this.application)
            .create(UserDetailViewModel::class.java)

        // All three extras are required: the casts and the !! throw when one is missing, before
        // any view is filled.
        mModel = intent.getSerializableExtra("mModel") as LeadDetailsContactResponse.Response.ObjBankLst
        mAccountSr = intent.getStringExtra("mAccountSr")!!
        val listFile = intent.getSerializableExtra("mImgList") as ArrayList<ObjImgLst>
        // Clear-then-add keeps mImgList the same list object while replacing its contents with the
        // passed images.
        mImgList.clear()
        mImgList.addAll(listFile)
        // Runs before mViewModel exists, which works because bindUI only touches views, mAccType,
        // mBankName and mImgList.
        bindUI()
        // Must be set up before the observer below, which reads mViewModel.getMUserDetailDB().
        mViewModel = ViewModelProviders.of(this).get(BankViewModel::class.java)
        mViewModel.init(this@EditBankDetailsActivity)

        imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        txtPageTitle.setText("Edit Bank Details")
        txtRightView.setText("v 7.6")
        // Captured photos are scaled to at most 640x480 at quality 60 before upload, which keeps
        // the uploaded file small.
        mCompressor = FileCompressor(this)
        mCompressor!!.setMaxWidth(640)
        mCompressor!!.setMaxHeight(480)
        mCompressor!!.setQuality(60)

        // Each of the five watchers clears the error on its own input layout when its text
        // changes. An error set by clickSaveAccount therefore disappears as soon as the user edits
        // that field.
        edtAccountName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                inpAccountName.isErrorEnabled = false
                inpAccountName.error = null
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        edtBankName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                inpBankName.isErrorEnabled = false
                inpBankName.error = null
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        edtBankBranch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                inpBankBranch.isErrorEnabled = false
                inpBankBranch.error = null
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        edtAccountNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                inpAccNumber.isErrorEnabled = false
                inpAccNumber.error = null
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        edtIfsc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                inpIfscCode.isErrorEnabled = false
                inpIfscCode.error = null
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // The observer fires for each emission while the activity is started, so parentID and the
        // fallback serial follow the latest stored user record.
        val mUserDetail = mViewModel.getMUserDetailDB()
        mUserDetail!!.observe(this,
            Observer<Response> { mUserResponse ->
                if (decrypt(mUserResponse.tokenKey)!! != null) {
                    parentID = decrypt(mUserResponse.appApiuserLst.get(0)!!.parentID)!!
                    // The intent can carry the literal text "null", so that case is treated like
                    // an empty serial.
                    if (mAccountSr.equals("null") || mAccountSr.equals("")) {
                        mAccountSr = decrypt(mUserResponse.appApiuserLst.get(0)!!.partyAcTBSr)!!
                    }
                }
            })
        // Tapping the bank-name field opens the picker dialog, just as clickSelectBank does.
        edtBankName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                inpBankName.isErrorEnabled = false
                inpBankName.error = null
                initDialog()
            }
        })
    }

    /**
     * Copies each record field into its input only when it is non-null and non-empty, so blank
     * fields stay blank. Example: accountType "1" sets mAccType to "1" and checks the
     * current-account button, while a null or "" type keeps "0" and checks savings. The
     * isInitialized guard skips everything if mModel was never set.
     */
    private fun bindUI() {
        if (this::mModel.isInitialized) {
            AppLog.printLog("ifscCode : ".plus(mModel.ifscCode))
            if (mModel.accountType != null) {
                if (mModel.accountType.equals("") == false) {
                    mAccType = mModel.accountType
                }
            }
            if (mModel.accountName != null) {
                if (mModel.accountName.equals("") == false) {
                    edtAccountName.setText(mModel.accountName)
                }
            }
            if (mModel.bankName != null) {
                if (mModel.bankName.equals("") == false) {
                    mBankName = mModel.bankName
                    edtBankName.setText(mModel.bankName)
                }
            }
            if (mModel.branchName != null) {
                if (mModel.branchName.equals("") == false) {
                    edtBankBranch.setText(mModel.branchName)
                }
            }
            if (mModel.accountNumber != null) {
                if (mModel.accountNumber.equals("") == false) {
                    edtAccountNumber.setText(mModel.accountNumber)
                }
            }
            if (mModel.ifscCode != null) {
                if (mModel.ifscCode.equals("") == false) {
                    edtIfsc.setText(mModel.ifscCode)
                }
            }
            if (mAccType.equals("0")) {
                btnSavingAccount.isChecked = true
                btnCurrentAccount.isChecked = false
            } else {
                btnSavingAccount.isChecked = false
                btnCurrentAccount.isChecked = true
            }
            getImages()
        }

    }
    /**
     * Only the first stored image is shown and put into mImageUrl. An existing record can
     * therefore be saved without a new photo, while an empty list leaves mImageUrl empty and
     * blocks saving.
     */
    private fun getImages() {

        if (mImgList.size >0) {
            mImageUrl.clear()
            mImageUrl.add(mImgList.get(0).imgUrl)
            Glide.with(this)
                .load(mImgList.get(0).imgUrl)
                .into(imgBank)
        }
    }
    /**
     * Asks for storage and camera permissions together. The camera opens only when all three are
     * granted. The permanently-denied check is separate, so it can raise the settings dialog after
     * a partial grant. The rationale callback continues the request without any explanation, and
     * errors only show a toast.
     */
    private fun requestStoragePermission(isCamera: Boolean) {
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        if (isCamera) {
                            dispatchTakePictureIntent()
                        }

                    }

                    if (report.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>, token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            }).withErrorListener {
                Toast.makeText(applicationContext, "Error occurred! ", Toast.LENGTH_SHORT).show()
            }
            .onSameThread()
            .check()
    }

    /**
     * Offers a way out when the system will no longer show the permission prompt: the positive
     * button opens this app's settings page.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
        builder.show()

    }

    // navigating user to app settings
    private fun openSettings() {
        // Opens the system details page for this package, where permissions can be granted by
        // hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }
    /**
     * Launches only when some activity can handle ACTION_IMAGE_CAPTURE. If createImageFile throws,
     * the stack trace is printed and nothing is launched. The file is exposed through a
     * FileProvider URI as EXTRA_OUTPUT, so the full-size image is written there and not returned
     * in the result intent.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (photoFile != null) {
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "com.miretra.provider",
                    photoFile
                )
                mPhotoFile = photoFile
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
            }
        }
    }

    /**
     * Create file with current timestamp name
     *
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        // The prefix is "JPEG_" plus a yyyyMMddHHmmss stamp and "_", and createTempFile adds a
        // random number before ".jpg". Two shots in the same second therefore get different files.
        val imageFileName = "JPEG_" + timeStamp + "_"
        // The app-specific pictures directory needs no storage permission. If it is unavailable
        // and null is returned, createTempFile falls back to the default temporary directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir      /* directory */
        )
    }

    /**
     * Any exception in this method is swallowed by the outer catch, so a failure here leaves the
     * screen as it was, with no message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // This result code from any child screen is passed up to this screen's caller, and the
            // screen closes.
            if (resultCode == 123) {
                setResult(123)
                finish()
            }
            // Only the camera path with RESULT_OK goes further. A cancelled capture leaves the
            // previous image and mImageUrl untouched.
            if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
                AppLog.printLog("REQUEST_TAKE_PHOTO", REQUEST_TAKE_PHOTO)
                try {
                    // Compression replaces mPhotoFile, so the upload below sends the smaller file.
                    // An IOException here shows a toast and skips the upload.
                    mPhotoFile = mCompressor!!.compressToFile(mPhotoFile!!)
                    AppLog.printLog("PrintPhotoUri", mPhotoFile!!.path)

                    val size = Formatter.formatShortFileSize(this, mPhotoFile!!.length())

                    AppLog.printLog("PrintPhotoUri", size)
                    // The progress dialog opened here stays up until bReceiverAzure gets the
                    // service's broadcast. Offline, only a toast appears and the photo is not
                    // uploaded.
                    if (Utils.isConnected(this)) {
                        showDialog()
                        val intent1 = Intent(this, AzureFileUploadReturnUrl::class.java)
                        intent1.putExtra("filepath", mPhotoFile!!.path)
                        intent1.putExtra("partySr", mAccountSr)
                        intent1.putExtra("filefolder", "KYCBank")
                        intent1.putExtra("parentID", parentID)
                        startService(intent1)
                    } else {
                        val alert = getString(R.string.internet_not_connect)
                        showToast(alert)
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                    showToast("Something went wrong...")
                }

            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * hasErr stays true only when every field passes. The else-if chain marks just the first empty
     * field. Example: with account name and IFSC both blank, only inpAccountName shows an error,
     * and IFSC is flagged on a later tap. For "Others" the typed name is first copied into
     * edtBankName, so the bank-name check and mModel.bankName both use it.
     */
    fun clickSaveAccount(mView: View) {
        var hasErr = true
        if (mBankName.equals("Others")) {
            if (edtBankName1.text.toString().trim().isNullOrEmpty()) {
                showAlertDialog("Alert", "Enter Bank Name", 2)
                return
            } else {
                edtBankName.setText("".plus(edtBankName1.text.toString().trim()))
            }

        }
        if (edtAccountName.text.toString().trim().isNullOrEmpty()) {
            inpAccountName.isErrorEnabled = true
            inpAccountName.error = "Enter Account Name"
            hasErr = false

        } else if (edtBankName.text.toString().trim().isNullOrEmpty()) {
            inpBankName.isErrorEnabled = true
            inpBankName.error = "Enter Bank Name"
            hasErr = false

        } else if (edtBankBranch.text.toString().trim().isNullOrEmpty()) {
            inpBankBranch.isErrorEnabled = true
            inpBankBranch.error = "Enter Bank Branch Name"
            hasErr = false

        } else if (edtAccountNumber.text.toString().trim().isNullOrEmpty()) {
            inpAccNumber.isErrorEnabled = true
            inpAccNumber.error = "Enter Account Number"
            hasErr = false

        } else if (edtIfsc.text.toString().trim().isNullOrEmpty()) {
            inpIfscCode.isErrorEnabled = true
            inpIfscCode.error = "Enter IFSC Code"
            hasErr = false
        }
        if (hasErr) {
            // A document image is required: either the stored one from getImages or a finished
            // upload.
            if (mImageUrl.isNotEmpty()) {
                mModel.accountName = edtAccountName.text.toString().trim()
                mModel.accountType = mAccType
                mModel.accountNumber = edtAccountNumber.text.toString().trim()
                mModel.branchName = edtBankBranch.text.toString().trim()
                mModel.ifscCode = edtIfsc.text.toString().trim()
                mModel.bankName = edtBankName.text.toString().trim()
                getAddBankApi()
            } else {
                handleVibration()
                showToast("Please Upload Documents images")
            }
        } else {
            handleVibration()
        }
    }

    /**
     * Checks whether VIBRATE is granted and logs a warning when it is not.
     */
    private fun handleVibration() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.VIBRATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.w(
                "Note",
                "bumpVibration is set but permissions are unavailable.You must have the permission android.permission.VIBRATE in AndroidManifest.xml to use bumpVibration"
            );
            return
        }
    }

    /**
     * Both toggles keep the two buttons exclusive and mAccType in step with what is shown.
     */
    fun clickCurrentAccount(v: View) {
        mAccType = "1"
        btnSavingAccount.isChecked = false
        btnCurrentAccount.isChecked = true
    }

    fun clickSavingAccount(v: View) {
        mAccType = "0"
        btnSavingAccount.isChecked = true
        btnCurrentAccount.isChecked = false
    }

    /**
     * Adds a new observer on the user record each time it is called. Every emission that carries a
     * token sends a new add-bank request with the decrypted token and values from mModel. A
     * response without errors shows its result and starts verification. Error responses show their
     * text, and exceptions while reading the response are swallowed.
     */
    private fun getAddBankApi() {

        val mUserDetail = mViewModel.getMUserDetailDB()
        mUserDetail!!.observe(this,
            Observer<Response> { mUserResponse ->
                if (mUserResponse.tokenKey != null) {

                    // The decrypted partyAcTBSr is passed in two argument positions, and mModel.sr
                    // goes with the edited fields.
                    val responseBank = mViewModel.getAddBankDetails(
                        decrypt(mUserResponse.tokenKey)!!,
                        decrypt(mUserResponse.appApiuserLst.get(0)!!.partyAcTBSr)!!,
                        decrypt(mUserResponse.appApiuserLst.get(0)!!.partyAcTBSr)!!,
                        mModel.accountName,
                        mModel.accountNumber,
                        mModel.bankName,
                        mModel.ifscCode,
                        "",
                        "",
                        "",
                        mModel.sr,
                        mModel.branchName,
                        "",
                        mModel.accountType,
                        mImageUrl, true
                    )
                    responseBank!!.observe(
                        this, Observer<AddBankResponse> { mResponse ->
                            try {
                                if (!mResponse.hasErrors) {
                                    showToast(mResponse.response!!.result)
                                    initVerifyAccountApiApi()
                                } else {
                                    showToast(mResponse.errors)
                                }
                            } catch (e: Exception) {

                            }
                        })

                }
            })

    }

    /**
     * Clears any bank-name error before opening the picker, as the field's own click handler does.
     */
    fun clickSelectBank(mView: View) {
        inpBankName.isErrorEnabled = false
        inpBankName.error = null
        initDialog()
    }

    /**
     * Runs only after a successful add-bank response. It observes the user record from mUserDbVM
     * and sends the saved account number, IFSC, names, both serials and the current date for
     * verification.
     */
    internal fun initVerifyAccountApiApi() {
        if (Utils.isConnected(this)) {
            val user = mUserDbVM.mUserDetailDB
            if (user != null) {
                user.observe(
                    this@EditBankDetailsActivity,
                    object : Observer<com.miretra.ApiClient.ApiResponseModels.Response> {
                        override fun onChanged(mResponse: com.miretra.ApiClient.ApiResponseModels.Response?) {
                            if (mResponse != null) {
                                AppLog.printLog("Token Key : " + mResponse.tokenKey)
                                val mResponse = mViewModel.getAccountVerification(
                                    Utils.decrypt(mResponse.tokenKey)!!, mModel.accountNumber,
                                    mModel.ifscCode, Utils.decrypt(
                                        mResponse.appApiuserLst.get(
                                            0
                                        )!!.partyAcTBSr
                                    )!!, mAccountSr, Utils.getCurrentDate("dd-MMM-yyy"),
                                    mModel.accountName, mModel.bankName, mModel.branchName,
                                    mModel.accountName, true
                                )
                                if (mResponse != null) {
                                    mResponse!!.observe(
                                        this@EditBankDetailsActivity,
                                        object :
                                            Observer<AccountPayTmVerificationResponse> {
                                            override fun onChanged(mResponse: AccountPayTmVerificationResponse?) {
                                                // Any response without errors sets result code 108
                                                // before "stat" is read. The caller gets that code
                                                // whether or not the account was verified.
                                                if (!mResponse!!.hasErrors) {
                                                    try {
                                                        setResult(108)
                                                        // Only the exact text "SUCCESS" counts as verified.
                                                        // Any other stat shows the failure dialog with the
                                                        // server's msg.
                                                        if (mResponse.response!!.stat.equals("SUCCESS")) {
                                                            initSuccessDialog(
                                                                1,
                                                                "Your Account is verified successfully!"
                                                            )
                                                        } else {
                                                            initSuccessDialog(
                                                                2,
                                                                "${mResponse.response!!.msg}"
                                                            )
                                                        }

                                                    } catch (e: Exception) {
                                                        AppLog.printLog("${e.message}")
                                                    }
                                                } else {
                                                    showToast(mResponse.errors)
                                                }
                                            }

                                        })
                                }
                            }
                        }
                    });
            }
        } else {
            val alert = getString(R.string.internet_not_connect)
            showToast(alert)
        }
    }

    /**
     * Type 1 shows a green "Verified" title with the verified icon. Type 2 shows a red "Failed"
     * title with the rejected icon. Other values leave the layout's defaults. OK closes the dialog
     * and finishes the screen, so the caller receives any result set earlier.
     */
    internal fun initSuccessDialog(type: Int, msg: String) {
        val dialog_verifyaccount =
            Utils.MyCustomDialog(
                this,
                R.layout.dialog_verify_account

            )
        dialog_verifyaccount.show()

        if (type == 1) {
            dialog_verifyaccount.findViewById<TextView>(R.id.txtTitle)
                .setText("Verified")
            dialog_verifyaccount.findViewById<TextView>(R.id.txtTitle)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorGreen))
            dialog_verifyaccount.findViewById<TextView>(R.id.txtMessage)
                .setText("${msg}")
            dialog_verifyaccount.findViewById<ImageView>(R.id.imgVerified)
                .setImageResource(R.drawable.ic_verified)

        } else if (type == 2) {
            dialog_verifyaccount.findViewById<TextView>(R.id.txtTitle)
                .setText("Failed")
            dialog_verifyaccount.findViewById<TextView>(R.id.txtTitle)
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            dialog_verifyaccount.findViewById<ImageView>(R.id.imgVerified)
                .setImageResource(R.drawable.ic_rejected)
            dialog_verifyaccount.findViewById<TextView>(R.id.txtMessage)
                .setText("${msg}")
        }
        dialog_verifyaccount.findViewById<ElasticButton>(R.id.btnOk).setOnClickListener {
            dialog_verifyaccount.dismiss()
            finish()
        }
    }

    /**
     * Paired with the upload started in onActivityResult. It always dismisses the progress dialog
     * first. The text "Failed" keeps the previous image and URL. Any other URL replaces the single
     * entry in mImageUrl and is shown in imgBank.
     */
    private val bReceiverAzure = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent!!.action) {
                "AzureFileUploadReturnUrl" -> {

                    dismissDialog()
                    // The !! throws if the broadcast carries no "url" extra.
                    val mReturnUrl = intent.getStringExtra("url")!!
                    if (mReturnUrl.equals("Failed")) {
                        showToast("File upload failed. Please Try again.")
                    } else {
                        mImageUrl.clear()
                        mImageUrl.add(mReturnUrl)
                        Glide.with(this@EditBankDetailsActivity)
                            .load(mReturnUrl)
                            .into(imgBank)
                    }

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so the receiver does not outlive the screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bReceiverAzure)

    }

    /**
     * Previews only the first URL, and does nothing while no image is present.
     */
    fun clickBankPhoto(mView: View) {
        if (mImageUrl.size > 0) {
            val mDisplayImgUrl = ArrayList<String>()
            mDisplayImgUrl.add(mImageUrl.get(0))
            val intent = Intent(this, ImagePreviewActivity::class.java)
            intent.putStringArrayListExtra("imageArray", mDisplayImgUrl)
            startActivity(intent)
        }
    }

    /**
     * The camera opens only after the permission check grants all requested permissions.
     */
    fun clickToPhoto(mView: View) {
        requestStoragePermission(true)
    }

    /**
     * Shows the bank list as a bottom dialog, passing the current mBankName to the adapter. The
     * pick callback stores the name. "Others" hides the normal field and shows the free-text one,
     * and any other name is written into edtBankName. The dialog closes after a pick.
     */
    private fun initDialog() {

        val mBankListDialog =
            Utils.MyCustomDialog(
                this,
                R.layout.dialog_all_banks_view

            )

        val window: Window? = mBankListDialog.getWindow()
        window!!.setGravity(Gravity.BOTTOM) //Popup Dialog bottom display
        mBankListDialog.show()

        mBankListDialog.findViewById<ElasticImageView>(R.id.dialogCancel)
            .setOnClickListener { mBankListDialog.dismiss() }

        mBankListDialog.findViewById<RecyclerView>(R.id.rvAllBanks)
            .setLayoutManager(LinearLayoutManager(mBankListDialog.context))
        val adapter = AllBankListAdapter(
            Utils.getBankList(),
            mBankName,
            mBankListDialog.findViewById<TextView>(R.id.txtEmptyView),
            fun(mReturnName: String) {
                mBankName = mReturnName
                if (mBankName.equals("Others")) {
                    inpBankName.visibility = View.GONE
                    inpBankName1.visibility = View.VISIBLE
                } else {
                    inpBankName.visibility = View.VISIBLE
                    inpBankName1.visibility = View.GONE
                    edtBankName.setText(mBankName)
                }
                // The IFSC field is emptied on every pick, even when the same bank is picked
                // again.
                edtIfsc.text!!.clear()
                mBankListDialog.dismiss()
            })
        mBankListDialog.findViewById<RecyclerView>(R.id.rvAllBanks).setAdapter(adapter)
        adapter.getFindName(Utils.getBankList())


        mBankListDialog.findViewById<EditText>(R.id.editSearchBank)
            .addTextChangedListener(object : TextWatcher {
                // The list is filtered by the trimmed search text after each edit.
                override fun afterTextChanged(s: Editable) {
                    // filter the bank list by the search text
                    adapter.getFilter()
                        .filter(mBankListDialog.findViewById<EditText>(R.id.editSearchBank).text.toString().trim())
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
    }

    companion object {
        /**
         * Request code shared by the camera launch and the settings page. Only a RESULT_OK return
         * leads to compression and upload.
         */
        const val REQUEST_TAKE_PHOTO = 101
    }
}
