/*
 * Drives the KYC hub and its screens for referrer, bank, PAN and Aadhaar against ApiStub.state.
 * Each test seeds the logged-in party, opens KYCActivity and waits until its statuses load, then
 * follows the clicks into the screen each one starts. Photos are written as small JPEGs into the
 * file a screen has prepared and sent through a camera result; the upload service runs under
 * Robolectric against a local Azurite blob emulator. Each test then checks the URL the upload
 * broadcasts and the blob behind it. Saving returns result code 108, which the hub is then given
 * to reload its statuses.
 */
package com.miretra

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.microsoft.azure.storage.CloudStorageAccount
import com.microsoft.azure.storage.StorageUri
import com.microsoft.azure.storage.blob.CloudBlockBlob
import com.miretra.Services.AzureFileUploadReturnUrl
import com.miretra.Views.Activities.KYC.*
import com.miretra.stubs.ApiStub
import java.io.File
import java.net.Socket
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The KYC screens against the API stand-in, photos uploaded to the Azurite emulator. */
@RunWith(RobolectricTestRunner::class)
class KycTest {
    /**
     * A getter, so every use looks the party up by mobile in the current state after freshStub has
     * replaced it.
     */
    private val me get() = ApiStub.state.byMobile("9876543210")!!

    @Before
    fun setUp() {
        freshStub()
        session()
    }

    @After
    fun tearDown() = closeScreens()

    /**
     * Opens the activity named by the intent's component, passing the intent on, so extras set by
     * the calling screen arrive.
     */
    private fun <T : Activity> start(intent: Intent): T =
        open(Class.forName(intent.component!!.className) as Class<T>, intent)

    /**
     * The Aadhaar status shows "-" until loaded, so waiting for another value means the statuses
     * have come from the server.
     */
    private fun kyc(): KYCActivity = start<KYCActivity>(Intent(app, KYCActivity::class.java))
        .also { k -> idleUntil { k.text(R.id.StatusAadharCard) != "-" } }

    /**
     * Calls a click handler with a throwaway view, then opens whichever activity that click
     * started.
     */
    private fun <T : Activity> Activity.opened(click: (View) -> Unit): T {
        click(View(this))
        return start(shadowOf(this).nextStartedActivity)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.put(id: Int, value: String) = findViewById<TextView>(id).setText(value)
    private fun Activity.colour(id: Int) = findViewById<TextView>(id).currentTextColor
    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error
    /**
     * Resolves a colour resource, so it can be compared with a view's current text colour.
     */
    private fun colour(id: Int) = ContextCompat.getColor(app, id)

    /** The camera's and the system's part: a photo in the file the screen prepared, and the upload service run. */
    private fun takePhoto(activity: Activity, setFile: (File) -> Unit): String {
        // A real 64x48 JPEG at quality 90, so the upload carries a non-empty file.
        val file = File.createTempFile("camera", ".jpg", app.cacheDir)
        file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Hands the file to the screen's photo field, the file the camera would have filled.
        setFile(file)
        azurite()
        var url: String? = null
        // Captures the URL that the upload service broadcasts once the upload is done.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, i: Intent) { url = i.getStringExtra("url") }
        }
        // Registered before the camera result starts the service, so the broadcast cannot arrive
        // before anyone listens.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("AzureFileUploadReturnUrl"))
        // AddBankActivity's request code is used on every KYC screen as the camera result.
        shadowOf(activity).callOnActivityResult(AddBankActivity.REQUEST_TAKE_PHOTO, Activity.RESULT_OK, null)
        // The camera result only queued the upload service; this builds that service and runs its
        // start command.
        Robolectric.buildService(AzureFileUploadReturnUrl::class.java, shadowOf(activity).nextStartedService).create().startCommand(0, 1)
        idleUntil { url != null }
        // Unregistered so the next photo's broadcast does not reach this receiver.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
        // read back through the same client
        val client = CloudStorageAccount.parse(AzureFileUploadReturnUrl.connectionString()).createCloudBlobClient()
        // Opens the uploaded blob by its URL with the service's own credentials; the attribute
        // fetch would fail if the blob were missing.
        val blob = CloudBlockBlob(StorageUri(URI(url)), client.credentials)
        blob.downloadAttributes()
        assertTrue(blob.properties.length > 0)
        return url!!
    }

