package com.miretra

import androidx.lifecycle.ViewModelProvider
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.Utils
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.LoginViewModel
import com.miretra.ViewModel.OtpViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Activities.SelectCountryActivity
import com.miretra.stubs.ApiStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J2's server steps through the app's own view models and repositories, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginServerStepsTest {
    private val activity = Robolectric.buildActivity(SelectCountryActivity::class.java).setup().get()
    private val factory = ViewModelProvider.AndroidViewModelFactory(activity.application)

    @Before
    fun setUp() = freshStub()

    @Test
    fun knownNumberLogsInWithTheSmsOtpAndTheSessionIsStoredEncrypted() {
        val login = factory.create(LoginViewModel::class.java).apply { init(activity) }
        assertEquals("Mobile not found.", login.initCheckNumberApi("91", "9000000001", "India", "").await().errors)
        val known = login.initCheckNumberApi("91", "9876543210", "India", "").await()
        assertFalse(known.hasErrors)

        val otp = factory.create(OtpViewModel::class.java).apply { init(activity) }
        assertFalse(otp.sendOtpApi("9876543210", "0").await().hasErrors)
        val sent = ApiStub.lastOtp("9876543210")!!
        val wrong = if (sent == "1111") "2222" else "1111"
        assertTrue(otp.verifyOtpApi("9876543210", wrong, "91", "India", "").await().hasErrors)
        val verified = otp.verifyOtpApi("9876543210", sent, "91", "India", "").await().response
        assertNotEquals("a login on this device starts a new session", known.response.loginKey, verified.loginKey)

        val account = factory.create(AddMerchantViewModel::class.java).apply { init(activity) }
        val party = account.getLeadDetailsWithContact(verified.loginKey, verified.partySr, verified.userID, "10", true).await()
        assertEquals("Ravi Kumar", party.response.partyAcName)

        val users = factory.create(UserDetailViewModel::class.java)
        val user = ApiResponseModels.Response.UserList(partyAcTBSr = Utils.encrypt(party.response.sr),
            customerName = Utils.encrypt(party.response.objContactLst[0].personName))
        users.initInsertUser(ApiResponseModels.Response(0, arrayListOf(user), Utils.encrypt(verified.loginKey)))
        val stored = users.mUserDetailDB.await()
        assertNotEquals(verified.loginKey, stored.tokenKey)
        assertEquals(verified.loginKey, Utils.decrypt(stored.tokenKey))
        assertEquals("Ravi Kumar", Utils.decrypt(stored.appApiuserLst[0].customerName))
    }
}
