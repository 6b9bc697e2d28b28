/*
 * Second sign-up step: it reads the user's details from the launching intent, optionally checks a
 * dealer mobile number as a referrer, registers the customer, then loads the new party's details,
 * saves them as an encrypted user record and moves on to the next screen. Control runs clickSubmit
 * → initMobileSearch → signUpMobileCustomer → initPartyLocationDetail → launchActivity, and may
 * end in onRequestPermissionsResult; clickSkip enters directly at signUpMobileCustomer. The refID
 * field is shared state: the dealer search sets it, and the sign-up call reads it. onCreate must
 * run first, because it creates and initialises the view models and fills the fields that every
 * later step passes on.
 */
package com.miretra.Views.Activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.ApiClient.ApiResponseModels.LeadDetailsContactResponse
import com.miretra.ApiClient.ApiResponseModels.Response.UserList
import com.miretra.ApiClient.ApiResponseModels.SearchDealerMobileNumberResponse
import com.miretra.ApiClient.ApiResponseModels.VerfyOtpResponse
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.SqLite.AsSqlLite
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.JoinViewModel
import com.miretra.ViewModel.OtpViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Activities.influencer.ScanReferralCodeActivity
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_sign_up_step_two.*

class SingUpStep2Activity : BaseActivity() {

    // Filled from the intent extras in onCreate and passed unchanged to the sign-up request, so
    // the defaults here are always overwritten before any click handler runs.
    var mMobileNumber: String = ""
    var countryCode: String = ""
    var countryName: String = ""
    var isRegister: String = ""
    var Email: String = ""
    var mGender: String = "1"
    // Stays empty unless a dealer search returns a usable sr. Every sign-up call sends it as its
    // last argument, and it is saved encrypted after a successful sign-up.
    var refID: String = ""
    var groupName : String = ""
    var groupTBSr : String = ""
    var Name = ""

