/*
 * Collects an address for a party by loading an area-planner template, filling it from a pincode
 * lookup, and posting the rows as an add-merchant request. onCreate reads the saved address list
 * and party serial from the intent, then requests the template. That response fills
 * AreaPlannerData and CountryPlannerData and builds the list, and a saved "Pincode" entry starts
 * the lookup. The lookup sets mPincodeModel and writes area names and serials into
 * CountryPlannerData rows. goToNextStep checks those rows, joins them into two address lines and
 * sends them, and success returns result code 111. Every server call first waits for the stored
 * user record to supply the decrypted token and party code.
 */
package com.miretra.Views.Activities.AddAddress

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.miretra.Adapters.GetPlannerLocationAdapter
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.ApiClient.ApiResponseModels.GetPincodePlannerResponse
import com.miretra.ApiClient.ApiResponseModels.GetPincodePlannerResponse.Response.Allocations
import com.miretra.ApiClient.ApiResponseModels.ObjAreaPlannerForLocation
import com.miretra.ApiClient.ApiResponseModels.PlannerDetailsReposne
import com.miretra.R
import com.miretra.SyncClass.AreaPlannerData
import com.miretra.SyncClass.CountryPlannerData
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_add_adress_country_planner.*
import kotlinx.android.synthetic.main.dialog_success_add_lead_view.*

class AddAddressPlannerActivity : BaseActivity() {
    // Created only in initLocationView, so the lookup and clear paths check isInitialized before
    // notifying it.
    lateinit var mAdapter: GetPlannerLocationAdapter
    lateinit var mViewModel: AddMerchantViewModel
    lateinit var mUDModel: UserDetailViewModel
    // Replaced by the parent list of each successful pincode lookup.
    lateinit var mDataPincodeValue: ArrayList<PlannerDetailsReposne.Response.ObjParentList.ObjAllocations>
    // Country planner template from the first call, handed to initLocationView.
    lateinit var mDataLocation: ArrayList<GetPincodePlannerResponse.Response.Allocations>
    lateinit var mDataLocationSelected: ArrayList<GetPincodePlannerResponse.Response.Allocations>
    // Set only by a successful pincode lookup. Dropdown taps proceed only once it is initialized.
    // goToNextStep reaches it only after txtCountry is non-blank, and only the lookup's success
    // path sets that label.
    lateinit var mPincodeModel: ApiResponseModels.PincodeDataResponse.Response

    // Addresses passed in by the caller. A "Pincode" entry prefills the search, and addressType
    // "1" entries overwrite matching rows while IsFirst holds.
    lateinit var  objPincodeAddress: ArrayList<ApiResponseModels.LeadDetailsContactResponse.Response.ObjPincodeAddress>

    // Sent as sr in the add request; an empty value is replaced with "0" just before sending.
    var PartySr : String = ""

