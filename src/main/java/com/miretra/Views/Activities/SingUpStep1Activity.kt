/*
 * Collects the name, gender and user type for the first sign-up step, then passes them with the
 * contact details received from the previous screen to SingUpStep2Activity. onCreate copies the
 * incoming extras into fields and wires the gender layouts, which set mGender and swap the two
 * tick icons. clickSaveAndNext takes the entered name and the checked type radio button and builds
 * the next screen's intent. The change-number link closes this screen with result code 107 instead
 * of moving forward.
 */
package com.miretra.Views.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.miretra.R
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticImageView
import com.skydoves.elasticviews.ElasticLayout

class SingUpStep1Activity : BaseActivity() {

    var mMobileNumber: String = ""
    var countryCode: String = ""
    var countryName: String = ""
    var isRegister: String = ""
    var email: String = ""
    /**
     * Starts as "1", the same code the male layout sets, so male is sent if neither gender layout
     * is tapped.
     */
    var mGender: String = "1"
    var refID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_step_one)

        val txtPageTitle = findViewById<AppCompatTextView>(R.id.txtPageTitle)
        txtPageTitle.text = "Personal Details"

        val imgBack = findViewById<ElasticImageView>(R.id.imgBack)
        imgBack.setOnClickListener {
            finish()
        }

        // Each of these four extras must be present, because a missing one makes the !! throw and
        // onCreate fails.
        email = intent.getStringExtra("Email")!!
        mMobileNumber = intent.getStringExtra("mMobileNumber")!!
        countryName = intent.getStringExtra("countryName")!!
        countryCode = intent.getStringExtra("countryCode")!!

        val txtMob = findViewById<TextView>(R.id.txtMob)
        // The number is shown after a fixed +91 prefix, and countryCode is not used here.
        txtMob.text = "+91 $mMobileNumber"

        val lytMale = findViewById<ElasticLayout>(R.id.lytMale)
        lytMale.setOnClickListener {
            // Tapping the male layout stores "1" and shows only the male tick, and the female
            // listener below mirrors this with "2".
            mGender = "1"
            val imgTickMan = findViewById<ImageView>(R.id.imgTickMan)
            imgTickMan.visibility = View.VISIBLE
            val imgTickWoman = findViewById<ImageView>(R.id.imgTickWoman)
            imgTickWoman.visibility = View.GONE
        }

        val lytFemale = findViewById<ElasticLayout>(R.id.lytFemale)
        lytFemale.setOnClickListener {
            mGender = "2"
            val imgTickMan = findViewById<ImageView>(R.id.imgTickMan)
            imgTickMan.visibility = View.GONE
            val imgTickWoman = findViewById<ImageView>(R.id.imgTickWoman)
            imgTickWoman.visibility = View.VISIBLE
        }

        val txtChangeMob = findViewById<TextView>(R.id.txtChangeMob)
        txtChangeMob.setOnClickListener {
            // The result code is set before finish so that an activity that started this one for a
            // result receives 107.
            setResult(107)
            finish()
        }
    }

    fun clickSaveAndNext(view: View) {
        // The input is trimmed first, so a name made only of spaces counts as empty and is
        // rejected.
        if (findViewById<EditText>(R.id.edtName).text.toString().trim().equals("", true)) {
            showToast("Please enter name")
        } else if ((!findViewById<RadioButton>(R.id.rbtnPainter).isChecked) && (!findViewById<RadioButton>(R.id.rbtnCustomer).isChecked)) {
            showToast("Please select Type")
        } else {
            var groupName = ""
            var groupSr = ""
            // Painter is tested first, so if both buttons were checked the Painter name and code
            // would be sent.
            if (findViewById<RadioButton>(R.id.rbtnPainter).isChecked) {
                groupName = "Painter"
                groupSr = "61"
            } else if (findViewById<RadioButton>(R.id.rbtnCustomer).isChecked) {
                groupName = "Customer"
                groupSr = "1226"
            }
            // The name is trimmed again here, and the group code goes under the key "groupTBSr".
            startActivity(Intent(this, SingUpStep2Activity::class.java).putExtra("Email", email)
                .putExtra("mMobileNumber", mMobileNumber)
                .putExtra("countryName", countryName)
                .putExtra("countryCode", countryCode)
                .putExtra("groupName", groupName)
                .putExtra("groupTBSr", groupSr)
                .putExtra("Name", findViewById<EditText>(R.id.edtName).text.toString().trim())
                .putExtra("mGender", mGender))
        }
    }
}
