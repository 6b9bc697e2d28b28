/*
 * Runs a login screen that accepts either a typed mobile number, which the phone-number hint
 * picker can prefill, or a Google account. Each path calls a check-number endpoint through
 * LoginViewModel. The observer in getCheckNumberApiResponse is the hub: it routes the reply to
 * OtpActivity, to a signup popup, to a mobile signup call or to initPartyLocationDetail. That last
 * method fills in the party record, stores it encrypted through UserDetailViewModel, saves the
 * mobile in AppPreference and opens MainActivity on a cleared task. onActivityResult tells apart
 * the country picker, Google sign-in and the phone hint by their request codes.
 */
package com.miretra.Views.Activities

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.SqLite.AsSqlLite
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.LoginViewModel
import com.miretra.ViewModel.OtpViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticButton
import com.skydoves.elasticviews.ElasticLayout

import kotlinx.android.synthetic.main.activity_check_number.*

import org.json.JSONObject

/**
 * Implements the GoogleApiClient callbacks because the credentials client built in onCreate
 * registers this activity as its connection and failure listener; the hint picker is not started
 * from onConnected but from a fixed delay in onCreate.
 */
class CheckNumberActivity : BaseActivity(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Each view model is made by calling AndroidViewModelFactory.create directly, so every
     * onCreate gets fresh instances; the login, OTP and merchant ones are given this activity
     * through init before any API call.
     */
    lateinit var mViewModel: LoginViewModel
    lateinit var mViewModelOTP: OtpViewModel
    lateinit var mSqLite: AsSqlLite
    lateinit var mUserDbVM: UserDetailViewModel
    lateinit var mViewModelMyAccount: AddMerchantViewModel
    /**
     * Dialling code and country name of the current selection; they start as India and are
     * replaced from SelectCountryActivity's result. mName also names the flag image asset and is
     * sent to the check-number API.
     */
    var mCode = "91"
    var mName = "India"
    /**
     * Read from the launching intent; "Update" hides the Google option and retitles the screen.
     * The email path sets it when it reopens this screen for an account that has no login key.
     */
    var ViewType: String = ""
    /**
     * Email handed in by the caller; forwarded to OtpActivity on both number paths.
     */
    var Email: String = ""
    /**
     * Display name of the chosen Google account, set in handleSignInResult and used by the signup
     * popup and signUpMobileCustomer.
     */
    var Name: String = ""
    var mGender: String = "1" // 1 - male, 2 - female
    /**
     * Checked in onRequestPermissionsResult; pickCountry also uses the literal 100, and
     * onActivityResult matches that literal.
     */
    val PERMISSION_REQUEST_CODE = 100
    /**
     * Request code that routes the Google sign-in result to handleSignInResult.
     */
    val RC_SIGN_IN = 9001
    /**
     * Empty until the signup popup is submitted; getCheckNumberApiResponse uses its emptiness to
     * choose between showing the popup and signing the user up.
     */
    var mGmailMobile: String = ""
    var mGmailEmail: String = ""
    /**
     * Trimmed referral text from the popup, passed to signUpMobileCustomer as the invite code.
     */
    var mGmailRefCode: String = ""
    var mInviteCode: String = ""
    /**
     * Credentials client, auto-managed by the activity so the library connects and disconnects it
     * with the lifecycle; requestHint reads it with !!, which holds because it is built here
     * before the delayed hint is posted.
     */
    var mCredentialsApiClient: GoogleApiClient? = null
    /**
     * Request code for the phone-number hint picker result.
     */
    private val RESOLVE_HINT = 101

    /**
     * Requires "ViewType" and "Email" string extras; the !! on each throws NullPointerException if
     * a caller leaves one out. Order matters: the layout is set before any synthetic view is
     * touched, the view models get init before any API call, and the credentials client exists
     * before the delayed hint runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusProperty()
        changeStatusBarTextColorBlack()
        setContentView(com.miretra.R.layout.activity_check_number)
        mSqLite = AsSqlLite(this@CheckNumberActivity)
        ViewType = intent.getStringExtra("ViewType")!!
        Email = intent.getStringExtra("Email")!!
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(LoginViewModel::class.java)
        mViewModel.init(this@CheckNumberActivity)
        mViewModelOTP = ViewModelProvider.AndroidViewModelFactory(application).create(OtpViewModel::class.java)
        mViewModelOTP.init(this@CheckNumberActivity)
        mViewModelMyAccount = ViewModelProvider.AndroidViewModelFactory(application).create(AddMerchantViewModel::class.java)
        mViewModelMyAccount.init(this@CheckNumberActivity)
        // An invalid stored user only brings up the logged-in-elsewhere dialog; setup of the
        // screen continues underneath it.
        if (!AppPreference.isValidUser(this@CheckNumberActivity)) {
            logoutReason()
        }
        mCredentialsApiClient = GoogleApiClient.Builder(this@CheckNumberActivity)
            .addConnectionCallbacks(this@CheckNumberActivity)
            .enableAutoManage(this@CheckNumberActivity, this@CheckNumberActivity)
            .addApi(Auth.CREDENTIALS_API)
            .build()
        // With the defaults this shows "+91 India" and loads "India.png" from assets as the flag.
        txtCountryNameCode.text = "+" + mCode + " " + mName
        Utils.openImageInAssets(this@CheckNumberActivity, "$mName.png", imgCountryFlag)

        // Compared ignoring case, so "update" also switches the screen into update mode.
        if (ViewType.equals("Update", true)){
            txtLoginOr.visibility = View.GONE
            sign_in_button.visibility = View.GONE
            txtSignInTitle.textSize = 16f
            txtSignInTitle.text = "$Email, Update this email with your number"
        }

        // Utils.mGoogleSignInClient is set here and read with !! in openGmailAccounts; if this
        // block throws, later sign-in attempts fail there and the exception is only printed.
        try {
            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Scope(Scopes.PROFILE))
                .requestEmail()
                .build()
            Utils.mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

            // Signs out right after creating the client, the same call openGmailAccounts makes
            // before each sign-in.
            Utils.googleSingOut()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Handler created on the main thread, so the hint request runs there one second after
        // onCreate rather than waiting for the client's connection callback.
        val handler = Handler()
        handler.postDelayed({ requestHint() }, 1000)

        try {
            // Reads this package's own versionName; only NameNotFoundException is caught, and the
            // label keeps its layout text in that case.
            val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
            txtVersion.text = "App Version: $version"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the system picker for phone-number identifiers and starts it with RESOLVE_HINT; the
     * chosen credential comes back through onActivityResult. A SendIntentException is only
     * printed, which leaves the field empty for manual entry.
     */
    private fun requestHint() {
        val hintRequest = HintRequest.Builder()
            .setPhoneNumberIdentifierSupported(true)
            .build()

        val intent = Auth.CredentialsApi.getHintPickerIntent(mCredentialsApiClient!!, hintRequest)
        try {
            startIntentSenderForResult(intent.intentSender, RESOLVE_HINT, null, 0, 0, 0)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

    /**
     * Needs a non-blank field longer than nine characters, so "987654321" (9) gets the toast while
     * "9876543210" (10) gets the confirmation. Only OK runs the check, with type "Number" and an
     * empty email; Edit closes the dialog and keeps the typed text.
     */
    private fun initAlert() {
        if (editMobileNumber.text.toString().isNotBlank() && editMobileNumber.text.toString().length > 9) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("We will be verifying the phone number + " + mCode + " - " + editMobileNumber.text.toString() + ", is this OK or would like to edit the number?")
                .setCancelable(false)
                .setPositiveButton("OK") { dialog, id ->
                    dialog.dismiss()
                    getCheckNumberApiResponse("Number", mCode, editMobileNumber.text.toString(), "")
                }
                .setNegativeButton("Edit") { dialog, id ->
                    dialog.cancel()
                }
            val alert = builder.create()
            alert.show()
        } else {
            showToast("Invalid Mobile Number")
        }
    }

    /**
     * The connection callbacks are empty; nothing in this activity reacts to the credentials
     * client's connection state.
     */
    override fun onConnected(p0: Bundle?) {

    }

    override fun onConnectionSuspended(p0: Int) {

    }

    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    /**
     * Takes a View so it can act as a click handler; it always goes through the confirmation in
     * initAlert rather than calling the API directly.
     */
    fun goToOtp(view: View) {
        initAlert()
    }

    /**
     * Shows the server's error text followed by a customer-care line; both buttons only dismiss,
     * so the user stays on this screen.
     */
    private fun notRegisteredDialog(type: String) {
        val dialog = Utils.MyCustomDialog(this@CheckNumberActivity, com.miretra.R.layout.dialog_change_stage_view)
        dialog.show()
        dialog.findViewById<TextView>(com.miretra.R.id.txtMessageLogin).text = "$type\n\nPlease contact customer care"
        dialog.findViewById<ElasticButton>(com.miretra.R.id.btnGetIt).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(com.miretra.R.id.txtNoThanks).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Sends the code, number, current mName and email to initCheckNumberApi and observes the reply
     * with this activity as lifecycle owner; a null LiveData means nothing happens. type "Email"
     * (any case) selects the Google-account branches and anything else the typed-number branches.
     * The number branches read editMobileNumber again when the reply arrives instead of using
     * mNumber.
     */
    private fun getCheckNumberApiResponse(type: String, mCodes: String, mNumber: String, emailId: String) {
        val defaultResponse = mViewModel.initCheckNumberApi(mCodes, mNumber, mName, emailId)
        if (defaultResponse != null) {
            defaultResponse.observe(this@CheckNumberActivity, Observer { responseModel ->
                if (!responseModel.hasErrors) {
                    // Email success: a non-empty loginKey leads to loading the party details, with
                    // partySr passed both as party and user id. An empty key reopens this screen
                    // in Update mode for that email.
                    if (type.equals("Email", ignoreCase = true)) {
                        if (responseModel.response.loginKey != null && responseModel.response.loginKey != "") {
                            initPartyLocationDetail(responseModel.response.loginKey, responseModel.response.partySr, responseModel.response.partySr)
                        } else {
                            val i = Intent(this@CheckNumberActivity, CheckNumberActivity::class.java)
                            i.putExtra("ViewType", "Update")
                            i.putExtra("Email", emailId)
                            startActivity(i)
                        }
                    } else {
                        // Number success opens OTP with isRegister "yes".
                        val otpIntent = Intent(this@CheckNumberActivity, OtpActivity::class.java)
                        otpIntent.putExtra("number", editMobileNumber.text.toString())
                        otpIntent.putExtra("countryCode", mCode)
                        otpIntent.putExtra("countryName", mName)
                        otpIntent.putExtra("Email", Email)
                        otpIntent.putExtra("isRegister", "yes")
                        startActivity(otpIntent)
                    }
                } else {
                    // Email error: only the exact text "Mobile not found." is acted on. The first
                    // time, mGmailMobile is empty, so the signup popup opens. After the popup is
                    // submitted it holds the entered mobile, so a second "Mobile not found." signs
                    // that mobile up with fixed country, gender, group and login-key values. Any
                    // other error text is ignored here.
                    if (type.equals("Email", ignoreCase = true)) {
                        if (mGmailMobile == "" && responseModel.errors == "Mobile not found.") {
                            openEmailSignupPoupup(emailId, Name)
                        } else if (mGmailMobile != "" && responseModel.errors == "Mobile not found.") {
                            signUpMobileCustomer("91", mGmailMobile, "India", emailId, "" + Name, mGender, "IZrytCJZVE7nWGjoyL7W8jpruPDVzP8k", "" + mGmailRefCode, "Painter", "61")
                        }
                    } else {
                        // Number error: "Mobile not found." opens OTP with isRegister "no"; any
                        // other message is shown through notRegisteredDialog.
                        if (responseModel.errors == "Mobile not found.") {
                            val otpIntent = Intent(this@CheckNumberActivity, OtpActivity::class.java)
                            otpIntent.putExtra("number", editMobileNumber.text.toString())
                            otpIntent.putExtra("countryCode", mCode)
                            otpIntent.putExtra("countryName", mName)
                            otpIntent.putExtra("Email", Email)
                            otpIntent.putExtra("isRegister", "no")
                            startActivity(otpIntent)
                        } else {
                            notRegisteredDialog(responseModel.errors)
                        }
                    }
                }
            })
        }
    }

    /**
     * Purely informational; OK only dismisses, and the screen stays usable.
     */
    private fun logoutReason() {
        val dialog = Utils.MyCustomDialog(this@CheckNumberActivity, R.layout.dialog_forcefully_logout_view)
        dialog.findViewById<TextView>(R.id.txtTitle).text = "Information"
        dialog.findViewById<TextView>(R.id.txtMessage).text = "Sorry, You are Logged In into another device.\nPlease login again\nThank you..."
        dialog.show()
        dialog.findViewById<ElasticButton>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Popup prefilled with the Google name and email. The gender rows set mGender and swap the
     * tick icons. "Change email" closes the popup and restarts Google account picking.
     */
    private fun openEmailSignupPoupup(email: String, name: String) {
        var mDialog = Utils.MyCustomDialog(this@CheckNumberActivity, com.miretra.R.layout.dialog_google_sign_in)
        mDialog.setCancelable(true)
        mDialog.findViewById<TextView>(com.miretra.R.id.txtName).text = name
        mDialog.findViewById<TextView>(com.miretra.R.id.edtEmailId).text = email
        mDialog.show()
        mDialog.findViewById<ElasticLayout>(com.miretra.R.id.lytMale).setOnClickListener {
            mGender = "1"
            mDialog.findViewById<ImageView>(com.miretra.R.id.imgTickMan).visibility = View.VISIBLE
            mDialog.findViewById<ImageView>(com.miretra.R.id.imgTickWoman).visibility = View.GONE
        }
        mDialog.findViewById<ElasticLayout>(com.miretra.R.id.lytFemale).setOnClickListener {
            mGender = "2"
            mDialog.findViewById<ImageView>(com.miretra.R.id.imgTickMan).visibility = View.GONE
            mDialog.findViewById<ImageView>(com.miretra.R.id.imgTickWoman).visibility = View.VISIBLE
        }
        mDialog.findViewById<TextView>(com.miretra.R.id.txtChangeEmail).setOnClickListener {
            mDialog.dismiss()
            openGmailAccounts()
        }
        mDialog.findViewById<ElasticButton>(com.miretra.R.id.btnSubmit).setOnClickListener {
            // Empty text is checked first, then a length under 10 on the untrimmed text; the value
            // sent to the API is trimmed.
            if (mDialog.findViewById<EditText>(com.miretra.R.id.edtMobile).text.toString().equals("", true)) {
                showToast("Please enter mobile number")
            } else if (mDialog.findViewById<EditText>(com.miretra.R.id.edtMobile).text.toString().length < 10) {
                showToast("Please enter valid mobile number")
            } else {
                // Fields are stored before the check so that the error branch in
                // getCheckNumberApiResponse sees a non-empty mGmailMobile and signs up. The popup
                // is not dismissed here.
                mGmailMobile = mDialog.findViewById<EditText>(com.miretra.R.id.edtMobile).text.toString()
                mGmailEmail = mDialog.findViewById<TextView>(com.miretra.R.id.edtEmailId).text.toString()
                mGmailRefCode = mDialog.findViewById<EditText>(com.miretra.R.id.edtInviteCode).text.toString().trim()
                // Runs the email check with code "91", the trimmed mobile and the email shown in
                // the popup.
                getCheckNumberApiResponse("Email", "91", mDialog.findViewById<EditText>(com.miretra.R.id.edtMobile).text.toString().trim(), "" + mDialog.findViewById<TextView>(com.miretra.R.id.edtEmailId).text.toString().trim())
            }
        }
    }

    /**
     * Requests lead details with the fixed arguments "10" and true. On success it builds an
     * address, defaults missing fields, encrypts them into one UserList, stores it, saves the
     * mobile and opens MainActivity. An error reply is shown as a toast.
     */
    private fun initPartyLocationDetail(token: String, partySr: String, userID: String) {
        val defaultResponse = mViewModelMyAccount.getLeadDetailsWithContact(token, partySr, userID, "10", true)
        if (defaultResponse != null) {
            defaultResponse.observe(this@CheckNumberActivity, Observer { responseModel ->
                if (!responseModel.hasErrors) {
                    // Joins areaName values of entries whose addressType is "2", walking from last
                    // to first and skipping null or the literal "null". For example, [type 2
                    // "Park", type 1 "Old", type 2 "Hill"] gives "Hill, Park".
                    var Addressss = ""
                    if (responseModel.response.objPincodeAddress != null) {
                        if (responseModel.response.objPincodeAddress.size > 0) {
                            for (i in responseModel.response.objPincodeAddress.size - 1 downTo 0) {
                                if (responseModel.response.objPincodeAddress[i].addressType == "2") {
                                    if (Addressss.isEmpty()) {
                                        if (responseModel.response.objPincodeAddress[i].areaName != null && responseModel.response.objPincodeAddress[i].areaName != "null") {
                                            Addressss = responseModel.response.objPincodeAddress[i].areaName
                                        }
                                    } else {
                                        if (responseModel.response.objPincodeAddress[i].areaName != null && responseModel.response.objPincodeAddress[i].areaName != "null") {
                                            Addressss += ", " + responseModel.response.objPincodeAddress[i].areaName
                                        }
                                    }
                                }
                            }
                            AppLog.printLog("Addresssss", Addressss)
                        }
                    }
                    // Each missing field gets a default: "0" for serial and id-like fields and ""
                    // for text, so every value later passed to Utils.encrypt is a non-null string.
                    if (responseModel.response.accuracy == null) {
                        responseModel.response.accuracy = "0"
                    }
                    if (responseModel.response.lati == null) {
                        responseModel.response.lati = ""
                    }
                    if (responseModel.response.longti == null) {
                        responseModel.response.longti = ""
                    }
                    if (responseModel.response.sr == null) {
                        responseModel.response.sr = "0"
                    }
                    if (responseModel.response.primaryContactPersonTBSr == null) {
                        responseModel.response.primaryContactPersonTBSr = "0"
                    }
                    // Only the first contact is defaulted, since it is the only one read below; a
                    // null or empty contact list makes the [0] reads below throw inside the try.
                    if (responseModel.response.objContactLst != null) {
                        if (responseModel.response.objContactLst.size > 0) {
                            if (responseModel.response.objContactLst[0].emailID == null) {
                                responseModel.response.objContactLst[0].emailID = ""
                            }
                            if (responseModel.response.objContactLst[0].personName == null) {
                                responseModel.response.objContactLst[0].personName = ""
                            }
                            if (responseModel.response.objContactLst[0].mobileCountry == null) {
                                responseModel.response.objContactLst[0].mobileCountry = ""
                            }
                            if (responseModel.response.objContactLst[0].contactGender == null) {
                                responseModel.response.objContactLst[0].contactGender = "0"
                            }
                            if (responseModel.response.objContactLst[0].mobile == null) {
                                responseModel.response.objContactLst[0].mobile = ""
                            }
                        }
                    }
                    if (responseModel.response.partyAcName == null) {
                        responseModel.response.partyAcName = ""
                    }
                    if (responseModel.response.partyAddress == null) {
                        responseModel.response.partyAddress = ""
                    }
                    if (responseModel.response.partyLocation == null) {
                        responseModel.response.partyLocation = ""
                    }
                    if (responseModel.response.partyLocationSr == null) {
                        responseModel.response.partyLocationSr = ""
                    }
                    if (responseModel.response.partyCity == null) {
                        responseModel.response.partyCity = ""
                    }
                    if (responseModel.response.districtSr == null) {
                        responseModel.response.districtSr = "0"
                    }
                    if (responseModel.response.societySr == null) {
                        responseModel.response.societySr = "0"
                    }
                    if (responseModel.response.blockSr == null) {
                        responseModel.response.blockSr = "0"
                    }
                    if (responseModel.response.block == null) {
                        responseModel.response.block = ""
                    }
                    if (responseModel.response.buildingno == null) {
                        responseModel.response.buildingno = ""
                    }
                    if (responseModel.response.society == null) {
                        responseModel.response.society = ""
                    }
                    if (responseModel.response.partyState == null) {
                        responseModel.response.partyState = ""
                    }
                    if (responseModel.response.partyCountry == null) {
                        responseModel.response.partyCountry = ""
                    }
                    if (responseModel.response.partyPinCode == null) {
                        responseModel.response.partyPinCode = ""
                    }
                    if (responseModel.response.parentID == null) {
                        responseModel.response.parentID = "0"
                    }
                    if (responseModel.response.loginKey == null) {
                        responseModel.response.loginKey = ""
                    }
                    if (responseModel.response.partyLocalitySr == null) {
                        responseModel.response.partyLocalitySr = "0"
                    }
                    if (responseModel.response.partyLandmark == null) {
                        responseModel.response.partyLandmark = ""
                    }
                    if (responseModel.response.imgUrl == null) {
                        responseModel.response.imgUrl = ""
                    }
                    if (responseModel.response.erpName == null) {
                        responseModel.response.erpName = ""
                    }
                    if (responseModel.response.aliasName == null) {
                        responseModel.response.aliasName = ""
                    }
                    if (responseModel.response.dob == null) {
                        responseModel.response.dob = ""
                    }
                    if (responseModel.response.doa == null) {
                        responseModel.response.doa = ""
                    }
                    if (responseModel.response.designation == null) {
                        responseModel.response.designation = ""
                    }
                    if (responseModel.response.divisionName == null) {
                        responseModel.response.divisionName = ""
                    }
                    if (responseModel.response.divisionSr == null) {
                        responseModel.response.divisionSr = "0"
                    }
                    if (responseModel.response.userID == null) {
                        responseModel.response.userID = "0"
                    }
                    // Any exception while building, storing or navigating, including the
                    // empty-contact case, is caught and only its message logged, so the user stays
                    // here. UserList arguments are positional; the sixth is the address built
                    // above.
                    try {
                        val list: ArrayList<ApiResponseModels.Response.UserList> = ArrayList()
                        list.add(
                            ApiResponseModels.Response.UserList(
                                Utils.encrypt(responseModel.response.sr),
                                Utils.encrypt(responseModel.response.primaryContactPersonTBSr),
                                Utils.encrypt(responseModel.response.objContactLst[0].emailID),
                                Utils.encrypt(responseModel.response.objContactLst[0].personName),
                                Utils.encrypt(responseModel.response.partyAcName),
                                Utils.encrypt(Addressss),
                                Utils.encrypt(responseModel.response.partyLocation),
                                Utils.encrypt(responseModel.response.partyLocationSr),
                                Utils.encrypt(responseModel.response.partyCity),
                                Utils.encrypt(responseModel.response.districtSr),
                                Utils.encrypt(responseModel.response.societySr),
                                Utils.encrypt(responseModel.response.blockSr),
                                Utils.encrypt(responseModel.response.block),
                                Utils.encrypt(responseModel.response.buildingno),
                                Utils.encrypt(responseModel.response.objContactLst[0].mobileCountry),
                                Utils.encrypt(responseModel.response.society),
                                Utils.encrypt(responseModel.response.partyState),
                                Utils.encrypt(responseModel.response.partyCountry),
                                Utils.encrypt(responseModel.response.partyPinCode),
                                Utils.encrypt(responseModel.response.parentID),
                                Utils.encrypt(responseModel.response.loginKey),
                                Utils.encrypt(responseModel.response.partyLocationSr),
                                Utils.encrypt(responseModel.response.lati),
                                Utils.encrypt(responseModel.response.longti),
                                Utils.encrypt(responseModel.response.accuracy),
                                Utils.encrypt(responseModel.response.partyLandmark),
                                Utils.encrypt(responseModel.response.objContactLst[0].contactGender),
                                Utils.encrypt(responseModel.response.imgUrl),
                                Utils.encrypt(responseModel.response.objContactLst[0].mobile),
                                Utils.encrypt(responseModel.response.erpName),
                                Utils.encrypt(responseModel.response.aliasName),
                                Utils.encrypt(responseModel.response.dob),
                                Utils.encrypt(responseModel.response.doa),
                                Utils.encrypt(responseModel.response.designation)
                            )
                        )
                        // Wraps the single entry with 0 and the encrypted token, which is the
                        // loginKey passed into this method.
                        val ListData = ApiResponseModels.Response(
                            0,
                            list, Utils.encrypt(token)
                        )
                        // Inserts the user before the mobile is saved and before navigation.
                        mUserDbVM.initInsertUser(ListData)


                        // The stored values are encrypted, so each is decrypted, joined as
                        // country-mobile (country "91" and mobile "9876543210" give
                        // "91-9876543210") and the result encrypted again for the preference.
                        AppPreference.setMobileNo(this@CheckNumberActivity, Utils.encrypt(Utils.decrypt(ListData.appApiuserLst[0]!!.mobileCountry) + "-" + Utils.decrypt(ListData.appApiuserLst[0]!!.customerMobile)))
                        val i = Intent(this@CheckNumberActivity, MainActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK removes this screen and earlier ones,
                        // so Back from MainActivity does not return here.
                        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(i, animBundleBTU())

                    } catch (e: Exception) {
                        AppLog.printLog("" + e.message)
                    }
                } else {
                    showToast(responseModel.errors)
                }
            })
        }
    }

    /**
     * Hides the keyboard and passes the values, plus an empty last argument, to the OTP view
     * model. A successful reply with a login key continues to initPartyLocationDetail, and one
     * without a key toasts errors. A reply with hasErrors gives no feedback.
     */
    private fun signUpMobileCustomer(countryCode: String, mobile: String, countryName: String, email: String, name: String, gender: String, loginKey: String, inviteCode: String, groupName: String, groupTBSr: String) {
        hideKeyboard()
        val defaultResponse = mViewModelOTP.signUpMobileCustomer(countryCode, mobile, countryName, email, name, gender, loginKey, inviteCode, groupName, groupTBSr, "")
        if (defaultResponse != null) {
            defaultResponse.observe(this@CheckNumberActivity, Observer { responseModel ->
                if (!responseModel.hasErrors) {
                    // An empty key is treated like a failure even though hasErrors was false.
                    if (responseModel.response.loginKey == null || responseModel.response.loginKey == "") {
                        showToast(responseModel.errors)
                    } else {
                        initPartyLocationDetail(responseModel.response.loginKey, responseModel.response.partySr, responseModel.response.partySr)
                    }
                }
            })
        }
    }

    /**
     * Parses the raw JSON text. A "response" equal to "2" (any case) opens OTP without an
     * isRegister extra. Otherwise the response string is parsed with Gson. A non-empty user list
     * is stored as received, the mobile is saved as plain country-mobile text, and
     * AskForAddressActivity opens on a cleared task. Exceptions while parsing or storing are
     * swallowed with no message.
     */
    private fun signUpCustomer(countryCode: String, mobile: String, countryName: String, email: String, name: String, gender: String, loginKey: String, inviteCode: String, referralCode: String, dialog: Dialog) {
        hideKeyboard()
        val defaultResponse = mViewModel.signUpCustomer(countryCode, mobile, countryName, email, name, gender, loginKey, inviteCode, referralCode)
        if (defaultResponse != null) {
            defaultResponse.observe(this@CheckNumberActivity, Observer { responseText ->
                val jsonObject = JSONObject(responseText)
                AppLog.printLog("Response", jsonObject)

                // getBoolean and getString read the keys hasErrors and errors from the top-level
                // reply.
                val status = jsonObject.getBoolean("hasErrors")
                val errors = jsonObject.getString("errors")
                if (!status) {
                    val responseObject = jsonObject.getString("response")
                    if (responseObject.equals("2", true)) {
                        val otpIntent = Intent(this@CheckNumberActivity, OtpActivity::class.java)
                        otpIntent.putExtra("number", mobile)
                        otpIntent.putExtra("countryCode", countryCode)
                        otpIntent.putExtra("countryName", countryName)
                        otpIntent.putExtra("Email", email)
                        startActivity(otpIntent)
                    } else {
                        try {
                            val mModel = Gson().fromJson(jsonObject.getString("response"), ApiResponseModels.Response::class.java)
                            // A parsed model with no users shows the generic toast instead of
                            // navigating.
                            if (mModel.appApiuserLst != null && mModel.appApiuserLst.size > 0) {
                                mUserDbVM.initInsertUser(mModel)
                                AppPreference.setMobileNo(this@CheckNumberActivity, mModel.appApiuserLst[0]!!.mobileCountry + "-" + mModel.appApiuserLst[0]!!.customerMobile)
                                val i = Intent(this@CheckNumberActivity, AskForAddressActivity::class.java)
                                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(i)
                            } else {
                                showToast("Something went wrong. Please try after some time.")
                            }
                        } catch (e: java.lang.Exception) {

                        }
                    }
                } else {
                    showToast(errors)
                }
            })
        }
    }

    /**
     * For code 100, the first grant result is compared with PERMISSION_GRANTED in a local value;
     * nothing else reacts to it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> if (grantResults.isNotEmpty()) {
                val smsAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * Opens the country picker with request code 100, the literal that onActivityResult checks.
     */
    fun pickCountry(view: View) {
        startActivityForResult(Intent(this@CheckNumberActivity, SelectCountryActivity::class.java), 100, animBundleFIO())
    }

    /**
     * Dispatches on request code: 100 is the country picker, RC_SIGN_IN the Google account and
     * RESOLVE_HINT the phone hint.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (data != null) {
                // Updates only when "Status" equals "done" (any case). Both country extras arrive
                // encrypted and are decrypted; the !! throws if one is missing.
                if (data.getStringExtra("Status").equals("done", true)) {
                    mName = "" + Utils.decrypt(data.getStringExtra("mCountryName")!!)
                    mCode = "" + Utils.decrypt(data.getStringExtra("mCountryCode")!!)
                    txtCountryNameCode.text = "+" + mCode + " " + mName
                    Utils.openImageInAssets(this@CheckNumberActivity, "$mName.png", imgCountryFlag)
                }
            }
        } else if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        } else if (requestCode == RESOLVE_HINT) {
            // A cancelled picker returns a result other than RESULT_OK, which leaves the field
            // unchanged.
            if (resultCode == RESULT_OK) {
                val credential = data!!.getParcelableExtra<Credential>(Credential.EXTRA_KEY)!!
                // Keeps the last ten characters: "+919876543210" (13 characters) becomes
                // substring(3) = "9876543210". A value of exactly 10 characters is used as it is,
                // and a shorter one is ignored.
                if (credential.id.length == 10) {
                    editMobileNumber.setText(credential.id)
                } else if (credential.id.length > 10) {
                    val mob = credential.id.substring(credential.id.length - 10)
                    editMobileNumber.setText(mob)
                }
            }
        }
    }

    /**
     * getResult throws ApiException when sign-in failed, which leads to a toast and a log of the
     * status code. On success the display name is saved, then the email check runs with "0" as
     * both code and number.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)

            AppLog.printLog("" + account!!.email)
            Name = "" + account.displayName
            getCheckNumberApiResponse("Email", "0", "0", "" + account.email)
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            showToast("Something went wrong. Please Try Again...")
            AppLog.printLog("signInResult:failed code=" + e.statusCode)
        }
    }

    /**
     * Takes a View so it can act as the click handler for the Google option.
     */
    fun clickToGmailLogin(view: View) {
        openGmailAccounts()
    }

    /**
     * Signs out first, then launches the sign-in intent with RC_SIGN_IN; onActivityResult hands
     * the result to handleSignInResult. Any exception, such as a null client, is only printed.
     */
    fun openGmailAccounts() {
        try {
            Utils.googleSingOut()
            val signInIntent = Utils.mGoogleSignInClient!!.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)
        } catch (e: Exception) {
            println(e.message)
        }
    }

}
