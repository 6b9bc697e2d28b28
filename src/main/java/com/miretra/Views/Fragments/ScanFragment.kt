/*
 * Drives a dashboard screen that shows the date, coupon points, wallet balance, user details and a
 * banner list, and lets the user scan a QR coupon to claim it. onCreateView creates the two view
 * models and fills the screen from encrypted preferences. It then observes the stored user. Each
 * emission sets mUserDb and calls initGetAppInfoApi, which saves fresh points and wallet values to
 * preferences, redraws them and then loads banners. The scan card goes through a joining-details
 * check and a camera permission check before FullScannerActivity opens. Its result code is passed
 * to getClaimCoupon, which shows a success or failure dialog.
 */
package com.miretra.Views.Fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.miretra.Adapters.BannerListAdapter
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.ViewModel.MainActivityViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Activities.ImagePreviewActivity
import com.miretra.Views.Activities.KYC.AddJoiningActivity
import com.miretra.Views.Activities.PdfViewerActivity
import com.miretra.Views.Activities.RetailerWalletActivity
import com.miretra.Views.Activities.WebViewActivity
import com.miretra.Views.Activities.YoutubePlayerActivity
import com.miretra.Views.Base.BaseFragment
import com.skydoves.elasticviews.ElasticButton
import com.skydoves.elasticviews.ElasticLayout

import java.util.Locale

class ScanFragment : BaseFragment() {

    /**
     * Holds the inflated layout, and every later findViewById goes through it, so none of the
     * other methods may run before onCreateView assigns it.
     */
    lateinit var mView: View
    lateinit var mViewModel: MainActivityViewModel
    /**
     * Assigned only inside the user observer in onCreateView. initGetAppInfoApi, getClaimCoupon
     * and getBannerList read it and throw UninitializedPropertyAccessException if they run before
     * the first emission.
     */
    lateinit var mUserDb: ApiResponseModels.Response
    lateinit var mUserDbVM: UserDetailViewModel

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val CAMERA_PERMISSION = 1

    override fun setUp(view: View) {
    }

