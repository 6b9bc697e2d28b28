/*
 * Shows one points-history entry, passed in by the launching intent, as a read-only coupon details
 * screen. onCreate sets the layout before it reads the extra and calls bindData. That order
 * matters because bindData writes into views from that layout and reads mModel.
 */
package com.miretra.Views.Activities

import android.os.Bundle
import android.view.View
import com.miretra.ApiClient.ApiResponseModels.PointsHistoryResponse
import com.miretra.R
import com.miretra.Utils.Utils
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_coupon_claim_details.*

class CouponClaimDetailsActivity : BaseActivity() {

    lateinit var mModel: PointsHistoryResponse.Response.ObjLst

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_claim_details)

        // The launcher must put a serializable ObjLst under the "model" key. If the extra is
        // missing, the cast to a non-null type throws.
        mModel = intent?.getSerializableExtra("model") as PointsHistoryResponse.Response.ObjLst

        bindData()
    }

    fun bindData() {

        imgBack.setOnClickListener { finish() }

        txtRightView.visibility = View.GONE
        txtPageTitle.text = "Coupon Details"

        txtDate.text = "${mModel.date}"
        txtCouponCode.text = "${mModel.vchNo}"
        txtproductName.text = "${mModel.itemName}"
        txtQty.text = "${mModel.qty}"

        // When cashBackAmt is null, the cash field keeps whatever text the layout gives it.
        if (mModel.cashBackAmt != null) {
            txttokenCash.text = "INR ${Utils.removeDot(mModel.cashBackAmt)}"
        }

        // A type of "0", matched ignoring case, marks an earning entry and shows pointsEarned.
        // Every other value is shown as a redemption with pointsRedeemed.
        if (mModel.type.equals("0", true)) {
            txtPointsLable.text = "Earned ATR Points"
            txtearnArtPoints.text = "${mModel.pointsEarned}"

        } else {
            txtPointsLable.text = "Redeemed ATR Points"
            txtearnArtPoints.text = "${mModel.pointsRedeemed}"

        }
    }
}
