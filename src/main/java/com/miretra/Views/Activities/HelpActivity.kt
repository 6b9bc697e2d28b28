/*
 * Help menu screen that shows the app version and sends taps to the FAQ and contact screens. The
 * click handlers are public and take a View, which is the signature an android:onClick attribute
 * in a layout requires.
 */
package com.miretra.Views.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.miretra.R
import com.miretra.Utils.Utils
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_help.*

class HelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)

        imgBack.setOnClickListener { finish() }
        txtPageTitle.text = "Help"

        // The version name comes from Utils and is shown with a "v " prefix.
        txtAppVersion.text = "v " + Utils.getAppVersionName(this)
    }

    // Opens FAQActivity over this screen, passing the options bundle from animBundleFIO to
    // startActivity.
    fun clickFaq(view: View) {
        startActivity(Intent(this, FAQActivity::class.java), animBundleFIO())
    }

    fun clickContactUs(view: View) {
        startActivity(Intent(this, ContactUsActivity::class.java), animBundleFIO())
    }

    fun clickTermsConditions(view: View) {
    }

    fun clickPrivacyPolicy(view: View) {
    }
}
