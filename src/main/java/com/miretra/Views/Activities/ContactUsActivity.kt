package com.miretra.Views.Activities

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.miretra.R
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_contact_us.*

class ContactUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contact_us)

        imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })
        txtPageTitle.text = "Contact Us"
    }

    fun clickToMail(view: View) {
        intentForMail()
    }

    fun clickToCall(view: View) {
        val callIntent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call, so no CALL_PHONE permission is needed.
        callIntent.data = Uri.parse("tel:" + txtCallNo.text.toString())
        startActivity(callIntent)
    }

    private fun intentForMail() {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
        val mId = Uri.fromParts("mailto", txtEmailId.text.toString(), null)
        val emailIntent = Intent(Intent.ACTION_SENDTO, mId)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Body")
        startActivity(Intent.createChooser(emailIntent, "Send email..."))
    }

    fun clickToWhatsup(view: View) {
        try {
            var whatsappIntent = Intent(Intent.ACTION_MAIN)
            whatsappIntent.component = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
            whatsappIntent.action = Intent.ACTION_SEND

            whatsappIntent.type = "text/plain"
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "")

            if (txtwhatsNoCallNo.text.toString().length > 0) {
                whatsappIntent.putExtra("jid", "91" + txtwhatsNoCallNo.text.toString() + "@s.whatsapp.net")
            } else {
                whatsappIntent.putExtra("jid", txtwhatsNoCallNo.text.toString() + "@s.whatsapp.net")
            }
            whatsappIntent.setPackage("com.whatsapp")
            // Any failure, such as ActivityNotFoundException when the package is missing, is
            // caught below and nothing is shown to the user.
            startActivity(whatsappIntent)
        } catch (e: Exception) {
        }
    }

}
