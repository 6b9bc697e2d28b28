/*
 * Shows the signed-in user's points history for a date range, loaded page by page into a
 * RecyclerView. The range is held in mFromDate and mToDate as dd-MMM-yyyy strings, and the page
 * number is held in mIndex. Each filter handler rewrites the range, resets mIndex to 1 and calls
 * getPointsHistory. That method refreshes the network banner and passes this activity and a loader
 * flag to PointsHistoryObserver on the stored user record. Scrolling to the end of the list raises
 * mIndex and requests the next page, and setList rebuilds the adapter from the list it is given.
 */
package com.miretra.Views.Activities

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker

import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miretra.R
import com.miretra.Adapters.ATRPointsHistoryAdapter
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.MonthYearPickerDialogMax
import com.miretra.Utils.Utils
import com.miretra.Utils.Utils.decrypt
import com.miretra.Utils.Utils.isConnected
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.MainActivityViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity

import kotlinx.android.synthetic.main.activity_atr_points_history.*

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ATRPointsHistoryActivity : BaseActivity(),DatePickerDialog.OnDateSetListener {
    lateinit var mViewModel: MainActivityViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    lateinit var mAdapter : ATRPointsHistoryAdapter
    /**
     * Page number sent with each request; it starts at 1, every new range resets it to 1, and the
     * scroll listener increments it.
     */
    var mIndex: Int = 1
    /**
     * Gate for pagination: the scroll listener only fetches when this is true, and it clears it
     * before fetching so repeated scroll callbacks don't queue duplicate page requests.
     */
    var isLoading: Boolean = false
    var mFromDate: String = ""
    var mToDate: String = ""
    /**
     * The scroll listener compares this against 29 and does not paginate while it is below that.
     */
    var mItemSizeIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_atr_points_history)

        imgBackFinish.setOnClickListener { finish() }

        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(
            UserDetailViewModel::class.java
        )
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(
            MainActivityViewModel::class.java
        )
        mViewModel.init(this)

        // Must run before the label is built, because getYTD is what fills mFromDate.
        getYTD()

        mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
        txtToDT.text = "$mFromDate to $mToDate"


        lytTouchToHide.setOnClickListener { lytTouchToHide.visibility = View.GONE }

        initToolbar()
        bindUserDetails()

        getPointsHistory(true)

        rvWalletList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //-- Pagination of List --
                val lastView = rvWalletList.getChildAt(rvWalletList.childCount - 1)
                // Zero when the last laid-out child ends exactly at the list's bottom edge, e.g.
                // height 1200, scrollY 0 and last child bottom 1200 give 0.
                val diff = lastView.bottom - (rvWalletList.height + rvWalletList.scrollY)

                if (diff == 0 && mItemSizeIndex >= 29) {   //Last_item was visible on Screen
                    if (isLoading) {
                        isLoading = false
                        mIndex++
                        getPointsHistory(false)
                    }
                }
            }
        })

        txtClickRetryApi.setOnClickListener { getPointsHistory(true) }
    }


    private fun initToolbar() {
        txtPageTitle.text = "Points History"
        imgOpenSearchView.visibility = View.VISIBLE
        txtChange.text = "v 7.6"

        imgBackFinish.setOnClickListener {
            finish()
            initActivityTransaction(fadeInOut)
        }

        imgOpenSearchView.setOnClickListener {
            lytSearchView.visibility = View.VISIBLE
            animateView(lytSearchView,fadeIn)
            edtSearchText.requestFocus()
            showKeyboard()
            lytMainView.visibility = View.GONE
        }

        imgCloseSearchView.setOnClickListener {
            lytSearchView.visibility = View.GONE
            lytMainView.visibility = View.VISIBLE
            hideKeyboard()
            animateView(lytMainView,fadeIn)
            edtSearchText.setText("")
        }

        edtSearchText.addTextChangedListener { }
    }


    private fun showNoInternet() {
        if (isConnected(this)) {
            lytNetworkConnected.visibility = View.VISIBLE
            lytNoInternet.visibility = View.GONE
        } else {
            lytNetworkConnected.visibility = View.GONE
            lytNoInternet.visibility = View.VISIBLE
        }
    }

    private fun getPointsHistory(showLoader: Boolean){
        showNoInternet()
        // Runs on each filter change and page request; showLoader is true for a fresh range and
        // false for next-page loads.
        mUserDbVM.mUserDetailDB!!.observeOnce(this,PointsHistoryObserver(this,showLoader))
    }

    private fun bindUserDetails() {
        // Uses observe rather than observeOnce, so the header is rewritten on every change to the
        // stored user record; only the first entry of appApiuserLst is read, and the position line
        // is hidden when the decrypted designation is empty.
        mUserDbVM.mUserDetailDB!!.observe(this, Observer<ApiResponseModels.Response> { t ->
            txtUserName.text = "${decrypt(t.appApiuserLst[0]!!.partyAcName)!!} (${decrypt(t.appApiuserLst[0]!!.partyAcTBSr)!!})"

            if (decrypt(t.appApiuserLst[0]!!.designationName)!! == null || decrypt(t.appApiuserLst[0]!!.designationName)!!.equals("",true)){
                txtUserPosition.visibility = View.GONE
            }else{
                txtUserPosition.text = decrypt(t.appApiuserLst[0]!!.designationName)!!
                txtUserPosition.visibility = View.VISIBLE
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result from the filter screen started by clickCustom: only resultCode 100 with intent
        // type "Done" is accepted, and the new range comes from the mFromDate and mToDate extras.
        if (resultCode == 100 ){
            if (data!!.type == "Done"){
                mFromDate = data.getStringExtra("mFromDate")!!
                mToDate = data.getStringExtra("mToDate")!!
                txtToDT.text = "$mFromDate to $mToDate"

                mIndex = 1
                getPointsHistory(true)
            }
        }

    }

    /**
     * Replaces both the layout manager and the adapter on every call. A tapped row index is used
     * to open CouponClaimDetailsActivity with that item serialized under "model".
     */
    internal fun setList(mList: ArrayList<ApiResponseModels.PointsHistoryResponse.Response.ObjLst>){
        txtEmptyView.visibility = View.GONE
        rvWalletList.visibility = View.VISIBLE

        rvWalletList.layoutManager = LinearLayoutManager(this)
        mAdapter = ATRPointsHistoryAdapter(mList) {
            Intent(this, CouponClaimDetailsActivity::class.java).apply {
                putExtra("model", mList[it] as Serializable)
                startActivity(this, animBundleBTU())
            }
        }
        rvWalletList.adapter = mAdapter

    }


    /**
     * Toggles the overlay that holds the date filter options.
     */
    fun clickOpenDateFilter(view: View) {
        if (lytTouchToHide.visibility == View.GONE)
            lytTouchToHide.visibility = View.VISIBLE
        else lytTouchToHide.visibility = View.GONE
    }

    /**
     * Week-to-date: the range runs from the first day of the current week to today. Like the other
     * preset handlers, it hides the overlay, resets to page 1 and reloads with the loader shown.
     */
    fun clickWTD(view: View) {
        lytTouchToHide.visibility = View.GONE

        mFromDate = Utils.getFirstDateOfWeek("dd-MMM-yyyy")!!
        mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
        txtToDT.text = "$mFromDate to $mToDate"

        mIndex = 1
        getPointsHistory(true)
    }

    fun clickToDay1(view: View) {
        lytTouchToHide.visibility = View.GONE

        mFromDate = Utils.getCurrentDate("dd-MMM-yyyy")
        mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
        // Both ends are today, so the label reads "Today" instead of the range.
        txtToDT.text = "Today"

        mIndex = 1
        getPointsHistory(true)
    }

    fun clickMTD(view: View) {
        lytTouchToHide.visibility = View.GONE

        mFromDate = Utils.getFirstDateOfMonth("dd-MMM-yyyy")!!
        mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
        txtToDT.text = "$mFromDate to $mToDate"

        mIndex = 1
        getPointsHistory(true)
    }


    fun clickYTD(view: View) {
        lytTouchToHide.visibility = View.GONE

        getYTD()
        mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
        txtToDT.text = "$mFromDate to $mToDate"

        mIndex = 1
        getPointsHistory(true)
    }

    fun clickOneMonth(view: View) {
        lytTouchToHide.visibility = View.GONE

        val dialog = MonthYearPickerDialogMax()
        dialog.setListener(this, Calendar.getInstance().get(Calendar.YEAR), 2000, 1)
        dialog.show(supportFragmentManager, "MonthYearPickerDialog")
    }


    /**
     * Opens BillingHistoryActivity with type "Filter" under request code 100; the chosen range
     * comes back through onActivityResult.
     */
    fun clickCustom(view: View) {
        lytTouchToHide.visibility = View.GONE

        Intent(this,BillingHistoryActivity::class.java).apply {
            type = "Filter"
            startActivityForResult(this,100,animBundleFIO())
        }
    }



    /**
     * Sets mFromDate to 1 April of the current financial year: January to March fall in the year
     * that began the previous April. For example, 15-Feb-Y gives 01-Apr-(Y-1), while 10-May-Y
     * gives 01-Apr-Y.
     */
    private fun getYTD() {
        val toDate = Utils.getCurrentDate("dd-MMM-yyyy").split("-")
        val mMonth = Utils.getCurrentDate("MM")
        mFromDate =
            if (mMonth == "01" || mMonth == "02" || mMonth == "03") "01-Apr-" + (toDate[2].toInt() - 1)
            else "01-Apr-" + (toDate[2])
    }


    /**
     * Builds a whole-month range from the picker. The month is treated as 1-based, hence month - 1
     * for Calendar.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val cal = Calendar.getInstance()
        val today = Date()
        cal.time = today
        // The day is set to 1 before the month so that a day such as the 31st cannot roll a
        // shorter month over into the next one.
        cal.set(Calendar.DATE, 1)
        cal.set(Calendar.MONTH, month - 1)
        cal.set(Calendar.YEAR, year)

        val zeroedDate: Date = cal.time
        mFromDate = "01-" + SimpleDateFormat("MMM-yyyy").format(zeroedDate)
        val mm = SimpleDateFormat("MM").format(zeroedDate)
        // The end day comes from getMonthTotalDays; for example, month 2 in a year not divisible
        // by 4 gives mm "02", then "28", so the range is 01-Feb to 28-Feb of that year.
        mToDate = getMonthTotalDays(mm.toInt(),SimpleDateFormat("yyyy").format(zeroedDate).toInt()) + "-" + SimpleDateFormat("MMM-yyyy").format(zeroedDate)
        txtToDT.text = "$mFromDate to $mToDate"

        mIndex = 1
        getPointsHistory(true)
    }

    /**
     * Returns the day count as text: 30 for April, June, September and November, 29 or 28 for
     * February depending only on year % 4, and 31 for everything else.
     */
    private fun getMonthTotalDays(month: Int,year:Int): String {
        return when (month) {
            4 -> "30"
            6 -> "30"
            9 -> "30"
            11 -> "30"
            2 -> {
                if (year % 4 == 0) "29"
                else "28"
            }
            else -> "31"
        }
    }

}
