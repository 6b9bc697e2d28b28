/*
 * Gives the merchant-entry screens LiveData for lead contact details, pincode planner lookups and
 * merchant submission, each fetched through a repository obtained with getInstance. Callers must
 * call init with a Context before any other method, since every fetch reads mContext. Each method
 * lazily creates its LiveData field. When a connection is found, it replaces that field with the
 * LiveData the repository returns. Offline, it keeps and returns the previous object and tells the
 * user through a toast or a retry dialog.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.miretra.ApiClient.ApiRepository.AddMerchantDetailRepository
import com.miretra.ApiClient.ApiRepository.PincodeDataRepository
import com.miretra.ApiClient.ApiRepository.VisitReportsRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils
import com.miretra.Views.Base.BaseActivity
import java.util.ArrayList

class AddMerchantViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each LiveData field holds the last object its method handed out, so an offline call returns
     * the previous request's LiveData, which may still carry that request's old value.
     */
    private var mPincodePlannerDetailsLiveData: MutableLiveData<ApiResponseModels.PlannerDetailsReposne>? = null
    private var mPincodePlannerLiveData: MutableLiveData<ApiResponseModels.GetPincodePlannerResponse>? = null
    private var mAddLiveData: MutableLiveData<ApiResponseModels.CommonResponseModel>? = null
    private var mLeadContactLiveData: MutableLiveData<ApiResponseModels.LeadDetailsContactResponse>? = null
    private var mPincodeLiveData: MutableLiveData<ApiResponseModels.PincodeDataResponse>? = null
    private var mPincodeApiRepository: PincodeDataRepository? = null
    private var mAddApiRepository: AddMerchantDetailRepository? = null
    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private var mApiVRRepository: VisitReportsRepository? = null


    fun init(context: Context) {
        mContext = context
    }

  /**
   * Fetches lead contact details for PartyACSr. Unlike the other fetches, its offline branch shows
   * a toast instead of a retry dialog.
   */
  fun getLeadDetailsWithContact(authToken: String,
                                PartyACSr: String,userID:String,Type:String,showDialog:Boolean):MutableLiveData<ApiResponseModels.LeadDetailsContactResponse>?{
      if (mLeadContactLiveData == null) {
          mLeadContactLiveData = MutableLiveData()
      }
      // Connectivity is checked against the application, while the request and the toast use
      // mContext. The offline branch casts mContext to BaseActivity, so init must have received a
      // BaseActivity or the cast throws ClassCastException.
      if (Utils.isConnected(getApplication() as Application)) {
          mApiVRRepository = VisitReportsRepository().getInstance()
          // Swaps in the repository's LiveData, so an observer attached to an object returned by
          // an earlier call gets nothing from this request. Callers should observe the value
          // returned each time.
          mLeadContactLiveData =
              mApiVRRepository!!.getLeadDetailsWithContact(mContext, authToken,PartyACSr,userID,Type,showDialog)
      } else {
          (mContext as BaseActivity).showToast(mContext.getString(R.string.internet_not_connect))

      }
      return mLeadContactLiveData
  }

    /**
     * Looks up planner details for a pincode search text. Here connectivity is checked with
     * mContext rather than the application.
     */
    fun getPlannerDetailsFromPincode(authToken: String,searchTxt:String,sr:String): MutableLiveData<ApiResponseModels.PlannerDetailsReposne>? {

        if (mPincodePlannerDetailsLiveData == null) {
            mPincodePlannerDetailsLiveData = MutableLiveData()
        }
        if (Utils.isConnected(mContext)) {
            mPincodeApiRepository = PincodeDataRepository().getInstance()
            mPincodePlannerDetailsLiveData =
                mPincodeApiRepository!!.getPlannerDetailsFromPincode(
                    mContext, authToken,searchTxt,sr)
        } else {
            // The retry button only dismisses the dialog and nothing re-sends the request, so the
            // caller has to invoke this method again once online.
            val dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener { view: View? -> dialog.dismiss() }
            dialog.show()
        }

        return mPincodePlannerDetailsLiveData
    }
    /**
     * Pages through pincode planner areas. index and pgSize are passed on as strings, unchanged,
     * together with the search text and user.
     */
    fun getPincodePlannerArea(authToken: String,searchTxt:String,sr:String,
                              userID:String,index:String,
                              pgSize:String): MutableLiveData<ApiResponseModels.GetPincodePlannerResponse>? {

        if (mPincodePlannerLiveData == null) {
            mPincodePlannerLiveData = MutableLiveData()
        }
        if (Utils.isConnected(getApplication() as Application)) {
            mPincodeApiRepository = PincodeDataRepository().getInstance()
            mPincodePlannerLiveData =
                mPincodeApiRepository!!.getPincodePlannerDetails(
                    mContext, authToken,searchTxt,sr,userID,index,pgSize)
        } else {
            val dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener { view: View? -> dialog.dismiss() }
            dialog.show()
        }

        return mPincodePlannerLiveData
    }
    /**
     * The Throwable declaration makes Java callers handle anything thrown on the way through the
     * repository call. Every argument is forwarded to
     * AddMerchantDetailRepository.addMerchantDetails, so adding a field means changing both
     * signatures in step.
     */
    @Throws(Throwable::class)
    fun addMerchantDetails(authToken: String, mPinModel: ApiResponseModels.PincodeDataResponse.Response,
                           objAreaPlanner: ArrayList<ApiResponseModels.ObjAreaPlannerForLocation>,
                           contactMobileCode: String?,
                           contactMobile: String?,
                           mLat: String?,
                           mLong: String?,
                           mAccuracy: String?,
                           groupName: String,
                           groupTBSr: String,
                           groupType: String,
                           businessName: String,
                           addressLin1: String,
                           addressLin2: String,
                           AliasName: String,
                           contactGender: String,
                           partyLandmark: String,
                           contactName: String,
                           contactEmail: String,
                           contactDesignation: String,
                           contactDOB: String,
                           contactDOA: String,
                           userID: String,
                           deliveryRouteSr: String,
                           sr: String,
                           contactSr: String,
                           leadStatus: String,
pincodeAllocationAreaTBSr: String,divisionSr: String,assignEmployeeErpID: String,leadStatusStr: String,deliveryRouteName: String,assignEmployeeName: String,allocationArea: String,refByErpID: String,
partyRefByErpIdName: String,
cBy: String,
erpName: String,
GST: String,
PAN: String,
contactAadhar: String,
 contactPhone:String): MutableLiveData<ApiResponseModels.CommonResponseModel>? {

        if (mAddLiveData == null) {
            mAddLiveData = MutableLiveData()
        }
        if (Utils.isConnected(mContext)) {
            mAddApiRepository = AddMerchantDetailRepository().getInstance()
            // Arguments are passed by position, so this list must match the repository's parameter
            // order exactly. Many neighbouring parameters are Strings, so a swapped pair would
            // still compile.
            mAddLiveData =
                mAddApiRepository!!.addMerchantDetails(
                    mContext, authToken,mPinModel,objAreaPlanner,contactMobileCode, contactMobile, mLat, mLong, mAccuracy, groupName, groupTBSr, groupType, businessName, addressLin1, addressLin2, AliasName, contactGender, partyLandmark, contactName, contactEmail, contactDesignation, contactDOB, contactDOA, userID, deliveryRouteSr, sr, contactSr, leadStatus,pincodeAllocationAreaTBSr,divisionSr,assignEmployeeErpID,leadStatusStr,deliveryRouteName,assignEmployeeName,allocationArea,refByErpID,partyRefByErpIdName,cBy,erpName,GST,PAN,contactAadhar, contactPhone)
        } else {
            val dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener { view: View? -> dialog.dismiss() }
            dialog.show()
        }
        // When offline, this is the previous submission's LiveData, so an observer may see the
        // earlier result again.
        return mAddLiveData
    }

}
