/*
 * Takes a coupon code and submits it as an influencer claim. The code can come from a barcode read
 * by the embedded ZXing scanner view, or from the typed field. Both paths meet in getClaimCoupon,
 * which reads the stored user record, decrypts its token and account fields, and watches the
 * influencer register response. A successful claim shows a points dialog. Closing it refreshes app
 * info, stores the returned coupon points encrypted in preferences, then finishes. A failed claim
 * shows a dialog whose button finishes the screen. mFlash is shared by onCreate, onResume,
 * toggleFlash and the saved-state bundle.
 */
package com.miretra.Views.Activities.influencer

import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.Result
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.Utils.AppLog.printLog
import com.miretra.Utils.Utils
import com.miretra.Utils.Utils.decrypt
import com.miretra.Utils.Utils.encrypt
import com.miretra.Utils.Utils.isConnected
import com.miretra.Utils.Utils.removeDot
import com.miretra.ViewModel.InfluencerViewModel
import com.miretra.ViewModel.MainActivityViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticButton
import com.skydoves.elasticviews.ElasticLayout
import kotlinx.android.synthetic.main.activity_influencer_scan.*
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * Registered as the scanner view's result handler, so each decoded barcode arrives in
 * handleResult.
 */
class InfluencerScanActivity : BaseActivity(), ZXingScannerView.ResultHandler {
    /**
     * Flash setting chosen by the user, saved under FLASH_STATE and applied to the camera in
     * onResume when the device has flash hardware.
     */
    private var mFlash = false
    private var isFlashAvailable = false
    /**
     * Set to false in onCreate; onResume, onPause and onStop unwrap it with !!, so they rely on
     * onCreate having run first.
     */
    private var isTorchOn: Boolean? = null
    lateinit var mUserDbVM: UserDetailViewModel
    lateinit var mScanViewModel: MainActivityViewModel
    lateinit var mViewModelInfluencer: InfluencerViewModel
    private  val FLASH_STATE = "FLASH_STATE"
    private var mFlashCust = false
    /**
     * Created in onCreate and added to content_frame; every later use unwraps it with !!.
     */
    private var mScannerView: ZXingScannerView?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_influencer_scan)
        // A flash turned on before the screen was recreated stays on.
        mFlash = savedInstanceState?.getBoolean(FLASH_STATE) ?: false
        if (mFlash) imgFlash.setImageResource(R.drawable.ic_flash_on)

        val contentFrame = findViewById<ViewGroup>(R.id.content_frame)
        isTorchOn = false
        mScannerView = ZXingScannerView(this)
        contentFrame.addView(mScannerView)

        // Calling create on the factory directly builds a new instance each time onCreate runs,
        // rather than fetching one held by a ViewModelProvider store.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(this.application).create(
            UserDetailViewModel::class.java
        )
        mScanViewModel = ViewModelProvider.AndroidViewModelFactory(this.application).create(
            MainActivityViewModel::class.java
        )
        // init receives the activity before any request goes through this view model; the
        // influencer view model gets the same call below.
        mScanViewModel.init(this)


        mViewModelInfluencer = ViewModelProvider.AndroidViewModelFactory(this.application).create(
            InfluencerViewModel::class.java
        )
        mViewModelInfluencer.init(this)

        // The flash button is hidden below Android M (API 23) and shown from it onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            imgFlash.visibility = View.GONE
        } else {
            imgFlash.visibility = View.VISIBLE
        }

        // Checked once here; onResume and toggleFlash use it to choose between setting the
        // scanner's flash and showing a toast.
        isFlashAvailable = applicationContext.packageManager
            .hasSystemFeature(FEATURE_CAMERA_FLASH)

        imgBack.setOnClickListener { finish() }

    }

    override fun onResume() {
        super.onResume()
        try {
            // The handler and an aspect tolerance of 0.2 are set before startCamera, letting the
            // preview accept camera sizes whose ratio differs slightly from the view's.
            mScannerView!!.setResultHandler(this) // Register ourselves as a handler for scan results.
            mScannerView!!.setAspectTolerance(.2f)
            mScannerView!!.startCamera()

            // The saved flash choice is applied only after the camera has started.
            if (isFlashAvailable) {
                mScannerView!!.flash = mFlash
            } else {
                showToast("Flash not available in this device...")
            }
            if (isTorchOn!!) {
                turnOnLight()
            }
        } catch (e: Exception) {

        }
    }

    override fun onPause() {
        super.onPause()
        // The camera is released whenever the screen leaves the foreground; onResume starts it
        // again.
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
        // Read back in onCreate, so the flash choice survives recreation.
        outState.putBoolean(FLASH_STATE, mFlash)
    }

    override fun handleResult(rawResult: Result?) {
        // Stopping the camera means one code is submitted per scan; scanning resumes only when
        // onResume runs again.
        mScannerView!!.stopCamera()
        // The decoded text is used as the coupon code as is, without the trim applied to typed
        // codes.
        val couponCode = rawResult!!.text
        getClaimCoupon(couponCode)
    }

    fun turnOnLight() {

    }

    fun turnOffLight() {

    }


    /**
     * mFlash flips even without flash hardware, so the icon still changes. Example: mFlash false
     * becomes true, the flash turns on and ic_flash_on is shown.
     */
    fun toggleFlash(v: View?) {
        try {
            mFlash = !mFlash
            if (isFlashAvailable) {
                mScannerView!!.flash = mFlash
            } else {
                showToast("Flash not available in this device...")
            }

            if (mFlash) {
                imgFlash.setImageResource(R.drawable.ic_flash_on)
            } else {
                imgFlash.setImageResource(R.drawable.ic_flash_off)
            }
            if (isFlashAvailable) {
                mFlashCust = true
            }
        } catch (e: Exception) {

        }
    }

    fun clickAddMoney(view: View) {
        // Rejects blank text and text equal to "0". The check uses the untrimmed text, so " 0"
        // passes and is then trimmed to "0".
        if (!editAmount.text.isBlank() && !editAmount.text.toString().equals("0", true)) {
            val couponCode = editAmount.text.toString()
            getClaimCoupon(couponCode.trim())
        } else {
            showToast("Please enter coupon")
        }

    }


    /**
     * With no connection, only a toast is shown. Otherwise, each emission of the user record
     * decrypts fields from the first appApiuserLst entry and starts a new influencerRegister
     * request, observed for its own response.
     */
    private fun getClaimCoupon(couponCode: String) {
        printLog("getClaimCoupon")
        if (isConnected(this)) {
            val mDbUser = mUserDbVM.getDbUser()!!
            // Only this call's observer takes the next user record: an earlier one holds its own code.
            mDbUser.removeObservers(this)
            mDbUser.observe(this, Observer { mUser ->
                try {

                    printLog(mUser!!)
                    // Each !! throws if a field or its decryption is null, and the catch below
                    // rethrows it.
                    var mAuthToken = decrypt(mUser.tokenKey)!!
                    var mUserPartyAcTBSr = decrypt(mUser.appApiuserLst[0]!!.partyAcTBSr)!!
                    val mUserMobile = decrypt(mUser.appApiuserLst[0]!!.customerMobile)!!
                    val parentIDString = decrypt(mUser.appApiuserLst[0]!!.parentID)!!

                    val registerStatus = mViewModelInfluencer.influencerRegister(
                        mAuthToken, mUserPartyAcTBSr, mUserMobile, parentIDString, couponCode, true
                    )
                    registerStatus?.observe(
                        this, Observer { mCuponResponse ->
                            if (mCuponResponse.hasErrors == false) {
                                try {
                                    if (mCuponResponse.response.result.trim() == "1") {

                                        openAddedView(
                                            mCuponResponse.response.status, couponCode,
                                            mCuponResponse.response.pointsEarned, ""
                                        )
                                        // The typed code is cleared only after a successful claim.
                                        editAmount.text.clear()
                                    } else {
                                        openFailedView(
                                            mCuponResponse.response.status,
                                            couponCode
                                        )
                                    }
                                }catch (e:Exception){
                                    printLog(e.message.toString())
                                }
                            } else {
                                openFailedView(mCuponResponse.errors, couponCode)

                            }

                        }
                    )

                } catch (e: Exception) {
                    throw e
                }

            })
        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////    OPEN DIALOG FOR ADDING  /////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    fun openAddedView(msg: String?, couponNo: String?, earn: String?, total: String?) {
        try {
            val mDialog = Utils.MyCustomDialog(this, R.layout.dialog_success_add_rewards_view)
            mDialog.show()

            val txtMessage = mDialog.findViewById<TextView>(R.id.txtMessage)
            txtMessage.text = msg

            val txtCouponName = mDialog.findViewById<TextView>(R.id.txtCouponName)
            txtCouponName.text = couponNo.toString()

            val txtEarnPoint = mDialog.findViewById<TextView>(R.id.txtEarnPoint)
            txtEarnPoint.text = earn.toString()

            val txtMyTotalPoints = mDialog.findViewById<TextView>(R.id.txtMyTotalPoints)
            txtMyTotalPoints.visibility = View.GONE

            val inrTotal = mDialog.findViewById<LinearLayout>(R.id.inrTotal)
            inrTotal.visibility = View.GONE

            mDialog.findViewById<ElasticLayout>(R.id.lytClose).setOnClickListener {
                mDialog.dismiss()
                initGetAppInfoApi()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    ///////////////////////////////////////////////////////////////////////////
    /////////    OPEN DIALOG FOR UNABLE TO ADD   /////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    fun openFailedView(msg: String?, couponNo: String?) {
        // Shows the message and coupon; OK dismisses the dialog and finishes the activity, so a
        // failed claim ends this screen.
        val mDialog = Utils.MyCustomDialog(this, R.layout.dialog_payment_failed_view)
        mDialog.show()

        val txtMessage = mDialog.findViewById<TextView>(R.id.txtMessageFailed)
        txtMessage.text = msg

        val txtCouponName = mDialog.findViewById<TextView>(R.id.txtCouponNameFailed)
        txtCouponName.text = couponNo

        mDialog.findViewById<ElasticButton>(R.id.btnSubmitOk).setOnClickListener {
            mDialog.dismiss()
            finish()
        }
    }

    /**
     * Observes mUserDetailDB; when tokenKey is non-empty, the decrypted token is passed as both
     * auth token and login key to getAppInfo. The returned couponPoints goes through removeDot and
     * encrypt into AppPreference, then the activity finishes. An empty token leaves the screen
     * open.
     */
    private fun initGetAppInfoApi() {
        try {
            mUserDbVM.mUserDetailDB!!.observe(this, Observer { mUser ->
                if (!mUser!!.tokenKey.equals("", true)) {
                    var authToken = decrypt(mUser.tokenKey)!!
                    var loginKey = decrypt(mUser.tokenKey)!!
                    var partyAcTBSr = decrypt(mUser.appApiuserLst[0]!!.partyAcTBSr)!!
                    val parentIDStringUser = decrypt(mUser.appApiuserLst[0]!!.parentID)!!
                    mScanViewModel.getAppInfo(
                        authToken, loginKey, "", partyAcTBSr, parentIDStringUser, false
                    )!!.observe(this, Observer {
                        AppPreference.setCouponPoints(this,encrypt(removeDot(it.response.couponPoints)))
                        finish()
                    })
                }
            })
        } catch (e: Exception) {

        }
    }

}
