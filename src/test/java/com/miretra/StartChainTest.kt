/*
 * Drives the app's start-up chain screen by screen against ApiStub: splash routing, OTP login by
 * number, two-step registration, sign-up and login by Google account, and referral codes. Every
 * test starts from freshStub (stub data reset, stored session deleted) and ends with closeScreens.
 * Each screen is opened with open() from the intent the previous one started, taken with
 * nextStarted(), so the chain follows the app's own hand-offs. What the platform or Play services
 * would supply (number hint, SMS retriever broadcast, sign-in result, camera read) is fed in by
 * hand.
 */
package com.miretra

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.miretra.AppPrefences.AppPreference
import com.miretra.Utils.Utils
import com.miretra.Views.Activities.AskForAddressActivity
import com.miretra.Views.Activities.CheckNumberActivity
import com.miretra.Views.Activities.MainActivity
import com.miretra.Views.Activities.OtpActivity
import com.miretra.Views.Activities.SingUpStep1Activity
import com.miretra.Views.Activities.SingUpStep2Activity
import com.miretra.Views.Activities.SplashActivity
import com.miretra.Views.Activities.influencer.ScanReferralCodeActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Launch, login by OTP or Google account, registration, referral code. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    /**
     * Runs before each test so stub data and the stored session start clean; tearDown destroys the
     * screens opened, whose session observers would otherwise fire in later tests.
     */
    @Before
    fun setUp() = freshStub()

    @After
    fun tearDown() = closeScreens()

    @Test
    fun firstLaunchRoutesToLoginAndAStoredSessionToTheDashboard() {
        // A balance is stored before the first launch so the test can show the splash clears it
        // when no session is stored.
        AppPreference.setWalletBalance(app, "x")
        val splash = open(SplashActivity::class.java)
        val login = nextStarted()
        assertEquals(CheckNumberActivity::class.java.name, login.component!!.className)
        assertEquals("Login", login.getStringExtra("ViewType"))
        assertEquals("", AppPreference.getWalletBalance(app))
        // The splash finishes itself once it has handed over to the number screen.
        assertTrue(splash.isFinishing)

        // With a stored session written, a second splash routes to the dashboard instead of the
        // number screen.
        session()
        open(SplashActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun aKnownNumberLogsInWithTheSmsOtpIntoTheDashboard() {
        val user = ApiStub.state.byMobile("9876543210")!!
        // 120 points credited here are what the dashboard's Home tab must show at the end.
        ApiStub.state.wallet.credit(user, 120.0, "Coupon", "C1")
        val otp = otpScreen("9876543210", "yes")
        val sent = ApiStub.lastOtp("9876543210")!!
        // Types a code that always differs from the one sent: "2222" if the sent code is "1111",
        // otherwise "1111", so this verify always fails.
        otp.findViewById<EditText>(R.id.edtOtp).setText(if (sent == "1111") "2222" else "1111")
        otp.clickVerifyOtp(otp.findViewById(R.id.btnVerifyOtp))
        idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid OTP." }

        // The host's part: the SMS the retriever hands over.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your OTP for SignIn is: $sent\nAbCdEf12345"))
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The session is written off the main thread, so the test polls until the stored token
        // decrypts to the user's login key.
        idleUntil { Utils.decrypt(storedSession()?.tokenKey) == user.loginKey }
        // The mobile number is stored encrypted as country code, a dash and the number.
        assertEquals("91-9876543210", Utils.decrypt(AppPreference.getMobileNo(app)))

        val dashboard = open(MainActivity::class.java, main)
        // The dashboard starts the address screen before its own content is checked.
        assertEquals(AskForAddressActivity::class.java.name, nextStarted().component!!.className)
        idleUntil { dashboard.findViewById<TextView>(R.id.txtUserName)?.text?.toString() == "Ravi Kumar (${user.partySr})" }
        // Total points are read from the fragment tagged "Home" and must equal the 120 credited
        // above.
        idleUntil { text(dashboard.supportFragmentManager.findFragmentByTag("Home")!!.requireView(), R.id.txtTotalPoints) == "120" }
    }

    @Test
    fun aNewNumberRegistersThroughBothStepsOntoTheReferralScreen() {
        // "no" is the isRegister extra the number screen passes for a number the stub does not
        // know, so verify leads to step 1.
        val otp = otpScreen("9000000001", "no")
        otp.findViewById<EditText>(R.id.edtOtp).setText(ApiStub.lastOtp("9000000001"))
        otp.clickVerifyOtp(otp.findViewById(R.id.btnVerifyOtp))
        val step1Intent = nextStarted()
        // Returning result code 107 from step 1 makes the OTP screen finish, back to the number
        // screen.
        shadowOf(otp).receiveResult(step1Intent, 107, null)
        assertTrue("change number goes back to the number screen", otp.isFinishing)

        val step1 = open(SingUpStep1Activity::class.java, step1Intent)
        // The click handler is called directly, with any view; an empty name is refused first,
        // then a missing type.
        step1.clickSaveAndNext(step1.findViewById(R.id.edtName))
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast())
        // Padded with spaces; the party registered at the end holds the name trimmed.
        step1.findViewById<EditText>(R.id.edtName).setText(" Asha Devi ")
        step1.clickSaveAndNext(step1.findViewById(R.id.edtName))
        assertEquals("Please select Type", ShadowToast.getTextOfLatestToast())
        step1.findViewById<RadioButton>(R.id.rbtnPainter).isChecked = true
        step1.clickSaveAndNext(step1.findViewById(R.id.edtName))

        // as the number screen hands on a number picked under another country
        val step2 = open(SingUpStep2Activity::class.java, nextStarted().putExtra("countryCode", "977").putExtra("countryName", "Nepal"))
        val dealer = step2.findViewById<EditText>(R.id.edtMobileNumber)
        dealer.setText("5812345678")
        step2.clickSubmit(dealer)
        // This first dealer number is refused on the screen itself with an alert.
        assertEquals("Enter correct Dealer Mobile Number", alertMessage())
        dealer.setText("9000000009")
        step2.clickSubmit(dealer)
        // This number passes the screen's check but the server refuses it with a toast, and no
        // user is registered.
        idleUntil { ShadowToast.getTextOfLatestToast() == "Enter Correct Mobile Number" }
        assertNull(ApiStub.state.byMobile("9000000001"))

        // Camera permission granted before the accepted submit, which opens the referral scanner
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        dealer.setText("9812345678")
        step2.clickSubmit(dealer)
        assertEquals(ScanReferralCodeActivity::class.java.name, nextStarted().component!!.className)
        val party = ApiStub.state.byMobile("9000000001")!!.party
        // The registered party holds the trimmed name, the dealer's partySr as refByErpID, the
        // dealer's name and the country passed in the extras.
        assertEquals(listOf("Asha Devi", ApiStub.state.byMobile("9812345678")!!.partySr, "Sharma Paints", "Nepal"),
            listOf(party["partyAcName"], party["refByErpID"], party["partyRefByErpIdName"], party["partyCountry"]))
        idleUntil { Utils.decrypt(storedSession()?.tokenKey) == ApiStub.state.byMobile("9000000001")!!.loginKey }
    }

    @Test
    fun aGoogleAccountSignsUpWithItsMobileNumberAndAKnownOneLogsIn() {
        val login = open(CheckNumberActivity::class.java,
            Intent(app, CheckNumberActivity::class.java).putExtra("ViewType", "Login").putExtra("Email", ""))
        // Opening the login screen starts the number hint picker; taking it here leaves the
        // sign-in picker as the next started screen.
        nextStarted() // the number hint picker
        // Clicks sign-in and hands back, as the picker's result, an account built by
        // GoogleSignInAccount.zaa with the given email and a success status.
        fun pick(email: String) {
            login.clickToGmailLogin(login.findViewById(R.id.sign_in_button))
            // The host's part: the account the picker hands back.
            val account = GoogleSignInAccount.zaa("1", null, email, "Asha Devi", null, null, null, 0L, "1", HashSet())
            shadowOf(login).receiveResult(nextStarted(), Activity.RESULT_OK,
                Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        }
        // An email the stub does not know opens a popup with that email filled in, asking for a
        // mobile number.
        pick("asha@example.com")
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.edtEmailId)?.text?.toString() == "asha@example.com" }
        val popup = ShadowDialog.getLatestDialog()
        // Nine digits are refused with a toast; ten digits plus an invite code register the party
        // and open the dashboard.
        popup.findViewById<EditText>(R.id.edtMobile).setText("900000002")
        popup.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast())
        popup.findViewById<EditText>(R.id.edtMobile).setText("9000000002")
        popup.findViewById<EditText>(R.id.edtInviteCode).setText("9812345678")
        popup.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        val party = ApiStub.state.byMobile("9000000002")!!.party
        // The invite code typed is stored on the new party as referralCode, next to the account's
        // name and email.
        assertEquals(listOf("Asha Devi", "asha@example.com", "9812345678"), listOf(party["partyAcName"], party["partyEmailID"], party["referralCode"]))

        // An email belonging to a known user logs straight in: the stored session's first user row
        // carries that user's mobile.
        pick("ravi.kumar@example.com")
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        idleUntil { Utils.decrypt(storedSession()?.appApiuserLst?.get(0)?.customerMobile) == "9876543210" }
        assertEquals("91-9876543210", Utils.decrypt(AppPreference.getMobileNo(app)))
    }

    @Test
    fun aReferralCodeAfterSignUpEarnsPointsAndAWrongOneIsRefused() {
        val user = session()
        // Makes one referral code valid in the stub; any other code typed is refused.
        ApiStub.state.influencer.registered["1"] = "INF2024"
        val wrong = open(ScanReferralCodeActivity::class.java)
        wrong.findViewById<EditText>(R.id.editAmount).setText("INF9999")
        wrong.clickAddMoney(wrong.findViewById(R.id.editAmount))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtMessageFailed)?.text?.toString() == "Invalid referral code." }
        // OK on the failure dialog takes the user to the dashboard.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSubmitOk).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)

        val referral = open(ScanReferralCodeActivity::class.java)
        // The host's part: the code the camera reads.
        referral.handleResult(Result("INF2024", null, null, BarcodeFormat.QR_CODE))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtEarnPoint)?.text?.toString() == "100" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lytClose).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("100", Utils.decrypt(AppPreference.getCouponPoints(app)))
        assertEquals(100.0, ApiStub.state.wallet.pointsOf(user), 0.0)
    }

    /** The number screen, as the splash opens it: number typed, confirmed, on to the OTP screen. */
    private fun otpScreen(mobile: String, isRegister: String): OtpActivity {
        val login = open(CheckNumberActivity::class.java,
            Intent(app, CheckNumberActivity::class.java).putExtra("ViewType", "Login").putExtra("Email", ""))
        val number = login.findViewById<EditText>(R.id.editMobileNumber)
        // Only nine digits are typed, so the length check answers with a toast before any call.
        number.setText(mobile.take(9))
        login.goToOtp(number)
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast())
        // The host's part: the number the hint picker hands back.
        shadowOf(login).receiveResult(nextStarted(), Activity.RESULT_OK,
            Intent().putExtra(Credential.EXTRA_KEY, Credential.Builder("+91$mobile").build()))
        assertEquals(mobile, number.text.toString())
        login.goToOtp(number)
        // The confirmation alert's positive button starts the OTP screen with the isRegister extra
        // the server decided.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val intent = nextStarted()
        assertEquals(isRegister, intent.getStringExtra("isRegister"))
        val otp = open(OtpActivity::class.java, intent)
        // Waits until the OTP request reaches the stub, so callers can read the code sent.
        idleUntil { ApiStub.lastOtp(mobile) != null }
        return otp
    }
}

/**
 * Message of the latest AlertDialog, read through its shadow.
 */
private fun alertMessage() = ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).message.toString() }

private fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id).text.toString()


