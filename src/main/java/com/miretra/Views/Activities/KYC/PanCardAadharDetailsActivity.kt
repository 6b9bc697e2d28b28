/*
 * Shows a read-only detail screen for one identity card record, either a PAN or an Aadhar entry,
 * passed in through the launching intent. onCreate reads the "Type" extra, casts the matching
 * serialized model and hands it to one bind method, which fills the shared text views and loads
 * card images with Glide. The clickFront and clickback handlers reuse Type and the model set in
 * onCreate to open ImagePreviewActivity with a list of at most one image URL.
 */
package com.miretra.Views.Activities.KYC

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Views.Activities.ImagePreviewActivity
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticImageView

import java.util.ArrayList

class PanCardAadharDetailsActivity : BaseActivity() {
    /**
     * "1" selects the PAN path and "2" the Aadhar path; any other value leaves both models
     * unassigned and the views unbound.
     */
    var Type = ""

    /**
     * Only the model that matches Type is assigned in onCreate, so reading the other one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPanCardModel: ApiResponseModels.PanAadharCardResponse.Response.ObjPanLst
    lateinit var mAadharCardModel: ApiResponseModels.PanAadharCardResponse.Response.ObjAdharLst


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pancard_aadhar_details)
        findViewById<ElasticImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        // The !! throws NullPointerException when the launching intent has no "Type" extra.
        Type = intent.getStringExtra("Type")!!
        if (Type.equals("1")) {
            findViewById<AppCompatTextView>(R.id.txtPageTitle).setText("Pan Card Details")
            mPanCardModel =
                intent.getSerializableExtra("mPanModel") as ApiResponseModels.PanAadharCardResponse.Response.ObjPanLst
            bindPanCard()
        } else if (Type.equals("2")) {
            findViewById<AppCompatTextView>(R.id.txtPageTitle).setText("Aadhar Card Details")
            mAadharCardModel =
                intent.getSerializableExtra("mAadharModel") as ApiResponseModels.PanAadharCardResponse.Response.ObjAdharLst
            bindAadharCard()
        }
    }

    private fun bindPanCard() {

        findViewById<TextView>(R.id.txtName).setText("Pan Card Number")
        findViewById<TextView>(R.id.txtLabel).setText("Pan Card Details")

        // Concatenating with an empty string converts panNo to text whatever its type, so a null
        // value shows as "null".
        findViewById<TextView>(R.id.txtNameValue).setText("" + mPanCardModel.panNo)

        findViewById<TextView>(R.id.txtPancardpicName).setText("Pancard Photo")

        findViewById<TextView>(R.id.Status).setText(mPanCardModel.status)

        // A PAN record has only a front image, so the back container is hidden; INVISIBLE keeps
        // its layout space, unlike GONE.
        findViewById<LinearLayout>(R.id.lnrBack).setVisibility(View.INVISIBLE)

        // The load is skipped for a null URL, an empty one or the literal text "null", leaving
        // imgfront as the layout defines it.
        if (mPanCardModel.panPicUrl != null && !mPanCardModel.panPicUrl.equals("null") && mPanCardModel.panPicUrl.length > 0) {

            Glide.with(this)
                .load(mPanCardModel.panPicUrl)
                .into(findViewById<ImageView>(R.id.imgfront))

        }

    }

    private fun bindAadharCard() {
        findViewById<TextView>(R.id.txtName).setText("Aadhar Card Number")
        findViewById<TextView>(R.id.txtLabel).setText("Aadhar Card Details")
        findViewById<TextView>(R.id.txtNameValue).setText("" + mAadharCardModel.adharNo)

        findViewById<TextView>(R.id.Status).setText(mAadharCardModel.status)

        if (mAadharCardModel.adharFrontPicUrl != null && !mAadharCardModel.adharFrontPicUrl.equals(
                "null"
            ) && mAadharCardModel.adharFrontPicUrl.length > 0
        ) {
            Glide.with(this)
                .load(mAadharCardModel.adharFrontPicUrl)
                .into(findViewById<ImageView>(R.id.imgfront))
        }
        // The back image is checked separately from the front, so either side can load without the
        // other.
        if (mAadharCardModel.adharBackPicUrl != null && !mAadharCardModel.adharBackPicUrl.equals(
                "null"
            ) && mAadharCardModel.adharBackPicUrl.length > 0
        ) {
            Glide.with(this)
                .load(mAadharCardModel.adharBackPicUrl)
                .into(findViewById<ImageView>(R.id.imgBackAadahar))
        }

    }

    fun clickFront(view: View) {
        //click to front image
        var arrPaths: ArrayList<String> = ArrayList()
        if (Type.equals("1")) {
            arrPaths.add(mPanCardModel.panPicUrl)
        } else {
            arrPaths.add(mAadharCardModel.adharFrontPicUrl)
        }

        var intent = Intent(this, ImagePreviewActivity::class.java)
        intent.putStringArrayListExtra("imageArray", arrPaths)
        startActivity(intent)
    }

    fun clickback(view: View) {
        //click to back image
        var arrPaths: ArrayList<String> = ArrayList()
        // Only Aadhar records have a back image; for any other Type the list stays empty, yet the
        // preview still opens.
        if (Type.equals("2")) {
            arrPaths.add(mAadharCardModel.adharBackPicUrl)
        }

        var intent = Intent(this, ImagePreviewActivity::class.java)
        intent.putStringArrayListExtra("imageArray", arrPaths)
        startActivity(intent)

    }
}
