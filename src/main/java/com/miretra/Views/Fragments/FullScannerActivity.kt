/*
 * Runs a full-screen barcode scanner and claims a coupon for the stored user, using either the
 * decoded text or a code typed into the amount field. The camera starts in onResume with this
 * activity as the result handler, and stops in onPause or as soon as a code is read. A claim reads
 * the user record once, decrypts its token key as the user number, then observes the claim result.
 * Success shows a rewards dialog whose close button refreshes the stored coupon points before
 * finishing; failure shows a dialog that finishes on OK. The flash choice survives recreation
 * through the saved instance state.
 */
package com.miretra.Views.Fragments

import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.Result
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.MainActivityViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticButton
import com.skydoves.elasticviews.ElasticLayout
import me.dm7.barcodescanner.zxing.ZXingScannerView

class FullScannerActivity : BaseActivity(), ZXingScannerView.ResultHandler  {
    lateinit var mUserDbVM: UserDetailViewModel
    private lateinit var mScannerView: ZXingScannerView
    /**
     * Bundle key written in onSaveInstanceState and read back in onCreate.
     */
    private val FLASH_STATE = "FLASH_STATE"
    /**
     * The user's flash choice, applied to the camera on each resume when the device has a flash.
     */
    private var mFlash = false
    private var isFlashAvailable = false
    private var mFlashCust = false
    private var isTorchOn: Boolean = false
    lateinit var mScanViewModel: MainActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_scanner)
        // A flash turned on before the screen was recreated stays on.
        mFlash = savedInstanceState?.getBoolean(FLASH_STATE) ?: false
        if (mFlash) findViewById<ImageView>(R.id.imgFlash).setImageResource(R.drawable.ic_flash_on)
        val mLayout = findViewById<ViewGroup>(R.id.content_frame)

        isTorchOn = false
        mScannerView = ZXingScannerView(this)
        mLayout.addView(mScannerView)
        // Each view model is built directly by the application factory on every onCreate, so a new
        // instance is made after each recreation.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application)
            .create(UserDetailViewModel::class.java)

        mScanViewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(MainActivityViewModel::class.java)
        // Must run before getClaimCoupon or getAppInfo is called on this view model below.
        mScanViewModel.init(this)


        // The flash toggle icon is shown only from API 23 up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findViewById<ImageView>(R.id.imgFlash).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imgFlash).visibility = View.VISIBLE
        }
        // Decides, in onResume and toggleFlash, whether setFlash is called or a toast is shown
        // instead.
        isFlashAvailable = applicationContext.packageManager.hasSystemFeature(
            FEATURE_CAMERA_FLASH
        )

        findViewById<ImageView>(R.id.imgBack).setOnClickListener(View.OnClickListener {
            finish()

        })

    }

    override fun onResume() {
        super.onResume()
        // Any exception while starting the camera is caught and dropped, so the activity stays
        // open without a live preview.
        try {
            mScannerView.setResultHandler(this)
            mScannerView.setAspectTolerance(0.2f)
            mScannerView.startCamera()
            if (isFlashAvailable) {
                mScannerView.setFlash(mFlash)
            } else {
                showToast(
                    "Flash not available in this device..."
                )
            }
            if (isTorchOn) {
                turnOnLight()
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera while the activity is not in the foreground; onResume starts it
        // again.
        mScannerView.stopCamera()
        if (isTorchOn) {
            turnOffLight()
        }
    }

    override fun onStop() {
        super.onStop()
        if (isTorchOn) {
            turnOffLight()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(FLASH_STATE, mFlash)
    }

    override fun handleResult(rawResult: Result?) {
        // Stops decoding so no second result arrives while the claim runs; scanning resumes only
        // at the next onResume.
        mScannerView.stopCamera()
        getClaimCoupon(rawResult!!.text)
    }

    fun turnOnLight() {
    }

    fun turnOffLight() {
    }

    fun toggleFlash(v: View) {
        try {
            // The choice flips even without flash hardware, so the icon still alternates between
            // on and off.
            mFlash = !mFlash
            if (isFlashAvailable) {
                mScannerView.setFlash(mFlash)
            } else {
                showToast(
                    "Flash not available in this device..."
                )
            }
            if (mFlash)
                findViewById<ImageView>(R.id.imgFlash).setImageResource(R.drawable.ic_flash_on)
            else
                findViewById<ImageView>(R.id.imgFlash).setImageResource(R.drawable.ic_flash_off)
            if (isFlashAvailable)
                mFlashCust = true
        } catch (e: Exception) {
        }
    }

    fun clickAddMoney(view: View) {
        // Rejects blank text or exactly "0"; trimming happens only afterwards, so "00" or " 0 "
        // pass and " 0 " is claimed as "0".
        if (findViewById<EditText>(R.id.editAmount).text.isBlank() || findViewById<EditText>(R.id.editAmount).text.toString().equals(
                "0",
                true
            )
        ) {
            showToast("Please enter coupon")
        } else {
            val couponNumber = findViewById<EditText>(R.id.editAmount).text.toString()
            getClaimCoupon(couponNumber.trim())
        }

    }

    private fun getClaimCoupon(code: String) {
        AppLog.printLog("getClaimCoupon")
        // observeOnce reads the user record a single time, but the claim observer registered
        // inside it uses observe and stays active for the activity's lifecycle.
        mUserDbVM.mUserDetailDB!!.observeOnce(
            this,

            Observer<ApiResponseModels.Response> { response ->

                if (!response!!.tokenKey.equals("", true)) {
                    // The decrypted token key serves as the user number; an empty token key means
                    // no claim and no dialog.
                    val userNumber = Utils.decrypt(response.tokenKey)!!
                    val responseclaimCoupon =
                        mScanViewModel.getClaimCoupon(userNumber, code, true)!!
                    responseclaimCoupon.observe(this,
                        Observer { claimResponse ->
                            if (!claimResponse.hasErrors) {
                                // The error text fills the earned-points slot and the error code
                                // fills the total-points slot.
                                openAddedView(
                                    claimResponse.response.toString(),
                                    code,
                                    claimResponse.errors,
                                    claimResponse.errorCode
                                )

                                // Clears the typed coupon only after a successful claim.
                                findViewById<EditText>(R.id.editAmount).text.clear()

                            } else {
                                openFailedView(claimResponse.errors, code)
                            }
                        })

                }

            })

    }

    private fun openAddedView(msg: String, couponNo: String, earn: String, total: String) {
        val mDialog = Utils.MyCustomDialog(this, R.layout.dialog_success_add_rewards_view)
        mDialog.show()
        val txtMessage = mDialog.findViewById<TextView>(R.id.txtMessage)
        txtMessage.text = msg
        val txtCouponName = mDialog.findViewById<TextView>(R.id.txtCouponName)
        txtCouponName.text = couponNo.toString()
        val txtEarnPoint = mDialog.findViewById<TextView>(R.id.txtEarnPoint)
        // Earned and total values pass through removeDot before display.
        txtEarnPoint.text = Utils.removeDot(earn).toString()
        val txtMyTotalPoints = mDialog.findViewById<TextView>(R.id.txtMyTotalPoints)
        txtMyTotalPoints.text = Utils.removeDot(total).toString()
        mDialog.findViewById<ElasticLayout>(R.id.lytClose)
            .setOnClickListener {
                mDialog.dismiss()
                // Closing the dialog does not finish directly; initGetAppInfoApi finishes once app
                // info arrives.
                initGetAppInfoApi()

            }
    }

    private fun openFailedView(msg: String, couponNo: String) {
        val mDialog = Utils.MyCustomDialog(this, R.layout.dialog_payment_failed_view)
        mDialog.show()
        val txtMessage = mDialog.findViewById<TextView>(R.id.txtMessageFailed)
        txtMessage.text = msg
        val txtCouponName = mDialog.findViewById<TextView>(R.id.txtCouponNameFailed)
        txtCouponName.text = couponNo



        mDialog.findViewById<ElasticButton>(R.id.btnSubmitOk).setOnClickListener {
            mDialog.dismiss()
            // After a failed claim, OK ends the scanner.
            finish()
        }
    }


    // Refreshes the stored coupon points, then closes the scanner
    private fun initGetAppInfoApi() {
        try {
            // Uses observe rather than observeOnce, so every later emission with a non-empty token
            // key requests app info again.
            mUserDbVM.mUserDetailDB!!.observe(
                this,

                Observer<ApiResponseModels.Response> { response ->

                    if (!response!!.tokenKey.equals("", true)) {
                        val userNumber = Utils.decrypt(response.tokenKey)!!
                        // The same decrypted token key is sent as both user number and device id.
                        val deviceid = Utils.decrypt(response.tokenKey)!!
                        // Account values come from the first entry of appApiuserLst.
                        val partyAcTBSr = Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!
                        val parentID = Utils.decrypt(response.appApiuserLst[0]!!.parentID)!!

                        val responseGetAppInfo = mScanViewModel.getAppInfo(userNumber, deviceid, "",partyAcTBSr, parentID,false)!!
                        responseGetAppInfo.observe(this,
                            Observer { t ->
                                AppPreference.setCouponPoints(this, Utils.encrypt(Utils.removeDot(t.response.couponPoints)))
                                finish()
                            })
                    }
                })
        } catch (e: java.lang.Exception) {
        }
    }
}
