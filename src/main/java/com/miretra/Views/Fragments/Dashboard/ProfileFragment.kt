/*
 * Shows the signed-in user's profile screen and sends its taps to other screens. onCreateView
 * builds the view models, wires each button and starts addAddressDetails. addAddressDetails
 * watches the locally stored user row and asks the server for lead details using that user's
 * decrypted token and party number. It keeps the returned addresses for the address screen, shows
 * the area names of type "1" addresses, and then calls bindUI to fill the name, email, number and
 * picture from the stored row. The influencer button reads the stored user once, asks for
 * influencer status and opens either the details screen or, once camera permission is held, the
 * scan screen. Logout clears the local database, the stored user and the preferences, then
 * restarts the task at the number check screen.
 */
package com.miretra.Views.Fragments.Dashboard

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.miretra.ApiClient.ApiResponseModels.InfluencerStatusResponse
import com.miretra.ApiClient.ApiResponseModels.LeadDetailsContactResponse
import com.miretra.ApiClient.ApiResponseModels.Response
import com.miretra.ApiClient.ApiResponseModels.Response.UserList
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
import com.miretra.Views.Activities.AddAddress.AddAddressPlannerActivity
import com.miretra.Views.Activities.CheckNumberActivity
import com.miretra.Views.Activities.EditProfileActivity
import com.miretra.Views.Activities.KYC.KYCActivity
import com.miretra.Views.Activities.RetailerWalletActivity
import com.miretra.Views.Base.BaseFragment
import com.miretra.Views.Activities.influencer.InfluencerDetailsActivity
import com.miretra.Views.Activities.influencer.InfluencerScanActivity
import com.skydoves.elasticviews.ElasticImageView
import com.skydoves.elasticviews.ElasticLayout

import java.io.Serializable

/**
 * Views are looked up by id through mView or requireView() each time they are needed. The only
 * view reference kept in a field is the inflated root, mView.
 */
class ProfileFragment : BaseFragment() {
    lateinit var mView: View
    lateinit var mViewModel : MyAccountViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    /**
     * Assigned only inside bindUI's observer, to the first entry of the stored user's
     * appApiuserLst. Because it is lateinit, reading it before that first emission throws.
     */
    lateinit var mUserDetailDB: UserList
    lateinit var mViewModelDetails: AddMerchantViewModel
    lateinit var mViewModelInfluencer: InfluencerViewModel

    /**
     * Request code passed to startActivityForResult in launchActivity, so any result from the scan
     * screen comes back to this fragment under 100.
     */
    val PERMISSION_REQUEST_CODE = 100
    val PERMISSION_REQUEST_CODE_CAMERA = 101
    /**
     * Party serial from the last successful lead-details response, set in addAddressDetails. Until
     * that response arrives it stays "", and the address button passes that empty value along.
     */
    var PartySr: String = ""

    /**
     * Request code used when asking for the camera permission in launchActivity.
     */
    private val CAMERA_PERMISSION = 1

