/*
 * Lets the user enter a coupon code and leave with the back image. Applying a non-blank code shows
 * a progress dialog for one second, then always reports the coupon as invalid.
 */
package com.miretra.Views.Activities

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.miretra.R
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_apply_coupon.*

class ApplyCouponActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        changeStatusBarTextColorBlack()
        setContentView(R.layout.activity_apply_coupon)

        imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })
    }

    fun clickApplyCoupon(view: View) {
        val couponCode = edtCoupon.text

        // Whitespace-only input counts as blank, so "   " gets the prompt toast instead of the
        // dialog.
        if (couponCode.isBlank()) {
            showToast("Please Enter coupon code")
        } else {
            showDialog()

            Handler().postDelayed({
                dismissDialog()
                showToast("Invalid Coupon.")
            }, 1000)
        }
    }
}
