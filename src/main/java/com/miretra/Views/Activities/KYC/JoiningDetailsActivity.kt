/*
 * Displays the referrer's name and mobile number from the launching intent and lets the user dial
 * that number or open a chat to it. onCreate fills the fields from intent extras, and both click
 * handlers act only on a non-empty refMobile and swallow launch failures.
 */
package com.miretra.Views.Activities.KYC

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.textfield.TextInputEditText
import com.miretra.R
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticImageView

class JoiningDetailsActivity : BaseActivity() {

    var mMobileNumber:String =""
    var mDealerName:String = ""
    var partyRefByErpIdName = ""
    var refByErpID = ""
    var refMobile = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_joining_details)
        findViewById<ElasticImageView>(R.id.imgBack).setOnClickListener { finish() }

        findViewById<AppCompatTextView>(R.id.txtPageTitle).text = "Joining Details"
        findViewById<TextView>(R.id.txtRightView).visibility = View.GONE

        // All three extras are required; a missing one makes !! throw NullPointerException before
        // any field is filled.
        partyRefByErpIdName = intent.getStringExtra("partyRefByErpIdName")!!
        refByErpID =  intent.getStringExtra("refByErpID")!!
        refMobile =  intent.getStringExtra("refMobile")!!

        findViewById<TextInputEditText>(R.id.txtDealerName).setText(partyRefByErpIdName)
        // These fields are editable, but the buttons use refMobile, so typed changes are not
        // dialled.
        findViewById<TextInputEditText>(R.id.edtMobileNo).setText(""+refMobile)

    }

    fun clickCall(view: View) {
        if (refMobile.length > 0) {
            try {
                val uri = "tel:$refMobile"
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse(uri)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    fun clickwhatsup(view: View) {
        if (refMobile.length > 0) {
            try {
                // Sent as ACTION_SEND restricted to the com.whatsapp package; if that app is
                // absent, startActivity throws and the empty catch ignores it.
                val whatsAppIntent = Intent(Intent.ACTION_MAIN)
                whatsAppIntent.component =
                    ComponentName("com.whatsapp", "com.whatsapp.Conversation")
                whatsAppIntent.action = Intent.ACTION_SEND
                whatsAppIntent.type = "text/plain"
                whatsAppIntent.putExtra(Intent.EXTRA_TEXT, "")
                if (refMobile!!.length > 0) {
                    whatsAppIntent.putExtra("jid", "91" + refMobile + "@s.whatsapp.net") //phone number without "+" prefix
                } else {
                    whatsAppIntent.putExtra("jid", "$refMobile@s.whatsapp.net") //phone number without "+" prefix
                }
                whatsAppIntent.setPackage("com.whatsapp")
                startActivity(whatsAppIntent)
            } catch (e: Exception) {
            }
        }
    }
}
