package com.miretra.Views.Activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.SqLite.AsSqlLite
import com.miretra.Utils.Utils
import com.miretra.Views.Activities.AddAddress.AddAddressActivity
import com.miretra.Views.Base.BaseActivity

class AskForAddressActivity : BaseActivity() {

    lateinit var mSqLite: AsSqlLite

    /**
     * Request code that onRequestPermissionsResult matches to recognise the location request made
     * by clickDoIt.
     */
    val PERMISSION_REQUEST_CODE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ask_for_address)

        mSqLite = AsSqlLite(this)
    }

    fun clickLater(view: View) {
        AppPreference.setCallAddress(this@AskForAddressActivity, false)
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from MainActivity doesn't
        // return here.
        startActivity(Intent(this@AskForAddressActivity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun clickDoIt(view: View) {
        if (Utils.isGPSEnabled(this@AskForAddressActivity)) {
            if (!Utils.checkPermissionAll(this@AskForAddressActivity)) {
                Utils.requestForLocation(this@AskForAddressActivity, PERMISSION_REQUEST_CODE)
            } else {
                startActivity(Intent(this, AddAddressActivity::class.java))
            }
        } else {
            showGPSDisabledAlertToUser()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked; a denial or an empty array from a cancelled
            // request leaves the user here with no message.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(this, AddAddressActivity::class.java))
            }
        }
    }
}
