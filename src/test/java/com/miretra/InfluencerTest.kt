/*
 * Tests registering as an influencer on InfluencerScanActivity by typing a code instead of
 * scanning one. A valid code registers the party, credits points and shows a success dialog;
 * closing that dialog stores the new points total and finishes the screen, after which My Account
 * opens the details screen with the code. Blank or "0" input is refused with a toast and no claim
 * call, and an unknown code shows a failure dialog whose OK button closes the screen. Both dialogs
 * are told apart by a view only their own layout has.
 */
package com.miretra

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.miretra.AppPrefences.AppPreference
import com.miretra.Utils.Utils
import com.miretra.Views.Activities.MyAccountActivity
import com.miretra.Views.Activities.influencer.InfluencerDetailsActivity
import com.miretra.Views.Activities.influencer.InfluencerScanActivity
import com.miretra.stubs.ApiStub
import com.miretra.stubs.StubUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Register as influencer with a typed code; the status check then opens the details screen. */
@RunWith(RobolectricTestRunner::class)
class InfluencerTest {
    /**
     * Set in setUp to the user session() logs in, so the tests can look up that user's
     * registration and points in ApiStub.state.
     */
    private lateinit var user: StubUser

    @Before
    fun setUp() {
        freshStub()
        user = session()
    }

    @After
    fun tearDown() = closeScreens()

    /** ProfileFragment / MyAccountActivity start the scanner with a plain intent. */
    private fun scanner() = open(InfluencerScanActivity::class.java)

    /**
     * The code goes into the editAmount field, and clickAddMoney is the submit handler of this
     * screen.
     */
    private fun submit(activity: InfluencerScanActivity, code: String) {
        activity.findViewById<EditText>(R.id.editAmount).setText(code)
        activity.clickAddMoney(View(activity))
    }

    /**
     * Waits for the most recent dialog that is still showing and holds the given view; a cancelled
     * dialog no longer counts, so a second failure finds the new one.
     */
    private fun shownDialog(id: Int): Dialog {
        var dialog: Dialog? = null
        idleUntil { dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }; dialog != null }
        return dialog!!
    }

    @Test
    fun typedCodeRegistersWithPointsAndTheStatusCheckThenOpensTheDetails() {
        val activity = scanner()
        // The spaces around the code are trimmed: the dialog and the server both record "INF2024".
        submit(activity, " INF2024 ")
        val dialog = shownDialog(R.id.txtEarnPoint)
        assertEquals("Registered as influencer successfully.", dialog.findViewById<TextView>(R.id.txtMessage).text.toString())
        assertEquals("INF2024", dialog.findViewById<TextView>(R.id.txtCouponName).text.toString())
        assertEquals("100", dialog.findViewById<TextView>(R.id.txtEarnPoint).text.toString())
        // The input is emptied once the registration succeeds.
        assertEquals("", activity.findViewById<EditText>(R.id.editAmount).text.toString())
        assertEquals("INF2024", ApiStub.state.influencer.registered[user.partySr])
        assertEquals(100.0, ApiStub.state.wallet.pointsOf(user), 0.0)

        // Closing refreshes the app info: the new points total is stored, and the screen closes.
        dialog.findViewById<View>(R.id.lytClose).performClick()
        idleUntil { activity.isFinishing }
        // The refreshed points total is stored encrypted, so it is decrypted before it is
        // compared.
        assertEquals("100", Utils.decrypt(AppPreference.getCouponPoints(activity)))

        // Register as influencer on My Account now opens the details with the code.
        open(MyAccountActivity::class.java).clickRegisterAsinfluencer(View(app))
        val toDetails = nextStarted()
        assertEquals(InfluencerDetailsActivity::class.java.name, toDetails.component!!.className)
        val details = open(InfluencerDetailsActivity::class.java, toDetails)
        assertEquals("INF2024", details.findViewById<TextView>(R.id.txtInfluencerCode).text.toString())
    }

    @Test
    fun unknownCodeShowsTheFailureDialogAndBlankOrZeroIsRefused() {
        val activity = scanner()
        // Both blank input and "0" are refused on the device: the toast is shown and no claim
        // reaches the server.
        submit(activity, "   ")
        submit(activity, "0")
        assertEquals("Please enter coupon", ShadowToast.getTextOfLatestToast())
        assertFalse(ApiStub.calls.contains("Marketing/addUpdateInfluencerClaim"))

        submit(activity, "NOSUCH1")
        // Cancelling the first failure dialog leaves the screen open, so a second code can still
        // be submitted.
        shownDialog(R.id.txtMessageFailed).cancel() // back
        submit(activity, "NOSUCH2")
        val dialog = shownDialog(R.id.txtMessageFailed)
        assertEquals("Invalid influencer code.", dialog.findViewById<TextView>(R.id.txtMessageFailed).text.toString())
        assertEquals("NOSUCH2", dialog.findViewById<TextView>(R.id.txtCouponNameFailed).text.toString())
        assertTrue(ApiStub.state.influencer.registered.isEmpty())
        assertEquals(0.0, ApiStub.state.wallet.pointsOf(user), 0.0)
        dialog.findViewById<View>(R.id.btnSubmitOk).performClick()
        // OK on the failure dialog finishes the scanner screen.
        assertTrue(activity.isFinishing)
    }
}
