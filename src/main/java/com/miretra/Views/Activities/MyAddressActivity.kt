/*
 * Lets the user edit a business address: it pre-fills the form from intent extras, shows a Google
 * map with a green marker, and collects a district, a society and a block before saving. onCreate
 * reads the extras, starts the async map load and observes the stored user record, whose token
 * later calls need. onMapReady checks fine-location permission, and with it granted
 * pickCurrentPlace schedules getDeviceLocation, which centres the map on the passed-in coordinates
 * or, when none came in, on the device's last known fix. Picking a society chains two result
 * screens (101, then 102), after which getBlockList fills mBlockList, which pickBlock requires
 * before opening the block dialog. clickSaveAddress validates the form and sends every collected
 * field through the view model's getUpdateAddress.
 */
package com.miretra.Views.Activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.miretra.Adapters.BlockListAdapter
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.ViewModel.SelectSocietyCityBlockViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_address.*

class MyAddressActivity : BaseActivity(), OnMapReadyCallback {
    // True only after a check or grant succeeds; getLocationPermission and
    // onRequestPermissionsResult reset it to false before deciding, and getDeviceLocation and
    // pickCurrentPlace act only when it is true.
    private var mLocationPermissionGranted =
        false
    private var mFusedLocationProviderClient: FusedLocationProviderClient? = null
    // Assigned in onMapReady; every map call in this class runs after that callback, since reading
    // the lateinit earlier throws UninitializedPropertyAccessException.
    private lateinit var mMap: GoogleMap
    private var mLastKnownLocation: Location? = null
    private var mLocationManager: LocationManager? =
        null
    lateinit var mViewModel: SelectSocietyCityBlockViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    // Filled by the observer registered in onCreate; getBlockList and initUpdateAddressApi read
    // its tokenKey and throw if the record has not arrived yet.
    lateinit var mUserDb: ApiResponseModels.Response
    // Starts empty and is replaced only by a block response that has no errors and at least one
    // entry; pickBlock opens the dialog only while it is non-empty.
    lateinit var mBlockList: ArrayList<ApiResponseModels.CityResponse.Response.ObjLocationLst>
    // mSocietySr and mSocietyName keep these defaults: nothing in this class reassigns them, and
    // they are sent unchanged with the update.
    var mSocietySr = "0"
    var mSocietyName = ""
    var mDistrictSr = ""
    var mDistrictName = ""
    // Stays "0" with an empty name until a row is picked in the block dialog.
    var mBlockSr = "0"
    var mBlockName = ""
    // Holds the society chosen on screen 102 (extras mSocietySr and mSocietyName), as well as the
    // value passed in at start.
    var mLocalitySr = "0"
    var mLocality = ""
    // Coordinates and accuracy are kept as strings; an empty mLat means no saved position, so
    // getDeviceLocation falls back to the device fix and fills all three.
    var mLat = ""
    var mLong = ""
    var mAccuracy = ""
    var mBuilding = ""
    var mBusinessName = ""
    var mLandmark = ""
    var mAddress = ""

    // Marker position used only when location permission is not granted.
    private val mDefaultLocation = LatLng(-33.8523341, 151.2106085)

    // Request code matched in onRequestPermissionsResult.
    private val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeStatusBarTextColorBlack()
        setContentView(R.layout.activity_my_address)
        imgBackMyAddress.setOnClickListener {
            finish()
        }
        // All eleven extras are required: a missing key makes !! throw and the activity fails on
        // start.
        mDistrictSr = intent.getStringExtra("mDistrictSr")!!
        mDistrictName = intent.getStringExtra("mDistrictName")!!
        mLat = intent.getStringExtra("mLat")!!
        mLong = intent.getStringExtra("mLong")!!
        mAccuracy = intent.getStringExtra("mAccuracy")!!
        mBuilding = intent.getStringExtra("mBuilding")!!
        mLocalitySr = intent.getStringExtra("mLocalitySr")!!
        mLocality = intent.getStringExtra("mLocality")!!
        mBusinessName = intent.getStringExtra("mBusinessName")!!
        mLandmark = intent.getStringExtra("mLandmark")!!
        mAddress = intent.getStringExtra("mAddress")!!

