/*
 * Declares the backend endpoints as Retrofit methods, and ApiClient.createService turns this
 * interface into a proxy that runs its calls on the shared OkHttp client. Every method is a POST
 * with a path relative to the base URL. All but the sign-up, OTP, mobile checks and dealer check
 * also send an Authorization-Token header that the caller supplies. Each returns an RxJava 2
 * Observable, so no request goes out until something subscribes. A successful response arrives as
 * one item decoded into the listed model, and a non-2xx status or an I/O failure arrives as an
 * error.
 */
package com.miretra.ApiClient

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiInterface {

    /**
     * Returns the raw response text rather than a model, because the scalars converter, registered
     * before Gson, decodes String results; the caller must parse the body itself.
     */
    @POST("AppApi/mobileLoginSignUpNGmail")
    fun signUpCustomer(@Body body: RequestBody): Observable<String>

    @POST("AppApi/mobileSendOtpMongo")
    fun sendOTP(@Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    /**
     * VerfyOtpResponse is also the result model for address update, user detail, the step-two
     * mobile check and mobile sign-up, so changing its fields affects all five calls.
     */
    @POST("AppApi/mobileLoginVerifyOTPMongo")
    fun verifyOTP(@Body body: RequestBody): Observable<ApiResponseModels.VerfyOtpResponse>

    @POST("AppApi/voipCallSignup")
    fun checkMobileNumber(@Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    /**
     * The token is passed on each call rather than added by an interceptor, so each caller must
     * supply a current value.
     */
    @POST("Production/getCouponLedger")
    fun getPointsHistory(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.PointsHistoryResponse>

    /**
     * Shares its path with getSocietyCityBlockApi; the two differ only in the model Gson decodes
     * the response into, and JSON fields absent from a model are ignored.
     */
    @POST("Distribution/getDistrictList")
    fun getSocietyCityApi(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CityResponse>

    @POST("Distribution/UpdateAddress")
    fun getUpdateAddressApi(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.VerfyOtpResponse>

    @POST("Distribution/getUserAddress")
    fun getUserDetail(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.VerfyOtpResponse>

    @POST("Distribution/updateUserInfoMongo")
    fun getUpdateProfile(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    @POST("SupportCRM/mobileAppErrorLogs")
    fun getErrorLog(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    @POST("Production/claimCoupons_Mongo")
    fun getClaimCoupon(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    @POST("AppApi/checkMobileUserMongo")
    fun checkMobileNumberStep2(@Body body: RequestBody): Observable<ApiResponseModels.VerfyOtpResponse>

    @POST("Autofill/autoFillInvitedByDirect")
    fun getSearchDealerDetails(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.SearchDealerMobileNumberResponse>

    /**
     * checkValidDealer and getSearchDealerDetails decode into the same model, but only
     * getSearchDealerDetails sends a token.
     */
    @POST("AppApi/checkValidDealer")
    fun checkValidDealer(@Body body: RequestBody): Observable<ApiResponseModels.SearchDealerMobileNumberResponse>

    @POST("Distribution/getDistrictList")
    fun getSocietyCityBlockApi(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CitySocietyBlockResponse>

    @Multipart
    @POST("Distribution/uploadProfileImage")
    fun getUploadFileApi(@Header("Authorization-Token") authorizationToken: String, @Part file_data: MultipartBody.Part): Observable<ApiResponseModels.CommonResponseModel>

    /**
     * A separate plain-body call from the multipart upload in getUploadFileApi; nothing in this
     * interface links the two requests.
     */
    @POST("Distribution/updateProfileImage")
    fun getUpdateFileApi(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    @POST("Marketing/checkInfluencerClaim")
    fun getInfluncerStatus(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.InfluencerStatusResponse>

    @POST("Marketing/addUpdateInfluencerClaim")
    fun influncerRegister(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.InfluencerRegisterStatusResponse>

    @POST("Distribution/getAllInfoMongoNew")
    fun getAppInfo(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.AppInfoResponse>

    @POST("Distribution/getBannerAccountGroupRefLst")
    fun getBannerList(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.BannerListReponse>

    /**
     * Paths under distribution/ are lowercase while others use Distribution/; Retrofit sends each
     * path exactly as written, so keep the casing when editing.
     */
    @POST("distribution/getPlannerTemplate")
    fun getPlanerPincodeList(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.GetPincodePlannerResponse>

    @POST("distribution/getParentByPincode")
    fun getPlannerDetailsFromPincode(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.PlannerDetailsReposne>

    @POST("AccountMaster/getPanAadharListMongo_App")
    fun getPanAadharCardDetails(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.PanAadharCardResponse>

    @POST("AccountMaster/addUpdateAdhar")
    fun addUpdateAadharCard(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    @POST("AccountMaster/addUpdatePan")
    fun addUpdatePanCard(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    @POST("Marketing/addUpdateEntrantClaim")
    fun entrantClaim(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.InfluencerRegisterStatusResponse>

    @POST("Distribution/addUpdateBankDetails")
    fun getAddBankDetailsS(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.AddBankResponse>

    @POST("AppApi/mobileLoginSignUpMongo")
    fun signUpMobileCustomer(@Body body: RequestBody): Observable<ApiResponseModels.VerfyOtpResponse>

    @POST("AppApi/mobileLoginVerifyRegisterOTPMongo")
    fun verifyOTPForRegistration(@Body body: RequestBody): Observable<ApiResponseModels.VerfyOtpResponseForRegistration>

    @POST("AccountMaster/validateBeneficiaryAccont")
    fun getAccountVerification(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.AccountPayTmVerificationResponse>

    /**
     * getPaytmWithdrawalAmount and getPaytmWithdrawalAmountN post to different services with the
     * same result model, so the caller picks between them by method name alone.
     */
    @POST("Paytm/genrateProposedPayment_Mongo")
    fun getPaytmWithdrawalAmount(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    @POST("HRM/addUpProposedPayment_new")
    fun getPaytmWithdrawalAmountN(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    @POST("HRM/getLeadgerBal")
    fun getProposedAmount(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.ProposedPaytmAmountResponse>

    /**
     * The list calls with and without the N suffix likewise differ only in path, and both decode
     * into ProposedPaytmAmountResponseList.
     */
    @POST("Paytm/getProposedPaymentLstByParty_Mongo")
    fun getProposedAmountList(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.ProposedPaytmAmountResponseList>

    @POST("HRM/getProposedPaymentsPageLst")
    fun getProposedAmountListN(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.ProposedPaytmAmountResponseList>

    @POST("Distribution/getPlannerDataFromPincode")
    fun getPlannerFromPincode(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.PincodeDataResponse>

    /**
     * Multipart like getUploadFileApi, so the same rule applies: the part supplies its own field
     * name.
     */
    @Multipart
    @POST("Attandance/getUploadImgUrl")
    fun getUploadImagePunchInOut(@Header("Authorization-Token") authorizationToken: String, @Part file_data: MultipartBody.Part): Observable<ApiResponseModels.CommonResponseModel>

    @POST("AccountMaster/addPartyImageGallery")
    fun getUploadLeadGallary(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    /**
     * Each subscription to the returned Observable repeats the POST, so share or cache it when
     * several observers need one result.
     */
    @POST("AccountMaster/getAccountPartyACDetailsN1Mongo")
    fun getLeadDetailsWithContact(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.LeadDetailsContactResponse>

    @POST("distribution/updatePartyAcAddressMongoOnly")
    fun addMerchantDetails(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    @POST("distribution/updateJoingDetails_Mongo")
    fun addUpdateDealerDetails(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.CommonResponseModel>

    @POST("order/getRcptDetailsMongo")
    fun getAccountLedgerDetails(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.AccountLedgerDetailsResponse>

    /**
     * The ledger list and the balance are fetched by separate requests, so a screen showing both
     * issues two HTTP calls with the same token.
     */
    @POST("ledger/getAcountLedgerMongoLst")
    fun getAccountLedger(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.AccountLedgerResponse>

    @POST("ledger/getAcountLedgerBalMongo")
    fun geAccountLedgerBalanceDetail(@Header("Authorization-Token") authorizationToken: String, @Body body: RequestBody): Observable<ApiResponseModels.AccountLedgerBalanceResponse>

}
