/*
 * Shows a retailer's wallet screen with profile details, wallet balance, this month's points,
 * preset amount chips and coupon scanning. onCreate builds four view models and calls init on
 * three of them. It then binds the profile and starts the app-info request. Every remote call
 * first reads the stored user record from the mUserDbVM LiveData to get the decrypted token and
 * account id. App-info results store the balance encrypted in AppPreference and then call
 * getPointsHistory. A scanned code returns through onActivityResult and is claimed, which opens a
 * success or failure dialog; closing the success dialog refreshes the points.
 */
package com.miretra.Views.Activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils.MyCustomDialog
import com.miretra.Utils.Utils.decrypt
import com.miretra.Utils.Utils.encrypt
import com.miretra.Utils.Utils.getCurrentDate
import com.miretra.Utils.Utils.getFirstDateOfMonth
import com.miretra.Utils.Utils.removeDot
import com.miretra.Utils.Utils.removeDotQty
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.MainActivityViewModel
import com.miretra.ViewModel.PaymentWithdrawViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import com.miretra.Views.Fragments.FullScannerActivity
import com.skydoves.elasticviews.ElasticButton
import com.skydoves.elasticviews.ElasticLayout
import kotlinx.android.synthetic.main.activity_retailer_wallet.*

class RetailerWalletActivity : BaseActivity() {