    lateinit var mUserDbVM: UserDetailViewModel
    lateinit var mViewModelJoining: JoinViewModel
    lateinit var mViewModelMyAccount: AddMerchantViewModel
    lateinit var mViewModel: OtpViewModel
    lateinit var mSqLite: AsSqlLite

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_step_two)

        imgBack.setOnClickListener {
            finish()
        }
        mSqLite = AsSqlLite(this)
        // AndroidViewModelFactory.create builds a new instance on each call rather than taking one
        // from the activity's ViewModelStore, so these objects live only as long as this activity
        // instance.
        mUserDbVM =
            ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
        mViewModelJoining =
            ViewModelProvider.AndroidViewModelFactory(application).create(JoinViewModel::class.java)
        // Each view model is given this activity through init before any of its request methods
        // are called from the click handlers.
        mViewModelJoining.init(this)
        mViewModel =
            ViewModelProvider.AndroidViewModelFactory(application).create(OtpViewModel::class.java)
        mViewModel.init(this)

        mViewModelMyAccount = ViewModelProvider.AndroidViewModelFactory(application).create(
            AddMerchantViewModel::class.java
        )
        mViewModelMyAccount.init(this)
        // Each extra is force-unwrapped, so the launching screen must supply all eight keys; a
        // missing one throws a NullPointerException in onCreate.
        Email = intent.getStringExtra("Email")!!
        mMobileNumber = intent.getStringExtra("mMobileNumber")!!
        countryName = intent.getStringExtra("countryName")!!
        countryCode = intent.getStringExtra("countryCode")!!
        groupName = intent.getStringExtra("groupName")!!
        groupTBSr = intent.getStringExtra("groupTBSr")!!
        Name = intent.getStringExtra("Name")!!
        mGender = intent.getStringExtra("mGender")!!

    }

    // Fetches the party's lead and contact details with the login token. On success it fills null
    // fields with defaults, encrypts everything into a single UserList record, inserts it through
    // mUserDbVM, stores the mobile number and ERP id in preferences, and then navigates.
    private fun initPartyLocationDetail(
        token: String,
        partySr: String,
        userID: String,
        isMain: Boolean
    ) {
        val responseCall = mViewModelMyAccount.getLeadDetailsWithContact(
            token,
            partySr,
            userID,
            "10",
            true
        )
        // If the view model returns no LiveData, nothing is observed, and the user stays on this
        // screen without any message.
        responseCall?.observe(this, Observer<LeadDetailsContactResponse> { response ->
            val json: String = Gson().toJson(response)
            AppLog.printLog("Response", json)
            if (!response.hasErrors) {
                // Stores the raw sr before the null checks below. The same preference is written
                // again after the record is built, using a value decrypted back from that record.
                AppPreference.setMyErpID(this, response.response.sr)
                AppPreference.setMyParentID(this, response.response.parentID)
                var Address: String = ""
                if (response.response.objPincodeAddress != null && response.response.objPincodeAddress.size > 0) {
                    // Join the area names of all type-2 addresses, last entry first
                    for (i in response.response.objPincodeAddress.size - 1 downTo 0) {
                        if (response.response.objPincodeAddress[i].addressType == "2") {
                            // The first accepted name starts the string, and later ones are
                            // appended after ", ". For example, with type-2 entries at index 0 "X"
                            // and index 2 "Z", and a type-1 entry at index 1, the loop yields "Z,
                            // X". Entries whose area name is null or the literal text "null" are
                            // skipped.
                            if (Address.isEmpty()) {
                                if (response.response.objPincodeAddress[i].areaName != null && response.response.objPincodeAddress[i].areaName != "null") {
                                    Address = response.response.objPincodeAddress[i].areaName
                                }
                            } else {
                                if (response.response.objPincodeAddress[i].areaName != null && response.response.objPincodeAddress[i].areaName != "null") {
                                    Address += ", " + response.response.objPincodeAddress[i].areaName
                                }
                            }
                        }
                    }
                    AppLog.printLog("Addresssss", Address)
                }

                // Null fields are replaced before encryption: numeric ids get "0", and text fields
                // get "". Every value handed to Utils.encrypt below is therefore a non-null
                // string.
                if (response.response.accuracy == null) {
                    response.response.accuracy = "0"
                }
                if (response.response.lati == null) {
                    response.response.lati = ""
                }
                if (response.response.longti == null) {
                    response.response.longti = ""
                }
                if (response.response.sr == null) {
                    response.response.sr = "0"
                }
                if (response.response.primaryContactPersonTBSr == null) {
                    response.response.primaryContactPersonTBSr = "0"
                }
                // The contact defaults are applied only when the list has entries. An empty or
                // null list makes the objContactLst[0] reads in the try block throw, and that
                // exception is caught there.
                if (response.response.objContactLst != null && response.response.objContactLst.size > 0) {
                    if (response.response.objContactLst[0].emailID == null) {
                        response.response.objContactLst[0].emailID = ""
                    }
                    if (response.response.objContactLst[0].personName == null) {
                        response.response.objContactLst[0].personName = ""
                    }
                    if (response.response.objContactLst[0].mobileCountry == null) {
                        response.response.objContactLst[0].mobileCountry = ""
                    }
                    if (response.response.objContactLst[0].contactGender == null) {
                        response.response.objContactLst[0].contactGender = "0"
                    }
                    if (response.response.objContactLst[0].mobile == null) {
                        response.response.objContactLst[0].mobile = ""
                    }
                }
                if (response.response.partyAcName == null) {
                    response.response.partyAcName = ""
                }
                if (response.response.partyAddress == null) {
                    response.response.partyAddress = ""
                }
                if (response.response.partyLocation == null) {
                    response.response.partyLocation = ""
                }
                if (response.response.partyLocationSr == null) {
                    response.response.partyLocationSr = ""
                }
                if (response.response.partyCity == null) {
                    response.response.partyCity = ""
                }
                if (response.response.districtSr == null) {
                    response.response.districtSr = "0"
                }
                if (response.response.societySr == null) {
                    response.response.societySr = "0"
                }
                if (response.response.blockSr == null) {
                    response.response.blockSr = "0"
                }
                if (response.response.block == null) {
                    response.response.block = ""
                }
                if (response.response.buildingno == null) {
                    response.response.buildingno = ""
                }
                if (response.response.society == null) {
                    response.response.society = ""
                }
                if (response.response.partyState == null) {
                    response.response.partyState = ""
                }
                if (response.response.partyCountry == null) {
                    response.response.partyCountry = ""
                }
                if (response.response.partyPinCode == null) {
                    response.response.partyPinCode = ""
                }
                if (response.response.parentID == null) {
                    response.response.parentID = "0"
                }
                if (response.response.loginKey == null) {
                    response.response.loginKey = ""
                }
                if (response.response.partyLocalitySr == null) {
                    response.response.partyLocalitySr = "0"
                }
                if (response.response.partyLandmark == null) {
                    response.response.partyLandmark = ""
                }
                if (response.response.imgUrl == null) {
                    response.response.imgUrl = ""
                }
                if (response.response.erpName == null) {
                    response.response.erpName = ""
                }
                if (response.response.aliasName == null) {
                    response.response.aliasName = ""
                }
                if (response.response.dob == null) {
                    response.response.dob = ""
                }
                if (response.response.doa == null) {
                    response.response.doa = ""
                }
                if (response.response.designation == null) {
                    response.response.designation = ""
                }
                if (response.response.divisionName == null) {
                    response.response.divisionName = ""
                }
                if (response.response.divisionSr == null) {
                    response.response.divisionSr = "0"
                }
                if (response.response.userID == null) {
                    response.response.userID = "0"
                }
                // Any exception in this block is only logged. The user then stays on this screen
                // with no message and no navigation.
                try {
                    // The arguments are positional, so their order must match the UserList
                    // constructor's parameters. partyLocationSr is passed twice, and the computed
                    // Address is used in place of the server's partyAddress.
                    var userList: MutableList<UserList> = ArrayList()
                    userList.add(
                        UserList(
                            Utils.encrypt(response.response.sr),
                            Utils.encrypt(response.response.primaryContactPersonTBSr),
                            Utils.encrypt(response.response.objContactLst[0].emailID),
                            Utils.encrypt(response.response.objContactLst[0].personName),
                            Utils.encrypt(response.response.partyAcName),
                            Utils.encrypt(Address),
                            Utils.encrypt(response.response.partyLocation),
                            Utils.encrypt(response.response.partyLocationSr),
                            Utils.encrypt(response.response.partyCity),
                            Utils.encrypt(response.response.districtSr),
                            Utils.encrypt(response.response.societySr),
                            Utils.encrypt(response.response.blockSr),
                            Utils.encrypt(response.response.block),
                            Utils.encrypt(response.response.buildingno),
                            Utils.encrypt(response.response.objContactLst[0].mobileCountry),
                            Utils.encrypt(response.response.society),
                            Utils.encrypt(response.response.partyState),
                            Utils.encrypt(response.response.partyCountry),
                            Utils.encrypt(response.response.partyPinCode),
                            Utils.encrypt(response.response.parentID),
                            Utils.encrypt(response.response.loginKey),
                            Utils.encrypt(response.response.partyLocationSr),
                            Utils.encrypt(response.response.lati),
                            Utils.encrypt(response.response.longti),
                            Utils.encrypt(response.response.accuracy),
                            Utils.encrypt(response.response.partyLandmark),
                            Utils.encrypt(response.response.objContactLst[0].contactGender),
                            Utils.encrypt(response.response.imgUrl),
                            Utils.encrypt(response.response.objContactLst[0].mobile),
                            Utils.encrypt(response.response.erpName),
                            Utils.encrypt(response.response.aliasName),
                            Utils.encrypt(response.response.dob),
                            Utils.encrypt(response.response.doa),
                            Utils.encrypt(response.response.designation)
                        )
                    )
                    var encryptedToken = Utils.encrypt(token)
                    // The record is wrapped with status 0 and the encrypted token, and that
                    // wrapper is what mUserDbVM.initInsertUser persists.
                    val mResponse = ApiResponseModels.Response(0, userList, encryptedToken)
                    mUserDbVM.initInsertUser(mResponse)
                    var countryCodes: String? = null
                    // Reads back values that were just encrypted into the record and decrypts
                    // them, so the preference is built from what was actually stored.
                    countryCodes = Utils.decrypt(mResponse.appApiuserLst[0]!!.mobileCountry)
                    // Saves "<country>-<mobile>" encrypted. For example, a country of 91 and a
                    // mobile of 9876543210 become "91-9876543210" before encryption.
                    AppPreference.setMobileNo(
                        this,
                        Utils.encrypt(countryCodes + "-" + Utils.decrypt(mResponse.appApiuserLst[0]!!.customerMobile))
                    )
                    AppPreference.setMyErpID(this, Utils.decrypt(mResponse.appApiuserLst[0]!!.partyAcTBSr)!!)
                    // The only caller passes false, so after sign-up this goes to launchActivity
                    // with the referral-scan screen.
                    if (isMain) {
                        val mainLanding = Intent(this, MainActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK removes the sign-up screens from the
                        // back stack, so pressing back cannot return here.
                        mainLanding.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(mainLanding, animBundleBTU())
                    } else {
                        launchActivity(ScanReferralCodeActivity::class.java)
                    }
                } catch (ex: Exception) {
                    AppLog.printLog(ex.message.toString())
                }
            } else {
                // On a server-reported error, only the error text is shown, and nothing is stored.
                showToast(response.errors)
            }
        })
    }

    // Opens the screen straight away when camera permission is already granted. Otherwise it only
    // requests the permission, and the launch happens later in onRequestPermissionsResult, which
    // always opens ScanReferralCodeActivity rather than newActivity.
    private fun launchActivity(newActivity: Class<*>) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.CAMERA), CAMERA_PERMISSION
            )
        } else {
            val i = Intent(this, newActivity)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(i, animBundleBTU())
        }
    }

    // Finishes the navigation that launchActivity deferred. A grant opens the scan screen, while a
    // denial, or an empty result array from a cancelled request, falls back to MainActivity. Both
    // paths clear the task.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the request code used by launchActivity is handled; any other code is ignored here.
        if (requestCode == CAMERA_PERMISSION) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val i = Intent(this, ScanReferralCodeActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(i, animBundleBTU())
            } else {
                val i = Intent(this, MainActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(i, animBundleBTU())
            }
        }
    }

    // Signs up with no referral code, with the country code and name read from the intent. refID
    // is still empty unless an earlier dealer search succeeded.
    fun clickSkip(view: View) {
        // The referral code is sent empty, while refID is still sent through the shared field.
        signUpMobileCustomer(
            countryCode,
            mMobileNumber,
            countryName,
            Email,
            "" + Name,
            mGender,
            "YOUR_LOGIN_KEY",
            "",
            groupName,
            groupTBSr
        )
    }

    // Validates the dealer number typed by the user. After trimming, it must be exactly 10
    // characters and start with 6, 7, 8 or 9. Only the first character is checked here:
    // "9876543210" passes, "5876543210" gets the "correct" alert, and "98765" gets the "Enter"
    // alert.
    fun clickSubmit(view: View) {
        if (edtMobileNumber.text.toString().trim().toString() != ""
            && !edtMobileNumber.text.toString().trim().toString().equals("", ignoreCase = true)
            && edtMobileNumber.text.toString().trim().toString().length == 10
        ) {
            // Numbers starting with 0 to 5 are rejected
            if (edtMobileNumber.text.toString().trim().toCharArray()[0] != '0'
                && edtMobileNumber.text.toString().trim().toCharArray()[0] != '1'
                && edtMobileNumber.text.toString().trim().toCharArray()[0] != '2'
                && edtMobileNumber.text.toString().trim().toCharArray()[0] != '3'
                && edtMobileNumber.text.toString().trim().toCharArray()[0] != '4'
                && edtMobileNumber.text.toString().trim().toCharArray()[0] != '5'
            ) {
                initMobileSearch(edtMobileNumber.text.toString().trim().toString())
            } else {
                showAlertDialog("Alert", "Enter correct Dealer Mobile Number", 2)
            }
        } else {
            showAlertDialog("Alert", "Enter Dealer Mobile Number", 2)
        }
    }

    // Asks the server whether the number belongs to a dealer and, if it does, signs up with that
    // dealer as the referrer. The data returned by checkValidDealer is force-unwrapped, so a null
    // result throws.
    fun initMobileSearch(mobile: String) {
        val data = mViewModelJoining.checkValidDealer(
            mobile,
            "YOUR_LOGIN_KEY",
            true
        )
        data!!.observe(this, Observer<SearchDealerMobileNumberResponse> { response ->
            if (!response.hasErrors) {
                // An empty sr, or an sr of "0", means no dealer matched. refID must be set before
                // signUpMobileCustomer runs, because that method reads the field rather than a
                // parameter.
                if (response.response.sr.isNotEmpty() && !response.response.sr.equals("0")) {
                    refID = response.response.sr
                    // The typed dealer number is also sent as the referral code, alongside refID.
                    signUpMobileCustomer(
                        countryCode,
                        mMobileNumber,
                        countryName,
                        Email,
                        "" + Name,
                        mGender,
                        "YOUR_LOGIN_KEY",
                        "" + edtMobileNumber.text.toString().trim().toString(),
                        groupName,
                        groupTBSr
                    )
                } else {
                    showToast("Enter Correct Mobile Number")
                }
            } else {
                showToast(response.errors)
            }
        })
    }

    // Sends the registration with the given values plus the shared refID. A success that carries a
    // login key triggers the party-details fetch. In that fetch, the login key serves as the
    // token, and partySr is passed as both the party id and the user id.
    private fun signUpMobileCustomer(
        countryCode: String,
        mobile: String,
        country: String,
        email: String,
        name: String,
        gender: String,
        loginKey: String,
        referralCode: String,
        groupName : String,
        groupTBSr : String
    ) {
        // The keyboard is hidden before the request, so it does not cover the toast or the next
        // screen.
        hideKeyboard()
        val data = mViewModel.signUpMobileCustomer(
            countryCode,
            mobile,
            country,
            email,
            name,
            gender,
            loginKey,
            referralCode,
            groupName,
            groupTBSr,
            refID
        )
        // When the view model returns null, no request result is observed and the screen stays as
        // it is.
        if (data != null) {
            data.observe(this, Observer<VerfyOtpResponse> { response ->
                if (!response.hasErrors) {
                    // When hasErrors is true, this observer does nothing at all; a toast appears
                    // only when the response has no error flag but lacks a login key.
                    if (response.response.loginKey != null && response.response.loginKey != "") {
                        // The referrer is saved before the details fetch, so it is stored even if
                        // that fetch later fails.
                        AppPreference.setReffERPID(this, Utils.encrypt(refID))
                        // isMain is false here, so a successful fetch routes through
                        // launchActivity to the referral-scan screen.
                        initPartyLocationDetail(
                            response.response.loginKey,
                            response.response.partySr,
                            response.response.partySr,
                            false
                        )
                    } else {
                        showToast(response.errors)
                    }
                }
            })
        }
    }

    // This request code is shared by the permission request in launchActivity and the check in
    // onRequestPermissionsResult, and both must use the same value.
    private val CAMERA_PERMISSION = 1
}
