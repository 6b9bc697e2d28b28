/*
 * Runs the signed-in user's account screen. On create it builds its view models, asks the server
 * for lead details of the stored user and shows the area names of type "1" addresses, then fills
 * name, email, ids and photo from the locally stored user record. Values in that record are read
 * through Utils.decrypt and written through Utils.encrypt. Returning from another screen with
 * result 105 fetches the details again, replaces nulls with defaults, rebuilds the stored record
 * and redraws it, while result 111 re-runs the address fetch. The influencer button branches on a
 * server status, and logout clears the local database, stored user and preferences before
 * restarting at the number check screen.
 */
package com.miretra.Views.Activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.app.AlertDialog
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.SqLite.AsSqlLite
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.InfluencerViewModel
import com.miretra.ViewModel.MyAccountViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Activities.AddAddress.AddAddressActivity
import com.miretra.Views.Activities.AddAddress.AddAddressPlannerActivity
import com.miretra.Views.Activities.KYC.KYCActivity
import com.miretra.Views.Activities.influencer.InfluencerDetailsActivity
import com.miretra.Views.Activities.influencer.InfluencerScanActivity
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticImageView

import java.io.IOException
import java.security.GeneralSecurityException

class MyAccountActivity : BaseActivity() {
    /**
     * Request code that launchActivity passes when asking for the camera;
     * onRequestPermissionsResult matches it and, on grant, opens the influencer scan screen.
     */
    private val CAMERA_PERMISSION = 1
    lateinit var mViewModelInfluencer: InfluencerViewModel
    /**
     * Assigned only inside bindUI's observer, from the first entry of the stored user's list;
     * clickOpenProfilePic checks isInitialized before reading it.
     */
    lateinit var mUserDetailDB: ApiResponseModels.Response.UserList
    lateinit var mUserDbVM: UserDetailViewModel
    lateinit var mViewModel: MyAccountViewModel
    /**
     * Request code passed to Utils.requestForLocation by clickMyAddress; a grant for it opens the
     * address planner in edit mode.
     */
    val PERMISSION_REQUEST_CODE = 100
    /**
     * Request code passed to Utils.requestForStorage by clickEditProfile; a grant for it opens
     * EditProfileActivity.
     */
    val PERMISSION_REQUEST_CODE_CAMERA = 101
    lateinit var mViewModelDetails: AddMerchantViewModel
    /**
     * Filled by addAddressDetails from the server's address list and sent whole to the address
     * planner; while it is empty, clickMyAddress opens AddAddressActivity instead.
     */
    lateinit var mAddressList: ArrayList<ApiResponseModels.LeadDetailsContactResponse.Response.ObjPincodeAddress>
    /**
     * Set from the response's sr by addAddressDetails and stays empty until the first successful
     * fetch; it goes to the planner as the "PartySr" extra.
     */
    var PartySr: String = ""