    /**
     * Order matters here: the view models must exist and mViewModel.init must run before the user
     * observer can call initGetAppInfoApi. The two view models come from
     * AndroidViewModelFactory.create, which builds a new instance on each call.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_scan, container, false)

        // ModelFactory Instance VM
        mUserDbVM =
            ViewModelProvider.AndroidViewModelFactory(activity!!.application).create(
                UserDetailViewModel::class.java
            )

        // ModelFactory Instance VM
        mViewModel =
            ViewModelProvider.AndroidViewModelFactory(activity!!.application).create(
                MainActivityViewModel::class.java
            )
        mViewModel.init(activity!!)

        // Observes against this view's lifecycle, so it ends when the view does. Each emission
        // reloads app info, and that in turn reloads the banner list.
        mUserDbVM.getDbUser()!!.observe(viewLifecycleOwner, Observer { response ->
            mUserDb = response

            initGetAppInfoApi()
        })

        // Current Date Set
        mView.findViewById<TextView>(R.id.txtDashboardDate)
            .setText(Utils.getCurrentDate("dd MMM yyyy"))

        // Click For Scan
        mView.findViewById<CardView>(R.id.clickToScan).setOnClickListener {

            AppLog.printLog("Ref ID ${Utils.decrypt(AppPreference.getReffERPID(requireActivity()))}")
            // Joining details count as present only when the decrypted ERP reference is non-null,
            // non-empty and not "0". For example, a stored value that decrypts to "0" sends the
            // user to AddJoiningActivity instead of the scanner.
            if (Utils.decrypt(AppPreference.getReffERPID(requireActivity())) != null
                && Utils.decrypt(AppPreference.getReffERPID(requireActivity()))!!.isNotEmpty()
                && !Utils.decrypt(AppPreference.getReffERPID(requireActivity()))!!.equals("0")
            ) {
                launchActivity(FullScannerActivity::class.java)
            } else {
                Toast.makeText(activity, "Please Add Joining Details", Toast.LENGTH_SHORT).show()
                val intent = Intent(activity, AddJoiningActivity::class.java)
                // Uses request code 100, the same code as the scanner, and onActivityResult
                // branches on resultCode rather than on this code.
                startActivityForResult(intent, 100)
            }
        }


        // Everything after a failing statement in this block is skipped, because a thrown decrypt
        // or !! jumps straight to the catch; the skipped TextViews keep their layout text.
        try {
            // A blank stored value leaves the points text untouched through the empty if-branch;
            // otherwise the decrypted value is shown after Utils.removeDot.
            if (AppPreference.getCouponPoints(activity!!).isNullOrBlank())
            else
                mView.findViewById<TextView>(R.id.txtTotalPoints)
                    .setText(Utils.removeDot(Utils.decrypt(AppPreference.getCouponPoints(activity!!))!!))

            // If decrypt yields null, the !! throws here and the designation below is never shown
            // on this pass.
            if(Utils.decrypt(AppPreference.getWalletBalance(activity!!))!!.isNotEmpty()){


                mView.findViewById<TextView>(R.id.txtWalletBalance)
                    .setText("INR " + Utils.removeDot(Utils.decrypt(
                        AppPreference.getWalletBalance(
                                activity!!
                        )
                )!!))
            }else{
                mView.findViewById<TextView>(R.id.txtWalletBalance)
                    .setText("INR " + "0.00"
                )

            }


            // The raw stored designation is tested for emptiness, and only the decrypted value is
            // displayed.
            if (AppPreference.getDesignation(requireActivity()).isNotEmpty())
                mView.findViewById<TextView>(R.id.txtUserPosition)
                    .setText(Utils.decrypt(AppPreference.getDesignation(requireActivity()))!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mView.findViewById<LinearLayout>(R.id.lytWallet).setOnClickListener {
            startActivity(Intent(activity, RetailerWalletActivity::class.java))
        }


        // Registers a second, independent observer on the user record that fills the name, phone
        // and picture.
        bindUserDetails()

        return mView
    }

    /**
     * When the camera permission is missing, this only asks for it through the host activity and
     * returns; launching continues in onRequestPermissionsResult. When the permission is granted,
     * the given class is started with request code 100.
     */
    private fun launchActivity(clss: Class<*>) {
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity!!,
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_PERMISSION
            )
        } else {
            startActivityForResult(Intent(activity!!, clss), 100)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == CAMERA_PERMISSION) {
            // Android delivers an empty grantResults array when the permission dialog is
            // cancelled, which is treated the same as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Here the stored reference is compared as stored, without decrypt, against empty
                // and "0" before the scanner opens.
                if (!AppPreference.getReffERPID(requireActivity())
                        .isNullOrEmpty() && !AppPreference.getReffERPID(requireActivity()).equals("0")
                ) {
                    startActivityForResult(
                        Intent(activity, FullScannerActivity::class.java),
                        100
                    )
                } else {
                    Toast.makeText(activity, "Please Add Joining Details", Toast.LENGTH_SHORT)
                        .show()
                    startActivityForResult(Intent(activity, AddJoiningActivity::class.java), 100)
                }
            } else {
                Toast.makeText(
                    activity,
                    "Please grant camera permission to use the QR Scanner",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.printLog("onDestroy")
    }

    override fun onPause() {
        super.onPause()
        AppLog.printLog("onPause")
    }

    override fun onResume() {
        super.onResume()
        AppLog.printLog("onResume")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.printLog("onDestroyView")
    }

    override fun onDetach() {
        super.onDetach()
        AppLog.printLog("onDetach")
    }

    /**
     * Only resultCode 100 is handled, whichever request produced it, and a "code" string extra is
     * then required; missing data or a missing extra throws through the !! operators.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 100) {
            val code = data!!.getStringExtra("code")!!
            AppLog.printLog("CodeIsHere", code)
            getClaimCoupon(code)
        }
    }

    /**
     * Does nothing when the decrypted token is empty. Otherwise it sends the token twice, a blank
     * value, and the partyAcTBSr and parentID of the first appApiuserLst entry, which must
     * therefore exist. The result is observed against the activity's lifecycle, not the view's.
     */
    private fun initGetAppInfoApi() {

        if (!Utils.decrypt(mUserDb.tokenKey)!!.equals("", ignoreCase = true)) {
            mViewModel.getAppInfo(
                Utils.decrypt(mUserDb.tokenKey)!!,
                Utils.decrypt(mUserDb.tokenKey)!!,
                "",
                Utils.decrypt(mUserDb.appApiuserLst[0].partyAcTBSr)!!,
                Utils.decrypt(mUserDb.appApiuserLst[0].parentID)!!,
                false
            )!!
                .observe(
                    activity!!,
                    { response ->
                        if (response.response.couponPoints != null) {
                            // Points are normalised by removeDotQty and then stored encrypted; a
                            // null value from the server is stored as encrypted "0.00".
                            AppPreference.setCouponPoints(
                                activity!!, Utils.encrypt(
                                    Utils.removeDotQty(response.response.couponPoints)
                                )
                            )
                        } else {
                            AppPreference.setCouponPoints(activity!!, Utils.encrypt("0.00"))
                        }

                        if (response.response.walletAmt != null)
                            AppPreference.setWalletBalance(
                                activity!!,
                                Utils.encrypt(Utils.removeDotQty(response.response.walletAmt))
                            )
                        else
                            AppPreference.setWalletBalance(
                                activity!!,
                                Utils.encrypt("0.00")
                            )

                        // The on-screen values are read back from preferences rather than from the
                        // response, so the screen always matches what was just saved.
                        mView.findViewById<TextView>(
                            R.id.txtTotalPoints
                        ).setText(
                            Utils.removeDot(
                                Utils.decrypt(
                                    AppPreference.getCouponPoints(
                                        activity!!
                                    )
                                )!!

                            )
                        )

                        if(Utils.decrypt(AppPreference.getWalletBalance(activity!!))!!.isNotBlank()){


                            mView.findViewById<TextView>(R.id.txtWalletBalance)
                                .setText("INR " + Utils.removeDot(Utils.decrypt(
                                    AppPreference.getWalletBalance(
                                        activity!!
                                    )
                                )!!))
                        }else{
                            mView.findViewById<TextView>(R.id.txtWalletBalance)
                                .setText("INR " + "0.00")

                        }

                        // Banners load only after app info arrives, so a failed or skipped
                        // app-info call also leaves the banner list empty.
                        getBannerList()
                    }
                )
        }
    }

    private fun getClaimCoupon(code: String) {
        AppLog.printLog("getClaimCoupon")
        // Unlike initGetAppInfoApi, this check compares the token as stored, not decrypted, and
        // the token is decrypted only for the call itself.
        if (!mUserDb.tokenKey.equals("", ignoreCase = true)) {
            mViewModel.getClaimCoupon(Utils.decrypt(
                mUserDb.tokenKey)!!, code, true
            )!!

                .observe(activity!!, Observer { response ->
                    if (!response.hasErrors) {
                        // The success dialog takes response.toString() as its message,
                        // response.errors as the earned points and response.errorCode as the total
                        // points.
                        openAddedView(response.response.toString(), code, response.errors, response.errorCode)
                    } else {
                        openFailedView(response.errors, code)
                    }
                })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun openAddedView(msg: String, couponNo: String, earn: String, total: String) {
        // Builds the dialog from the success layout, and it must be shown before its child views
        // are looked up and filled.
        val mDialog = Utils.MyCustomDialog(activity!!, R.layout.dialog_success_add_rewards_view)
        mDialog.show()

        mDialog.findViewById<TextView>(R.id.txtMessage).setText(msg)
        mDialog.findViewById<TextView>(R.id.txtCouponName).setText(couponNo)
        mDialog.findViewById<TextView>(R.id.txtEarnPoint).setText(Utils.removeDot(earn).toString())
        mDialog.findViewById<TextView>(R.id.txtMyTotalPoints).setText(Utils.removeDot(total).toString())
        mDialog.findViewById<ElasticLayout>(R.id.lytClose).setOnClickListener {
            mDialog.dismiss()

            // Closing the dialog refetches app info, which refreshes the points, the wallet and
            // the banners after the claim.
            initGetAppInfoApi()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun openFailedView(msg: String, couponNo: String) {
        val mDialog = Utils.MyCustomDialog(activity!!, R.layout.dialog_payment_failed_view)
        mDialog.show()

        mDialog.findViewById<TextView>(R.id.txtMessageFailed).setText(msg)
        mDialog.findViewById<ElasticButton>(R.id.btnSubmitOk).setOnClickListener {
            mDialog.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindUserDetails() {
        // Uses the fragment itself as the lifecycle owner, so this observation outlives the view
        // until the fragment is destroyed.
        mUserDbVM.mUserDetailDB!!.observe(this, { response ->
            if (response == null) return@observe // the session was deleted (logout)
            // Renders as "name (partyAcTBSr)" from the first appApiuserLst entry.
            mView.findViewById<TextView>(R.id.txtUserName).setText(
                Utils.decrypt(response.appApiuserLst[0].partyAcName
                )!! + " (${Utils.decrypt(response.appApiuserLst[0].partyAcTBSr)!!})"
            )

            if (AppPreference.getDesignation(requireActivity()).isNullOrBlank())
            else
                mView.findViewById<TextView>(
                    R.id.txtUserPosition
                ).setText(Utils.decrypt(AppPreference.getDesignation(requireActivity()))!!)

            // The let only ensures the decrypted mobile is non-null. With country "91" and mobile
            // "9876543210", the text becomes "+91 - 9876543210".
            Utils.decrypt(response.appApiuserLst[0].customerMobile)!!.let {
                mView.findViewById<TextView>(R.id.txtUserNum)
                    .setText(
                        "+" + Utils.decrypt(
                            response.appApiuserLst[0].mobileCountry
                        )!! + " - " + Utils.decrypt(
                            response.appApiuserLst[0].customerMobile
                        )!!
                    )
            }

            // Picture priority: the stored picture, decrypted; then the server image URL,
            // decrypted; then gender, where blank or "1" gives the default icon, "2" gives the
            // female icon, and any other value loads nothing.
            if (Utils.decrypt(AppPreference.getProfilePic(activity!!))!!.isBlank()) {
                if (Utils.decrypt(response.appApiuserLst[0].imgUrl)!!.isBlank()) {

                    if (Utils.decrypt(response.appApiuserLst[0].gender)!!
                            .isBlank()
                    ) {
                        Glide.with(this)
                            .load(R.drawable.ic_profile)
                            .into(
                                mView.findViewById<ImageView>(R.id.imgProfilePic)
                            )
                    } else {
                        if (Utils.decrypt(response.appApiuserLst[0].gender)!!
                                .equals("1", ignoreCase = true)
                        ) {
                            Glide.with(this)
                                .load(R.drawable.ic_profile)
                                .into(
                                    mView.findViewById<ImageView>(R.id.imgProfilePic)
                                )
                        } else if (Utils.decrypt(response.appApiuserLst[0].gender)!!
                                .equals("2", ignoreCase = true)
                        ) {
                            Glide.with(this)
                                .load(R.drawable.ic_female)
                                .into(
                                    mView.findViewById<ImageView>(R.id.imgProfilePic)
                                )
                        }
                    }

                } else {
                    // Remote and stored pictures are circle-cropped, while the drawable fallbacks
                    // are loaded as they are.
                    Glide
                        .with(this)
                        .load(Utils.decrypt(response.appApiuserLst[0].imgUrl)!!)
                        .circleCrop()
                        .into(mView.findViewById<ImageView>(R.id.imgProfilePic))
                }

            } else
                Glide.with(this)
                    .load(Utils.decrypt(AppPreference.getProfilePic(activity!!)))
                    .circleCrop()
                    .into(mView.findViewById<ImageView>(R.id.imgProfilePic))
        })
    }

    /**
     * Skips the request when the stored token equals an empty string; the remaining arguments are
     * fixed for every call.
     */
    private fun getBannerList() {

        if (!mUserDb.tokenKey.equals("", ignoreCase = true)) {
            mViewModel.getBannerList(
                Utils.decrypt(mUserDb.tokenKey)!!,
                "1", "30", "0", "0", "", false
            )!!
                .observe(this, { reponse ->
                    if (!reponse.hasErrors) {
                        // A null or empty list leaves the RecyclerView untouched, so any earlier
                        // adapter stays in place.
                        if (reponse.response.objLst != null && reponse.response.objLst.size > 0)
                            setBannerList(reponse.response.objLst)
                    }
                })
        }
    }

    /**
     * Each call installs a new layout manager and adapter. Clicks are routed by bannerType: "1"
     * and "5" go to intentGoogleDoc, "2" to the browser, "3" to YouTube and "4" to the image
     * preview, and any other type does nothing.
     */
    private fun setBannerList(mList: ArrayList<ApiResponseModels.BannerListReponse.Response.ObjLst>) {
        mView.findViewById<RecyclerView>(R.id.rvBannerList).layoutManager =
            LinearLayoutManager(activity)
        val mAdapter = BannerListAdapter(mList) { position ->
            when (mList[position].bannerType) {
                "1" -> intentGoogleDoc(mList[position].imgUrl, mList[position].bannerName)
                "2" -> intentBrowser(mList[position].imgUrl)
                "3" -> intentYoutube(mList[position].imgUrl)
                "4" -> intentImageUrl(mList[position].imgUrl)
                "5" -> intentGoogleDoc(mList[position].imgUrl, mList[position].bannerName)
            }
        }
        mView.findViewById<RecyclerView>(R.id.rvBannerList).adapter = mAdapter
    }

    /**
     * Starts the view intent only when some installed app can resolve it; a parse or start
     * exception is only printed.
     */
    private fun intentBrowser(url: String) {
        try {
            val uriUrl: Uri = Uri.parse(url)
            val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
            if (launchBrowser.resolveActivity(activity!!.packageManager) != null) {
                startActivity(launchBrowser)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun intentGoogleDoc(url: String?, title: String?) {
        try {
            // The suffix test runs on a lower-cased copy, so "Guide.PDF" opens PdfViewerActivity
            // and anything else opens WebViewActivity. A null url throws here and ends in the
            // toast below.
            if (url!!.lowercase(Locale.getDefault()).endsWith(".pdf")) {
                val intent = Intent(activity, PdfViewerActivity::class.java)
                intent.putExtra("webUrl", url)
                intent.putExtra("webTitle", title)
                startActivity(intent)
            } else {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("webUrl", url)
                intent.putExtra("webTitle", title)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity!!, "Something went wrong...", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Passes the banner URL under the "webUrl" key, the same key that the document viewers use.
     */
    private fun intentYoutube(url: String) {
        val intent = Intent(activity, YoutubePlayerActivity::class.java)
        intent.putExtra("webUrl", url)
        startActivity(intent)
    }

    /**
     * Wraps the single URL in a one-item list under "imageArray", the key under which
     * ImagePreviewActivity is given its images here.
     */
    private fun intentImageUrl(url: String) {
        val mImages = ArrayList<String>()
        mImages.add(url)
        val mIntent = Intent(activity!!, ImagePreviewActivity::class.java)
        mIntent.putStringArrayListExtra("imageArray", mImages)
        startActivity(mIntent)
    }

}