    /**
     * A bank row with id "7"; the status argument is stored as given, and "1" shows as verified on
     * the hub.
     */
    private fun bank(status: String) = mutableMapOf<String, Any?>("sr" to "7", "accountName" to "Ravi Kumar",
        "accountNumber" to "123456789012", "accountType" to "0", "bankName" to "HDFC Bank", "branchName" to "Pune",
        "ifscCode" to "HDFC0001234", "status" to status)

    @Test
    fun kycShowsTheFourStatusesAndOpensTheirScreens() {
        val dealer = ApiStub.state.register("9123456780", "91", "India", "Shree Paints", "", "1", "Dealer")
        // Links the party to the dealer as its referrer, so the joining status and the dealer name
        // appear.
        me.party.putAll(mapOf("refByErpID" to dealer.partySr, "refMobile" to dealer.mobile, "partyRefByErpIdName" to "Shree Paints"))
        (me.party["objBankLst"] as MutableList<Any?>).add(bank("1"))
        // "Approved" on the server is shown as "Verified".
        ApiStub.state.kyc.pans[me.partySr] = mutableMapOf("panNo" to "ABCDE1234F", "panPicUrl" to "", "status" to "Approved")
        ApiStub.state.kyc.aadhars[me.partySr] = mutableMapOf("adharNo" to "123412341234", "status" to "Rejected")

        val k = kyc()
        assertEquals("Verified", k.text(R.id.Status1))
        assertEquals("verified", k.text(R.id.BankStatus))
        assertEquals(colour(R.color.colorGreen), k.colour(R.id.BankStatus))
        assertEquals("Verified", k.text(R.id.StatusPanCard))
        assertEquals("Rejected", k.text(R.id.StatusAadharCard))
        assertEquals(colour(R.color.colorRed), k.colour(R.id.StatusAadharCard))
        // The overall title reads "Not Verified" even though three of the four items are verified.
        assertEquals("Not Verified", k.text(R.id.txttitle))

        val joining = k.opened<JoiningDetailsActivity>(k::clickJoining)
        assertEquals("Shree Paints", joining.text(R.id.txtDealerName))
        joining.clickCall(View(joining))
        // The call button dials the referrer's mobile through a "tel:" URI.
        assertEquals("tel:9123456780", shadowOf(joining).nextStartedActivity.dataString)
        // With a bank row present, the bank entry opens the details page; with none, as in the
        // next test, it opens AddBankActivity.
        val details = k.opened<BankDetailsPage>(k::ClickBank)
        idleUntil { details.text(R.id.txtIfscCode) == "HDFC0001234" }
        val pan = k.opened<PanCardAadharDetailsActivity>(k::clickPanCard)
        assertEquals("ABCDE1234F", pan.text(R.id.txtNameValue))
        val aadhar = k.opened<AddAadharCardActivity>(k::clickAadharCard)
        assertEquals("123412341234", aadhar.text(R.id.edtAadharNumber))
    }