    /**
     * Order matters: each view model gets init(this) before use, and mAddressList must exist
     * before addAddressDetails, whose response handler clears and refills it.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        findViewById<ElasticImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.txtPageTitle).text = getString(R.string.nav_my_account)
        // AndroidViewModelFactory.create builds a fresh instance on every call instead of one kept
        // by a ViewModelProvider, so these view models are not retained across a configuration
        // change.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(MyAccountViewModel::class.java)
        mViewModel.init(this)
        mViewModelInfluencer = ViewModelProvider.AndroidViewModelFactory(application).create(InfluencerViewModel::class.java)
        mViewModelInfluencer.init(this)
        mViewModelDetails = ViewModelProvider.AndroidViewModelFactory(application).create(AddMerchantViewModel::class.java)
        mViewModelDetails.init(this)

        mAddressList = ArrayList()
        addAddressDetails()
    }

    //Initialize Add Address Api
    fun addAddressDetails() {
        // When offline only a toast is shown. No request is made and bindUI is not reached, so the
        // profile fields stay empty on that run.
        if (Utils.isConnected(this@MyAccountActivity)) {
            // Each run makes a new lead-details request. Only this call's observer takes the next
            // stored user: the one initGetUserDetailsApi left would take it otherwise.
            val mDbUser = mUserDbVM.getDbUser()!!
            mDbUser.removeObservers(this)
            // The observer runs again each time the stored user changes, and every delivery starts
            // another lead-details request with its own response observer.
            mDbUser.observe(this, Observer { it ->
                AppLog.printLog(it!!)
                // The token and the decrypted partyAcTBSr come from the first entry of the stored
                // user's list. That id fills both the second and the third argument, and "10" and
                // true are passed as they stand.
                val list = mViewModelDetails.getLeadDetailsWithContact(
                    Utils.decrypt(it.tokenKey)!!,
                    Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                    Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                    "10", true
                )
                // A null LiveData from the view model means no request was made and nothing on
                // screen changes.
                list?.observe(this@MyAccountActivity, Observer { response ->
                    if (!response.hasErrors) {
                        try {

                            PartySr = response.response.sr
                            // Clearing before addAll makes each delivery replace the list rather
                            // than append, so a second response does not duplicate addresses.
                            mAddressList.clear()
                            mAddressList.addAll(response.response.objPincodeAddress)
                            // Only entries with addressType "1" and a non-null areaName are
                            // joined, in list order. For example, type "1" "A", then type "2" "B",
                            // then type "1" "C" gives "A, C". A non-empty list with no type "1"
                            // entry sets the text to "". An empty list leaves the old text.
                            if (response.response.objPincodeAddress.size > 0) {
                                var add: String = ""
                                for (i in 0 until response.response.objPincodeAddress.size) {
                                    if (response.response.objPincodeAddress[i].addressType.equals("1") && response.response.objPincodeAddress[i].areaName != null) {
                                        if (add.length == 0) {
                                            add = response.response.objPincodeAddress[i].areaName!!
                                        } else {
                                            add += ", ${response.response.objPincodeAddress[i].areaName}"
                                        }
                                    }
                                }
                                findViewById<TextView>(R.id.txtAddress).text = add
                            }
                            // Redraws the profile after every successful response. An exception
                            // anywhere above is logged by the catch below, and bindUI is skipped
                            // for that response.
                            bindUI()

                        } catch (e: java.lang.Exception) {
                            AppLog.printLog(e.message.toString())
                        }
                    } else {
                        // Server-side errors are shown as a toast and the screen keeps its
                        // previous values.
                        showToast(response.errors)
                    }
                })
            })
        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }

    /**
     * Reads the stored user from mUserDetailDB through observeOnce and asks the server for
     * influencer status. If mUserDetailDB is null, the !! throws while registering, and the outer
     * catch only prints the trace.
     */
    fun getInfluencerStatus() {
        if (Utils.isConnected(this@MyAccountActivity)) {
            try {
                mUserDbVM.mUserDetailDB!!.observeOnce(this@MyAccountActivity, Observer { it ->
                    it?.let {
                        // Token, party id, mobile and parent id are all decrypted from the stored
                        // record before they are sent.
                        mViewModelInfluencer.influencerStatus(
                            Utils.decrypt(it.tokenKey)!!,
                            Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                            Utils.decrypt(it.appApiuserLst[0]!!.customerMobile)!!,
                            Utils.decrypt(it.appApiuserLst[0]!!.parentID)!!,
                            true
                        )?.observe(this@MyAccountActivity, Observer {
                            if (!it.hasErrors) {
                                try {
                                    // The result is trimmed first, so " 1 " also counts as
                                    // registered. For example, "1" opens the details screen and
                                    // "0" goes to the scan flow.
                                    if (it.response.result.trim() == "1") {
                                        var couponCode = it.response.couponNo
                                        // A missing coupon and the literal text "null" in any case
                                        // both become "", so the details screen always receives a
                                        // string extra.
                                        if (couponCode == null || couponCode.equals("null", true)) {
                                            couponCode = ""
                                        }
                                        startActivity(
                                            Intent(
                                                this@MyAccountActivity,
                                                InfluencerDetailsActivity::class.java
                                            ).putExtra("code", couponCode)
                                        )
                                    } else {
                                        // Goes through launchActivity, so the camera permission is
                                        // checked before the scan screen opens.
                                        launchActivity(InfluencerScanActivity::class.java)
                                    }
                                } catch (e: Exception) {
                                    AppLog.printLog(e.message.toString())
                                }
                            } else {
                                showToast(it.errors)
                            }
                        })
                    }
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }

    /**
     * Without camera permission this only requests it and returns. onRequestPermissionsResult then
     * opens InfluencerScanActivity on grant, which is the class the only caller passes here.
     */
    private fun launchActivity(clss: Class<*>) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION)
        } else {
            val intent = Intent(this, clss)
            // CLEAR_TASK with NEW_TASK empties the current task, so the new screen becomes its
            // root and back does not return to this account screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent, animBundleBTU())
        }
    }

    fun clickRegisterAsinfluencer(view: View) {
        getInfluencerStatus()
    }

    /**
     * Nothing is refreshed here. Updates after other screens come through onActivityResult.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * The branch is on resultCode, not requestCode, so it depends on which code the returning
     * screen sets. Results 105 and 111 trigger a refresh, and any other code is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.printLog("Result")
        if (resultCode == 105) {
            initGetUserDetailsApi()
        } else if (resultCode == 111) {
            addAddressDetails()
        }
    }

    //Initialize User Detail Api
    private fun initGetUserDetailsApi() {
        // When offline, a toast is shown and bindUI still redraws from the stored record, so the
        // screen shows the last saved data.
        if (Utils.isConnected(this@MyAccountActivity)) {
            val mDbUser = mUserDbVM.getDbUser()!!
            // Works like addAddressDetails: stale observers from this owner are dropped before the
            // new one is added.
            mDbUser.removeObservers(this)
            mDbUser.observe(this, Observer { it ->
                AppLog.printLog(it!!)
                val list = mViewModelDetails.getLeadDetailsWithContact(
                    Utils.decrypt(it.tokenKey)!!,
                    Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                    Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                    "10", true
                )
                list?.observe(this@MyAccountActivity, Observer { response ->
                    if (!response.hasErrors) {
                        // Collects the area names of addressType "2" entries, walking from the
                        // last entry to the first. Null and literal "null" names are skipped. For
                        // example, type "2" "X", then type "1" "Y", then type "2" "Z" gives "Z,
                        // X". The result becomes field 6 of the rebuilt record.
                        var address = ""
                        if (response.response.objPincodeAddress != null && response.response.objPincodeAddress.size > 0) {
                            for (i in (response.response.objPincodeAddress.size - 1) downTo 0) {
                                if (response.response.objPincodeAddress[i].addressType == "2") {
                                    if (address.isEmpty()) {
                                        if (response.response.objPincodeAddress[i].areaName != null && response.response.objPincodeAddress[i].areaName != "null")
                                            address = response.response.objPincodeAddress[i].areaName!!
                                    } else {
                                        if (response.response.objPincodeAddress[i].areaName != null && response.response.objPincodeAddress[i].areaName != "null")
                                            address = address + ", " + response.response.objPincodeAddress[i].areaName
                                    }
                                }
                            }
                            AppLog.printLog("Addresssss", "$address")
                        }
                        // Nulls are replaced before encrypting: serial and id style fields default
                        // to "0", and text fields default to "". This keeps every value passed to
                        // Utils.encrypt below non-null.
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

                        // Only the first contact is normalised, and only it is read below. If
                        // objContactLst is empty, the objContactLst[0] reads in the try throw, the
                        // catch logs it, and the stored user is not updated.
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

                        try {
                            // UserList is built by position, so the argument order must match its
                            // constructor. The trailing numbers count those positions, and
                            // partyLocationSr is given at both 8 and 22.
                            val list = arrayListOf<ApiResponseModels.Response.UserList>()
                            list.add(
                                ApiResponseModels.Response.UserList(
                                    Utils.encrypt(response.response.sr),
                                    Utils.encrypt(response.response.primaryContactPersonTBSr),
                                    Utils.encrypt(response.response.objContactLst[0].emailID), //3
                                    Utils.encrypt(response.response.objContactLst[0].personName), //4
                                    Utils.encrypt(response.response.partyAcName), //5
                                    Utils.encrypt(address), //6
                                    Utils.encrypt(response.response.partyLocation), //7
                                    Utils.encrypt(response.response.partyLocationSr),//8
                                    Utils.encrypt(response.response.partyCity),//9
                                    Utils.encrypt(response.response.districtSr),//10
                                    Utils.encrypt(response.response.societySr),//11
                                    Utils.encrypt(response.response.blockSr),//12
                                    Utils.encrypt(response.response.block),//13
                                    Utils.encrypt(response.response.buildingno),//14
                                    Utils.encrypt(response.response.objContactLst[0].mobileCountry),//15
                                    Utils.encrypt(response.response.society),//16
                                    Utils.encrypt(response.response.partyState),//17
                                    Utils.encrypt(response.response.partyCountry),//18
                                    Utils.encrypt(response.response.partyPinCode),//19
                                    Utils.encrypt(response.response.parentID),//20
                                    Utils.encrypt(response.response.loginKey),//21
                                    Utils.encrypt(response.response.partyLocationSr),//22
                                    Utils.encrypt(response.response.lati),//23
                                    Utils.encrypt(response.response.longti),//24
                                    Utils.encrypt(response.response.accuracy),//25
                                    Utils.encrypt(response.response.partyLandmark),//26
                                    Utils.encrypt(response.response.objContactLst[0].contactGender),//27
                                    Utils.encrypt(response.response.imgUrl),//28
                                    Utils.encrypt(response.response.objContactLst[0].mobile),//29
                                    Utils.encrypt(response.response.erpName),//30
                                    Utils.encrypt(response.response.aliasName),//31
                                    Utils.encrypt(response.response.dob),//32
                                    Utils.encrypt(response.response.doa),//33
                                    Utils.encrypt(response.response.designation)//34
                                )
                            )
                            // The token comes from the stored record, which is already encrypted
                            // (it is decrypted on read elsewhere), so it is passed without
                            // Utils.encrypt. Its srno picks the stored row to update.
                            var resp = ApiResponseModels.Response(it!!.srno, list, it!!.tokenKey)
                            // Saves the rebuilt record under the stored row's srno. bindUI then
                            // redraws from the stored record.
                            mUserDbVM.initUpdateUser(resp)
                            bindUI()
                        } catch (e: java.lang.Exception) {
                            AppLog.printLog(e.message.toString())
                        }
                    } else {
                        showToast(response.errors)
                    }
                })
            })
        } else {
            showToast(getString(R.string.internet_not_connect))
            bindUI()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindUI() {
        // The try covers only creating the view model and registering the observer. The observer
        // body runs later, outside this try.
        try {
            // A new UserDetailViewModel is created on each call, and its stored-user observer sets
            // mUserDetailDB. clickOpenProfilePic does nothing before the first delivery.
            val db_model = ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
            db_model.getDbUser()!!.observe(this, Observer { it ->
                AppLog.printLog(it!!)
                // Kept for clickOpenProfilePic, which opens the image in this record's imgUrl.
                mUserDetailDB = it.appApiuserLst[0]!!
                findViewById<TextView>(R.id.txtUserName).text = Utils.decrypt(it.appApiuserLst[0]!!.customerName)!!
                findViewById<TextView>(R.id.txtUserEmail).text = Utils.decrypt(it.appApiuserLst[0]!!.customerEmail)!!
                findViewById<TextView>(R.id.txtErpId).text = Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!
                findViewById<TextView>(R.id.txtAliasName).text = Utils.decrypt(it.appApiuserLst[0]!!.aliasName)!!
                findViewById<TextView>(R.id.txtBusinessName).text = Utils.decrypt(it.appApiuserLst[0]!!.partyAcName)!!
                // The mobile number comes from AppPreference, not from the stored record, and is
                // shown after a "+ " prefix.
                findViewById<TextView>(R.id.txtUserNumber).text = "+ ${Utils.decrypt(AppPreference.getMobileNo(this))!!}"

                // Photo priority: the profile picture saved in preferences, then the record's
                // imgUrl, then a default by gender. Gender "1" or blank loads ic_profile and "2"
                // loads ic_female. Any other non-blank value, such as "3", loads nothing and
                // leaves the image as it was.
                if (Utils.decrypt(AppPreference.getProfilePic(this))!!.isNotBlank()) {
                    Glide.with(this).load(Utils.decrypt(AppPreference.getProfilePic(this))).circleCrop().into(findViewById<ImageView>(R.id.imgProfilePic))
                } else {
                    if (Utils.decrypt(it.appApiuserLst[0]!!.imgUrl)!!.isNotBlank()) {
                        Glide.with(this).load(Utils.decrypt(it.appApiuserLst[0]!!.imgUrl)!!).circleCrop().into(findViewById<ImageView>(R.id.imgProfilePic))
                    } else {
                        if (Utils.decrypt(it.appApiuserLst[0]!!.gender)!!.isNotBlank()) {
                            if (Utils.decrypt(it.appApiuserLst[0]!!.gender)!!.equals("1", true)) {
                                Glide.with(this).load(R.drawable.ic_profile).into(findViewById<ImageView>(R.id.imgProfilePic))
                            } else if (Utils.decrypt(it.appApiuserLst[0]!!.gender)!!.equals("2", true)) {
                                Glide.with(this).load(R.drawable.ic_female).into(findViewById<ImageView>(R.id.imgProfilePic))
                            }
                        } else {
                            Glide.with(this).load(R.drawable.ic_profile).into(findViewById<ImageView>(R.id.imgProfilePic))
                        }
                    }
                }

            })
        } catch (ex: Exception) {

        }
    }

    fun clickWishlist(view: View) {

    }

    fun clickRetailerWallet(view: View) {
        startActivity(Intent(this, RetailerWalletActivity::class.java), animBundleFIO())
    }

    fun clickSubscriberWallet(view: View) {

    }

    /**
     * With GPS off, the alert from showGPSDisabledAlertToUser is shown. Without all permissions,
     * location is requested under PERMISSION_REQUEST_CODE. Otherwise a non-empty address list
     * opens the planner in edit mode and an empty one opens AddAddressActivity, both with request
     * code 105.
     */
    fun clickMyAddress(view: View) {
        if (Utils.isGPSEnabled(this)) {
            if (!Utils.checkPermissionAll(this)) {
                Utils.requestForLocation(this, PERMISSION_REQUEST_CODE)
            } else {
                AppLog.printLog("Address size : ${mAddressList.size}")
                if (mAddressList != null && mAddressList.size > 0) {
                    AppLog.printLog("Address size :  hi ")
                    val plannerIntent = Intent(this, AddAddressPlannerActivity::class.java)
                    plannerIntent.putExtra("type", "edit")
                    plannerIntent.putExtra("PartySr", PartySr)
                    // An ArrayList goes through the Serializable putExtra overload, so every
                    // element in it must be serializable as well.
                    plannerIntent.putExtra("mAddressList", mAddressList)
                    startActivityForResult(plannerIntent, 105, animBundleFIO())
                } else {
                    startActivityForResult(Intent(this, AddAddressActivity::class.java), 105, animBundleFIO())
                }
            }
        } else {
            showGPSDisabledAlertToUser()
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first grant result is checked. On a location grant the planner opens in edit
        // mode directly, without the empty-list check that clickMyAddress makes.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val plannerIntent = Intent(this, AddAddressPlannerActivity::class.java)
                plannerIntent.putExtra("type", "edit")
                plannerIntent.putExtra("PartySr", PartySr)
                plannerIntent.putExtra("mAddressList", mAddressList)
                startActivityForResult(plannerIntent, 105, animBundleFIO())
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(this, EditProfileActivity::class.java), animBundleFIO())
            }
        } else if (requestCode == CAMERA_PERMISSION) {
            // The camera grant asked for by launchActivity. The scan screen opens with the same
            // task-clearing flags launchActivity uses.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(this, InfluencerScanActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent, animBundleBTU())
                }
            }
        }
    }

    fun clickKYC(view: View) {
        startActivity(Intent(this, KYCActivity::class.java), animBundleFIO())
    }

    /**
     * Asks for storage permission through Utils.requestForStorage when Utils.checkPermissionAll
     * fails. The grant is handled under PERMISSION_REQUEST_CODE_CAMERA in
     * onRequestPermissionsResult.
     */
    fun clickEditProfile(view: View) {
        if (!Utils.checkPermissionAll(this)) {
            Utils.requestForStorage(this, PERMISSION_REQUEST_CODE_CAMERA)
        } else {
            startActivity(Intent(this, EditProfileActivity::class.java), animBundleFIO())
        }
    }

    fun clickLogout(view: View) {
        logoutDialog()
    }

    /**
     * Asks for confirmation first; "No" only dismisses the dialog.
     */
    private fun logoutDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Alert")
        builder.setMessage("Are you sure want to Logout?")

        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.dismiss()
            // Local state is cleared in order: the SQLite database, the stored user record, then
            // preferences. After that the number check screen opens in "Login" mode with an empty
            // "Email" extra, on a cleared task so back cannot return to the account screen.
            AsSqlLite(this@MyAccountActivity).deleteDb()
            mUserDbVM.deleteUser()
            AppPreference.clearPreferences(this@MyAccountActivity)
            val loginIntent = Intent(this@MyAccountActivity, CheckNumberActivity::class.java)
            loginIntent.putExtra("ViewType", "Login")
            loginIntent.putExtra("Email", "")
            loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(loginIntent, animBundleBTU())
        }

        builder.setNegativeButton("No") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Does nothing until bindUI has set mUserDetailDB. The emptiness check applies to the
     * still-encrypted imgUrl, and only the decrypted URL is passed on, as the single item of the
     * "imageArray" list.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun clickOpenProfilePic(view: View) {
        if (::mUserDetailDB.isInitialized && mUserDetailDB.imgUrl != null && !mUserDetailDB.imgUrl.equals("", true)) {
            val list = arrayListOf<String>()
            list.add(Utils.decrypt(mUserDetailDB.imgUrl)!!)
            startActivity(
                Intent(this@MyAccountActivity, ImagePreviewActivity::class.java)
                    .putStringArrayListExtra("imageArray", list),
                animBundleFIO()
            )
        }
    }
}
