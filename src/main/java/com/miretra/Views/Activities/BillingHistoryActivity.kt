package com.miretra.Views.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.miretra.R
import com.miretra.Utils.Utils
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_billing_history.*

class BillingHistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_billing_history)

        imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })

        txtPageTitle.text = "Select Date"
        txtStartDate.text = Utils.getFirstDateOfMonth("dd MMM yyyy")
        txtEndDate.text = Utils.getCurrentDate("dd MMM yyyy")

        // The full-date views use dd-MMM-yyyy and are the only values passed on as mFromDate and
        // mToDate; the split views are for display only.
        txtFromFullDate.text = Utils.getFirstDateOfMonth("dd-MMM-yyyy").toString()
        txtToFullDate.text = Utils.getCurrentDate("dd-MMM-yyyy")

        txtFromDayOfMonth.text = Utils.getFirstDateOfMonth("dd")
        txtFromMonthYear.text = Utils.getFirstDateOfMonth("MMM yyyy")
        txtFromDay.text = Utils.getFirstDateOfMonth("EEEE")

        txtToDayOfMonth.text = Utils.getCurrentDate("dd")
        txtToMonthYear.text = Utils.getCurrentDate("MMM yyyy")
        txtToDay.text = Utils.getCurrentDate("EEEE")

        clickFromDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // All four from-side views are passed, so the split display and the full date sent
                // onward are updated together.
                Utils.getDateTillToday(this@BillingHistoryActivity, txtFromDayOfMonth, txtFromMonthYear, txtFromDay, txtFromFullDate)
            }
        })

        clickToDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Utils.getDateTillToday(this@BillingHistoryActivity, txtToDayOfMonth, txtToMonthYear, txtToDay, txtToFullDate)
            }
        })

        clickToGo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // String?.equals is null-safe in Kotlin, so an intent with no type matches neither
                // branch and the button does nothing.
                if (intent.type.equals("History")) {
                    val intent = Intent(this@BillingHistoryActivity, TransactionHistoryActivity::class.java)
                    intent.putExtra("mFromDate", txtFromFullDate.text.toString())
                    intent.putExtra("mToDate", txtToFullDate.text.toString())
                    startActivity(intent)
                } else if (getIntent().type.equals("Filter")) {
                    val resultIntent = Intent(this@BillingHistoryActivity, Intent::class.java)
                    resultIntent.type = "Done"
                    resultIntent.putExtra("mFromDate", txtFromFullDate.text.toString())
                    resultIntent.putExtra("mToDate", txtToFullDate.text.toString())
                    // The caller receives result code 100 with type "Done" and the two date
                    // extras; finish then returns control to it.
                    setResult(100, resultIntent)
                    finish()
                }
            }
        })
    }

    fun clickToPickStartDate(view: View) {
        // These write into txtStartDate and txtEndDate, which are not the values the go button
        // sends.
        Utils.getDateTillToday(this@BillingHistoryActivity, "dd-MM-yyyy", "dd MMM yyyy", txtStartDate)
    }

    fun clickToPickEndDate(view: View) {
        Utils.getDateTillToday(this@BillingHistoryActivity, "dd-MM-yyyy", "dd MMM yyyy", txtEndDate)

    }

    fun clickToGetTransaction(view: View) {
        if (intent.type.equals("History")) {

        }
    }

}
