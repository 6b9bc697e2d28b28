/*
 * Adds a new address by walking the user through a pincode lookup and a list of planner location
 * fields, then sending everything to the merchant-details API. On start it loads the planner
 * templates: the area template goes into the shared AreaPlannerData store and the country template
 * into CountryPlannerData, which backs the RecyclerView. A pincode search fills the matching
 * CountryPlannerData entries and the country, state and city labels, and builds mPincodeModel.
 * goToNextStep needs both steps done. It checks the fields, turns each entry into an
 * ObjAreaPlannerForLocation, builds the two address lines and submits. Each network call first
 * observes the stored user record to get the decrypted token and party key.
 */
package com.miretra.Views.Activities.AddAddress

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.miretra.Adapters.GetPlannerLocationAdapter
import com.miretra.ApiClient.ApiResponseModels.GetPincodePlannerResponse.Response.Allocations
import com.miretra.ApiClient.ApiResponseModels.ObjAreaPlannerForLocation
import com.miretra.ApiClient.ApiResponseModels.PincodeDataResponse
import com.miretra.ApiClient.ApiResponseModels.PlannerDetailsReposne
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.SyncClass.AreaPlannerData
import com.miretra.SyncClass.CountryPlannerData
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Activities.MainActivity
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticButton
import com.skydoves.elasticviews.ElasticImageView

