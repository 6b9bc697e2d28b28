/*
 * Lets the user claim a coupon code, either by scanning a barcode with the camera or by typing it,
 * and then shows a success or failure dialog. The scanner view is created once in onCreate,
 * started in onResume and stopped in onPause. A decoded result and clickAddMoney both pass their
 * code to getClaimCoupon, which reads the stored user record and sends it with the code through
 * the influencer view model. Closing the success dialog refreshes app info before returning to
 * MainActivity, while the failure dialog returns at once. The flash setting survives recreation
 * through the saved instance bundle.
 */
package com.miretra.Views.Activities.influencer

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.Result
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.AppPrefences.AppPreference
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.ViewModel.InfluencerViewModel
import com.miretra.ViewModel.MainActivityViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Activities.MainActivity
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticButton
import com.skydoves.elasticviews.ElasticLayout
import kotlinx.android.synthetic.main.activity_entrant_code.*
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * As the ResultHandler, handleResult is called by the scanner once onResume has registered this
 * activity and started the camera.
 */
class ScanReferralCodeActivity : BaseActivity(), ZXingScannerView.ResultHandler {

    /**
     * Bundle key written in onSaveInstanceState and read back in onCreate to restore mFlash.
     */
    private val FLASH_STATE = "FLASH_STATE"
    private var mFlashCust: Boolean = false
    /**
     * Requested flash state. toggleFlash flips it, and onResume applies it again after
     * startCamera, so a restarted camera matches the icon.
     */
    private var mFlash: Boolean = false
    private var mScannerView: ZXingScannerView? = null
    /**
     * Set once in onCreate from FEATURE_CAMERA_FLASH. Every setFlash call checks it first.
     */
    private var isFlashAvailable: Boolean = false
    /**
     * Set to false in onCreate and unwrapped with !! in onResume, onPause and onStop, so it must
     * be assigned before those callbacks run.
     */
    private var isTorchOn: Boolean? = null