    @Test
    fun aBankAccountIsAddedWithItsPhotoAndVerified() {
        val k = kyc()
        assertEquals("Incomplete", k.text(R.id.BankStatus))
        val add = k.opened<AddBankActivity>(k::ClickBank)

        add.clickSelectBank(View(add))
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<EditText>(R.id.editSearchBank).setText("hdfc")
        val rows = picker.findViewById<RecyclerView>(R.id.rvAllBanks)
        idleUntil { rows.adapter!!.itemCount == 1 }
        // The picker's list is measured and laid out by hand, since it has no child views to click
        // until then.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        rows.getChildAt(0).performClick()
        assertEquals("HDFC Bank", add.text(R.id.edtBankName))

        add.put(R.id.edtAccountName, "Ravi Kumar")
        add.put(R.id.edtAccountNumber, "123456789012")
        add.put(R.id.edtIfsc, "HDFC0001234")
        // The fields are checked before the photo: a missing branch sets the error on its input
        // layout, and only after that does the missing photo show a toast.
        add.clickSaveAccount(View(add))
        assertEquals("Enter Bank Branch Name", add.error(R.id.inpBankBranch))
        add.put(R.id.edtBankBranch, "Pune")
        add.clickSaveAccount(View(add))
        assertEquals("Please Upload Documents images", ShadowToast.getTextOfLatestToast())

        // The uploaded URL is the only entry in the screen's image list.
        val url = takePhoto(add) { add.mPhotoFile = it }
        assertEquals(listOf(url), add.mImageUrl)
        add.clickSaveAccount(View(add))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtTitle)?.text?.toString() == "Verified" }
        val saved = (me.party["objBankLst"] as List<Map<String, Any?>>).single()
        assertEquals("HDFC Bank", saved["bankName"])
        assertEquals("1", saved["status"])
        assertEquals(url, (me.party["objImgLst"] as List<Map<String, Any?>>).single()["imgUrl"])
        // 108 is the result code the hub is given afterwards, in the later tests, to reload.
        assertEquals(108, shadowOf(add).resultCode)
    }

    @Test
    fun anExistingAccountIsEditedFromItsDetailsPage() {
        (me.party["objBankLst"] as MutableList<Any?>).add(bank("1"))
        (me.party["objImgLst"] as MutableList<Any?>).add(mapOf("bankDetailsTBSr" to "7", "imgUrl" to "http://127.0.0.1/old.jpg"))
        val k = kyc()
        val details = k.opened<BankDetailsPage>(k::ClickBank)
        idleUntil { details.text(R.id.txtIfscCode) == "HDFC0001234" }
        val edit = details.opened<EditBankDetailsActivity>(details::clickEdit)
        assertEquals("Pune", edit.text(R.id.edtBankBranch))

        edit.put(R.id.edtBankBranch, "")
        edit.clickSaveAccount(View(edit))
        assertEquals("Enter Bank Branch Name", edit.error(R.id.inpBankBranch))
        edit.put(R.id.edtBankBranch, "Nashik")
        // With IFSC "HDFC1234", the saved account gets status "2" and the result dialog reads
        // "Failed".
        edit.put(R.id.edtIfsc, "HDFC1234")
        edit.clickSaveAccount(View(edit))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtTitle)?.text?.toString() == "Failed" }
        val saved = (me.party["objBankLst"] as List<Map<String, Any?>>).single()
        assertEquals("Nashik", saved["branchName"])
        assertEquals("2", saved["status"])
        // No new photo was taken, so the account's existing image stays as it was.
        assertEquals("http://127.0.0.1/old.jpg", (me.party["objImgLst"] as List<Map<String, Any?>>).single()["imgUrl"])
        assertEquals(108, shadowOf(edit).resultCode)
    }

    @Test
    fun aReferrerIsFoundByMobileAndSaved() {
        val dealer = ApiStub.state.register("9123456780", "91", "India", "Shree Paints", "", "1", "Dealer")
        val k = kyc()
        // With no referrer set, the joining status reads "Incomplete".
        assertEquals("Incomplete", k.text(R.id.Status1))
        val join = k.opened<AddJoiningActivity>(k::clickJoining)
        val mobile = join.findViewById<TextInputEditText>(R.id.edtMobileNumber)
        // The search icon is looked up inside the mobile input's own layout, because other inputs
        // may have an end icon with the same id.
        val search = join.findViewById<TextInputLayout>(R.id.edtmobileinputlay).findViewById<View>(R.id.text_input_end_icon)

        // Five digits are refused with a toast before any lookup.
        mobile.setText("98765")
        search.performClick()
        assertEquals("Please Enter Mobile number", ShadowToast.getTextOfLatestToast())
        // The user's own number is refused with an alert dialog instead of a toast.
        mobile.setText(me.mobile)
        search.performClick()
        assertEquals("You can't enter your own mobile number", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        mobile.setText(dealer.mobile)
        search.performClick()
        // The lookup finishes once refID holds the dealer's party number.
        idleUntil { join.refID == dealer.partySr }
        assertEquals("Shree Paints", join.text(R.id.txtDealerName))

        join.clickSubmit(View(join))
        idleUntil { join.isFinishing }
        assertEquals(108, shadowOf(join).resultCode)
        assertEquals(dealer.partySr, me.party["refByErpID"])
        // Result 108 reloads the hub, which then shows the referrer as verified.
        shadowOf(k).callOnActivityResult(108, 108, null)
        idleUntil { k.text(R.id.Status1) == "Verified" }
    }

    @Test
    fun aPanAndAnAadhaarAreAddedAndShowPending() {
        val k = kyc()
        assertEquals("Incomplete", k.text(R.id.StatusPanCard))

        val pan = k.opened<AddPanCardActivity>(k::clickPanCard)
        pan.put(R.id.edtPanNumber, "ABCDE1234F")
        pan.clickSave(View(pan))
        assertEquals("Please Upload Documents images", ShadowToast.getTextOfLatestToast())
        // The upload ends while the screen is in the background; its picture is kept all the same.
        controllerOf(pan).pause().stop()
        val panUrl = takePhoto(pan) { pan.mPhotoFile = it }
        controllerOf(pan).restart().resume()
        pan.clickSave(View(pan))
        idleUntil { pan.isFinishing }
        assertEquals(108, shadowOf(pan).resultCode)
        assertEquals(panUrl, ApiStub.state.kyc.pans[me.partySr]!!["panPicUrl"])

        val aadhar = k.opened<AddAadharCardActivity>(k::clickAadharCard)
        aadhar.put(R.id.edtAadharNumber, "123412341234")
        // The front and back clicks set which side the next photo fills, though both write the
        // same mPhotoFile field.
        aadhar.clickFrontPhoto(View(aadhar))
        val front = takePhoto(aadhar) { aadhar.mPhotoFile = it }
        aadhar.clickBackPhoto(View(aadhar))
        val back = takePhoto(aadhar) { aadhar.mPhotoFile = it }
        aadhar.clickSave(View(aadhar))
        idleUntil { aadhar.isFinishing }
        // Two uploads give two distinct URLs, stored as the front and back pictures in that order.
        assertNotEquals(front, back)
        assertEquals(listOf(front, back), ApiStub.state.kyc.aadhars[me.partySr]!!.let { listOf(it["adharFrontPicUrl"], it["adharBackPicUrl"]) })

        shadowOf(k).callOnActivityResult(108, 108, null)
        idleUntil { k.text(R.id.StatusPanCard) == "Pending" && k.text(R.id.StatusAadharCard) == "Pending" }
        // Pending items are shown in orange.
        assertEquals(colour(R.color.colorOrange), k.colour(R.id.StatusPanCard))
    }

    companion object {
        /** Starts the Azurite blob emulator on 127.0.0.1:10000 unless it runs already. */
        fun azurite() {
            // If something already accepts connections on port 10000, that emulator is reused.
            if (runCatching { Socket("127.0.0.1", 10000).close() }.isSuccess) return
            // Blob data is written under target/azurite; the output goes to the test's console.
            val emulator = ProcessBuilder("azurite-blob", "--blobHost", "127.0.0.1", "--blobPort", "10000",
                "--location", "target/azurite", "--skipApiVersionCheck", "--disableTelemetry", "--silent").inheritIO().start()
            // Stops the emulator when the JVM exits, not after each test, so later tests reuse it.
            Runtime.getRuntime().addShutdownHook(Thread { emulator.destroy() })
            val deadline = System.currentTimeMillis() + 30_000
            // Polls every 200 ms until the port accepts; after 30 seconds the assertion fails the
            // test.
            while (runCatching { Socket("127.0.0.1", 10000).close() }.isFailure) {
                assertTrue("Azurite did not start", System.currentTimeMillis() < deadline)
                Thread.sleep(200)
            }
        }
    }
}
