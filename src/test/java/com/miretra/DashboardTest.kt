/*
 * Drives the home screen of the app under Robolectric against the server state kept in ApiStub. It
 * covers the bottom tabs and drawer, the paged points history, a login from another device, the
 * four banner viewers, the profile with its reload and logout, the profile editor and the one-time
 * address prompt. Each test seeds ApiStub.state or the app preferences first, then opens screens,
 * clicks through them and waits on the main looper until the screen shows the expected data.
 * Started activities are read back in the order the clicks started them.
 */
package com.miretra

import android.app.AlertDialog
import android.Manifest
import android.app.DatePickerDialog
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.miretra.Adapters.BannerListAdapter
import com.miretra.AppPrefences.AppPreference
import com.miretra.Utils.Utils
import com.miretra.Views.Activities.AddAddress.AddAddressActivity
import com.miretra.Views.Activities.AskForAddressActivity
import com.miretra.Views.Activities.CheckNumberActivity
import com.miretra.Views.Activities.EditProfileActivity
import com.miretra.Views.Activities.HelpActivity
import com.miretra.Views.Activities.ImagePreviewActivity
import com.miretra.Views.Activities.MainActivity
import com.miretra.Views.Activities.MyAccountActivity
import com.miretra.Views.Activities.PdfViewerActivity
import com.miretra.Views.Activities.RetailerWalletActivity
import com.miretra.Views.Activities.WebViewActivity
import com.miretra.Views.Activities.YoutubePlayerActivity
import com.miretra.Views.Fragments.Dashboard.GetLuckyFragment
import com.miretra.Views.Fragments.Dashboard.PointsHistoryFragment
import com.miretra.Views.Fragments.Dashboard.ProfileFragment
import com.miretra.Views.Fragments.Dashboard.ShopFragment
import com.miretra.Views.Fragments.ScanFragment
import com.miretra.stubs.ApiStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The dashboard, its tabs, banners and the profile. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * Every test starts from fresh server state, so users, wallets and call logs never carry over
     * between tests.
     */
    @Before
    fun setUp() = freshStub()

    /**
     * Closes the screens the test opened, so they do not linger into the next test.
     */
    @After
    fun tearDown() = closeScreens()

    /** The dashboard once the address prompt was answered. */
    private fun dashboard(): MainActivity {
        // With the call-address flag false, MainActivity stays open; the last test shows that
        // leaving the flag set sends the first open to AskForAddressActivity instead.
        AppPreference.setCallAddress(app, false)
        return open(MainActivity::class.java)
    }

    /**
     * Selects a bottom tab, runs the queued main-looper work so the fragment transaction commits,
     * then returns whatever fragment now sits under the "Home" tag; every tab shares that one tag
     * and container.
     */
    private fun MainActivity.tab(id: Int) = also {
        findViewById<BottomNavigationViewEx>(R.id.navigation).selectedItemId = id
        shadowOf(Looper.getMainLooper()).idle()
    }.supportFragmentManager.findFragmentByTag("Home")

    /**
     * Takes the next started activity off the queue, so each call consumes exactly one start and
     * calls must follow the order of the clicks.
     */
    private fun started() = nextStarted().component!!.className

    /**
     * The "h1500dp" qualifier gives the screen a height of 1500dp, more room than the default, for
     * the drawer and the history list to lay out in.
     */
    @Test
    @Config(qualifiers = "h1500dp")
    fun tabsAndDrawerOpenTheirScreensAndAUserLoggedInElsewhereIsLoggedOut() {
        val user = session()
        // The wallet holds 250.0 for this party, and the wait below expects the header to show it
        // as "250", without decimals.
        ApiStub.state.wallet.money[user.partySr] = 250.0
        val main = dashboard()
        idleUntil { main.findViewById<TextView>(R.id.txtTotalPoints).text.toString() == "250" }
        // Each tab swaps the fragment under the shared "Home" tag, so one lookup after each switch
        // is enough.
        assertTrue(main.tab(R.id.navigation_get_lucky) is GetLuckyFragment)
        assertTrue(main.tab(R.id.navigation_shop) is ShopFragment)
        assertTrue(main.tab(R.id.navigation_points) is ProfileFragment)
        assertTrue(main.tab(R.id.navigation_scan) is ScanFragment)
        // The drawer items that start activities, each mapped to the screen it must start.
        val drawer = mapOf(R.id.navAccount to MyAccountActivity::class.java, R.id.navSubscribersWallet to
            RetailerWalletActivity::class.java, R.id.navHelp to HelpActivity::class.java)
        for ((item, screen) in drawer) {
            main.findViewById<View>(item).performClick()
            // started() consumes one start per click, so a click that started nothing or started
            // twice would throw the following checks out of step.
            assertEquals(screen.name, started())
        }
        // The catalogue entry starts no activity; it loads GetLuckyFragment into the "Home"
        // container.
        main.findViewById<View>(R.id.navCatalogue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("Home") is GetLuckyFragment)
        // The points history page (nothing opens it) loads the coupon ledger when shown.
        ApiStub.state.wallet.credit(user, 25.0, "Coupon claimed", "CPN1003")
        main.loadFragment(PointsHistoryFragment())
        // One credit was made, so the ledger must show exactly one row.
        idleUntil { main.findViewById<RecyclerView>(R.id.rvWalletList)?.adapter?.itemCount == 1 }
        val page = main.supportFragmentManager.findFragmentByTag("Home")!!.requireView()
        // The history page shows the number as "+91 - 9876543210", with spaces around the dash;
        // the profile tab uses another format, checked further down.
        assertEquals("+91 - 9876543210", page.findViewById<TextView>(R.id.txtUserNum).text.toString())
        // A full page (30 rows) is followed by the next once the list is scrolled to its end.
        repeat(34) { ApiStub.state.wallet.credit(user, 5.0, "Coupon claimed", "CPN1004") }
        main.loadFragment(PointsHistoryFragment())
        idleUntil { main.findViewById<RecyclerView>(R.id.rvWalletList)?.adapter?.itemCount == 30 }
        val history = main.findViewById<RecyclerView>(R.id.rvWalletList)
        // Reaching row 29, the last of the first page, fetches the next page: 30 + 5 = 35 rows.
        history.scrollToPosition(29)
        idleUntil { history.adapter!!.itemCount == 35 }
        history.scrollToPosition(34)
        // A view holder at position 34 proves that the final row binds after the second page
        // arrives.
        idleUntil { history.findViewHolderForAdapterPosition(34) != null }
        close(main)

        // A new login for the same user on the server makes the session on this device stale, so
        // the next open of MainActivity sends the user to CheckNumberActivity and the stored
        // session is removed.
        ApiStub.state.login(user) // logged in on another device
        open(MainActivity::class.java)
        val login = nextStarted()
        assertEquals(CheckNumberActivity::class.java.name, login.component!!.className)
        idleUntil { storedSession() == null }
        // Opens the login screen with the intent MainActivity built, so the screen can show its
        // message about the other device.
        open(CheckNumberActivity::class.java, login)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txtMessage).text
            .startsWith("Sorry, You are Logged In into another device."))
    }

    @Test
    fun aBannerOfEachKindOpensItsViewer() {
        session()
        val list = dashboard().findViewById<RecyclerView>(R.id.rvBannerList)
        // The seeded banners are four, one of each kind, so the wait below holds only once all of
        // them are bound.
        idleUntil { list.adapter?.itemCount == 4 }
        val banners = list.adapter as BannerListAdapter
        // Clicks the banners in order and takes each started intent right away, so opened[i]
        // belongs to banner i.
        val opened = (0 until 4).map { banners.itemClick(it); nextStarted() }
        assertEquals(listOf(WebViewActivity::class.java.name, PdfViewerActivity::class.java.name,
            YoutubePlayerActivity::class.java.name, ImagePreviewActivity::class.java.name), opened.map { it.component!!.className })
        assertTrue(opened[0].getStringExtra("webUrl")!!.endsWith("files/offers.html"))
        assertTrue(opened[1].getStringExtra("webUrl")!!.endsWith("files/catalogue.pdf"))
        assertTrue(opened[3].getStringArrayListExtra("imageArray")!![0].endsWith("files/banner.png"))
    }

    @Test
    fun theProfileShowsTheStoredUserAndLogoutClearsIt() {
        val user = session()
        @Suppress("UNCHECKED_CAST")
        (user.party["objPincodeAddress"] as MutableList<Any?>).add(mapOf("sr" to "1", "addressType" to "1", "areaName" to "Pune"))
        // The balance is stored encrypted; the logout check expects it cleared to "".
        AppPreference.setWalletBalance(app, Utils.encrypt("250.00"))
        val account = open(MyAccountActivity::class.java)
        idleUntil { account.findViewById<TextView>(R.id.txtUserName).text.toString() == "Ravi Kumar" }
        // Back from the address screens: 111 reloads the addresses, 105 stores the party as the server has it.
        ApiStub.calls.clear()
        // Request 105 with result 111 reloads the party's addresses from the server.
        shadowOf(account).callOnActivityResult(105, 111, null)
        assertEquals(1, callsTo("AccountMaster/getAccountPartyACDetailsN1Mongo", settled = "AccountMaster/getAccountPartyACDetailsN1Mongo"))
        assertEquals(1, account.mAddressList.size)
        // The party is renamed on the server only; result 105 must fetch it and write the new name
        // into the stored session.
        user.party["partyAcName"] = "Ravi Paints"
        shadowOf(account).callOnActivityResult(105, 105, null)
        idleUntil { Utils.decrypt(storedSession()!!.appApiuserLst[0].partyAcName) == "Ravi Paints" }
        val profile = dashboard().tab(R.id.navigation_points)!!.requireView()
        idleUntil { profile.findViewById<TextView>(R.id.txtUserName).text.toString() == "Ravi Kumar" }
        // The profile tab writes the number as "+ 91-9876543210", unlike the history page.
        assertEquals("+ 91-9876543210", profile.findViewById<TextView>(R.id.txtUserNumber).text.toString())
        assertEquals("ravi.kumar@example.com", profile.findViewById<TextView>(R.id.txtUserEmail).text.toString())

        profile.findViewById<View>(R.id.clickLogout).performClick()
        // Logout asks for confirmation first; only the positive button starts login and clears the
        // session and the wallet balance.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(CheckNumberActivity::class.java.name, started())
        idleUntil { storedSession() == null }
        assertEquals("", AppPreference.getWalletBalance(app))
    }

    @Test
    fun theProfileEditIsSaved() {
        val user = session()
        val edit = open(EditProfileActivity::class.java)
        val name = edit.findViewById<EditText>(R.id.edtName)
        idleUntil { name.text.toString() == "Ravi Kumar" }
        name.setText("Ravi Sharma")
        // Picking the female button is saved as contactGender "2", as the assertion further down
        // expects.
        edit.findViewById<RadioButton>(R.id.rbtnFemale).isChecked = true
        edit.findViewById<View>(R.id.txtDob).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 4, 12) }
            .getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("12-May-1990", edit.findViewById<TextView>(R.id.txtDob).text.toString())
        edit.clickSave(name)
        // The editor finishes itself once the save succeeds; the checks after this rely on the
        // save having reached the server.
        idleUntil { edit.isFinishing }
        @Suppress("UNCHECKED_CAST")
        val contact = (user.party["objContactLst"] as List<Map<String, Any?>>)[0]
        // The name and gender are kept in the first contact of objContactLst, while the birth date
        // is kept on the party itself.
        assertEquals(listOf("Ravi Sharma", "2", "12-May-1990"), listOf(contact["personName"], contact["contactGender"], user.party["dob"]))
        idleUntil { Utils.decrypt(storedSession()!!.appApiuserLst[0].customerName) == "Ravi Sharma" }
        assertEquals("12-May-1990", Utils.decrypt(storedSession()!!.appApiuserLst[0].dob))
    }

    @Test
    fun theAddressPromptShowsOnceAndLeadsToASavedAddress() {
        val user = session()
        open(MainActivity::class.java)
        // With the call-address flag left as set by session(), the first open of the dashboard
        // redirects to the address prompt.
        assertEquals(AskForAddressActivity::class.java.name, started())
        // Answering "later" returns to the dashboard, and the next open (asserted null) starts
        // nothing, so the prompt shows only once.
        open(AskForAddressActivity::class.java).clickLater(View(app))
        assertEquals(MainActivity::class.java.name, started())
        open(MainActivity::class.java)
        assertNull(shadowOf(app).nextStartedActivity)

        val ask = open(AskForAddressActivity::class.java)
        // GPS is on and the permissions are granted, so "do it" goes straight to the address form
        // without any prompt for permissions.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ask.clickDoIt(View(app))
        val form = open(AddAddressActivity::class.java, nextStarted())
        val rows = form.findViewById<RecyclerView>(R.id.rvLocationArea)
        // Returns the value field of the form row at pos, or null while that row is not yet bound.
        fun row(pos: Int): EditText? = rows.findViewHolderForAdapterPosition(pos)?.itemView?.findViewById(R.id.edtLableValue)
        idleUntil { row(4) != null }
        // The end icon of the PIN field looks up 411001 and fills row 2 with the city, "Pune".
        form.findViewById<EditText>(R.id.edtPinCode).setText("411001")
        form.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        idleUntil { row(2)?.text.toString() == "Pune" }
        row(4)!!.setText("Baner Road")
        form.goToNextStep(rows)
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnOkCancel) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOkCancel).performClick()
        assertEquals(MainActivity::class.java.name, started())
        // The saved address joins country, state, city, PIN and the typed row 4, in that order,
        // with ", ".
        assertEquals("India, Maharashtra, Pune, 411001, Baner Road", user.party["partyAddress"])
    }
}
