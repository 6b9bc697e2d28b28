/*
 * Robolectric tests that drive the real address screens. Each test opens an activity, acts on its
 * views, and waits with idleUntil for asynchronous responses. It then checks toasts, dialogs and
 * result codes, and the saved party data, read back with getLeadDetailsWithContact or from
 * user.party. Every test starts from freshStub and session, and closeScreens runs after each one.
 */
package com.miretra

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miretra.ApiClient.ApiResponseModels.LeadDetailsContactResponse.Response.ObjPincodeAddress
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.Views.Activities.AddAddress.AddAddressPlannerActivity
import com.miretra.Views.Activities.MyAddressActivity
import com.miretra.Views.Activities.SelectCityActivity
import com.miretra.Views.Activities.SelectSocietyActivity
import com.miretra.stubs.ApiStub
import com.miretra.stubs.StubUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The address in the planner form and the address on the map screen, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    private lateinit var user: StubUser

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        // The reset comes first and the session second, so each test takes its login key, party
        // number and party data from the same starting state.
        freshStub()
        user = session()
    }

    /** The planner screen as ProfileFragment's clickMyAddress opens it. */
    private fun planner(saved: ArrayList<ObjPincodeAddress>): AddAddressPlannerActivity {
        // The extras match the edit entry point: type "edit", the party number, and the saved
        // rows, which are empty for a new address.
        val intent = Intent(RuntimeEnvironment.getApplication(), AddAddressPlannerActivity::class.java)
            .putExtra("type", "edit").putExtra("PartySr", user.partySr).putExtra("mAddressList", saved)
        val screen = open(AddAddressPlannerActivity::class.java, intent)
        // Row 4, the street field the tests fill in, must be bound before the form can be used.
        idleUntil { row(screen, 4) != null }
        return screen
    }

    /**
     * Returns null while the holder at that position has not been bound.
     */
    private fun row(screen: Activity, pos: Int): EditText? = screen.findViewById<RecyclerView>(R.id.rvLocationArea)
        .findViewHolderForAdapterPosition(pos)?.itemView?.findViewById(R.id.edtLableValue)

    private fun lookUp(screen: Activity, pincode: String) {
        screen.findViewById<EditText>(R.id.edtPinCode).setText(pincode)
        // Clicking the pincode field's end icon starts the lookup.
        screen.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
    }

    /**
     * Reads the party back through the same view model call the app uses, waiting for it with
     * await.
     */
    private fun party(screen: Activity) = ViewModelProvider.AndroidViewModelFactory(screen.application)
        .create(AddMerchantViewModel::class.java).apply { init(screen) }
        .getLeadDetailsWithContact(user.loginKey, user.partySr, user.partySr, "10", false).await().response

    @Test
    fun plannerAddressIsLookedUpCheckedSavedAndComesBackInThePartyDetails() {
        val screen = planner(arrayListOf())
        lookUp(screen, "411001")
        // The lookup fills state into row 1 and city into row 2.
        idleUntil { row(screen, 2)?.text.toString() == "Pune" }
        assertEquals("Maharashtra", row(screen, 1)!!.text.toString())
        screen.goToNextStep(screen.findViewById(R.id.edtPinCode))
        // Refused because row 4, the street, is still empty.
        assertEquals("Please Filled all fields", ShadowToast.getTextOfLatestToast())

        row(screen, 4)!!.setText("Baner Road")
        screen.findViewById<EditText>(R.id.edtLandmark).setText("Near the park")
        screen.goToNextStep(screen.findViewById(R.id.edtPinCode))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnOkCancel) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Added Successfully", dialog.findViewById<TextView>(R.id.txtTitle).text)
        dialog.findViewById<View>(R.id.btnOkCancel).performClick()
        // 111 is the result code set once the success dialog is confirmed.
        assertEquals(111, shadowOf(screen).resultCode)

        val saved = party(screen)
        // The saved address joins the rows in order: country, state, city, pincode, street.
        assertEquals("India, Maharashtra, Pune, 411001, Baner Road", saved.partyAddress)
        assertEquals("Near the park", saved.partyLandmark)
        assertEquals(listOf("India", "Maharashtra", "Pune", "411001", "Baner Road"), saved.objPincodeAddress.map { it.areaName })

        // Opened again with the saved rows, the form fills itself from them.
        val again = planner(saved.objPincodeAddress)
        idleUntil { row(again, 4)?.text.toString() == "Baner Road" }
        assertEquals("411001", again.findViewById<EditText>(R.id.edtPinCode).text.toString())
    }

    @Test
    fun unknownPincodeIsRefusedAndClearsAnEarlierLookup() {
        val screen = planner(arrayListOf())
        lookUp(screen, "411001")
        idleUntil { screen.findViewById<TextView>(R.id.txtCity).text.isNotEmpty() }
        row(screen, 4)!!.setText("Baner Road")
        lookUp(screen, "999999")
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message } == "Invalid Pincode." }
        // The error alert has an empty title, which tells it apart from a success alert.
        assertEquals("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()) // not titled "Success"
        screen.goToNextStep(screen.findViewById(R.id.edtPinCode))
        assertEquals("Please Enter Correct Pincode Number", ShadowToast.getTextOfLatestToast())
        // Proves that no save request reached the API after the refused lookup.
        assertFalse(ApiStub.calls.contains("distribution/updatePartyAcAddressMongoOnly"))
    }

    @Test
    fun mapScreenPicksCityThenThatCitysSocietyAndSavesTheAddress() {
        // Every extra is set to "", so the map screen starts with nothing chosen.
        val extras = listOf("mDistrictSr", "mDistrictName", "mLat", "mLong", "mAccuracy", "mBuilding", "mLocalitySr",
            "mLocality", "mBusinessName", "mLandmark", "mAddress")
        val intent = Intent(RuntimeEnvironment.getApplication(), MyAddressActivity::class.java)
        extras.forEach { intent.putExtra(it, "") }
        val screen = open(MyAddressActivity::class.java, intent)
        screen.clickSaveAddress(screen.findViewById(R.id.txtApartmentName))
        assertEquals("Please Select Locality", ShadowToast.getTextOfLatestToast())

        screen.pickSociety(screen.findViewById(R.id.txtApartmentName))
        // With no locality chosen yet, pickSociety first opens the city picker.
        val toCity = shadowOf(screen).nextStartedActivity
        val city = open(SelectCityActivity::class.java, toCity)
        // A search no city matches leaves none to pick.
        val search = city.findViewById<EditText>(R.id.editSearchCity)
        search.setText("xyz")
        // Text that matches no city leaves zero rows, and clearing the search restores the full
        // list.
        idleUntil { city.findViewById<RecyclerView>(R.id.rvCityList).adapter?.itemCount == 0 }
        search.setText("")
        val cities = pick(city, R.id.rvCityList, "Pune")
        assertEquals(listOf("Pune", "Mumbai", "Bengaluru"), cities)
        // The chosen city's district id is returned here and must be forwarded to the society
        // picker.
        assertEquals("201", shadowOf(city).resultIntent.getStringExtra("mDistrictSr"))
        // Delivering the city result makes the screen open the society picker next.
        shadowOf(screen).receiveResult(toCity, shadowOf(city).resultCode, shadowOf(city).resultIntent)

        val toSociety = shadowOf(screen).nextStartedActivity
        assertEquals("201", toSociety.getStringExtra("mDistrictSr"))
        val society = open(SelectSocietyActivity::class.java, toSociety)
        assertEquals(listOf("Green Park Society", "Lake View Residency"), pick(society, R.id.rvSocietySociety, "Green Park Society"))
        shadowOf(screen).receiveResult(toSociety, shadowOf(society).resultCode, shadowOf(society).resultIntent)
        assertEquals("Green Park Society, Pune", screen.findViewById<TextView>(R.id.txtApartmentName).text.toString())
        // The society's blocks, listed once it is picked.
        idleUntil { screen.mBlockList.size == 2 }
        screen.pickBlock(screen.findViewById(R.id.txtBlockName))
        val blocks = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvBlockList)
        // The dialog's list creates no child views until it is measured and laid out by hand.
        blocks.measure(0, 0); blocks.layout(0, 0, 1000, 1000)
        assertEquals(listOf("Block A", "Block B"), (0 until blocks.childCount).map { blocks.getChildAt(it).findViewById<TextView>(R.id.txtBlockName).text.toString() })
        blocks.getChildAt(1).findViewById<View>(R.id.lytClickCity).performClick()
        assertEquals("Block B", screen.findViewById<TextView>(R.id.txtBlockName).text.toString())

        screen.findViewById<EditText>(R.id.edtBusinessName).setText("Ravi Paints")
        screen.findViewById<EditText>(R.id.edtAddress).setText("Baner Road")
        screen.findViewById<EditText>(R.id.edtShopPlotNo).setText("12")
        screen.findViewById<EditText>(R.id.edtLandmark).setText("Near the park")
        screen.clickSaveAddress(screen.findViewById(R.id.txtApartmentName))
        // Waits until the saved locality id shows up in the party data.
        idleUntil { user.party["partyLocalitySr"] == "301" }
        assertEquals(listOf("Pune", "201", "Green Park Society", "402", "12", "Baner Road", "Ravi Paints"),
            listOf("partyCity", "districtSr", "partyLocation", "blockSr", "buildingno", "partyAddress", "partyAcName").map { user.party[it] })
    }

    /** Waits for the picker's rows, taps the named one and returns all the names it listed. */
    private fun pick(screen: Activity, list: Int, name: String): List<String> {
        // If the name is missing, indexOf gives -1, no holder is found, and the !! fails the test.
        val rv = screen.findViewById<RecyclerView>(list)
        idleUntil { (rv.adapter?.itemCount ?: 0) > 0 && rv.findViewHolderForAdapterPosition(0) != null }
        val names = (0 until rv.adapter!!.itemCount).map {
            rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtCityName).text.toString()
        }
        rv.findViewHolderForAdapterPosition(names.indexOf(name))!!.itemView.findViewById<View>(R.id.lytClickCity).performClick()
        return names
    }
}
