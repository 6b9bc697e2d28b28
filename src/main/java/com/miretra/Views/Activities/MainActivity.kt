/*
 * Runs the main dashboard: a bottom bar that swaps four fragments into content_frame, a navigation
 * drawer with account, wallet and help shortcuts, and a toolbar whose title and icons change with
 * each tab. On creation it builds three view models, shows the cached wallet balance, loads
 * ScanFragment on a fresh start and asks the lead-details API to refresh the ERP and parent IDs
 * kept in AppPreference. Each onResume fills the drawer header from the stored user and calls the
 * app-info API. That call rewrites coupon points and wallet balance, can force a logout, and can
 * start an immediate in-app update. Wallet balance, coupon points and the user record's fields are
 * kept encrypted and pass through Utils.decrypt or Utils.encrypt wherever they are read or
 * written.
 */
package com.miretra.Views.Activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.MainActivityViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import com.miretra.Views.Fragments.Dashboard.GetLuckyFragment
import com.miretra.Views.Fragments.Dashboard.PointsHistoryFragment
import com.miretra.Views.Fragments.Dashboard.ProfileFragment
import com.miretra.Views.Fragments.Dashboard.ShopFragment
import com.miretra.Views.Fragments.ScanFragment
import com.skydoves.elasticviews.ElasticButton
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.system.exitProcess

/**
 * Shared state is the current fragment, the three view models set in onCreate and the encrypted
 * values in AppPreference that both API callbacks write and the toolbar and drawer read.
 */
class MainActivity : BaseActivity() {
    var fragment: Fragment? = null
    var RequestUpdate = 1
    /**
     * Passed to startUpdateFlowForResult and matched again in onActivityResult, so both uses must
     * keep this same value.
     */
    var REQUEST_CODE_IN_APP_UPDATE: Int = 11
    private var appUpdateManager: AppUpdateManager? = null
    lateinit var mViewModelMyAccount: AddMerchantViewModel
    lateinit var mViewModel: MainActivityViewModel
    lateinit var mUserDbVM: UserDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // AndroidViewModelFactory.create builds a new instance on every call instead of fetching
        // one kept by the activity, so these view models are rebuilt whenever the activity is
        // recreated.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application)
            .create(UserDetailViewModel::class.java)
        mViewModel =
            ViewModelProvider.AndroidViewModelFactory(application)
                .create(MainActivityViewModel::class.java)
        // init runs right after creation, before onResume calls getAppInfo on this view model.
        mViewModel.init(this)
        mViewModelMyAccount =
            ViewModelProvider.AndroidViewModelFactory(application)
                .create(AddMerchantViewModel::class.java)
        mViewModelMyAccount.init(this)