    // Holds the stored user record whose mUserDetailDB LiveData every request method here
    // observes, so it must be created in onCreate before those methods run.
    lateinit var mUserDbVM: UserDetailViewModel
    // Sends the app-info, points-history, coupon-claim and ledger-balance requests used by this
    // screen.
    lateinit var mScanViewModel: MainActivityViewModel
    lateinit var mWithdrawViewModel: PaymentWithdrawViewModel
    lateinit var mViewModelDetails: AddMerchantViewModel
    // Request code passed with the camera permission prompt in launchActivity.
    private val CAMERA_PERMISSION = 1
    // Holds the decrypted wallet balance last shown, kept unformatted, and is set by
    // bindUserDetails and by each balance response.
    var TotalBalance = "0"
    var mReserveBal = "0"

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_retailer_wallet)

        imgBack.setOnClickListener {
            finish()
        }

        txtPageTitle.text = getString(R.string.nav_wallet_retailer)

        // AndroidViewModelFactory.create builds a fresh instance instead of going through a
        // ViewModelStore, so these view models are not retained across configuration changes.
        mUserDbVM =
            ViewModelProvider.AndroidViewModelFactory(this.application)
                .create(UserDetailViewModel::class.java)

        mScanViewModel =
            ViewModelProvider.AndroidViewModelFactory(this.application).create(
                MainActivityViewModel::class.java
            )
        mScanViewModel.init(this)

        mWithdrawViewModel =
            ViewModelProvider.AndroidViewModelFactory(this.application).create(
                PaymentWithdrawViewModel::class.java
            )
        mWithdrawViewModel.init(this)

        mViewModelDetails =
            ViewModelProvider.AndroidViewModelFactory(this.application).create(
                AddMerchantViewModel::class.java
            )
        mViewModelDetails.init(this)

        // The cached profile and balance go on screen first, and initGetAppInfoApi overwrites the
        // balance once the server answers.
        bindUserDetails()

        initGetAppInfoApi()
    }

    // Fills the header from the stored user record each time the LiveData emits, and shows the
    // cached balance once from preferences. Only the first entry of appApiuserLst is read, so that
    // list must have at least one element.
    private fun bindUserDetails() {
        mUserDbVM.mUserDetailDB!!.observe(this, { userDetail ->

            txtUserName.text =
                decrypt(userDetail.appApiuserLst[0]!!.partyAcName)!! + " (" + decrypt(userDetail.appApiuserLst[0]!!.partyAcTBSr)!! + ")"

            val userNum = decrypt(userDetail.appApiuserLst[0]!!.customerMobile)!!

            if (userNum != null) {
                txtUserNum.text =
                    "+" + decrypt(userDetail.appApiuserLst[0]!!.mobileCountry)!! +
                            " - " + decrypt(userDetail.appApiuserLst[0]!!.customerMobile)!!
            }

            // Picture order is the preference picture, then the record's imgUrl, then a drawable
            // chosen by gender code: "1" gives ic_profile, "2" gives ic_female and blank gives
            // ic_profile. Any other code leaves the image unchanged.
            if (decrypt(AppPreference.getProfilePic(this))!!.isNotBlank()) {
                Glide.with(this)
                    .load(decrypt(AppPreference.getProfilePic(this)))
                    .circleCrop()
                    .into(imgProfilePic);
            } else {
                if (decrypt(userDetail.appApiuserLst[0]!!.imgUrl)!!.isNotBlank()) {
                    Glide.with(this)
                        .load(
                            decrypt(userDetail.appApiuserLst[0]!!.imgUrl)
                        )
                        .circleCrop()
                        .into(imgProfilePic);
                } else {
                    if (decrypt(userDetail.appApiuserLst[0]!!.gender)!!.isNotBlank()) {
                        if (decrypt(userDetail.appApiuserLst[0]!!.gender)!!
                                .equals("1", ignoreCase = true)
                        ) {
                            Glide.with(this)
                                .load(R.drawable.ic_profile)
                                .into(imgProfilePic);

                        } else if (decrypt(userDetail.appApiuserLst[0]!!.gender)!!
                                .equals("2", ignoreCase = true)
                        ) {
                            Glide.with(this)
                                .load(R.drawable.ic_female)
                                .into(imgProfilePic);
                        }
                    } else {
                        Glide.with(this)
                            .load(R.drawable.ic_profile)
                            .into(imgProfilePic);

                    }
                }
            }
        })

        // The balance text is only touched when a non-blank stored value exists; otherwise the
        // layout's own text stays.
        if (AppPreference.getWalletBalance(this) != null && AppPreference.getWalletBalance(
                this
            ).isNotBlank()
        ) {
            if (decrypt(AppPreference.getWalletBalance(this))!!.isNotBlank()) {
                // removeDot formats the value for display, while TotalBalance keeps the full
                // decrypted string.
                txtTokenBalance.text =
                    "INR " + removeDot(decrypt(AppPreference.getWalletBalance(this))!!)
                TotalBalance = decrypt(AppPreference.getWalletBalance(this))!!
            } else {
                txtTokenBalance.text = "INR 0.00"
            }
        }

        AppLog.printLog("Desig : " + AppPreference.getDesignation(this))
        // The log above prints the designation as stored, while the label shows it decrypted.
        txtUserPosition.text = "" + decrypt(AppPreference.getDesignation(this))!!
    }

    // Runs after every app-info result and every success-dialog close; each call sends one points
    // request for the stored user.
    internal fun getPointsHistory() {

        // observeOnce reads the record a single time, so a later database change does not resend
        // this request, while the returned response LiveData stays observed with the activity as
        // owner.
        mUserDbVM.mUserDetailDB!!.observeOnce(this, { userDetail ->

            mScanViewModel.getPointsHistory(
                authToken = decrypt(userDetail.tokenKey)!!,
                partyAcTBSr = decrypt(userDetail.appApiuserLst[0]!!.partyAcTBSr)!!,
                fDt = getFirstDateOfMonth("MM-dd-yyyy").toString(),
                tDt = getCurrentDate("MM-dd-yyyy"),
                index = "1",
                pgSize = "40",
                userID = decrypt(userDetail.appApiuserLst[0]!!.partyAcTBSr)!!,
                billType = "1",
                showDialog = true
            )!!.observe(this, { itemsModel ->
                if (!itemsModel.hasErrors) {
                    // Points are stored encrypted and then read back and decrypted for the label,
                    // so the label shows exactly the value just saved.
                    AppPreference.setCouponPoints(this, encrypt(removeDot(itemsModel.response.couponPoints)))
                    txtATRPoints.text = removeDot(decrypt(AppPreference.getCouponPoints(this))!!)

                } else {
                    showToast(itemsModel.errors)
                }
            })
        })
    }

    // Marks text1 as the selected chip with the red border and primary color, and resets the other
    // two to a gray border and black text. Callers pass the chosen chip first.
    private fun textViewBgChange(
        text1: TextView,
        text2: TextView,
        text3: TextView
    ) {
        text1.background = resources.getDrawable(R.drawable.rounded_red_border_5d)
        text1.setTextColor(resources.getColor(R.color.colorPrimary))
        text2.background = resources.getDrawable(R.drawable.rounded_gray_border_5dp)
        text2.setTextColor(resources.getColor(R.color.colorBlack))
        text3.background = resources.getDrawable(R.drawable.rounded_gray_border_5dp)
        text3.setTextColor(resources.getColor(R.color.colorBlack))
    }

    fun clickTransactionHistory(view: View) {
        startActivity(Intent(this, ATRPointsHistoryActivity::class.java), animBundleFIO())
    }

    // setType puts "History" in the intent's type field, where the opened screen can read it.
    fun clickBillingHistory(view: View) {
        startActivity(
            Intent(this, BillingHistoryActivity::class.java).setType("History"),
            animBundleFIO()
        )
    }

    fun clickAddMoney(view: View) {

        // Blank input or exactly "0" stops with a toast; inputs such as "00" or "0.0" pass this
        // check.
        if (editAmount.text.isNullOrBlank() || editAmount.text.toString().equals("0", true)) {
            showToast("Please enter amount")
            return
        }


    }

    // Only resultCode 100 is handled, and the request code is not checked; launchActivity starts
    // the scanner with request code 100.
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // the scanner returns result code 100 with the scanned coupon code
        if (resultCode == 100) {

            // A null data intent or a missing "code" extra throws here.
            val codeMessage = data!!.getStringExtra("code")!!
            AppLog.printLog("CodeIsHere", codeMessage)

            getClaimCoupon(codeMessage)
        }

    }

    // Claims the coupon with the stored token and skips everything when the decrypted token is
    // empty. On success the dialog gets the response text as its message, and the errors and
    // errorCode fields fill the earned and total point labels.
    private fun getClaimCoupon(code: String) {
        AppLog.printLog("getClaimCoupon")
        mUserDbVM.mUserDetailDB!!.observeOnce(this, { userDetail ->
            if (!decrypt(userDetail.tokenKey)!!.equals("", ignoreCase = true)) {
                mScanViewModel.getClaimCoupon(
                    decrypt(userDetail.tokenKey)!!,
                    code,
                    true
                )!!.observe(this, { itemsModel ->
                    if (!itemsModel.hasErrors) {

                        openAddedView(itemsModel.response.toString(), code, itemsModel.errors, itemsModel.errorCode)

                        // Clears the amount field after a successful claim.
                        editAmount.text.clear()
                    } else {
                        openFailedView(itemsModel.errors, code)
                    }
                })

            }
        })
    }

    // Shows the success dialog, and closing it calls getPointsHistory so the points label picks up
    // the claim.
    internal fun openAddedView(msg: String, couponNo: String, earn: String, total: String) {
        val mDialog = MyCustomDialog(this, R.layout.dialog_success_add_rewards_view)
        mDialog.show()
        val mTxtMessage = mDialog.findViewById<TextView>(R.id.txtMessage)
        mTxtMessage.text = msg
        val mTxtCouponName = mDialog.findViewById<TextView>(R.id.txtCouponName)
        mTxtCouponName.text = couponNo
        val mTxtEarnPoint = mDialog.findViewById<TextView>(R.id.txtEarnPoint)
        mTxtEarnPoint.text = removeDot(earn).toString()
        val mTxtMyTotalPoints = mDialog.findViewById<TextView>(R.id.txtMyTotalPoints)
        mTxtMyTotalPoints.text = removeDot(total).toString()
        val mLytClose = mDialog.findViewById<ElasticLayout>(R.id.lytClose)
        mLytClose.setOnClickListener {
            mDialog.dismiss()
            getPointsHistory()
        }
    }

    // Shows the server's error text and the coupon code, and OK only dismisses the dialog with no
    // refresh.
    internal fun openFailedView(msg: String, couponNo: String) {
        val mDialog2 = MyCustomDialog(this, R.layout.dialog_payment_failed_view)
        mDialog2.show()
        val mTxtMsg = mDialog2.findViewById<TextView>(R.id.txtMessageFailed)
        mTxtMsg.text = msg
        val mTxtCouponNo = mDialog2.findViewById<TextView>(R.id.txtCouponNameFailed)
        mTxtCouponNo.text = couponNo
        val mBtnOk = mDialog2.findViewById<ElasticButton>(R.id.btnSubmitOk)

        mBtnOk.setOnClickListener {
            mDialog2.dismiss()
        }
    }

    private fun initGetAppInfoApi() {
        // Uses observe, not observeOnce, so each emission of the user record sends another
        // app-info request, and each response then calls getPointsHistory.
        mUserDbVM.mUserDetailDB!!.observe(this, { userDetail ->
            if (!decrypt(userDetail.tokenKey)!!.equals("", ignoreCase = true)) {
                // The same decrypted token is sent as both authToken and loginKey, and lstUpDate is
                // sent empty.
                mScanViewModel.getAppInfo(
                    authToken = decrypt(userDetail.tokenKey)!!,
                    loginKey = decrypt(userDetail.tokenKey)!!,
                    lstUpDate = "",
                    cBy = decrypt(userDetail.appApiuserLst[0]!!.partyAcTBSr)!!,
                    parentIDprm = decrypt(userDetail.appApiuserLst[0]!!.parentID)!!,
                    showDialog = false
                )!!.observe(this, { itemsModel ->
                    if (itemsModel.response.walletAmt != null) {
                        // walletAmt passes through removeDotQty before encryption, and a null
                        // amount is stored as "0.00".
                        AppPreference.setWalletBalance(
                            this,
                            encrypt(removeDotQty(itemsModel.response.walletAmt))
                        )
                    } else {
                        AppPreference.setWalletBalance(this, encrypt("0.00"))
                    }

                    // Reading the balance back from preferences keeps the label, TotalBalance and
                    // the stored value in step.
                    if (decrypt(AppPreference.getWalletBalance(this))!!.isNotBlank()) {
                        txtTokenBalance.text =
                            "INR " + removeDot(decrypt(AppPreference.getWalletBalance(this))!!)
                        TotalBalance = decrypt(AppPreference.getWalletBalance(this))!!
                    } else {
                        txtTokenBalance.text = "INR 0.00"
                    }

                    getPointsHistory()

                })
            }
        })
    }

    // Follows the same flow as initGetAppInfoApi but with the ledger-balance request. Token and
    // account fields are passed as stored without decrypt, and the balance is saved without
    // encrypt.
    private fun initGetAccountDetailsApi() {

        mUserDbVM.mUserDetailDB!!.observe(this, { value ->
            if (!value.tokenKey.equals("", ignoreCase = true)) {
                mScanViewModel.getAccountLedgerBalanceDetail(
                    showLoader = true,
                    authToken = value.tokenKey,
                    userID = value.appApiuserLst[0]!!.partyAcTBSr,
                    partyAcTBSr = value.appApiuserLst[0]!!.partyAcTBSr

                )!!.observe(this, { itemsModel ->
                    if (itemsModel.response.ledgerBalance != null) {

                        AppPreference.setWalletBalance(
                            this,
                            removeDotQty(itemsModel.response.ledgerBalance)
                        )
                    } else {
                        AppPreference.setWalletBalance(this, "0.00")
                    }

                    if (AppPreference.getWalletBalance(this).isNotBlank()) {
                        txtTokenBalance.text =
                            "INR " + removeDot(AppPreference.getWalletBalance(this))
                        TotalBalance = AppPreference.getWalletBalance(this)
                    } else {
                        txtTokenBalance.text = "INR 0.00"
                    }

                    getPointsHistory()
                })
            }
        })

    }


    fun clickToPromoCode(view: View) {

        // Starts ApplyCouponActivity without the animation bundle that the other navigation calls
        // pass.
        startActivity(
            Intent(this, ApplyCouponActivity::class.java)
        )
    }

    fun clickToScan(view: View) {
        launchActivity(FullScannerActivity::class.java)
    }

    // Without camera permission this only requests it; the scanner is started, with request code
    // 100, only when permission is already granted.
    private fun launchActivity(clss: Class<*>) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION
            )
        } else {
            startActivityForResult(Intent(this, clss), 100)
        }
    }

    // Each preset chip highlights itself and writes its amount into editAmount, so the first chip
    // sets "1000", the second "2000" and the third "3000".
    fun clickPutAmount1(view: View) {
        textViewBgChange(txtAmount1, txtAmount2, txtAmount3)
        editAmount.setText("1000")
    }

    fun clickPutAmount2(view: View) {
        textViewBgChange(txtAmount2, txtAmount1, txtAmount3)
        editAmount.setText("2000")
    }

    fun clickPutAmount3(view: View) {
        textViewBgChange(txtAmount3, txtAmount1, txtAmount2)
        editAmount.setText("3000")
    }


    fun clickWallet(view: View) {
        // Opens AccountLedgerActivity with "Statement" in the intent's type field and the same
        // animation bundle as the history screens.
        startActivity(
            Intent(this, AccountLedgerActivity::class.java).setType("Statement"),
            animBundleFIO()
        )
    }
}
