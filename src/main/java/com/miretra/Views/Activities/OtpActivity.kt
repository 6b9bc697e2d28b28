/*
 * Drives phone verification. onCreate reads the number, country and registration flag from the
 * intent, creates three view models, registers this screen with the SMS receiver, starts the SMS
 * Retriever and asks for the first OTP. A code reaches verifyOtp either from onSuccess, when the
 * receiver delivers it, or from the verify button. verifyOtp calls the registration API or the
 * login API depending on isRegister. A successful login passes its key and party number to
 * initPartyLocationDetail, which stores an encrypted user record and mobile number and then
 * restarts the task at MainActivity. onDestroy passes null to the receiver to undo the
 * registration.
 */
package com.miretra.Views.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.Receiver.MySMSBroadcastReceiver
import com.miretra.Utils.AppLog
import com.miretra.Utils.SMSListener
import com.miretra.Utils.Utils
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.OtpViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_otp.*

/**
 * Verifies the mobile number with the OTP sent by SMS: typed, or read from the SMS by
 * MySMSBroadcastReceiver. A registered number (isRegister "yes") logs in and opens MainActivity; a
 * new one goes on to sign-up.
 */
class OtpActivity : BaseActivity(), SMSListener {
    lateinit var mViewModel: OtpViewModel
    lateinit var mViewModelMyAccount: AddMerchantViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    var mNumber = ""
    var mCountryCode = ""
    var mCountryName = ""
    var mEmail = ""
    var isRegister = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)
        // The "number", "countryCode" and "countryName" extras are required, because the !! throws
        // and the screen crashes when one is missing. Email falls back to "". isRegister falls
        // back to "yes", so a caller that leaves the flag out gets the login path.
        mNumber = intent.getStringExtra("number")!!
        mCountryCode = intent.getStringExtra("countryCode")!!
        mCountryName = intent.getStringExtra("countryName")!!
        mEmail = intent.getStringExtra("Email") ?: ""
        isRegister = intent.getStringExtra("isRegister") ?: "yes"
        txtOtpNumber.text = "+$mCountryCode $mNumber"
        // The factory's create builds a new instance every time onCreate runs. The instance is not
        // kept in a ViewModelStore, so it does not survive a configuration change.
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(OtpViewModel::class.java)
        mViewModel.init(this)
        mViewModelMyAccount = ViewModelProvider.AndroidViewModelFactory(application).create(AddMerchantViewModel::class.java)
        mViewModelMyAccount.init(this)
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
        imgBack.setOnClickListener { finish() }

        // The OTP SMS reaches MySMSBroadcastReceiver (manifest) while this screen listens.
        MySMSBroadcastReceiver.initSMSListener(this)
        // The retriever has to be running before the SMS arrives. If it fails to start, the
        // failure is only logged, and typing the code by hand is the remaining way in.
        SmsRetriever.getClient(this).startSmsRetriever()
            .addOnFailureListener { AppLog.printLog("SmsRetriever", it.message.toString()) }
        // "0" marks the first send and clickResendOtp passes "1". If sendOtpApi returns null, the
        // safe call skips observing.
        sendOtp("0")
    }

    override fun onDestroy() {
        MySMSBroadcastReceiver.initSMSListener(null)
        super.onDestroy()
    }

    // The receiver's message is treated as the bare code. It fills the field and is verified at
    // once, with no tap needed.
    override fun onSuccess(message: String) {
        edtOtp.setText(message)
        verifyOtp(message)
    }

    override fun onError(message: String) {
        AppLog.printLog("OtpMessage", message)
    }

    private fun sendOtp(resend: String) {
        mViewModel.sendOtpApi(mNumber, resend)?.observe(this, Observer {
            if (it.hasErrors) showToast(it.errors)
        })
    }

    fun clickResendOtp(view: View) {
        sendOtp("1")
    }

    fun clickVerifyOtp(view: View) {
        hideKeyboard()
        // The input is only trimmed. An empty field is still sent to the server, and any error
        // comes back as a toast.
        verifyOtp(edtOtp.text.toString().trim())
    }

    private fun verifyOtp(otp: String) {
        // Only "no", in any letter case, chooses registration. Every other value, including the
        // default "yes", takes the login call.
        if (isRegister.equals("no", true)) {
            mViewModel.verifyOtpApiForRegistration(mNumber, otp, mCountryCode, mCountryName, mEmail)?.observe(this, Observer {
                if (!it.hasErrors) {
                    // Request code 107 is the value onActivityResult checks for.
                    startActivityForResult(Intent(this, SingUpStep1Activity::class.java)
                        .putExtra("Email", mEmail)
                        .putExtra("mMobileNumber", mNumber)
                        .putExtra("countryName", mCountryName)
                        .putExtra("countryCode", mCountryCode), 107)
                } else {
                    showToast(it.errors)
                }
            })
        } else {
            mViewModel.verifyOtpApi(mNumber, otp, mCountryCode, mCountryName, mEmail)?.observe(this, Observer {
                if (!it.hasErrors) {
                    // The login response's loginKey and partySr are the inputs for the party
                    // lookup.
                    initPartyLocationDetail(it.response.loginKey, it.response.partySr)
                } else {
                    showToast(it.errors)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // "Change number" on the sign-up screen: back to the number screen.
        if (requestCode == 107 && resultCode == 107) {
            finish()
        }
    }

    /** Loads the party and stores the session as CheckNumberActivity does after its own login. */
    private fun initPartyLocationDetail(token: String, partySr: String) {
        // partySr is passed twice, together with "10" and true, which are given exactly as shown.
        mViewModelMyAccount.getLeadDetailsWithContact(token, partySr, partySr, "10", true)?.observe(this, Observer { responseModel ->
            if (!responseModel.hasErrors) {
                val party = responseModel.response
                // Only the first contact is used. When the list is null or empty, contact is null
                // and every contact field is encrypted as "".
                val contact: ApiResponseModels.LeadDetailsContactResponse.Response.ObjContactLst? = party.objContactLst?.firstOrNull()
                // Example: rows India (type 1), Pune (type 2), Baner (type 2) reverse to Baner,
                // Pune, India. The filter keeps type "2" rows whose name is neither null nor the
                // text "null", so the result is "Baner, Pune".
                val address = (party.objPincodeAddress ?: arrayListOf()).reversed()
                    .filter { it.addressType == "2" && it.areaName != null && it.areaName != "null" }
                    .joinToString(", ") { it.areaName }
                // Null becomes "" before encrypting. Id fields are first defaulted to "0" with ?:
                // so that the encrypted value is a number.
                fun enc(value: String?) = Utils.encrypt(value ?: "")
                // The arguments are positional and must follow UserList's parameter order exactly.
                // partyLocationSr is deliberately passed in two positions.
                val user = ApiResponseModels.Response.UserList(
                    enc(party.sr ?: "0"), enc(party.primaryContactPersonTBSr ?: "0"), enc(contact?.emailID),
                    enc(contact?.personName), enc(party.partyAcName), enc(address), enc(party.partyLocation),
                    enc(party.partyLocationSr), enc(party.partyCity), enc(party.districtSr ?: "0"),
                    enc(party.societySr ?: "0"), enc(party.blockSr ?: "0"), enc(party.block), enc(party.buildingno),
                    enc(contact?.mobileCountry), enc(party.society), enc(party.partyState), enc(party.partyCountry),
                    enc(party.partyPinCode), enc(party.parentID ?: "0"), enc(party.loginKey), enc(party.partyLocationSr),
                    enc(party.lati), enc(party.longti), enc(party.accuracy ?: "0"), enc(party.partyLandmark),
                    enc(contact?.contactGender ?: "0"), enc(party.imgUrl), enc(contact?.mobile), enc(party.erpName),
                    enc(party.aliasName), enc(party.dob), enc(party.doa), enc(party.designation)
                )
                // The login token is encrypted separately and stored as the response's token key,
                // next to the single user row.
                mUserDbVM.initInsertUser(ApiResponseModels.Response(0, arrayListOf(user), Utils.encrypt(token)))
                // Stored as the encrypted "<country>-<mobile>", for example "91-9876543210".
                // Missing parts become "", which leaves just "-".
                AppPreference.setMobileNo(this, Utils.encrypt((contact?.mobileCountry ?: "") + "-" + (contact?.mobile ?: "")))
                val i = Intent(this, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes this screen and the earlier ones, so
                // Back from MainActivity cannot return to the OTP step.
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(i, animBundleBTU())
            } else {
                showToast(responseModel.errors)
            }
        })
    }
}