    // Stays true until the search icon is tapped with non-blank text. While true, each successful
    // lookup copies the saved address values over the lookup's values.
    var IsFirst : Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_adress_country_planner)
        imgBack.setOnClickListener { _ ->
            finish()
        }
        txtPageTitle.text = "Add Address"

        mDataLocation = ArrayList()
        mDataLocationSelected = ArrayList()
        mDataPincodeValue = ArrayList()
        // The cast fails at runtime if "mAddressList" is absent or is not an ArrayList.
        objPincodeAddress = intent.getSerializableExtra("mAddressList") as ArrayList<ApiResponseModels.LeadDetailsContactResponse.Response.ObjPincodeAddress>
        // The !! throws if the caller did not put "PartySr".
        PartySr = intent.getStringExtra("PartySr")!!

        // create() builds a fresh view model directly instead of through a ViewModelStore, so it
        // is not kept across recreation.
        mUDModel = ViewModelProvider.AndroidViewModelFactory(application).create(
            UserDetailViewModel::class.java
        )

        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(
            AddMerchantViewModel::class.java
        )

        mViewModel.init(this@AddAddressPlannerActivity)

        // Empty pincode and serial request the whole template, page "1" with size "100".
        initPinCodePlannerSearch("","")

        // Only text longer than 5 characters is looked up. For example, "40001" (5 characters) is
        // silently ignored, while "400001" (6) is sent.
        edtpincodeinputlay.setEndIconOnClickListener {
            if (edtPinCode.text.toString().isBlank()){
                showToast("Please Enter Pin code number")
            }
            else{
                // Cleared before the lookup so the saved address values no longer override what
                // this lookup returns.
                IsFirst = false
                if (edtPinCode.text.toString().length > 5){
                    initPinCodeSearch(edtPinCode.text.toString().trim())
                }
            }
        }


    }
    // Each emission of the user record sends a new template request and registers a new observer
    // on its result. The [0] index and the !! calls throw if the user list is empty or a field
    // fails to decrypt.
    private fun initPinCodePlannerSearch(pincode: String,sr:String) {
        mUDModel.mUserDetailDB!!.observe(this, androidx.lifecycle.Observer {
            val mAuthKey = Utils.decrypt(it.tokenKey)!!
            val partyAcCode = Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!
            val mReponse = mViewModel.getPincodePlannerArea(
                mAuthKey,
                pincode,sr,partyAcCode, "1", "100"
            )
            mReponse?.observe(this,androidx.lifecycle.Observer {
                val mResponse = it
                val json = Gson().toJson(mResponse)
                AppLog.printLog("Response", json)
                if (!mResponse.hasErrors) {
                    // Cleared before refilling so that a repeated response does not append a
                    // second copy of the rows.
                    AreaPlannerData.clearArrayList()
                    AreaPlannerData.addArrayList(mResponse.response.objAreaPlannerTemplate)

                    // objCountryPlannerTemplate becomes the displayed list. objAreaPlannerTemplate
                    // only goes into AreaPlannerData, which dropdown checks and clearAdapterValues
                    // read.
                    mDataLocation = mResponse.response.objCountryPlannerTemplate
                    initLocationView(mDataLocation)


                    if (objPincodeAddress != null){
                        // Only the first entry named "Pincode" (case ignored) is used. The break
                        // stops the loop even when that entry's areaName is empty.
                        for (item in objPincodeAddress){
                            if (item.allocationName.equals("Pincode",true)){
                                if (item.areaName != null && item.areaName.length > 0){
                                    edtPinCode.setText(""+item.areaName)
                                    initPinCodeSearch(edtPinCode.text.toString().trim())
                                }
                                break
                            }
                        }
                    }

                }
            })
        })
    }

    // Copies mList into CountryPlannerData and attaches a new adapter. Later lookups edit
    // CountryPlannerData rows in place and then call notifyDataSetChanged.
    internal fun initLocationView(mList: ArrayList<Allocations>) {
        rvLocationArea.visibility = View.VISIBLE
        rvLocationArea.layoutManager = LinearLayoutManager(this@AddAddressPlannerActivity)

        CountryPlannerData.clearArrayList()
        CountryPlannerData.addArrayList(mList)
        mAdapter = GetPlannerLocationAdapter()
        rvLocationArea.adapter = mAdapter

        mAdapter.setOnClick1(object : GetPlannerLocationAdapter.OnClickItem {
            // Only "DropDown" taps act; every other type is only logged.
            override fun onClick(pos: Int, type: String) {
                AppLog.printLog("$type $pos")
                if (type == "DropDown") {
                    if (this@AddAddressPlannerActivity::mPincodeModel.isInitialized) {
                        // A tap at pos needs row pos-1 of AreaPlannerData to hold a value. For
                        // example, pos 2 needs row 1 filled. A tap at pos 0 has no previous row
                        // and does nothing.
                        if (pos >= 1) {
                            if (AreaPlannerData.getArrayItem(pos-1).textValue == null || AreaPlannerData.getArrayItem(pos-1).textValue == "") {
                                if (AreaPlannerData.getArrayItem(pos-1).isDropDown) {
                                    showToast("Please select ${AreaPlannerData.getArrayItem(pos-1).allocationName}")
                                } else {
                                    showToast("Please enter ${AreaPlannerData.getArrayItem(pos-1).allocationName}")
                                }
                            } else {
                                if (this@AddAddressPlannerActivity::mPincodeModel.isInitialized) {
                                    if (AreaPlannerData.getArrayItem(pos-1).isDropDown) {
                                        // The parent serial is the previous row's selected serial
                                        // when that row is a dropdown, and otherwise the pincode's
                                        // allocationAreaTBSr.
                                        intent.putExtra(
                                            "allocationAreaTB",
                                            AreaPlannerData.getArrayItem(pos - 1).textValueSr
                                        )
                                    }else{
                                        intent.putExtra("allocationAreaTB", mPincodeModel.allocationAreaTBSr)
                                    }
                                    // These extras are added to this activity's own intent, which
                                    // is then started with request code 115.
                                    intent.putExtra("posValue", pos.toString())
                                    intent.putExtra("postTitle", AreaPlannerData.getArrayItem(pos).allocationName)
                                    intent.putExtra("allocationTBSr", AreaPlannerData.getArrayItem(pos).sr)

                                    startActivityForResult(intent, 115, animBundleFIO())
                                } else {
                                    showToast("Please Enter Pincode first")
                                }
                            }
                        }
                    } else {
                        showToast("Please Enter Pincode first")
                    }
                }
            }
        })
    }

    // Uses the same observe-then-request pattern as initPinCodePlannerSearch. Each user-record
    // emission sends another lookup for value.
    internal fun initPinCodeSearch(value: String) {
        mUDModel.mUserDetailDB!!.observe(this, androidx.lifecycle.Observer {
            val mAuthKey = Utils.decrypt(it.tokenKey)!!
            val partyAcCode = Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!
            val mReponse = mViewModel.getPlannerDetailsFromPincode(mAuthKey, value, partyAcCode)
            mReponse?.observe(this, androidx.lifecycle.Observer {
                val res = it
                val json = Gson().toJson(res)
                AppLog.printLog("Response", json)
                if (!res.hasErrors) {

                    // Only pinCodeName and sr come from the response; the other constructor
                    // arguments are fixed "0" or "" strings.
                    val response = ApiResponseModels.PincodeDataResponse.Response(
                        res.response.pinCodeName,res.response.sr, "0","", "0","","0","","0",
                        "0")

                    mPincodeModel = response
                    mDataPincodeValue =
                        res.response.objCountryPlanner.objParentLst

                    // All three labels show pinCodeName. goToNextStep only checks that they are
                    // non-blank.
                    txtCountry.text = res.response.pinCodeName
                    txtState.text = res.response.pinCodeName
                    txtCity.text = res.response.pinCodeName

                    // When the parent list is empty this whole pass is skipped, so even the
                    // Pincode row keeps its old text.
                    if (res.response.objCountryPlanner.objParentLst.size > 0) {
                        // Any row named "Pincode" gets pinCodeName. Each row then takes serial,
                        // name and erpId from the first parent whose allocationSr equals its sr.
                        // For example, with a row sr of "5" and parents "3" and "5", the second
                        // parent is copied and the inner loop stops. Rows with no match keep their
                        // earlier values.
                        for (j in 0 until CountryPlannerData.getCount()) {
                            for (i in 0 until res.response.objCountryPlanner.objParentLst.size) {
                                if (CountryPlannerData.getArrayItem(j).allocationName.equals("Pincode",true)){
                                    CountryPlannerData.getArrayItem(j).textValue = res.response.pinCodeName
                                }
                                if (CountryPlannerData.getArrayItem(j).sr == res.response.objCountryPlanner.objParentLst[i].allocationSr) {
                                    CountryPlannerData.getArrayItem(j).textValueSr =
                                        res.response.objCountryPlanner.objParentLst[i].areaSr
                                    CountryPlannerData.getArrayItem(j).textValue = res.response.objCountryPlanner.objParentLst[i].areaName
                                    CountryPlannerData.getArrayItem(j).erpId = res.response.objCountryPlanner.objParentLst[i].erpId
                                    break
                                }
                            }
                        }
                    }

                    val mOtherListResult = CountryPlannerData.getArrayList()!!
                    AppLog.printLog("OtherListResult", mOtherListResult)
                    // Saved entries with addressType "1" overwrite every row with the same trimmed
                    // allocationLevel, and later entries win. areaSr goes into both textValueSr
                    // and erpId. An exception is only printed, so any writes made before it stay.
                    if (IsFirst){
                        try {
                            for (i in 0 until objPincodeAddress.size){
                                if (objPincodeAddress[i].addressType == "1"){
                                    for (j in 0 until CountryPlannerData.getCount()){
                                        AppLog.printLog("Value : "+objPincodeAddress[i].areaName)
                                        if (CountryPlannerData.getArrayItem(j).allocationLevel.trim().equals(objPincodeAddress[i].allocationLevel.trim())){
                                            CountryPlannerData.getArrayItem(j).textValueSr = objPincodeAddress[i].areaSr
                                            CountryPlannerData.getArrayItem(j).textValue = objPincodeAddress[i].areaName
                                            CountryPlannerData.getArrayItem(j).erpId = objPincodeAddress[i].areaSr
                                        }
                                    }
                                }
                            }
                        }
                        catch (e:Exception){
                            e.printStackTrace()
                        }
                    }

                    // mAdapter is created by initLocationView once the planner template arrives.
                    if (::mAdapter.isInitialized) mAdapter.notifyDataSetChanged()
                } else {
                    // Blanking the labels makes goToNextStep stop at its pincode check until a
                    // lookup succeeds.
                    clearAdapterValues()
                    showSuccessPopup(res.errors)
                }
            })
        })
    }

    // Resets text and serial on AreaPlannerData rows only, then blanks the three labels that
    // goToNextStep checks.
    internal fun clearAdapterValues() {
        AreaPlannerData.getArrayList()!!.forEach {
            it.textValue = ""
            it.textValueSr = ""
        }
        txtCity.text = ""
        txtCountry.text = ""
        txtState.text = ""
        if (::mAdapter.isInitialized) mAdapter.notifyDataSetChanged()
    }

    // Checks run in order: pincode text, then the lookup labels, then row completeness. Each
    // failure shows a toast, and nothing is sent.
    fun goToNextStep(view: View) {
        // check Given Details are valid or not
        if (edtPinCode.text.toString().isBlank()) {
                showToast("Please Enter Pincode")
        } else if (txtCountry.text.isNullOrBlank() || txtCountry.text.isNullOrBlank() || txtCity.text.isNullOrBlank()) {
            showToast("Please Enter Correct Pincode Number")
        } else {
            val mListAreaPlannerData = arrayListOf<ObjAreaPlannerForLocation>()
            // check addressfeilds are valid or not
            if (CountryPlannerData.getArrayList()!!.size > 0) {
                AppLog.printLog("ArrayInRequest", CountryPlannerData.getArrayList()!!)
                // Every row whose isDisable is not "2" must have a value; "2" rows may stay blank.
                if (!CountryPlannerData.getArrayList()!!.any { item ->
                        (item.isDisable != "2" && (item.textValue == null || item.textValue == ""))
                    }) {
                    var mAddress2: String? = ""
                    var mAddress3: String? = ""
                    for (i in 0 until CountryPlannerData.getArrayList()!!.size) {
                        // fieldType "1" sends "0", fieldType "0" sends the selected serial, and
                        // any other type sends "".
                        val mSr = if (CountryPlannerData.getArrayItem(i).fieldType == "1") {
                            "0"
                        } else if (CountryPlannerData.getArrayItem(i).fieldType == "0") {
                            CountryPlannerData.getArrayItem(i).textValueSr
                        } else {
                            ""
                        }
                        // Maps isDisable to a mandatory flag: "0" becomes "1", "1" becomes "0",
                        // "2" stays "2", and anything else becomes "0".
                        val mIsMandatory = when (CountryPlannerData.getArrayItem(i).isDisable) {
                            "1" -> "0"
                            "0" -> "1"
                            "2" -> "2"
                            else -> "0"
                        }

                        // Concatenating with "" turns a null field into the text "null" rather
                        // than an empty string.
                        val mAllocationData = ObjAreaPlannerForLocation(
                            "" + CountryPlannerData.getArrayItem(i).allocationName,
                            "" + CountryPlannerData.getArrayItem(i).allocationCode,
                            "" + CountryPlannerData.getArrayItem(i).allocationLevel,
                            "" + CountryPlannerData.getArrayItem(i).fieldType,
                            "" + CountryPlannerData.getArrayItem(i).sr,
                            "" + mSr,
                            "" + CountryPlannerData.getArrayItem(i).textValue,
                            "" + CountryPlannerData.getArrayItem(i).textValueSr,
                            "" + mIsMandatory,"1"
                        )

                        // Values are joined with ", " in list order. fieldType "1" rows go to the
                        // second address line and fieldType "0" rows to the first. For example,
                        // "A" then "B" gives "A, B". An optional row left blank adds nothing.
                        if (CountryPlannerData.getArrayItem(i).textValue.isNullOrEmpty()) {
                        } else if (CountryPlannerData.getArrayItem(i).fieldType.equals("1")) {
                            mAddress3 = if (mAddress3.isNullOrEmpty()) {
                                CountryPlannerData.getArrayItem(i).textValue
                            } else {
                                mAddress3 + ", " + CountryPlannerData.getArrayItem(i).textValue
                            }
                        } else if (CountryPlannerData.getArrayItem(i).fieldType == "0") {
                            mAddress2 = if (mAddress2.isNullOrEmpty()) {
                                CountryPlannerData.getArrayItem(i).textValue
                            } else {
                                mAddress2 + ", " + CountryPlannerData.getArrayItem(i).textValue
                            }
                        }
                        mListAreaPlannerData.add(mAllocationData)
                    }
                    // The joined values replace whatever was typed in both address fields, and the
                    // fields are then read back for the request. fieldType "0" text becomes line
                    // one.
                    edtAddressLineOne.setText(mAddress2)
                    edtAddressLineTwo.setText(mAddress3)

                    // An empty PartySr is sent as "0".
                    if (PartySr.length == 0){
                        PartySr = "0"
                    }
                    // Arguments are positional. The lone "1" fills contactGender, PartySr fills
                    // sr, and the landmark comes from its field.
                    initAddDetailApi(
                        mPincodeModel,
                        "","","","","",
                        "",
                        "",
                        "",
                        "",
                        edtAddressLineOne.text.toString().trim(),
                        edtAddressLineTwo.text.toString().trim(),
                        "",
                        "1",
                        edtLandmark.text.toString().trim(),
                        "", "", "", "", "", "",
                        PartySr,
                        mPincodeModel.allocationAreaTBSr,
                        mListAreaPlannerData
                    )
                } else {
                    showToast("Please Filled all fields")
                }
            }
        }
    }

    // Waits for the user record, decrypts its token and party fields, and posts the address
    // through addMerchantDetails. Success opens the confirmation dialog, and errors open an alert.
    private fun initAddDetailApi(
        mPinModel: ApiResponseModels.PincodeDataResponse.Response,
        contactMobileCode: String, contactMobile: String, mLat: String,
        mLong: String, mAccuracy: String, groupName: String, groupTBSr: String, groupType: String,
        businessName: String, addressLin1: String, addressLin2: String, aliasName: String, contactGender: String,
        partyLandmark: String, contactName: String, contactEmail: String, contactDesignation: String,
        contactDOB: String, contactDOA: String, deliveryRouteSr: String, sr: String,
        pincodeAllocationAreaTBSr: String, objAreaPlanner: ArrayList<ApiResponseModels.ObjAreaPlannerForLocation>
    ) {
        mUDModel.mUserDetailDB!!.observe(this, androidx.lifecycle.Observer {
            val mAuthKey = Utils.decrypt(it.tokenKey)!!
            val mPartyAcCode = Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!
            val mPartyAcName = Utils.decrypt(it.appApiuserLst[0]!!.partyAcName)!!
            // Reads the same partyAcTBSr field as mPartyAcCode, so userID, refByErpID and cBy all
            // carry one value.
            val mCompCode = Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!
            // The user's erpName is sent as erpName.
            val mErpCode = Utils.decrypt(it.appApiuserLst[0]!!.erpName)!!
            // Party code, name and erpName come from the first stored user. Contact, group, GST
            // and similar fields are sent empty, and leadStatusStr is fixed to "Lead".
            val mReponse = mViewModel.addMerchantDetails(
                mAuthKey, mPinModel,
                objAreaPlanner, contactMobileCode, contactMobile, mLat,
                mLong, mAccuracy, groupName, groupTBSr, groupType, businessName, addressLin1, addressLin2,
                aliasName, contactGender, partyLandmark, contactName, contactEmail,
                contactDesignation, contactDOB, contactDOA, userID = mPartyAcCode, deliveryRouteSr = deliveryRouteSr, sr = sr,
                contactSr = "0", leadStatus = "0", pincodeAllocationAreaTBSr = pincodeAllocationAreaTBSr, divisionSr = "",
                assignEmployeeErpID = "", leadStatusStr = "Lead", deliveryRouteName = "",assignEmployeeName = "",allocationArea = "",
                refByErpID = mPartyAcCode, partyRefByErpIdName = mPartyAcName,cBy = mCompCode,erpName = mErpCode,
                PAN = "", contactAadhar = "",contactPhone = "", GST = "")



            // A new result observer is added for each request, so each request that succeeds opens
            // its own dialog.
            mReponse?.observe(this, androidx.lifecycle.Observer {
                val mResponse = it
                val json = Gson().toJson(mResponse)
                AppLog.printLog("Response", json)
                if (!mResponse.hasErrors) {
                    addedRetailer()
                } else {
                    showAlertDialog("Alert", mResponse.errors, 1)
                }
            })
        })
    }

    // The dialog cannot be cancelled, so only its OK button closes it. OK sets result 111 and
    // finishes, returning to the caller.
    internal fun addedRetailer() {
        val mDialog = Utils.MyCustomDialog(this, R.layout.dialog_success_add_lead_view)
        mDialog.show()
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.imgIcon.setImageResource(R.drawable.ic_retailer_popup)
        mDialog.txtTitle.text = "Added Successfully"
        mDialog.txtDialogMsg.text = "Address has been successfully added."

        mDialog.btnOkCancel.setOnClickListener {
            mDialog.dismiss()
            setResult(111)
            finish()
        }
    }

}