    /**
     * Filled in place by addAddressDetails. The address button passes this same list object as an
     * extra, so it always sends whatever the most recent response left in it.
     */
    lateinit var mAddressList : ArrayList<LeadDetailsContactResponse.Response.ObjPincodeAddress>


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_profile, container, false)
        // Each view model here is built by calling the factory's create directly rather than going
        // through a ViewModelProvider. That gives a fresh instance that is not held in any
        // ViewModelStore and does not survive a configuration change.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(activity!!.application).create(UserDetailViewModel::class.java)
        mViewModel = ViewModelProvider.AndroidViewModelFactory(
                activity!!.application
            ).create(MyAccountViewModel::class.java)
        // Each view model receives the host activity through init before any request is made on
        // it, so this has to stay ahead of addAddressDetails at the end of this method.
        mViewModel.init(activity!!)

        // Created here, before the address click listener is attached, so the lateinit list exists
        // before any tap or response can touch it.
        mAddressList = arrayListOf()

        mViewModelDetails = ViewModelProvider.AndroidViewModelFactory(activity!!.application).create(
            AddMerchantViewModel::class.java)
        mViewModelDetails.init(activity!!)

        mViewModelInfluencer = ViewModelProvider.AndroidViewModelFactory(activity!!.application).create(InfluencerViewModel::class.java)
        mViewModelInfluencer.init(activity!!)


        mView.findViewById<ElasticImageView>(R.id.clickEditProfile).setOnClickListener {
            startActivity(Intent(activity!!, EditProfileActivity::class.java))
        }

        // Registration does not open a screen right away. The server's influencer status decides
        // which activity follows, in getInfluencerStatus.
        mView.findViewById<ElasticLayout>(R.id.clickRegisterAsinfluencer).setOnClickListener {
           getInfluencerStatus()
        }

        mView.findViewById<ElasticLayout>(R.id.clickMyAddress).setOnClickListener {
            val intent = Intent(activity!!, AddAddressPlannerActivity::class.java)
            // The address screen is told it is in "edit" mode and is given the party serial and
            // the current address list.
            intent.putExtra("type", "edit")
            intent.putExtra("PartySr", PartySr)
            // ArrayList implements Serializable, so the cast picks the putExtra overload that
            // takes a Serializable and stores the whole list in the intent.
            intent.putExtra("mAddressList",mAddressList as Serializable?)
            startActivity(intent)
        }

        mView.findViewById<ElasticLayout>(R.id.clickRetailerWallet).setOnClickListener {
            var intent:Intent = Intent(activity!!, RetailerWalletActivity::class.java)
            startActivity(intent)
        }

        // Logout always asks for confirmation first; the clearing steps run only from the dialog's
        // Yes button.
        mView.findViewById<ElasticLayout>(R.id.clickLogout).setOnClickListener {
            logoutDialog()
        }

        mView.findViewById<ElasticLayout>(R.id.clickBankDetails).setOnClickListener {
            startActivity(Intent(activity!!, KYCActivity::class.java))
        }

        // Starts loading the addresses, which then calls bindUI. The user's name and picture
        // therefore appear only after the first successful lead-details response.
        addAddressDetails()

        return mView
    }

    /**
     * Fetches the stored user once, sends one influencer-status request with that user's decrypted
     * values, and chooses the next screen from the reply. Each tap registers a new one-shot
     * observer on the stored user and a new observer on the returned status data.
     */
    fun getInfluencerStatus()
    {
        // With no connection, no request is made and only a toast is shown.
        if (Utils.isConnected(requireActivity())) {
            try {
               val mUserDetailDB = mUserDbVM.mUserDetailDB
                // Each tap takes the stored user once and sends one status request.
                mUserDetailDB!!.observeOnce(this, object : Observer<Response?> {
                    override fun onChanged(response: Response?) {
                        // If the stored user emission is null, nothing happens for this tap.
                        if(response!=null) {
                            // Arguments in order: the decrypted token key, then the decrypted
                            // partyAcTBSr, customerMobile and parentID of the first user entry,
                            // then true. Any of these decrypting to null makes the !! throw.
                            mViewModelInfluencer.influencerStatus(
                                Utils.decrypt(response.tokenKey)!!,
                                Utils.decrypt(response.appApiuserLst!!.get(0)!!
                                    .partyAcTBSr)!!,
                               Utils.decrypt(response.appApiuserLst!!.get(0)!!
                                    .customerMobile)!!,
                                Utils.decrypt(response
                                    .appApiuserLst!!.get(0)!!
                                    .parentID)!!,
                                true
                            )?.observe(this@ProfileFragment,
                                object : Observer<InfluencerStatusResponse> {
                                    override fun onChanged(response: InfluencerStatusResponse) {

                                        // When the server reports errors, the error text is shown
                                        // as a toast and no screen is opened.
                                        if (!response.hasErrors) {
                                            try {
                                                var result =
                                                    response!!.response!!.result
                                                // The result is trimmed before comparison, so " 1 "
                                                // also counts as "1". Any other value, including an
                                                // empty one, goes to the scan path. A null result
                                                // throws at !! and is only logged.
                                                if (result!!.trim() == "1") {
                                                    // Both a null couponNo and the literal text "null"
                                                    // in any letter case become "". For example,
                                                    // couponNo "NULL" gives code "", and "AB12" is
                                                    // passed through unchanged.
                                                    var couponNo: String = if(response!!.response!!.couponNo!=null
                                                        &&
                                                        !response!!.response!!.couponNo.equals("null",true)
                                                    ) response!!.response!!.couponNo else ""
                                                    startActivity(
                                                        Intent(requireActivity() ,
                                                            InfluencerDetailsActivity::class.java).putExtra("code",couponNo)
                                                    )
                                                } else {
                                                    // Opening the scan screen depends on the camera
                                                    // permission, so it goes through launchActivity
                                                    // instead of a plain startActivity.
                                                    launchActivity(InfluencerScanActivity::class.java)
                                                }
                                            } catch (e: Exception) {
                                                AppLog.printLog(e.message.toString())
                                            }
                                        } else {
                                            // Errors from the status call are shown directly,
                                            // without falling back to any other screen.
                                            showToast(response.errors)

                                        }

                                    }
                                })
                        }
                    }
                })
            } catch (e:Exception)
            {
                // Exceptions thrown while the observers are being set up are printed here.
                // Exceptions inside the nested status handler are caught and logged by its own
                // try.
                e.printStackTrace()
            }

        } else {
            // Same offline message as the other network paths in this fragment.
            showToast(getString(R.string.internet_not_connect))

        }
    }

    /**
     * Loads the lead details for the stored user and uses them in three ways: it keeps the party
     * serial and the address list for the address screen, shows a joined string of area names, and
     * then calls bindUI. It runs again every time the stored user row emits while the view exists.
     */
    fun addAddressDetails() {
        // Offline, this method shows a toast and does not call bindUI, so the name and picture
        // fields stay as the layout defines them.
        if (Utils.isConnected(activity!!)) {
            // The owner here is the fragment's view, so this observer ends with it. The inner
            // request is observed with the fragment as owner.
            mUserDbVM.getDbUser()!!.observe(viewLifecycleOwner, object : Observer<Response?> {
                override fun onChanged(response: Response?) {
                    // A null stored-user emission throws here, before any request is sent for it.
                    AppLog.printLog(response!!)
                    // The decrypted partyAcTBSr is passed as both the second and the third
                    // argument. The next two arguments are the fixed values "10" and true.
                    mViewModelDetails.getLeadDetailsWithContact(
                        Utils.decrypt(response!!.tokenKey)!!,
                        Utils.decrypt(response!!.appApiuserLst!!.get(0)!!.partyAcTBSr)!!,
                        Utils.decrypt(response!!.appApiuserLst!!.get(0)!!.partyAcTBSr)!!,
                        "10",
                        true)?.observe(this@ProfileFragment,
                        object : Observer<LeadDetailsContactResponse> {
                            override fun onChanged(response: LeadDetailsContactResponse) {

                                // When the response has errors, PartySr and mAddressList keep
                                // their previous contents and bindUI is not called.
                                if (!response.hasErrors) {
                                    try {
                                        // A null sr throws at !!. The catch below then logs it,
                                        // and neither the list nor the text is updated.
                                        PartySr = response.response!!.sr!!.toString()
                                        // Each successful emission replaces the list with the
                                        // server's.
                                        mAddressList.clear()
                                        // A null objPincodeAddress throws here after the list has
                                        // already been cleared, so the address screen would then
                                        // receive an empty list.
                                        mAddressList.addAll(response.response!!.objPincodeAddress!!)
                                        // With zero addresses, txtAddress keeps its earlier text,
                                        // but bindUI still runs.
                                        if (response.response!!.objPincodeAddress!!.size > 0) {
                                            // join the area names of type "1" addresses
                                            var strAddress = ""
                                            // The loop walks from the last index down to 0, so the
                                            // names come out in reverse list order. For example,
                                            // [type "1" "North", type "2" "X", type "1" "South"]
                                            // gives "South, North".
                                            for (i in response!!.response!!.objPincodeAddress!!.size - 1 downTo 0) {
                                                val address =
                                                    response!!.response!!.objPincodeAddress!!.get(i)
                                                // Only entries whose addressType is exactly "1" are
                                                // joined; all other types are skipped.
                                                if (address!!.addressType == "1") {
                                                    // A null areaName is skipped. Unlike
                                                    // initGetUserDetailsApi, this method keeps the
                                                    // literal text "null" as a name.
                                                    if (address!!.areaName != null) {
                                                        if (strAddress.length == 0) {
                                                            strAddress = address!!.areaName!!
                                                        } else {
                                                            strAddress += ", " + address!!.areaName!!
                                                        }
                                                    }
                                                }
                                            }
                                            // If no type "1" entry has a name, this sets the text
                                            // to an empty string.
                                            requireView().findViewById<TextView>(R.id.txtAddress)
                                                .setText(strAddress)

                                        }
                                        // Called after every successful response, and each call
                                        // sets up its own observer of the stored user inside
                                        // bindUI.
                                        bindUI()

                                    } catch (e: Exception) {
                                        AppLog.printLog(e.message.toString())
                                    }

                                } else {
                                    showToast(response.errors)

                                }
                            }
                        })
                }

            })

        } else {
            // Only this toast is shown; the saved PartySr and address list are left unchanged.
            showToast(getString(R.string.internet_not_connect))
        }
    }

    /**
     * Builds a two-button confirmation dialog. Only Yes runs the clearing steps; No just closes
     * the dialog.
     */
    private fun logoutDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle("Alert")
        builder.setMessage("Are you sure want to Logout?")
        builder.setPositiveButton("Yes",
            DialogInterface.OnClickListener { di, i ->
                di.dismiss()
                // The local SQLite database, the stored user entry and the app preferences are
                // cleared in that order before navigating, so the login screen starts with no
                // saved session.
                AsSqlLite(activity!!).deleteDb()
                mUserDbVM!!.deleteUser()
                AppPreference.clearPreferences(activity!!)
                val intent: Intent = Intent(activity!!, CheckNumberActivity::class.java)
                // The next screen receives the "Login" view type and an empty email.
                intent.putExtra("ViewType", "Login")
                intent.putExtra("Email", "")
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
                // pressing back from the number check screen cannot return to the profile.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)


                startActivity(intent)

            })

        builder.setNegativeButton(
            "No",
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }).show()

    }

    /**
     * Reads the stored user, fetches lead details with its raw stored values, and replaces every
     * null field in the reply with "" or "0". It then builds a fresh UserList from those values
     * and writes it back through initUpdateUser before calling bindUI.
     */
    private fun initGetUserDetailsApi() {
        if (Utils.isConnected(activity!!)) {
            // This observer uses the fragment as its owner, while addAddressDetails uses the
            // view's lifecycle. Each emission of the stored user sends a new request.
            mUserDbVM.getDbUser()!!.observe(this, object : Observer<Response?> {
                override fun onChanged(response: Response?) {
                    AppLog.printLog(response!!)
                    val userDb = response
                    // Unlike addAddressDetails, the token and partyAcTBSr are passed as stored,
                    // without going through Utils.decrypt.
                    mViewModelDetails.getLeadDetailsWithContact(
                        response!!.tokenKey,
                        response!!.appApiuserLst!!.get(0)!!.partyAcTBSr,
                        response!!.appApiuserLst!!.get(0)!!.partyAcTBSr,
                        "10",
                        true)?.observe(this@ProfileFragment,
                        object : Observer<LeadDetailsContactResponse> {
                            override fun onChanged(response: LeadDetailsContactResponse) {

                                if (!response.hasErrors) {
                                    // strAddress stays "" when the address list is null or empty.
                                    // That empty value is then saved as the address in the rebuilt
                                    // user entry.
                                    var strAddress = ""
                                    if (response.response!!.objPincodeAddress != null &&
                                        response.response!!.objPincodeAddress!!.size > 0) {
                                        for (i in response!!.response!!.objPincodeAddress!!.size - 1 downTo 0) {
                                            val address =
                                                response!!.response!!.objPincodeAddress!!.get(i)
                                            // Only entries of addressType "2" are joined. Both
                                            // null and the literal text "null" are skipped, and
                                            // the loop runs from the last index down, as in
                                            // addAddressDetails.
                                            if (address!!.addressType == "2") {
                                                if (strAddress.length == 0) {
                                                    if (address!!.areaName != null && address!!.areaName != "null") {
                                                        strAddress = address!!.areaName!!
                                                    }


                                                } else {
                                                    if (address!!.areaName != null && address!!.areaName != "null") {
                                                        strAddress += ", " + address!!.areaName!!
                                                    }
                                                }
                                            }

                                        }

                                        AppLog.printLog("Addresssss",strAddress)

                                    }


                                    // Every null field is given a default before it is used,
                                    // because the UserList built below dereferences most of them
                                    // with !!. Serial and count-like fields get "0", and text
                                    // fields get "".
                                    if (response!!.response!!.accuracy == null) {
                                        response!!.response!!.accuracy = "0"
                                    }


                                    if (response!!.response!!.lati == null) {
                                        response!!.response!!.lati = ""
                                    }


                                    if (response!!.response!!.longti == null) {
                                        response!!.response!!.longti = ""
                                    }
                                    if (response!!.response!!.sr == null) {
                                        response!!.response!!.sr = "0"
                                    }


                                    if (response!!.response!!.primaryContactPersonTBSr == null) {
                                        response!!.response!!.primaryContactPersonTBSr = "0"
                                    }

                                    // Contact defaults are applied only when objContactLst has at
                                    // least one entry. The constructor below still reads get(0),
                                    // so an empty or null list throws there and is only logged.
                                    if (response!!.response!!.objContactLst != null && response!!.response!!.objContactLst!!.size > 0) {
                                        if (response!!.response!!.objContactLst!!.get(0)!!.emailID == null) {
                                            response!!.response!!.objContactLst!!.get(0)!!.emailID =
                                                ""
                                        }


                                        if (response!!.response!!.objContactLst!!.get(0)!!.personName == null) {
                                            response!!.response!!.objContactLst!!.get(0)!!.personName =
                                                ""
                                        }


                                        if (response!!.response!!.objContactLst!!.get(0)!!.mobileCountry == null) {
                                            response!!.response!!.objContactLst!!.get(0)!!.mobileCountry =
                                                ""
                                        }
                                        if (response!!.response!!.objContactLst!!.get(0)!!.contactGender == null) {
                                            response!!.response!!.objContactLst!!.get(0)!!.contactGender =
                                                "0"
                                        }
                                        if (response!!.response!!.objContactLst!!.get(0)!!.mobile == null) {
                                            response!!.response!!.objContactLst!!.get(0)!!.mobile =
                                                ""
                                        }
                                    }


                                    if (response!!.response!!.partyAcName == null) {
                                        response!!.response!!.partyAcName = ""
                                    }


                                    if (response!!.response!!.partyAddress == null) {
                                        response!!.response!!.partyAddress = ""
                                    }
                                    if (response!!.response!!.partyLocation == null) {
                                        response!!.response!!.partyLocation = ""
                                    }


                                    if (response!!.response!!.partyLocationSr == null) {
                                        response!!.response!!.partyLocationSr = ""
                                    }


                                    if (response!!.response!!.partyCity == null) {
                                        response!!.response!!.partyCity = ""
                                    }

                                    if (response!!.response!!.districtSr == null) {
                                        response!!.response!!.districtSr = "0"
                                    }

                                    if (response!!.response!!.societySr == null) {
                                        response!!.response!!.societySr = "0"
                                    }

                                    if (response!!.response!!.blockSr == null) {
                                        response!!.response!!.blockSr = "0"
                                    }
                                    if (response!!.response!!.block == null) {
                                        response!!.response!!.block = ""
                                    }
                                    if (response!!.response!!.buildingno == null) {
                                        response!!.response!!.buildingno = ""
                                    }

                                    if (response!!.response!!.society == null) {
                                        response!!.response!!.society = ""
                                    }
                                    if (response!!.response!!.partyState == null) {
                                        response!!.response!!.partyState = ""
                                    }


                                    if (response!!.response!!.partyCountry == null) {
                                        response!!.response!!.partyCountry = ""
                                    }

                                    if (response!!.response!!.partyPinCode == null) {
                                        response!!.response!!.partyPinCode = ""
                                    }


                                    if (response!!.response!!.parentID == null) {
                                        response!!.response!!.parentID = "0"
                                    }


                                    if (response!!.response!!.loginKey == null) {
                                        response!!.response!!.loginKey = ""
                                    }

                                    if (response!!.response!!.partyLocalitySr == null) {
                                        response!!.response!!.partyLocalitySr = "0"
                                    }

                                    if (response!!.response!!.partyLandmark == null) {
                                        response!!.response!!.partyLandmark = ""
                                    }
                                    if (response!!.response!!.imgUrl == null) {
                                        response!!.response!!.imgUrl = ""
                                    }
                                    if (response!!.response!!.erpName == null) {
                                        response!!.response!!.erpName = ""
                                    }
                                    if (response!!.response!!.aliasName == null) {
                                        response!!.response!!.aliasName = ""
                                    }
                                    if (response!!.response!!.dob == null) {
                                        response!!.response!!.dob = ""
                                    }
                                    if (response!!.response!!.doa == null) {
                                        response!!.response!!.doa = ""
                                    }
                                    if (response!!.response!!.designation == null) {
                                        response!!.response!!.designation = ""
                                    }
                                    if (response!!.response!!.divisionName == null) {
                                        response!!.response!!.divisionName = ""
                                    }
                                    if (response!!.response!!.divisionSr == null) {
                                        response!!.response!!.divisionSr = "0"
                                    }
                                    if (response!!.response!!.userID == null) {
                                        response!!.response!!.userID = "0"
                                    }

                                    // Any exception while building or saving the entry is logged.
                                    // In that case the stored user is not updated and bindUI is
                                    // not called.
                                    try {
                                        var userList = ArrayList<UserList>()
                                        // strAddress takes the place of partyAddress in the
                                        // rebuilt entry, so the saved address is the joined list
                                        // of type "2" area names.
                                        userList?.add(
                                            UserList(
                                                response!!.response!!.sr,
                                                response!!.response!!.primaryContactPersonTBSr,
                                                response!!.response!!.objContactLst!!.get(0)!!.emailID!!,
                                                response!!.response!!.objContactLst!!.get(0)!!.personName!!,
                                                response!!.response!!.partyAcName!!,
                                                strAddress,
                                                response!!.response!!.partyLocation!!,
                                                response!!.response!!.partyLocationSr,
                                                response!!.response!!.partyCity!!,
                                                response!!.response!!.districtSr,
                                                response!!.response!!.societySr,
                                                response!!.response!!.blockSr,
                                                response!!.response!!.block!!,
                                                response!!.response!!.buildingno!!,
                                                response!!.response!!.objContactLst!!.get(0)!!.mobileCountry!!,
                                                response!!.response!!.society!!,
                                                response!!.response!!.partyState!!,
                                                response!!.response!!.partyCountry!!,
                                                response!!.response!!.partyPinCode!!,
                                                response!!.response!!.parentID!!,
                                                response!!.response!!.loginKey!!,
                                                response!!.response!!.partyLocationSr,
                                                response!!.response!!.lati!!,
                                                response!!.response!!.longti!!,
                                                response!!.response!!.accuracy!!,
                                                response!!.response!!.partyLandmark!!,
                                                response!!.response!!.objContactLst!!.get(0)!!.contactGender!!,
                                                response!!.response!!.imgUrl!!,
                                                response!!.response!!.objContactLst!!.get(0)!!.mobile!!,
                                                response!!.response!!.erpName!!,
                                                response!!.response!!.aliasName!!,
                                                response!!.response!!.dob!!,
                                                response!!.response!!.doa!!,
                                                response!!.response!!.designation!!
                                            )
                                        )
                                        // The rebuilt row keeps the srno (the row to update) and
                                        // the token key of the row that was read.
                                        var responce: Response =
                                            Response(userDb!!.srno, userList, userDb!!.tokenKey)
                                        // Writes the rebuilt entry back to the local store.
                                        // addAddressDetails and bindUI observe that store, so a
                                        // change there can lead to further emissions.
                                        mUserDbVM.initUpdateUser(
                                            responce!!
                                        )

                                        // The UI is bound only after the update has been
                                        // requested.
                                        bindUI()
                                    } catch (e: java.lang.Exception) {
                                        AppLog.printLog(e.message.toString())

                                    }

                                } else {
                                    showToast(response.errors)

                                }
                            }
                        })
                }

            })

        } else {
            // Offline, the stored values are still shown through bindUI, even though no fresh data
            // was fetched.
            showToast(getString(R.string.internet_not_connect))
            bindUI()
        }
    }

    /**
     * Fills the name, email, party number, alias, business name, phone number and picture from the
     * stored user. Every stored text value passes through Utils.decrypt before it is shown.
     */
    fun bindUI()
    {

        try {
            // Replaces mUserDbVM with a newly created instance. From this point on, logout and
            // getInfluencerStatus use this new instance.
            mUserDbVM = ViewModelProvider.AndroidViewModelFactory(activity!!.application)
                .create(UserDetailViewModel::class.java)
            // Exceptions thrown while this observer is being registered are discarded by the empty
            // catch at the end of the method.
            mUserDbVM.getDbUser()!!.observe(this, object : Observer<Response?> {
                override fun onChanged(response: Response?) {
                    AppLog.printLog(response!!)
                    mUserDetailDB =
                        response!!.appApiuserLst!!.get(0)!!
                    requireView().findViewById<TextView>(R.id.txtUserName)
                        .setText(Utils.decrypt(response!!.appApiuserLst!!.get(0)!!.customerName)!!)
                    requireView().findViewById<TextView>(R.id.txtUserEmail)
                        .setText(Utils.decrypt(response!!.appApiuserLst!!.get(0)!!.customerEmail)!!)
                    requireView().findViewById<TextView>(R.id.txtErpId)
                        .setText(Utils.decrypt(response!!.appApiuserLst!!.get(0)!!.partyAcTBSr)!!)
                    requireView().findViewById<TextView>(R.id.txtAliasName)
                        .setText(Utils.decrypt(response!!.appApiuserLst!!.get(0)!!.aliasName)!!)
                   requireView().findViewById<TextView>(R.id.txtBusinessName)
                        .setText(Utils.decrypt(response!!.appApiuserLst!!.get(0)!!.partyAcName)!!)


                    // The mobile number comes from preferences, not from the stored user, and is
                    // shown with a "+ " prefix, for example "+ " followed by the decrypted number.
                    requireView().findViewById<TextView>(R.id.txtUserNumber)
                        .setText("+ " + Utils.decrypt(AppPreference.getMobileNo(activity!!))!!)
                    // The picture is chosen in priority order: a non-blank preference picture
                    // first, then the stored imgUrl, then a drawable based on gender.
                    var profilePic = Utils.decrypt(AppPreference.getProfilePic(activity!!))
                    // Loaded with circleCrop so the picture shows as a circle. A null decrypt
                    // result throws at !! and is discarded by the outer catch.
                    if (!profilePic!!.isBlank()) {
                        Glide.with(this@ProfileFragment)
                            .load(profilePic)
                            .circleCrop()
                            .into(requireView().findViewById<ImageView>(R.id.imgProfilePic))
                    } else {
                        var imgUrl = Utils.decrypt(response!!.appApiuserLst!!.get(0)!!.imgUrl)
                        // A blank stored imgUrl falls through to the gender check.
                        if (!imgUrl!!.isBlank()) {
                            Glide.with(this@ProfileFragment)
                                .load(imgUrl)
                                .circleCrop()
                                .into(requireView().findViewById<ImageView>(R.id.imgProfilePic))
                        } else {
                            var gender =
                                Utils.decrypt(response!!.appApiuserLst!!.get(0)!!.gender)
                            if (!gender!!.isBlank()) {
                                // Gender "1" loads ic_profile and "2" loads ic_female. Any other
                                // non-blank value loads nothing, so the ImageView keeps whatever
                                // it showed before.
                                if (gender!!.equals("1", true)) {
                                    Glide.with(this@ProfileFragment)
                                        .load(R.drawable.ic_profile)
                                        .into(requireView().findViewById<ImageView>(R.id.imgProfilePic))
                                } else if (gender!!.equals("2", true)) {
                                    Glide.with(this@ProfileFragment)
                                        .load(R.drawable.ic_female)
                                        .into(requireView().findViewById<ImageView>(R.id.imgProfilePic))
                                }
                            } else {
                                // A blank gender gets the default ic_profile drawable, the same
                                // image as gender "1".
                                Glide.with(this@ProfileFragment)
                                    .load(R.drawable.ic_profile)
                                    .into(requireView().findViewById<ImageView>(R.id.imgProfilePic))
                            }
                        }
                    }
                }
            }
            )
        }catch (e:Exception){}
    }

    /**
     * Left empty; all view wiring in this fragment happens in onCreateView.
     */
    override fun setUp(view: View) {
    }
    /**
     * Opens the given activity for a result only when the camera permission is already granted.
     * Otherwise it only asks for the permission.
     */
    fun launchActivity(clss: Class<*>?) {
        if(ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            // The request goes through ActivityCompat on the host activity, so the grant result is
            // delivered to that activity rather than to this fragment. Nothing in this method
            // opens the screen after the permission is granted.
            ActivityCompat.requestPermissions(activity!!,
                arrayOf(android.Manifest.permission.CAMERA), CAMERA_PERMISSION)

        }else
        {
            // A null clss is accepted by the signature and passed straight to the Intent
            // constructor.
            val intent = Intent(activity!!, clss)
            startActivityForResult(intent, PERMISSION_REQUEST_CODE);

        }


    }

}
