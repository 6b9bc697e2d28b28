/*
 * Shows a form where the user enters another person's 10-digit mobile number, looks that number
 * up, and then submits the matched party as a joining. Every server call first reads the stored
 * user-detail LiveData. From it the code takes the decrypted token and the first user's party
 * serial, and it skips the call if the token decrypts to an empty string. A successful search
 * fills refID and the dealer-name field. clickSubmit sends refID and does nothing until a search
 * has set it. A successful submit returns result code 108 and closes the screen.
 */
package com.miretra.Views.Activities.KYC

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.miretra.ApiClient.ApiResponseModels.Response
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.JoinViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticImageView

class AddJoiningActivity : BaseActivity() {

    lateinit var mViewModel: JoinViewModel
    lateinit var mUserDbVM: UserDetailViewModel

    /**
     * Holds the matched party serial. An empty value or "0" means there is no match, and
     * clickSubmit then ignores the tap.
     */
    var refID=""
    /**
     * Holds the logged-in user's decrypted mobile number, set by the observer in onCreate. It
     * stays empty until that observer runs, so the own-number check cannot match before then.
     */
    var mMobileNo = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_joining)
        findViewById<ElasticImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        // The factory's create builds the view models directly instead of going through a
        // ViewModelProvider store, so each onCreate gets new instances.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
        mViewModel=ViewModelProvider.AndroidViewModelFactory(application).create(JoinViewModel::class.java)
        // This runs before any searchMobileNumber or addUpdate call made from the click handlers
        // below.
        mViewModel.init(this)
        findViewById<AppCompatTextView>(R.id.txtPageTitle).text="Add Joining"
        findViewById<TextView>(R.id.txtRightView).visibility = View.GONE

        // This observer stays registered for the activity's lifetime and refreshes mMobileNo
        // whenever the stored user detail changes.
        mUserDbVM.mUserDetailDB!!.observe(this, Observer<Response> { response->
            if (!Utils.decrypt(response!!.tokenKey)!!.equals("",true)){
                mMobileNo = Utils.decrypt(response.appApiuserLst.get(0).customerMobile)!!
            }
        })

        findViewById<TextInputLayout>(R.id.edtmobileinputlay).setEndIconOnClickListener {

            // The length is counted before trimming, so ten digits with a leading space make 11
            // characters and show the toast instead of searching.
            if (findViewById<TextInputEditText>(R.id.edtMobileNumber).text.toString().isNotBlank() && findViewById<TextInputEditText>(R.id.edtMobileNumber).text.toString().length == 10) {
                if (findViewById<TextInputEditText>(R.id.edtMobileNumber).text.toString()
                        .trim() == mMobileNo) {
                    showAlertDialog("Alert",
                        "You can't enter your own mobile number",
                        0)
                } else {
                    initMobileSearch(findViewById<TextInputEditText>(R.id.edtMobileNumber).text.toString().trim())
                }
            }else{
                showToast("Please Enter Mobile number")
            }
        }
    }
    fun initMobileSearch(mobile:String)
    {
        // The dealer of an earlier search is not kept for this number.
        refID = ""
        findViewById<TextInputEditText>(R.id.txtDealerName).setText("")
        // observeOnce reads the stored user detail a single time, so each icon tap makes at most
        // one search request.
        mUserDbVM.mUserDetailDB!!.observeOnce(this, Observer<Response> { response->
            if (!Utils.decrypt(response!!.tokenKey)!!.equals("",true)){
                val userdata = mViewModel.searchMobileNumber(Utils.decrypt(response.tokenKey)!!,Utils.decrypt(response.appApiuserLst.get(0).partyAcTBSr)!!,mobile,"1",true)
                userdata!!.observe(this, { response ->
                    if (!response.hasErrors) {
                        // A serial that is non-empty and not "0" counts as a match. For example,
                        // sr = "0" shows the "Enter Correct Mobile Number" toast and leaves refID
                        // empty.
                        if (response.response.sr.length > 0 && !response.response.sr.equals("0")) {
                            refID=response.response.sr
                            // The serial is stored encrypted in preferences as well as in refID.
                            AppPreference.setReffERPID(this@AddJoiningActivity,Utils.encrypt(refID))
                            findViewById<TextInputEditText>(R.id.txtDealerName).setText("" +response.response.partyAcName)
                        } else {
                            showToast("Enter Correct Mobile Number")
                        }
                    } else {
                        showToast(response.errors)
                    }
                })
            }

        })
    }
    fun clickSubmit(view : View)
    {
        // refID is filled in by a successful mobile number search
        if (refID.length>0 && !refID.equals("0"))
        {
            // This uses the same one-shot read of the user detail as initMobileSearch to get the
            // token and party serial for the request.
            mUserDbVM.mUserDetailDB!!.observeOnce(this, Observer<Response> { response->
                if (!Utils.decrypt(response!!.tokenKey)!!.equals("",true)){
                    val userData = mViewModel.addUpdate(Utils.decrypt(response.tokenKey)!!,Utils.decrypt(response.appApiuserLst.get(0).partyAcTBSr)!!,refID,true)
                    userData!!.observe(this, { response ->
                        if (!response.hasErrors) {
                            showToast("successfully Added")
                            // The result is set before finish so the calling activity receives
                            // 108.
                            this.setResult(108)
                            finish()

                        } else {
                            showToast(response.errors)
                        }
                    })
                }

            })
           }
    }
}