class AddAddressActivity : BaseActivity() {
    lateinit var mViewModel: AddMerchantViewModel
    lateinit var mUDModel: UserDetailViewModel
    /**
     * Holds the country planner template from the last successful template load; initLocationView
     * copies it into CountryPlannerData, which the rest of the class reads instead.
     */
    lateinit var mDataLocation: ArrayList<Allocations>
    lateinit var mDataLocationSelected: ArrayList<Allocations>
    lateinit var mDataPincodeValue: ArrayList<PlannerDetailsReposne.Response.ObjParentList.ObjAllocations>
    lateinit var mAdapter: GetPlannerLocationAdapter
    /**
     * Assigned only by a successful pincode lookup; the click handler and goToNextStep depend on
     * it, and reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mPincodeModel: PincodeDataResponse.Response
    /**
     * Sent as the sr argument of the add request; goToNextStep replaces an empty value with "0".
     */
    var partySr = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_adress_country_planner)

        findViewById<ElasticImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.txtPageTitle).text = "Add Address"
        mDataLocation = ArrayList()
        mDataLocationSelected = ArrayList()
        mDataPincodeValue = ArrayList()
        // Both view models come straight from the factory's create rather than
        // ViewModelProvider.get, so every onCreate builds fresh instances that no ViewModelStore
        // keeps.
        mUDModel = ViewModelProvider.AndroidViewModelFactory(application).create(
            UserDetailViewModel::class.java
        )
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(
            AddMerchantViewModel::class.java
        )
        // Must run before any request below, since every lookup and the final submit go through
        // mViewModel.
        mViewModel.init(this)
        // Loads the templates with an empty pincode and sr; the field list is on screen before any
        // pincode is entered.
        initPinCodePlannerSearch("","")
        findViewById<TextInputLayout>(R.id.edtpincodeinputlay).setEndIconOnClickListener {
            if (findViewById<TextInputEditText>(R.id.edtPinCode).text.toString().isBlank()) {
                showToast("Please Enter Pin code number")
            } else {
                // Only text longer than five characters starts a lookup; one to five characters
                // does nothing and shows no message.
                if(findViewById<TextInputEditText>(R.id.edtPinCode).text.toString().length>5){
                    initPinCodeSearch(findViewById<TextInputEditText>(R.id.edtPinCode).text.toString().trim())
                }

            }
        }
    }
    private fun initPinCodePlannerSearch(pincode : String  , sr : String) {
        // Every value emitted by the user-detail LiveData starts a new template request and
        // registers a new observer on its result.
        mUDModel.mUserDetailDB!!.observe(this, { response ->
            mViewModel.getPincodePlannerArea(
                Utils.decrypt(response.tokenKey)!!, pincode,sr,
                Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!,
                "1", "100")?.observe(this, { plannerResponse ->
                val gson = Gson()
                val json = gson.toJson(plannerResponse)
                AppLog.printLog("Response", json)

                // On an error response nothing changes, and the list keeps whatever was loaded
                // before.
                if (!plannerResponse.hasErrors) {
                    AreaPlannerData.clearArrayList()
                    // AreaPlannerData is cleared before refilling so entries from an earlier load
                    // are not kept alongside the new ones.
                    AreaPlannerData.addArrayList(plannerResponse.response.objAreaPlannerTemplate)
                    mDataLocation = plannerResponse.response.objCountryPlannerTemplate
                    initLocationView(mDataLocation)
                }

            })
        })


    }

    /**
     * Replaces the contents of CountryPlannerData and attaches a new adapter each time it runs, so
     * any values filled in by a pincode lookup before this call are lost.
     */
    private fun initLocationView(mConutryValues : ArrayList<Allocations>) {
        findViewById<RecyclerView>(R.id.rvLocationArea).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvLocationArea).layoutManager = LinearLayoutManager(this)
        CountryPlannerData.clearArrayList()
        CountryPlannerData.addArrayList(mConutryValues)
        mAdapter = GetPlannerLocationAdapter()
        findViewById<RecyclerView>(R.id.rvLocationArea).adapter = mAdapter
        // Only the "DropDown" click type is handled; any other type string is logged and ignored.
        mAdapter.setOnClick1(object : GetPlannerLocationAdapter.OnClickItem {

            override fun onClick(pos: Int, type: String) {
                AppLog.printLog(type + " " + pos)
                when (type) {
                    "DropDown" -> {
                        // Rows cannot be opened until a pincode lookup has succeeded and set
                        // mPincodeModel.
                        if(::mPincodeModel.isInitialized) {
                            // Position 0 is never opened here. For pos of 1 or more, the gate
                            // reads AreaPlannerData at pos - 1: tapping pos 3 requires entry 2 to
                            // have a non-empty textValue, so fields must be filled in order.
                            if (pos >= 1) {
                                if (AreaPlannerData.getArrayItem(pos - 1).textValue == null || AreaPlannerData.getArrayItem(
                                        pos - 1
                                    ).textValue == ""
                                ) {
                                    // The message matches how the missing field is filled:
                                    // "select" for a dropdown entry, "enter" for a typed one.
                                    if (AreaPlannerData.getArrayItem(pos - 1).isDropDown) {
                                        showToast("Please select " + AreaPlannerData.getArrayItem(pos - 1).allocationName)
                                    } else {
                                        showToast("Please enter " + AreaPlannerData.getArrayItem(pos - 1).allocationName)
                                    }
                                    return
                                }
                                if (::mPincodeModel.isInitialized) {
                                    // The parent area key sent on is the previous entry's chosen
                                    // textValueSr when that entry is a dropdown, and otherwise the
                                    // area key from the pincode lookup.
                                    if (AreaPlannerData.getArrayItem(pos - 1).isDropDown) {
                                        intent.putExtra(
                                            "allocationAreaTB",
                                            AreaPlannerData.getArrayItem(pos - 1).textValueSr
                                        )

                                    } else {
                                        intent.putExtra(
                                            "allocationAreaTB",
                                            mPincodeModel.allocationAreaTBSr
                                        )
                                    }
                                    // Position, title and allocation key come from entry pos
                                    // itself, while the parent key came from entry pos - 1.
                                    intent.putExtra("posValue", pos.toString())
                                    intent.putExtra("postTitle", AreaPlannerData.getArrayItem(pos).allocationName )
                                    intent.putExtra("allocationTBSr", AreaPlannerData.getArrayItem(pos).sr )
                                    // The extras are written onto this activity's own intent
                                    // property, and that intent is started for result with request
                                    // code 115.
                                    startActivityForResult(
                                        intent,
                                        115,
                                        animBundleFIO()
                                    )
                                } else {
                                    showToast("Please Enter Pincode first")
                                }
                            }
                        }else{
                            showToast("Please Enter Pincode first")
                        }
                    }
                }
            }
        })
    }

    /**
     * Looks up the planner details for a pincode and copies the returned parent areas onto the
     * matching CountryPlannerData entries.
     */
    private fun initPinCodeSearch(value: String) {
        mUDModel.mUserDetailDB!!.observe(this, { reponse ->
            mViewModel.getPlannerDetailsFromPincode(
                Utils.decrypt(reponse.tokenKey)!!,
                value,
                Utils.decrypt(reponse.appApiuserLst[0]!!.partyAcTBSr)!!
            )
                ?.observe(this, { reposne ->
                    val gson = Gson()
                    val json = gson.toJson(reposne)
                    AppLog.printLog("Response", json)

                    if (!reposne.hasErrors) {
                        // Only the pincode name and sr come from the response; the remaining
                        // constructor arguments are fixed literals.
                        mPincodeModel = PincodeDataResponse.Response(reposne.response.pinCodeName,
                            reposne.response.sr,"0","","0","","0","","0","0")
                        mDataPincodeValue = reposne.response.objCountryPlanner.objParentLst
                        // All three labels get the same pincode name; goToNextStep reads these
                        // labels to decide whether a lookup has succeeded.
                        findViewById<TextView>(R.id.txtCountry).text = reposne.response.pinCodeName
                        findViewById<TextView>(R.id.txtState).text = reposne.response.pinCodeName
                        findViewById<TextView>(R.id.txtCity).text = reposne.response.pinCodeName
                        // Entries are matched by key, not position: an entry whose sr equals a
                        // parent's allocationSr takes that parent's areaSr, areaName and erpId,
                        // and the inner loop stops at the first match. Entries with no match keep
                        // their earlier values.
                        if (reposne.response.objCountryPlanner.objParentLst.size > 0) {
                            for (i in 0 until CountryPlannerData.getCount()) {
                                for (j in 0 until reposne.response.objCountryPlanner.objParentLst.size) {
                                    // An entry named "Pincode" (any letter case) gets the pincode
                                    // name as its text. This assignment sits inside the inner
                                    // loop, so it runs only when the parent list is non-empty.
                                    if(CountryPlannerData.getArrayItem(i).allocationName.equals("Pincode",true)){
                                        CountryPlannerData.getArrayItem(i).textValue = reposne.response.pinCodeName
                                    }
                                    if (CountryPlannerData.getArrayItem(i).sr ==
                                        reposne.response.objCountryPlanner.objParentLst[j].allocationSr
                                    ){
                                        CountryPlannerData.getArrayItem(i).textValueSr =
                                            reposne.response.objCountryPlanner.objParentLst[j].areaSr
                                        CountryPlannerData.getArrayItem(i).textValue =
                                            reposne.response.objCountryPlanner.objParentLst[j].areaName
                                        CountryPlannerData.getArrayItem(i).erpId =
                                            reposne.response.objCountryPlanner.objParentLst[j].erpId
                                        break
                                    }
                                }
                            }
                        }
                        // mAdapter is created by initLocationView once the planner template arrives.
                        if (::mAdapter.isInitialized) mAdapter.notifyDataSetChanged()
                    } else {
                        // On a failed lookup mPincodeModel is not reset, so a model from an
                        // earlier successful lookup stays assigned.
                        clearAdapterValues()
                        showSuccessPopup(reposne.errors)
                    }

                })
        })
    }
    /**
     * Blanks the text and key of every AreaPlannerData entry and empties the three labels.
     * CountryPlannerData entries are left unchanged.
     */
    private fun clearAdapterValues(){
        // getArrayList() is asserted non-null, so this throws if the area store was never filled.
        for(mDataValues in AreaPlannerData.getArrayList()!!){
            mDataValues.textValue = ""
            mDataValues.textValueSr = ""
        }
        findViewById<TextView>(R.id.txtCity).text = ""
        findViewById<TextView>(R.id.txtCountry).text = ""
        findViewById<TextView>(R.id.txtState).text = ""
        if (::mAdapter.isInitialized) mAdapter.notifyDataSetChanged()
    }
    /**
     * Public with a single View parameter, the signature Android requires for a layout onClick
     * handler.
     */
    fun goToNextStep(view: View) {
        if (findViewById<TextInputEditText>(R.id.edtPinCode).text.toString()
                .isBlank()
        ) {
            showToast("Please Enter Pincode")
        } else if (findViewById<TextView>(R.id.txtCountry).text.toString().isBlank() || findViewById<TextView>(
                R.id.txtCountry
            ).text.toString().isBlank() || findViewById<TextView>(R.id.txtCity).text.toString()
                .isBlank()
        ) {
            showToast("Please Enter Correct Pincode Number")
        } else {
            val mListAreaPlannerData = ArrayList<ObjAreaPlannerForLocation>()
            var isAllFieldAdded = true
            val mConutryValues = CountryPlannerData.getArrayList()!!
            // When CountryPlannerData is empty, nothing happens and no message is shown.
            if (CountryPlannerData.getArrayList()!!.size > 0) {
                for (mConutryValue in CountryPlannerData.getArrayList()!!) {
                    // Entries whose isDisable is "2" are optional; every other entry must have a
                    // non-empty textValue, and the first empty one stops the check.
                    if (mConutryValue.isDisable != "2") {
                        if (mConutryValue.textValue == null || mConutryValue.textValue == "") {
                            isAllFieldAdded = false
                            break
                        }
                    }
                }
                AppLog.printLog("ArrayInRequest",mConutryValues)
                if (isAllFieldAdded) {
                    var addressLineOne = ""
                    var addressLineTwo = ""

                    for (i in 0 until CountryPlannerData.getArrayList()!!.size) {
                        // The flag maps isDisable "0" to "1" and "2" to "2"; any other value, such
                        // as "1", gives "0".
                        var isModelRequired = "0"
                        if (CountryPlannerData.getArrayItem(i).isDisable == "0") {
                            isModelRequired = "1"
                        }else if (CountryPlannerData.getArrayItem(i).isDisable == "2"){
                            isModelRequired = "2"
                        }

                        var textValueSr = ""
                        // fieldType "1" sends "0" as the key, fieldType "0" sends the entry's
                        // textValueSr, and any other fieldType sends an empty string.
                        if (CountryPlannerData.getArrayItem(i).fieldType == "1") {
                            textValueSr = "0"
                        } else
                            if (CountryPlannerData.getArrayItem(i).fieldType == "0") {
                            textValueSr = CountryPlannerData.getArrayItem(i).textValueSr
                        }

                        // Each ""+ turns its value into a String; a null property becomes the text
                        // "null", not an empty string.
                        val mAllocationData = ObjAreaPlannerForLocation(
                            ""+ CountryPlannerData.getArrayItem(i).allocationName,
                            ""+ CountryPlannerData.getArrayItem(i).allocationCode,
                            ""+ CountryPlannerData.getArrayItem(i).allocationLevel,
                            ""+ CountryPlannerData.getArrayItem(i).fieldType,
                            ""+ CountryPlannerData.getArrayItem(i).sr,
                            ""+ textValueSr,
                            ""+ CountryPlannerData.getArrayItem(i).textValue,
                            ""+ CountryPlannerData.getArrayItem(i).textValueSr,
                            ""+ isModelRequired,
                            "1"
                        )
                        // fieldType "1" values build line two and fieldType "0" values build line
                        // one, joined with ", " in list order. Example: fieldType "0" entries
                        // "India" then "Delhi" give "India, Delhi".
                        if(CountryPlannerData.getArrayItem(i).fieldType == "1"){
                            addressLineTwo = if(addressLineTwo.isNullOrEmpty()){
                                CountryPlannerData.getArrayItem(i).textValue
                            }else{
                                addressLineTwo + ", "+ CountryPlannerData.getArrayItem(i).textValue
                            }
                        }else if(CountryPlannerData.getArrayItem(i).fieldType == "0"){
                            addressLineOne = if(addressLineOne.isNullOrEmpty()){
                                CountryPlannerData.getArrayItem(i).textValue
                            }else{
                                addressLineOne + ", "+ CountryPlannerData.getArrayItem(i).textValue
                            }
                        }
                        mListAreaPlannerData.add(mAllocationData)
                    }
                    // The built lines are shown in the editable fields and then read back trimmed
                    // below.
                    findViewById<AppCompatEditText>(R.id.edtAddressLineOne).setText(addressLineOne)
                    findViewById<AppCompatEditText>(R.id.edtAddressLineTwo).setText(addressLineTwo)
                    if(partySr.isEmpty()){
                        partySr = "0"
                    }
                    // Arguments bind by position. The nine empty strings after the pincode model
                    // fill contactMobileCode through businessName, "1" lands in contactGender, and
                    // partySr becomes sr.
                    initAddDetailApi(mPincodeModel,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        findViewById<AppCompatEditText>(R.id.edtAddressLineOne).text.toString().trim(),
                        findViewById<AppCompatEditText>(R.id.edtAddressLineTwo).text.toString().trim(),
                        "",
                        "1",
                        findViewById<AppCompatEditText>(R.id.edtLandmark).text.toString().trim(),
                        "",
                        "",
                        "",
                       "",
                        "",
                        "",
                        partySr,
                        mPincodeModel.allocationAreaTBSr,
                        mListAreaPlannerData)
                } else {
                    showToast("Please Filled all fields")
                }
            }
        }
    }
    /**
     * Forwards the collected values to addMerchantDetails, adding the decrypted token and the
     * first stored user's party key, party name and ERP name.
     */
    private fun initAddDetailApi(
        mPinModel: PincodeDataResponse.Response,
        contactMobileCode: String,
        contactMobile: String,
        mLat: String,
        mLong: String,
        mAccuracy: String,
        groupName: String,
        groupTBSr: String,
        groupType: String,
        businessName: String,
        addressLin1: String,
        addressLin2: String,
        aliasName: String,
        contactGender: String,
        partyLandmark: String,
        contactName: String,
        contactEmail: String,
        contactDesignation: String,
        contactDOB: String,
        contactDOA: String,
        deliveryRouteSr: String,
        sr: String,
        pincodeAllocationAreaTBSr : String,
        objAreaPlanner: ArrayList<ObjAreaPlannerForLocation>
    ) {
        // Each value emitted by the stored user record sends another add request.
        mUDModel.mUserDetailDB!!.observe(this, {
            // Besides the caller's values, this call passes fixed values such as "0", "Lead" and
            // empty strings, and passes the decrypted partyAcTBSr three times.
            mViewModel.addMerchantDetails(
                Utils.decrypt(it.tokenKey)!!,
                mPinModel,
                objAreaPlanner,
                contactMobileCode,
                contactMobile,
                mLat,
                mLong,
                mAccuracy,
                groupName,
                groupTBSr,
                groupType,
                businessName,
                addressLin1,
                addressLin2,
                aliasName,
                contactGender,
                partyLandmark,
                contactName,
                contactEmail,
                contactDesignation,
                contactDOB,
                contactDOA,
                Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                deliveryRouteSr,
                sr,
                "0",
                "0",
                pincodeAllocationAreaTBSr,
                "",
                "",
                "Lead",
                "",
                "",
                "",
                Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                Utils.decrypt(it.appApiuserLst[0]!!.partyAcName)!!,
                Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                Utils.decrypt(it.appApiuserLst[0]!!.erpName)!!,
                "",
                "",
                "",
                ""
            )?.observe(
                this@AddAddressActivity, {
                    val gson = Gson()
                    val json = gson.toJson(it)
                    AppLog.printLog("Response", json)
                    // Success shows the confirmation dialog; on failure the server's error text
                    // goes into an alert and the screen stays open.
                    if (!it.hasErrors) {
                       addedRetailer()
                    } else {
                        showAlertDialog("Alert",it.errors,1)
                    }
                })

        })
    }

    /**
     * Shows a dialog that cannot be cancelled by the back button or by touching outside, so
     * leaving goes through its button.
     */
    internal fun addedRetailer(){
        val alertDialog = Utils.MyCustomDialog(this, R.layout.dialog_success_add_lead_view)
        alertDialog.show()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.findViewById<ImageView>(R.id.imgIcon).setImageResource(R.drawable.ic_retailer_popup)
        alertDialog.findViewById<TextView>(R.id.txtTitle).text = "Added Successfully"
        alertDialog.findViewById<TextView>(R.id.txtDialogMsg).text = "Address has been successfully added."
        (alertDialog.findViewById<ElasticButton>(R.id.btnOkCancel)).setOnClickListener {
            alertDialog.dismiss()
            // Sets the call-address preference to false before going back to the main screen.
            AppPreference.setCallAddress(this@AddAddressActivity,false)
            val intent = Intent(this@AddAddressActivity, MainActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes this activity and the rest of the task, so
            // MainActivity becomes the only screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

}