    lateinit var mUserDbVM : UserDetailViewModel
    lateinit var mScanViewModel : MainActivityViewModel
    lateinit var mViewModelInfluencer : InfluencerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entrant_code)
        // A flash turned on before the screen was recreated stays on.
        mFlash = savedInstanceState?.getBoolean(FLASH_STATE) ?: false
        if (mFlash) findViewById<ImageView>(R.id.imgFlash).setImageResource(R.drawable.ic_flash_on)
        isTorchOn = false
        // The scanner is added in code into content_frame. It must exist before onResume, which
        // dereferences it with !!.
        val layout = findViewById<View>(R.id.content_frame) as ViewGroup
        mScannerView = ZXingScannerView(this)
        layout.addView(mScannerView)
        // Calling the factory's create directly makes new instances for each activity instance, so
        // these view models are not kept across recreation.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(
            UserDetailViewModel::class.java)
        mScanViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(MainActivityViewModel::class.java)
        mScanViewModel.init(this)

        mViewModelInfluencer = ViewModelProvider.AndroidViewModelFactory(application).create(InfluencerViewModel::class.java)
        mViewModelInfluencer.init(this)
        // The flash icon is shown only on API 23 (M) and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findViewById<ImageView>(R.id.imgFlash).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imgFlash).visibility = View.VISIBLE
        }
        isFlashAvailable = applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

        // Starting MainActivity with CLEAR_TASK and NEW_TASK removes this screen and everything
        // under it.
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            val mainActivity = Intent(this, MainActivity::class.java)
            mainActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(mainActivity, animBundleBTU())
        }

        // Skip does the same thing as back by clicking the back icon.
        findViewById<TextView>(R.id.txtskip).setOnClickListener {
            findViewById<ImageView>(R.id.imgBack).performClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // An exception at any step skips the steps after it without notice.
        try {
            mScannerView!!.setResultHandler(this)
            mScannerView!!.setAspectTolerance(0.2f)
            mScannerView!!.startCamera()
            if(isFlashAvailable){
                mScannerView!!.setFlash(mFlash)
            } else {
                // This toast appears on every resume on devices without a flash.
                showToast("Flash not available in this device...")
            }
            if (isTorchOn!!) {
                turnOnLight()
            }
        }catch (e: Exception){
        }
    }

    override fun onPause() {
        super.onPause()
        // The camera is stopped on every pause and started again only in onResume.
        mScannerView!!.stopCamera()
        if (isTorchOn!!) {
            turnOffLight()
        }
    }

    override fun onStop() {
        super.onStop()
        if (isTorchOn!!) {
            turnOffLight()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(FLASH_STATE, mFlash)
    }

    override fun handleResult(rawResult: Result?) {
        // The camera stops before the request, so no second decode fires while a claim is in
        // progress. Scanning restarts only on the next onResume.
        mScannerView!!.stopCamera()
        var qrCode = rawResult!!.text
        getClaimCoupon(qrCode)
    }

    fun toggleFlash(v: View) { // toggle flash
        try {
            // mFlash and the icon change even without a flash, so the saved state follows the
            // toggle rather than the hardware.
            mFlash = !mFlash
            if(isFlashAvailable) {
                mScannerView!!.setFlash(mFlash)
            } else {
                showToast("Flash not available in this device...")
            }
            if (mFlash){
                findViewById<ImageView>(R.id.imgFlash).setImageResource(R.drawable.ic_flash_on)
            } else {
                findViewById<ImageView>(R.id.imgFlash).setImageResource(R.drawable.ic_flash_off)
            }
            if (isFlashAvailable) {
                mFlashCust = true
            }
        }catch (e: Exception){
        }
    }

    fun clickAddMoney(view: View) {
        // Only blank input or exactly "0" is rejected. "00" passes, and " 0 " also passes because
        // the trim below runs after this check, so "0" is sent.
        if(editAmount.text.isBlank() || editAmount.text.toString().equals("0",ignoreCase = true)){
            showToast("Please enter coupon")
            return
        }
        var code : String = editAmount.text.toString()
        getClaimCoupon(code.trim())
    }

    /**
     * Without a connection only a toast is shown. Otherwise two observers are chained: each
     * emission of the user record starts a claim request, and the claim's own LiveData then
     * selects the dialog.
     */
    private fun getClaimCoupon(code : String) {
        AppLog.printLog("getClaimCoupon")
        if (Utils.isConnected(this)) {
            val mAppResponse = mUserDbVM.getDbUser()!!
            // Only this call's observer takes the next user record: an earlier one holds its own code.
            mAppResponse.removeObservers(this)
            mAppResponse.observe(this, Observer<ApiResponseModels.Response> { mResponse: ApiResponseModels.Response? ->
                AppLog.printLog(mResponse!!)
                // Token, account, mobile and parent values are decrypted from the record's
                // tokenKey and the first entry of appApiuserLst, then sent with the code.
                val status = mViewModelInfluencer.entrantClaim(Utils.decrypt( mResponse.tokenKey)!!,Utils.decrypt( mResponse.appApiuserLst[0]!!.partyAcTBSr)!!,Utils.decrypt( mResponse.appApiuserLst[0]!!.customerMobile)!!,Utils.decrypt( mResponse.appApiuserLst[0]!!.parentID)!!, code,true)
                status?.observe(this, Observer<ApiResponseModels.InfluencerRegisterStatusResponse> { t ->
                    if (!t.hasErrors) {
                        try {
                            // Success means result equals "1" after trimming: " 1" succeeds, while
                            // any other value opens the failure dialog with the server's status
                            // text.
                            if(t.response.result.trim() == "1"){
                                openAddedView(t.response.status,code,t.response.pointsEarned,"")
                                // The input is cleared only on success, so a rejected code stays
                                // in the field.
                                editAmount.text.clear()
                            } else {
                                openFailedView(t.response.status,code)
                            }
                        } catch (ex: java.lang.Exception) {
                            AppLog.printLog(ex.message.toString())
                        }
                    } else {

                        // A response with hasErrors shows its errors text as the failure message.
                        openFailedView(t.errors,code)
                    }
                })
            })
        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }

    fun openAddedView(msg : String,couponNo : String,earn : String,total : String) {
        try {
            // The dialog's views are looked up after show. The total-points row and line are
            // hidden, so only message, code and earned points appear.
            var mDialog = Utils.MyCustomDialog(this, R.layout.dialog_success_add_rewards_view)
            mDialog.show()
            mDialog.findViewById<TextView>(R.id.txtMessage).text = msg
            mDialog.findViewById<TextView>(R.id.txtCouponName).text = couponNo
            mDialog.findViewById<TextView>(R.id.txtEarnPoint).text = earn
            mDialog.findViewById<TextView>(R.id.txtMyTotalPoints).visibility = View.GONE
            mDialog.findViewById<LinearLayout>(R.id.inrTotal).visibility = View.GONE

            mDialog.findViewById<ElasticLayout>(R.id.lytClose).setOnClickListener {
                mDialog.dismiss()
                // Closing the dialog refreshes app info, and that request's observer is what
                // navigates to MainActivity.
                initGetAppInfoApi()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun openFailedView(msg : String,couponNo : String) {
        // The OK button leads back to MainActivity with the task cleared, the same as the back
        // icon.
        var mDialog = Utils.MyCustomDialog(this, R.layout.dialog_payment_failed_view)
        mDialog.show()
        mDialog.findViewById<TextView>(R.id.txtMessageFailed).text = msg
        mDialog.findViewById<TextView>(R.id.txtCouponNameFailed).text = couponNo
        mDialog.findViewById<ElasticButton>(R.id.btnSubmitOk).setOnClickListener {
            mDialog.dismiss()
            val mainActivity = Intent(this, MainActivity::class.java)
            mainActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(mainActivity, animBundleBTU())
        }
    }

    private fun initGetAppInfoApi() {
        try {
            // Only a record with a non-empty tokenKey triggers getAppInfo. The decrypted token is
            // passed as both of its first two arguments.
            mUserDbVM.mUserDetailDB!!.observe(this, Observer<ApiResponseModels.Response> { userDetailDB: ApiResponseModels.Response? ->
                if (!userDetailDB!!.tokenKey.equals("", ignoreCase = true)) {
                    val mAppResponse = mScanViewModel.getAppInfo(Utils.decrypt( userDetailDB.tokenKey)!!,
                        Utils.decrypt(userDetailDB.tokenKey)!!, "",Utils.decrypt( userDetailDB.appApiuserLst[0]!!.partyAcTBSr)!!, Utils.decrypt( userDetailDB.appApiuserLst[0]!!.parentID)!!, false)
                    // couponPoints goes through removeDot and then encrypt, and is stored before
                    // MainActivity starts so the new screen can read it from AppPreference.
                    mAppResponse!!.observe(this, Observer { mResponse: ApiResponseModels.AppInfoResponse ->
                        AppPreference.setCouponPoints(
                            this@ScanReferralCodeActivity,
                            Utils.encrypt(Utils.removeDot(mResponse.response.couponPoints))
                        )
                        val mainActivity = Intent(this, MainActivity::class.java)
                        mainActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(mainActivity, animBundleBTU())
                    })
                }
            })
        } catch (ex: java.lang.Exception) {
        }
    }

    // Torch control is not implemented
    fun turnOnLight() {
    }

    fun turnOffLight() {
    }
}