        // Both view models come straight from the factory's create call rather than through a
        // ViewModelProvider store, so each onCreate gets new instances.
        mUserDbVM =
            ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(
            SelectSocietyCityBlockViewModel::class.java
        )
        mViewModel.init(this)
        mBlockList = ArrayList()
        // Runs after the extras are read, since it copies them into the views.
        bindUI()
        mUserDbVM.mUserDetailDB!!.observe(this,  { userDetail ->
            mUserDb = userDetail
        })
        val mapFragment: SupportMapFragment =
            supportFragmentManager.findFragmentById(R.id.map1) as SupportMapFragment
        // onMapReady runs later on the main thread; no map call can happen before it.
        mapFragment.getMapAsync(this)
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
    }

    // Copies only non-empty extras into the views, leaving the layout's own text otherwise.
    // Comparing with an empty string ignoring case is the same as a plain emptiness test.
    private fun bindUI() {
        if (!mLocality.equals("", ignoreCase = true)) {
            txtApartmentName.text = "$mLocality, $mDistrictName"
        }
        if (!mLandmark.equals("", ignoreCase = true)) {
            edtLandmark.setText(mLandmark)
        }
        if (!mBuilding.equals("", ignoreCase = true)) {
            edtShopPlotNo.setText(mBuilding)
        }
        if (!mBusinessName.equals("", ignoreCase = true)) {
            edtBusinessName.setText(mBusinessName)
        }
        if (!mAddress.equals("", ignoreCase = true)) {
            // Only the second comma-separated part is shown: "12 Main St, Market Road, City" fills
            // the field with " Market Road", leading space kept since split does not trim. With no
            // comma or a blank second part the field is cleared.
            val address = mAddress.split(",")
            if (address.size > 1 && address[1].isNotBlank()) {
                edtAddress.setText(address[1])
            } else {
                edtAddress.setText("")
            }

        }
    }

    // When GPS is off it does nothing and the flag keeps its previous value. Otherwise the flag is
    // set at once if permission is held; if not, the system dialog is shown and the flag stays
    // false until onRequestPermissionsResult.
    private fun getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (Utils.isGPSEnabled(this)) {
            mLocationPermissionGranted = false

            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mLocationPermissionGranted = true
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Cleared first so a denial, an empty (cancelled) result or an unknown request code all
        // leave it false.
        mLocationPermissionGranted = false
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    mLocationPermissionGranted = true
                    // Safe to touch mMap here because the permission request is only made from
                    // onMapReady and pickCurrentPlace, both after mMap is assigned.
                    mMap.isMyLocationEnabled = true
                    getDeviceLocation()
                }
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        // Must be assigned before getLocationPermission and pickCurrentPlace, which both rely on
        // the map.
        mMap = googleMap
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        googleMap.uiSettings.isZoomGesturesEnabled = true
        googleMap.uiSettings.isRotateGesturesEnabled = true

        getLocationPermission()
        // The my-location layer needs the location permission; a later grant turns it on.
        if (mLocationPermissionGranted) mMap.isMyLocationEnabled = true
        // Without permission this places the default marker and asks for permission a second time.
        pickCurrentPlace()
    }

    // Reads the fused provider's cached last location without requesting a new one. Passed-in
    // coordinates win: when mLat is set, the marker and camera go there at zoom 16 and the label
    // shows mAccuracy, e.g. "12.5 Meter". Only with mLat empty and a non-null fix are mLat, mLong
    // and mAccuracy overwritten from the device. With neither, nothing is drawn. The try covers
    // only creating the task, not the listener, which runs later.
    private fun getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            if (Utils.isGPSEnabled(this)) {


                if (mLocationPermissionGranted) {
                    val locationResult =
                        mFusedLocationProviderClient!!.lastLocation
                    // Passing the activity scopes the listener to it, so the Tasks API removes it
                    // when the activity stops.
                    locationResult.addOnSuccessListener(
                        this
                    ) { location ->
                        // Set the map's camera position to the current location of the device.
                        // The last location is null when the device has no fix yet.
                        mLastKnownLocation = location
                        AppLog.printLog("Latitude: " + mLastKnownLocation?.latitude)
                        AppLog.printLog("Longitude: " + mLastKnownLocation?.longitude)
                        AppLog.printLog("Accuracy: " + mLastKnownLocation?.accuracy)
                        if (!mLat.equals("", ignoreCase = true)) {
                            mMap.addMarker(
                                MarkerOptions().position(
                                    LatLng(
                                        mLat.toDouble(),
                                        mLong.toDouble()
                                    )
                                ).icon(
                                    BitmapDescriptorFactory.defaultMarker(
                                        BitmapDescriptorFactory.HUE_GREEN
                                    )
                                )
                            )
                            mMap.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(
                                        mLat.toDouble(),
                                        mLong.toDouble()
                                    ), 16f
                                )
                            )
                            txtDistance.text = "$mAccuracy Meter"
                        } else if (mLastKnownLocation != null) {
                            mLat = mLastKnownLocation!!.latitude.toString()
                            mLong = mLastKnownLocation!!.longitude.toString()
                            mAccuracy = mLastKnownLocation!!.accuracy.toString()
                            mMap.addMarker(
                                MarkerOptions().title("You Are here").position(
                                    LatLng(
                                        mLastKnownLocation!!.latitude,
                                        mLastKnownLocation!!.longitude
                                    )
                                ).icon(
                                    BitmapDescriptorFactory.defaultMarker(
                                        BitmapDescriptorFactory.HUE_GREEN
                                    )
                                )
                            )
                            mMap.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(
                                        mLastKnownLocation!!.latitude,
                                        mLastKnownLocation!!.longitude
                                    ), 16f
                                )
                            )
                            val locationA = Location("Current")
                            locationA.latitude = mLastKnownLocation!!.latitude
                            locationA.longitude = mLastKnownLocation!!.longitude
                            val locationB = Location("Marker")
                            locationB.latitude = mLastKnownLocation!!.latitude
                            locationB.longitude = mLastKnownLocation!!.longitude
                            val distance = locationA.distanceTo(locationB)
                            txtDistance.text = distance.toString() + " Meter"
                            AppLog.printLog("Distance", distance)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.message?.let { AppLog.printLog("Exception: %s", it) }
        }
    }

    // With permission, getDeviceLocation runs 3000 ms later on a Handler bound to the calling
    // thread's Looper, here the main thread from onMapReady.
    private fun pickCurrentPlace() {

        if (mMap == null) {
            return
        }
        if (mLocationPermissionGranted) {
            val handler = Handler()
            handler.postDelayed({ getDeviceLocation() }, 3000)
        } else {
            AppLog.printLog("The user did not grant location permission.")

            // Add a default marker.
            mMap.addMarker(
                MarkerOptions()
                    .title(getString(R.string.app_name))
                    .position(mDefaultLocation)
                    .snippet(getString(R.string.app_name))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
            )

            // Prompt the user for permission.
            getLocationPermission()
        }
    }

    fun pickBlock(view: View) {
        // The list is non-empty only after a society was chosen and its block request returned
        // entries.
        if (mBlockList.size > 0) {
            blockDialog()
        } else {
            showToast("Please Select Society First")
        }

    }

    // Starts the chain: request 101 opens the city picker, and onActivityResult continues to the
    // society picker.
    fun pickSociety(view: View) {
        startActivityForResult(
            Intent(this, SelectCityActivity::class.java),
            101,
            animBundleFIO()
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The resultCode is not checked; only the "Status" extra decides. A missing Status gives
        // null, and Kotlin's nullable equals returns false, so nothing happens.
        if (requestCode == 101 && data != null && data.getStringExtra("Status")
                .equals("done", ignoreCase = true)
        ) {
            mDistrictSr = data.getStringExtra("mDistrictSr")!!
            mDistrictName = data.getStringExtra("mDistrictName")!!
            // Launched right away with the chosen district's serial, so the society list matches
            // that district.
            startActivityForResult(
                Intent(this, SelectSocietyActivity::class.java).putExtra(
                    "mDistrictSr",
                    mDistrictSr
                ), 102, animBundleFIO()
            )
        }
        if (requestCode == 102 && data != null && data.getStringExtra("Status")
                .equals("done", ignoreCase = true)
        ) {
            // The society's serial and name are stored as the locality, then its blocks are
            // loaded.
            mLocalitySr = data.getStringExtra("mSocietySr")!!
            mLocality = data.getStringExtra("mSocietyName")!!
            txtApartmentName.text = "$mLocality, $mDistrictName"
            getBlockList()
        }
    }

    // Sends the decrypted token with the fixed arguments "3", "0", "", false and the locality
    // serial, which are passed as they stand. A response with errors or an empty list keeps the
    // previous contents of mBlockList.
    private fun getBlockList() {
        mViewModel.getSocietyCityBlock(
            Utils.decrypt(mUserDb.tokenKey)!!,
            "3",
            "0",
            mLocalitySr,
            "",
            false
        )!!.observe(
            this,
            { societyBlockCity ->
                AppLog.printLog("Response", societyBlockCity)
                if (!societyBlockCity.hasErrors) {
                    if (null != societyBlockCity.response.objLocationLst && societyBlockCity.response.objLocationLst.size > 0) {
                        mBlockList.clear()
                        mBlockList.addAll(societyBlockCity.response.objLocationLst)
                    }
                }
            })
    }

    // Builds a new dialog on each call; tapping outside, back, or lytDismiss closes it. The
    // adapter gets the shared mBlockList and a callback taking the tapped index.
    private fun blockDialog() {
        val dialog = Utils.MyCustomDialog(this, R.layout.dialog_block_list)
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.findViewById<LinearLayout>(R.id.lytDismiss)
            .setOnClickListener {
                dialog.dismiss()
            }

        val rvBlockList: RecyclerView = dialog.findViewById(R.id.rvBlockList)
        rvBlockList.layoutManager = LinearLayoutManager(this)
        // Picking a row stores the block's area name and serial, shows the name in txtBlockName
        // and closes the dialog.
        val call = { pos: Int ->
            mBlockName = mBlockList[pos].areaName
            mBlockSr = mBlockList[pos].sr

            mBlockSr = mBlockList[pos].sr
            findViewById<TextView>(R.id.txtBlockName).text = mBlockList[pos].areaName
            dialog.dismiss()
        }
        val blockListAdapter = BlockListAdapter(mBlockList, call)
        rvBlockList.adapter = blockListAdapter
    }

    fun clickSaveAddress(view: View) {
        checkValidation()

    }

    // Checks run in a fixed order and only the first empty field gets a toast. The test uses the
    // raw text, so a whitespace-only entry passes yet is stored as "" after trim. Only when all
    // five pass are the trimmed values copied and the update sent.
    private fun checkValidation() {
        if (txtApartmentName.text.toString().equals("", ignoreCase = true)) {
            showToast("Please Select Locality")
        } else if (edtBusinessName.text.toString()
                .equals("", ignoreCase = true)
        ) {
            showToast("Please enter Business Name")
        } else if (edtAddress.text.toString().equals("", ignoreCase = true)) {
            showToast("Please enter Address")
        } else if (edtShopPlotNo.text.toString()
                .equals("", ignoreCase = true)
        ) {
            showToast("Please enter your Shop No./ Plot No.")
        } else if (edtLandmark.text.toString().equals("", ignoreCase = true)) {
            showToast("Please enter Landmark.")
        } else {
            mBuilding = edtShopPlotNo.text.toString().trim()
            mLandmark = edtLandmark.text.toString().trim()
            mAddress = edtAddress.text.toString().trim()
            mBusinessName = edtBusinessName.text.toString().trim()
            initUpdateAddressApi()
        }
    }

    private fun initUpdateAddressApi() {
        // Sends sixteen arguments: the decrypted token (decrypt returning null throws at !!), then
        // the address fields, coordinates and serials in the order the view model expects. The
        // observer ignores the result, so no response is handled here.
        mViewModel.getUpdateAddress(
            Utils.decrypt(mUserDb.tokenKey)!!,
            mAddress,
            mDistrictName,
            mDistrictSr,
            mSocietyName,
            mSocietySr,
            mBlockName,
            mBlockSr,
            mBuilding,
            mLat,
            mLong,
            mAccuracy,
            mLocality,
            mLocalitySr,
            mLandmark,
            mBusinessName

        )!!.observe(
            this,
            Observer { })
    }

    private fun initUpdateAddressApiNew() {
        mViewModel.getUpdateAddress(
            mUserDb.tokenKey,
            mUserDb.tokenKey,
            mAddress,
            mDistrictName,
            mDistrictSr,
            mSocietyName,
            mSocietySr,
            mBlockName,
            mBlockSr,
            mBuilding
        )!!.observe(
            this,
            Observer { })
    }

    private fun getUserDetail() {
        mUserDbVM.mUserDetailDB!!.observe(this,  { userDetail ->
            AppLog.printLog("ResponseUser1", userDetail)
            mUserDb = userDetail
            setResult(105)
            finish()
        })
    }
}
