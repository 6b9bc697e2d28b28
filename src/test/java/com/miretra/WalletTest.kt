/*
 * Covers the wallet, coupon claims by typed or scanned code, points and billing history, the INR
 * ledger and withdrawals, all answered by ApiStub. Each test stores a session with session(),
 * opens the wallet with start() and follows the intents screens start, opening each with start(),
 * which forces the target class and registers the screen for closeScreens. Lists are measured and
 * laid out by rows() on a screen made tall through the h1500dp qualifier, so every row is created.
 * Where the app would hand back a result, receiveResult or callOnActivityResult passes it by hand.
 */
package com.miretra

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.miretra.Views.Activities.ATRPointsHistoryActivity
import com.miretra.Views.Activities.AccountLedgerActivity
import com.miretra.Views.Activities.ApplyCouponActivity
import com.miretra.Views.Activities.BillingHistoryActivity
import com.miretra.Views.Activities.CouponClaimDetailsActivity
import com.miretra.Views.Activities.KYC.AddBankActivity
import com.miretra.Views.Activities.KYC.AddPanCardActivity
import com.miretra.Views.Activities.ProposedAmountListActivity
import com.miretra.Views.Activities.RecieptDetailsActivity
import com.miretra.Views.Activities.RetailerWalletActivity
import com.miretra.Views.Activities.TransactionHistoryActivity
import com.miretra.Views.Fragments.FullScannerActivity
import com.miretra.stubs.ApiStub
import com.miretra.stubs.WalletState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Wallet, coupon claims, points history and the INR ledger against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class WalletTest {
    /**
     * A getter, not a stored value, because the stub's state is reset before each test.
     */
    private val painter get() = ApiStub.state.byMobile("9876543210")!!

    @Before
    fun setUp() = freshStub()

    @After
    fun tearDown() = closeScreens()

    /**
     * setClass makes the intent target the given class while keeping the extras the app put on it.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T = open(type, intent.setClass(app, type))

    private fun wallet() = start(RetailerWalletActivity::class.java)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    /** The rows the list shows, laid out on the (tall) screen. */
    private fun Activity.rows(): List<View> {
        // A RecyclerView creates row views only on layout, so the window is measured and laid out
        // at full screen size first.
        val metrics = resources.displayMetrics
        window.decorView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        window.decorView.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val list = findViewById<RecyclerView>(R.id.rvWalletList)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DATE, -days) }

    /**
     * Formats a date days before today as dd-MMM-yyyy in English, the form the range labels show.
     */
    private fun dmy(days: Int) = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(daysAgo(days).time)

    @Test
    fun couponClaimedByTypedCodeRaisesWalletPointsOnceAndBlankIsRefused() {
        session()
        val wallet = wallet()
        // The wallet first shows 0 points for this user.
        idleUntil { wallet.text(R.id.txtATRPoints) == "0" }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        wallet.clickToScan(View(app))
        // The scanner is started for a result, so it is read from the started-for-result queue.
        val toScanner = shadowOf(wallet).nextStartedActivityForResult
        assertEquals(FullScannerActivity::class.java.name, toScanner.intent.component!!.className)

        val scanner = start(FullScannerActivity::class.java, toScanner.intent)
        scanner.clickAddMoney(View(app))
        assertEquals("Please enter coupon", ShadowToast.getTextOfLatestToast())
        // Lower case with a trailing space is still claimed as CPN1001: retyping CPN1001 below is
        // refused as already used.
        scanner.findViewById<EditText>(R.id.editAmount).setText("cpn1001 ")
        scanner.clickAddMoney(View(app))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txtEarnPoint) != null }
        // The dialog shows 100 earned and 100 in total.
        assertEquals("100", dialogText(R.id.txtEarnPoint))
        assertEquals("100", dialogText(R.id.txtMyTotalPoints))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lytClose).performClick()
        // Closing the success dialog finishes the scanner.
        idleUntil { scanner.isFinishing }

        val again = start(FullScannerActivity::class.java, toScanner.intent)
        again.findViewById<EditText>(R.id.editAmount).setText("CPN1001")
        again.clickAddMoney(View(app))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txtMessageFailed) != null }
        assertEquals("Coupon already used.", dialogText(R.id.txtMessageFailed))
        // A camera read of CPN1002 adds 60, so the total becomes 160 (100 + 60).
        again.handleResult(Result("CPN1002", null, null, BarcodeFormat.QR_CODE))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txtEarnPoint) != null }
        assertEquals("160", dialogText(R.id.txtMyTotalPoints))

        val reopened = wallet()
        idleUntil { reopened.text(R.id.txtATRPoints) == "160" }
        // A code the scanner hands back to the wallet is claimed once: a later write of the stored
        // user claims none of these codes again.
        shadowOf(reopened).callOnActivityResult(0, 100, Intent().putExtra("code", "CPN1004"))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtCouponName)?.text?.toString() == "CPN1004" }
        // Clearing the stub's call log makes callsTo count only calls made after the stored user
        // is written again, where it finds no claim call.
        ApiStub.calls.clear()
        storeSessionAgain()
        assertEquals(0, callsTo("Production/claimCoupons_Mongo", settled = "Distribution/getAllInfoMongoNew"))
    }

    @Test
    fun walletShowsBalanceAndItsPromoCodeAnswersInvalidCoupon() {
        session()
        val wallet = wallet()
        idleUntil { wallet.text(R.id.txtTokenBalance) == "INR 750" }
        assertEquals("Ravi Kumar (${painter.partySr})", wallet.text(R.id.txtUserName))
        wallet.clickToPromoCode(View(app))
        val promo = start(ApplyCouponActivity::class.java, shadowOf(wallet).nextStartedActivity)
        promo.clickApplyCoupon(View(app))
        assertEquals("Please Enter coupon code", ShadowToast.getTextOfLatestToast())
        promo.findViewById<EditText>(R.id.edtCoupon).setText("CPN1003")
        promo.clickApplyCoupon(View(app))
        // Advances virtual time by one second so the reply's toast is shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("Invalid Coupon.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pointsHistoryListsClaimsForARangeAndOpensAClaimsDetails() {
        // Claimed before the session is stored, so the history holds one 25-point row.
        ApiStub.state.wallet.claim(painter, "CPN1003")
        session()
        val wallet = wallet()
        wallet.clickTransactionHistory(View(app))
        val history = start(ATRPointsHistoryActivity::class.java, shadowOf(wallet).nextStartedActivity)
        idleUntil { history.rows().size == 1 }
        val row = history.rows()[0]
        assertEquals("CPN1003", row.text(R.id.txtsr))
        assertEquals("Points Added", row.text(R.id.txtdiscription))
        assertEquals("25", row.text(R.id.txttotalearnamt))
        row.findViewById<View>(R.id.clickCardItem).performClick()
        val details = start(CouponClaimDetailsActivity::class.java, shadowOf(history).nextStartedActivity)
        assertEquals("Wall Primer 4 L", details.text(R.id.txtproductName))
        assertEquals("2", details.text(R.id.txtQty))
        assertEquals("25", details.text(R.id.txtearnArtPoints))

        // A custom range before the claim lists nothing.
        history.clickCustom(View(app))
        val toRange = shadowOf(history).nextStartedActivityForResult
        val range = start(BillingHistoryActivity::class.java, toRange.intent)
        range.findViewById<TextView>(R.id.txtFromFullDate).text = dmy(40)
        range.findViewById<TextView>(R.id.txtToFullDate).text = dmy(30)
        range.findViewById<View>(R.id.clickToGo).performClick()
        shadowOf(history).receiveResult(toRange.intent, shadowOf(range).resultCode, shadowOf(range).resultIntent)
        // A range from 40 to 30 days ago ends before the claim, so the empty view shows and the
        // label shows the range.
        idleUntil { history.findViewById<View>(R.id.txtEmptyView).visibility == View.VISIBLE }
        assertEquals("${dmy(40)} to ${dmy(30)}", history.text(R.id.txtToDT))

        // Billing History: the range picked there, then Go, lists the claims in it.
        wallet.clickBillingHistory(View(app))
        val billing = start(BillingHistoryActivity::class.java, shadowOf(wallet).nextStartedActivity)
        // Only From is set; To stays today, as the label below shows.
        billing.findViewById<TextView>(R.id.txtFromFullDate).text = dmy(2)
        billing.findViewById<View>(R.id.clickToGo).performClick()
        val transactions = start(TransactionHistoryActivity::class.java, shadowOf(billing).nextStartedActivity)
        idleUntil { transactions.rows().size == 1 }
        assertEquals("${dmy(2)} to ${dmy(0)}", transactions.text(R.id.txtToDT))
        assertEquals("Coupon No: CPN1003", transactions.rows()[0].text(R.id.txtReceiptId))
    }

    @Test
    fun ledgerListsEntriesForADateFilterAndACustomRangeAndARowOpensItsReceipt() {
        session()
        val wallet = wallet()
        idleUntil { wallet.text(R.id.txtTokenBalance) == "INR 750" }
        wallet.clickWallet(View(app))
        val ledger = start(AccountLedgerActivity::class.java, shadowOf(wallet).nextStartedActivity)
        assertEquals("INR 750", ledger.text(R.id.txtTokenBalance))

        ledger.clickToDay1(View(app))
        // Today's filter: opening balance 400 plus one inflow of 350 gives the closing 750.
        idleUntil { ledger.text(R.id.txtToDT) == "Today" && ledger.rows().size == 1 }
        assertEquals("400", ledger.text(R.id.txtOpenBalance))
        assertEquals("750", ledger.text(R.id.txtCloseBalance))
        assertEquals("350", ledger.rows()[0].text(R.id.txttotalInamt))

        ledger.clickCustom(View(app))
        val custom = ShadowDialog.getLatestDialog()
        // Each date field opens a DatePickerDialog; updateDate takes Calendar's zero-based month,
        // the same scale DatePicker uses.
        for ((view, day) in listOf(R.id.clickToFromDate to daysAgo(40), R.id.clickToDate to daysAgo(30))) {
            custom.findViewById<View>(view).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DATE])
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        custom.findViewById<View>(R.id.btnOK).performClick()
        assertEquals("${dmy(40)} to ${dmy(30)}", ledger.text(R.id.txtToDT))
        // The range ends before today's inflow, so it closes at 400 with one row.
        idleUntil { ledger.text(R.id.txtCloseBalance) == "400" }
        val row = ledger.rows().single()
        assertEquals("Token Earned", row.text(R.id.txtdiscription))

        row.findViewById<View>(R.id.clickCardItem).performClick()
        val receipt = start(RecieptDetailsActivity::class.java, shadowOf(ledger).nextStartedActivity)
        idleUntil { receipt.text(R.id.txtPayTo) == "Ravi Kumar (${painter.partySr})" }
        // The receipt's payer is the rewards account named by WalletState.REWARDS, shown as its
        // first value with the second in parentheses.
        assertEquals("${WalletState.REWARDS.first} (${WalletState.REWARDS.second})", receipt.text(R.id.txtPayFrom))
        assertEquals("INR 400", receipt.text(R.id.txtReceiptAmt))
    }

    /** The ledger, opened from the wallet once it shows the user's [balance]. */
    private fun ledger(balance: String = ""): AccountLedgerActivity {
        val wallet = wallet()
        // With the default empty balance any loaded "INR " text matches, so it only waits for the
        // balance to load.
        idleUntil { wallet.text(R.id.txtTokenBalance).startsWith("INR $balance") }
        wallet.clickWallet(View(app))
        return start(AccountLedgerActivity::class.java, shadowOf(wallet).nextStartedActivity)
    }

    @Test
    fun withdrawNeedsINR500AndVerifiedKycAndIsThenListedAsProposed() {
        // A newly registered user with no money is refused below the INR 500 minimum with an
        // alert.
        session(ApiStub.state.register("9876500001", "91", "India", "Asha Patil", "asha@example.com", "2", "Painter").mobile)
        ledger().clickWithdraw(View(app))
        assertEquals("You don't have enough amount to withdraw. Minimum INR 500 required for withdraw.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        session()
        val ledger = ledger("750")
        ledger.clickWithdraw(View(app))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.imgVerified) != null }
        assertEquals("Bank Verification Pending", dialogText(R.id.txtTitle))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        // peekNextStartedActivity leaves the intent queued; the next check on the ledger reads the
        // latest start.
        idleUntil { shadowOf(ledger).peekNextStartedActivity()?.component?.className == AddBankActivity::class.java.name }
        assertEquals(0, ApiStub.state.wallet.proposed.size)

        @Suppress("UNCHECKED_CAST")
        (painter.party["objBankLst"] as MutableList<Any?>).add(mutableMapOf("sr" to "7", "status" to "1"))
        ledger.clickWithdraw(View(app))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtTitle)?.text == "Pan Card Verification Pending" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        idleUntil { shadowOf(ledger).peekNextStartedActivity()?.component?.className == AddPanCardActivity::class.java.name }
        assertEquals("Add", shadowOf(ledger).nextStartedActivity.getStringExtra("Type"))

        // With PAN and Aadhaar approved in the stub, the withdraw succeeds for the whole 750.0,
        // with request id PP, the partySr and -1.
        ApiStub.state.kyc.pans[painter.partySr] = mutableMapOf("panNo" to "ABCDE1234F", "status" to "Approved")
        ApiStub.state.kyc.aadhars[painter.partySr] = mutableMapOf("adharNo" to "123412341234", "status" to "Approved")
        ledger.clickWithdraw(View(app))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtTitle)?.text == "Success" }
        assertEquals("Your request has been accepted for withdraw INR 750.0.\n Request ID: PP${painter.partySr}-1",
            dialogText(R.id.txtMessage))
        ledger.clickProposedList(View(app))
        val proposed = start(ProposedAmountListActivity::class.java, shadowOf(ledger).nextStartedActivity)
        idleUntil { proposed.rows().size == 1 }
        assertEquals("INR 750", proposed.rows()[0].text(R.id.txtProposedAmount))
        // After the proposal the stub's money balance for the user is 0.
        assertEquals(0.0, ApiStub.state.wallet.money[painter.partySr]!!, 0.0)
    }
}