        // The stored balance is encrypted, so it is checked for emptiness before decrypting; an
        // empty value leaves the layout's own text in place.
        if (AppPreference.getWalletBalance(this).isNotEmpty()) {
            txtTotalPoints.text =
                Utils.removeDot(Utils.decrypt(AppPreference.getWalletBalance(this))!!)
        }
        // The tab listener is attached here, before a fresh start selects tab 0 below.
        initBottomNav()
        // After recreation the fragment manager restores the earlier fragment itself, so
        // ScanFragment is loaded only when there is no saved state.
        if (savedInstanceState == null) {
            txtPageTitle.text = getString(R.string.app_name)
            imgOpenSearchView.visibility = View.GONE
            imgSyncData.visibility = View.VISIBLE
            imgSyncData.setImageResource(R.drawable.ic_wallet)
            fragment = ScanFragment()
            loadFragment(fragment)
            navigation.currentItem = 0
        }
        setActionBarViewUtils()
        setNavFooterLayoutUtilities()
        initGetUserDetailsApi()
        // Until the address prompt is answered (Later, or an address saved), the dashboard opens it.
        if (AppPreference.getCallAddress(this)) {
            startActivity(Intent(this, AskForAddressActivity::class.java))
        }
    }

    private fun initBottomNav() {
        navigation.enableAnimation(false)
        navigation.enableShiftingMode(false)
        navigation.enableItemShiftingMode(false)
        navigation.setIconSize(22f, 22f)
        navigation.setTextSize(11f)
        navigation.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            // Every branch sets the title and toolbar icons, creates a new fragment instance and
            // loads it; returning true marks the item as selected, and so does any id not listed.
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.navigation_scan -> {
                        closeSearchUI()
                        txtPageTitle.text = getString(R.string.app_name)
                        imgOpenSearchView.visibility = View.GONE
                        imgSyncData.visibility = View.VISIBLE
                        imgSyncData.setImageResource(R.drawable.ic_wallet)
                        fragment = ScanFragment()
                        loadFragment(fragment)
                        return true
                    }
                    R.id.navigation_get_lucky -> {
                        closeSearchUI()
                        txtPageTitle.text = "Get Lucky"
                        imgOpenSearchView.visibility = View.GONE
                        imgSyncData.visibility = View.GONE
                        fragment = GetLuckyFragment()
                        loadFragment(fragment)
                        return true
                    }
                    R.id.navigation_shop -> {
                        closeSearchUI()
                        txtPageTitle.text = "Rewards Catalogue"
                        imgOpenSearchView.visibility = View.GONE
                        imgSyncData.visibility = View.VISIBLE
                        imgSyncData.setImageResource(R.drawable.ic_wallet)
                        fragment = ShopFragment()
                        loadFragment(fragment)
                        return true
                    }
                    // The only tab that skips closeSearchUI and shows the search icon, so search
                    // can only be opened from here.
                    R.id.navigation_points -> {
                        txtPageTitle.text = "Profile"
                        imgOpenSearchView.visibility = View.VISIBLE
                        imgSyncData.visibility = View.GONE
                        fragment = ProfileFragment()
                        loadFragment(fragment)
                        return true
                    }
                }
                return true
            }
        })
    }

    /**
     * Each fragment is tagged "Home" so onBackPressed can find the current one. addToBackStack
     * makes every tab switch a back-stack entry. A null fragment is ignored.
     */
    fun loadFragment(fragment: Fragment?) {
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content_frame, fragment, "Home")
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Runs every time the activity returns to the foreground, so the drawer header and balances
     * refresh after the wallet or account screens close.
     */
    override fun onResume() {
        super.onResume()
        bindUI()
        initGetAppInfoApi()
    }

    private fun initGetAppInfoApi() {
        // Each emission of the stored user triggers a new app-info request, provided its decrypted
        // token is not empty.
        mUserDbVM.getDbUser()!!.observe(this, {
            if (!Utils.decrypt(it!!.tokenKey).equals("", true)) {
                // The token is passed as both of the first two arguments, and the IDs come from
                // the first entry of appApiuserLst, which must exist or the indexing throws.
                val call = mViewModel.getAppInfo(
                    Utils.decrypt(it.tokenKey)!!,
                    Utils.decrypt(it.tokenKey)!!,
                    "",
                    Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                    Utils.decrypt(it.appApiuserLst[0]!!.parentID)!!,
                    false
                )
                call!!.observe(this, { response ->
                    if (response.response.couponPoints != null) {
                        AppPreference.setCouponPoints(
                            this,
                            Utils.encrypt(Utils.removeDotQty(response.response.couponPoints))
                        )
                    } else {
                        AppPreference.setCouponPoints(this, Utils.encrypt("0.00"))
                    }
                    if (response.response.walletAmt != null) {
                        AppPreference.setWalletBalance(
                            this,
                            Utils.encrypt(Utils.removeDotQty(response.response.walletAmt))
                        )
                    } else {
                        AppPreference.setWalletBalance(this, Utils.encrypt("0.00"))
                    }
                    // The display is refilled from the preference just written rather than from
                    // the response, so it shows exactly what was stored.
                    if (Utils.decrypt(AppPreference.getWalletBalance(this))!!.isNotBlank()) {
                        txtTotalPoints.text =
                            Utils.removeDot(Utils.decrypt(AppPreference.getWalletBalance(this))!!)
                    }

                    // The flag is stored first and then read back; false sends the user to the
                    // login screen.
                    AppPreference.setValidUser(this, response.response.isValidUser)
                    if (!AppPreference.isValidUser(this)) {
                        logOutForcefully()
                    } else {
                        // Both codes are parsed as Int, for example installed 75 against server 76
                        // starts the update check, while 76 against 76 does nothing. A non-numeric
                        // value throws NumberFormatException.
                        if (Utils.getAppVersion(this)
                                .toInt() < response.response.updateAppVersionCode.toInt()
                        ) {
                            checkForAppUpdates()
                            AppLog.printLog("AppVersionCode", response.response.appVersionCode)
                        }
                    }
                })
            }
        })
    }

    /**
     * The user row and all preferences are cleared, then the valid flag is set to false again so
     * it reads false after the clear. NEW_TASK with CLEAR_TASK removes this task's activities, so
     * Back cannot return to the dashboard.
     */
    internal fun logOutForcefully() {
        mUserDbVM.deleteUser()
        AppPreference.clearPreferences(this)
        AppPreference.setValidUser(this, false)
        val loginIntent = Intent(this, CheckNumberActivity::class.java)
        loginIntent.putExtra("ViewType", "Login")
        loginIntent.putExtra("Email", "")
        loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(loginIntent, animBundleBTU())
    }

    /**
     * Shows a dialog with the new version number; Update opens this package's store listing and
     * finishes the activity, and Cancel finishes it and ends the process.
     */
    private fun updateForcefully(oldVersion: String, newVersion: String) {
        val mDialog = Utils.MyCustomDialog(this, R.layout.dialog_forcefully_update_view)
        mDialog.findViewById<TextView>(R.id.txtVersionName).text = "Version No : $newVersion"
        mDialog.findViewById<TextView>(R.id.txtMessage).text =
            "App Update Available !!\nYou are using old version of app. It's time to update you app through click on UPDATE button.\nMove into new features of application"
        mDialog.findViewById<ElasticButton>(R.id.btnCancel).visibility = View.GONE
        mDialog.findViewById<ElasticButton>(R.id.btnCancel).text = "Cancel"
        mDialog.show()
        mDialog.findViewById<ElasticButton>(R.id.btnUpdate).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
            finish()
        }
        mDialog.findViewById<ElasticButton>(R.id.btnCancel).setOnClickListener {
            finish()
            // exitProcess(0) stops the whole process right after finish, not just this screen.
            exitProcess(0)
        }
    }

    /**
     * observeOnce fills the header once per resume. The picture is chosen in order: the stored
     * profile picture, then the user's imgUrl, then by gender, where "1" gives ic_profile, "2"
     * gives ic_female and an empty gender gives ic_profile; any other gender value leaves the
     * image as it was.
     */
    private fun bindUI() {
        mUserDbVM.mUserDetailDB!!.observeOnce(this, { userDb ->
            if (userDb != null) {
                val nav_view: NavigationView = findViewById(R.id.nav_view)
                val headerView = nav_view.getHeaderView(0)
                headerView.findViewById<TextView>(R.id.txtNavUserName).text =
                    Utils.decrypt(userDb.appApiuserLst[0]!!.customerName)
                headerView.findViewById<TextView>(R.id.txtNavUserEmail).text =
                    "+ ${Utils.decrypt(AppPreference.getMobileNo(this))}"

                if (Utils.decrypt(AppPreference.getProfilePic(this))!!.isNotEmpty()) {
                    Glide.with(this).load(Utils.decrypt(AppPreference.getProfilePic(this))).circleCrop()
                        .into(headerView.findViewById<ImageView>(R.id.imgNavProfilePic))
                } else {
                    when {
                        Utils.decrypt(userDb.appApiuserLst[0]!!.imgUrl)!!.isNotEmpty() -> {
                            Glide.with(this).load(
                                Utils.decrypt(userDb.appApiuserLst[0]!!.imgUrl)
                            ).circleCrop()
                                .into(headerView.findViewById<ImageView>(R.id.imgNavProfilePic))
                        }
                        Utils.decrypt(userDb.appApiuserLst[0]!!.gender)!!.isNotEmpty() -> {
                            when {
                                Utils.decrypt(userDb.appApiuserLst[0]!!.gender)!!.equals("1", true) -> {
                                    Glide.with(this).load(R.drawable.ic_profile)
                                        .into(headerView.findViewById<ImageView>(R.id.imgNavProfilePic))
                                }
                                Utils.decrypt(userDb.appApiuserLst[0]!!.gender)!!.equals("2", true) -> {
                                    Glide.with(this).load(R.drawable.ic_female)
                                        .into(headerView.findViewById<ImageView>(R.id.imgNavProfilePic))
                                }
                            }
                        }
                        else -> {
                            Glide.with(this).load(R.drawable.ic_profile)
                                .into(headerView.findViewById<ImageView>(R.id.imgNavProfilePic))
                        }
                    }
                }
            }
        })
    }

    private fun setActionBarViewUtils() {
        txtVersionCode.text = "v 7.6"
        imgMenuNav.setOnClickListener {
            // The drawer is opened by passing the NavigationView itself as the drawer view to
            // show.
            val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
            val nav_view: NavigationView = findViewById(R.id.nav_view)
            drawer.openDrawer(nav_view)
        }
        // The wallet icon, shown on the scan and shop tabs, opens the wallet screen.
        imgSyncData.setOnClickListener {
            val mWallet = Intent(this, RetailerWalletActivity::class.java)
            startActivity(mWallet, animBundleBTU())
        }
        // Opening search hides the main layout and focuses the field with the keyboard up; the
        // close button below reverses each step and clears the text.
        imgOpenSearchView.setOnClickListener {
            lytSearchView.visibility = View.VISIBLE
            animateView(lytSearchView, fadeIn)
            edtSearchText.requestFocus()
            showKeyboard()
            lytMainView.visibility = View.GONE
        }
        imgCloseSearchView.setOnClickListener {
            lytSearchView.visibility = View.GONE
            lytMainView.visibility = View.VISIBLE
            hideKeyboard()
            animateView(lytMainView, fadeIn)
            edtSearchText.setText("")
        }
        edtSearchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Does the same as the close button and also hides the search icon. Tab branches call it
     * before setting the icon visibility they need.
     */
    fun closeSearchUI() {
        imgOpenSearchView.visibility = View.GONE
        lytSearchView.visibility = View.GONE
        lytMainView.visibility = View.VISIBLE
        hideKeyboard()
        animateView(lytMainView, fadeIn)
        edtSearchText.setText("")
    }

    /**
     * Only the START drawer is checked, which is the side the drawer shortcuts close.
     */
    private fun closeDrawer() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        }
    }

    private fun setNavFooterLayoutUtilities() {
        txtAppVersion.text = "v ${Utils.getAppVersionName(this)}"
        navAccount.setOnClickListener {
            closeDrawer()
            startActivity(Intent(this, MyAccountActivity::class.java), animBundleFIO())
        }
        navSubscribersWallet.setOnClickListener {
            closeDrawer()
            startActivity(Intent(this, RetailerWalletActivity::class.java), animBundleFIO())
        }
        // The catalogue and order entries select bottom-bar positions 1 and 2 instead of starting
        // a new activity.
        navCatalogue.setOnClickListener {
            closeDrawer()
            navigation.currentItem = 1
        }
        navMyOrder.setOnClickListener {
            closeDrawer()
            navigation.currentItem = 2
        }
        navHelp.setOnClickListener {
            closeDrawer()
            startActivity(Intent(this, HelpActivity::class.java), animBundleFIO())
        }
        val nav_view: NavigationView = findViewById(R.id.nav_view)
        val headerView = nav_view.getHeaderView(0)
        // Tapping the header container opens the account screen, like the Account entry.
        headerView.findViewById<RelativeLayout>(R.id.view_container).setOnClickListener {
            closeDrawer()
            startActivity(Intent(this, MyAccountActivity::class.java), animBundleFIO())
        }
    }

    /**
     * Checked in order: an open drawer is closed first. A visible ScanFragment finishes the
     * activity without popping the back stack. A visible points, shop or lucky fragment returns to
     * tab 0. Anything else, such as ProfileFragment, falls through to the default pop.
     */
    override fun onBackPressed() {
        val HomeFragment: Fragment? = supportFragmentManager.findFragmentByTag("Home")
        when {
            (drawer_layout.isDrawerOpen(GravityCompat.START)) -> {
                drawer_layout.closeDrawer(GravityCompat.START)
            }
            (HomeFragment is ScanFragment && HomeFragment.isVisible) -> {
                finish()
            }
            (HomeFragment is PointsHistoryFragment && HomeFragment.isVisible)
                    || (HomeFragment is ShopFragment && HomeFragment.isVisible)
                    || (HomeFragment is GetLuckyFragment && HomeFragment.isVisible) -> {
                navigation.currentItem = 0
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Runs only when a network connection is present. It observes the stored user and first saves
     * the ERP ID taken from that record. It then requests lead details with the token, partyAcTBSr
     * passed twice and "10".
     */
    private fun initGetUserDetailsApi() {
        if (Utils.isConnected(this)) {
            if (::mUserDbVM.isInitialized) {
                mUserDbVM.mUserDetailDB?.observe(this, { response ->
                    if (response != null) {
                        AppLog.printLog("Token", Utils.decrypt(response.appApiuserLst[0]!!.customerMobile)!!)
                        AppPreference.setMyErpID(this, Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!)
                        val callMyAccountApi = mViewModelMyAccount.getLeadDetailsWithContact(
                            Utils.decrypt(response.tokenKey)!!,
                            Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!,
                            Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!, "10", false
                        )
                        // On success the ERP ID is overwritten with the response's sr and the
                        // parent ID is saved. A null refByErpID is stored as an encrypted empty
                        // string. Any exception while saving is logged and not rethrown, and
                        // errors from the API are shown as a toast.
                        callMyAccountApi?.observe(this, { response ->
                            if (!response.hasErrors) {
                                try {
                                    AppPreference.setMyErpID(this, response.response.sr)
                                    AppPreference.setMyParentID(this, response.response.parentID)
                                    val refErpId: String =
                                        if (response.response.refByErpID != null) {
                                            response.response.refByErpID
                                        } else ""
                                    AppPreference.setReffERPID(this, Utils.encrypt(refErpId))
                                    AppPreference.setDesignation(
                                        this,
                                        Utils.encrypt(response.response.partyGroupName)
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    AppLog.printLog("${e.message}")
                                }
                            } else {
                                showToast(response.errors)
                            }
                        })
                    }
                })
            }
        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }

    /**
     * Any result other than RESULT_OK from the update flow, such as the user dismissing it, starts
     * the check again, so the immediate update keeps being offered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_CODE_IN_APP_UPDATE && resultCode != RESULT_OK) {
            checkForAppUpdates()
        }
    }

    /**
     * A new manager is created on each call. The IMMEDIATE flow starts when an update is available
     * or one started earlier is already in progress, and its result comes back to onActivityResult
     * under REQUEST_CODE_IN_APP_UPDATE.
     */
    internal fun checkForAppUpdates() {
        val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
                override fun onSuccess(appUpdateInfo: AppUpdateInfo?) {
                    if (appUpdateInfo!!.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                    ) {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            IMMEDIATE,
                            this@MainActivity,
                            REQUEST_CODE_IN_APP_UPDATE
                        )
                    }
                }
            })
    }
}
