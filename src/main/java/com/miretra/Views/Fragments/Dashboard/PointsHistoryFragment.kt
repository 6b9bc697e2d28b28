/*
 * Shows the user's profile header and a paged list of points history entries for a chosen date
 * range. The range lives in mFromDate and mToDate, starts as the financial year to date, and is
 * changed by the week, today, month, year, single-month and custom filter options. Each of these
 * resets mIndex to 1 and calls getPointsHistory, whose first page replaces the list through
 * setList. Scrolling to the bottom after a full page of 30 rows raises mIndex and appends the next
 * page through the adapter. The separate from/to date card only supplies the dates sent to
 * TransactionHistoryActivity.
 */
package com.miretra.Views.Fragments.Dashboard

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miretra.Adapters.PointHistoryListAdapter
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.Utils.MonthYearPickerDialogMax
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.MainActivityViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Activities.BillingHistoryActivity
import com.miretra.Views.Activities.TransactionHistoryActivity
import com.miretra.Views.Base.BaseFragment
import com.skydoves.elasticviews.ElasticImageView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Implements OnDateSetListener so it can be handed to MonthYearPickerDialogMax, which delivers the
 * picked month and year to onDateSet.
 */
class PointsHistoryFragment : BaseFragment(), DatePickerDialog.OnDateSetListener {

    lateinit var mView: View
    lateinit var mViewModel: MainActivityViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    lateinit var mUserDb: ApiResponseModels.Response
    lateinit var mAdapter: PointHistoryListAdapter
    /**
     * Page number sent with each request; it starts at 1 and is set back to 1 whenever the range
     * changes.
     */
    var mIndex = 1
    /**
     * Gate for paging: set true when a non-empty page arrives and set false as soon as the scroll
     * listener asks for the next one, so one bottom-reach triggers one request.
     */
    var isLoading = false
    /**
     * Last index of the most recent non-empty page, so 29 means a full page of 30 rows.
     */
    var mItemSizeIndex = 0
    /**
     * Range bounds in dd-MMM-yyyy form, sent as-is to the points history request.
     */
    var mFromDate = ""
    var mToDate = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mView = inflater.inflate(R.layout.fragment_points_history, container, false)

        // Both view models come straight from the factory's create, not through a
        // ViewModelProvider store, so each view creation gets its own instances.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(activity!!.application).create(
            UserDetailViewModel::class.java
        )
        mViewModel = ViewModelProvider.AndroidViewModelFactory(activity!!.application).create(
            MainActivityViewModel::class.java
        )
        mViewModel.init(activity!!)

        // The list opens on the financial year to date, ending today.
        getYTD()
        mToDate = Utils.getCurrentDate("dd-MMM-yyyy").toString()
        mView.findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"

        // Each emission of the stored user rebinds the header and reloads the list with the
        // current mIndex.
        mUserDbVM.getDbUser()!!.observe(viewLifecycleOwner, Observer {
            mUserDb = it
            bindUserDetails()
            getPointsHistory(true)
        })

        // This card starts at the first of the month through today and is kept apart from
        // mFromDate and mToDate.
        mView.findViewById<TextView>(R.id.txtFromFullDate).text =
            Utils.getFirstDateOfMonth("dd-MMM-yyyy").toString()
        mView.findViewById<TextView>(R.id.txtToFullDate).text =
            Utils.getCurrentDate("dd-MMM-yyyy").toString()

        mView.findViewById<TextView>(R.id.txtFromDayOfMonth).text =
            Utils.getFirstDateOfMonth("dd")
        mView.findViewById<TextView>(R.id.txtFromMonthYear).text =
            Utils.getFirstDateOfMonth("MMM yyyy")
        mView.findViewById<TextView>(R.id.txtFromDay).text =
            Utils.getFirstDateOfMonth("EEEE")

        mView.findViewById<TextView>(R.id.txtToDayOfMonth).text =
            Utils.getCurrentDate("dd").toString()
        mView.findViewById<TextView>(R.id.txtToMonthYear).text =
            Utils.getCurrentDate("MMM yyyy").toString()
        mView.findViewById<TextView>(R.id.txtToDay).text =
            Utils.getCurrentDate("EEEE").toString()


        // Only the full-date text views filled here are read back, when clickToGo builds its
        // intent.
        mView.findViewById<LinearLayout>(R.id.clickFromDate).setOnClickListener {
            Utils.getDateTillToday(
                activity!!,
                mView.findViewById<TextView>(R.id.txtFromDayOfMonth),
                mView.findViewById<TextView>(R.id.txtFromMonthYear),
                mView.findViewById<TextView>(R.id.txtFromDay),
                mView.findViewById<TextView>(R.id.txtFromFullDate)
            )
        }

        mView.findViewById<LinearLayout>(R.id.clickToDate).setOnClickListener {
            Utils.getDateTillToday(
                activity!!,
                mView.findViewById<TextView>(R.id.txtToDayOfMonth),
                mView.findViewById<TextView>(R.id.txtToMonthYear),
                mView.findViewById<TextView>(R.id.txtToDay),
                mView.findViewById<TextView>(R.id.txtToFullDate)
            )
        }

        mView.findViewById<ElasticImageView>(R.id.clickToGo).setOnClickListener {
            val i = Intent(activity!!, TransactionHistoryActivity::class.java)
            i.putExtra("mFromDate", mView.findViewById<TextView>(R.id.txtFromFullDate).text.toString())
            i.putExtra("mToDate", mView.findViewById<TextView>(R.id.txtToFullDate).text.toString())
            startActivity(i)
        }

        mView.findViewById<LinearLayout>(R.id.lytTouchToHide).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
        }

        mView.findViewById<RelativeLayout>(R.id.clickOpenDateFilter).setOnClickListener {
            if (mView.findViewById<LinearLayout>(R.id.lytTouchToHide).visibility == View.GONE) {
                mView.findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.VISIBLE
            } else {
                mView.findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
            }
        }

        mView.findViewById<TextView>(R.id.clickWTD).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
            mFromDate = Utils.getFirstDateOfWeek("dd-MMM-yyyy")!!
            mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
            mView.findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"
            // Page 1 makes the response replace the list instead of being appended to it.
            mIndex = 1
            getPointsHistory(true)
        }
        mView.findViewById<TextView>(R.id.clickToDay1).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
            mFromDate = Utils.getCurrentDate("dd-MMM-yyyy")
            mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
            // From and to are the same day, so the label shows a word instead of a range.
            mView.findViewById<TextView>(R.id.txtToDT).text = "Today"
            mIndex = 1
            getPointsHistory(true)
        }
        mView.findViewById<TextView>(R.id.clickMTD).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
            mFromDate = Utils.getFirstDateOfMonth("dd-MMM-yyyy")!!
            mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
            mView.findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"
            mIndex = 1
            getPointsHistory(true)
        }
        mView.findViewById<TextView>(R.id.clickYTD).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
            getYTD()
            mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
            mView.findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"
            mIndex = 1
            getPointsHistory(true)
        }
        mView.findViewById<RelativeLayout>(R.id.clickOneMonth).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE

            // This fragment is the listener, so the chosen month comes back through onDateSet.
            val pd: MonthYearPickerDialogMax = MonthYearPickerDialogMax()
            pd.setListener(
                this,
                Calendar.getInstance().get(Calendar.YEAR),
                2000,
                1
            )
            pd.show(fragmentManager!!, "MonthYearPickerDialog")
        }
        mView.findViewById<RelativeLayout>(R.id.clickCustom).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
            val i = Intent(activity!!, BillingHistoryActivity::class.java)
            // The intent type "Filter" is the marker the started activity sees; its result returns
            // to onActivityResult under request code 100.
            i.type = "Filter"
            startActivityForResult(i, 100)
        }

        mView.findViewById<RecyclerView>(R.id.rvWalletList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The last attached child of the list; diff is 0 when its bottom sits exactly
                    // at the list's visible bottom.
                    val view: View =
                        mView.findViewById<RecyclerView>(R.id.rvWalletList)
                            .getChildAt(mView.findViewById<RecyclerView>(R.id.rvWalletList).childCount - 1)
                    val diff: Int = (view.bottom - (mView.findViewById<RecyclerView>(R.id.rvWalletList).height + mView.findViewById<RecyclerView>(R.id.rvWalletList).scrollY))


                    if (diff == 0) {
                        // your pagination code
                        if (mItemSizeIndex >= 29) {
                            if (isLoading) {
                                // The flag is cleared before the request so more scroll events
                                // during loading don't ask for the same page again; appended pages
                                // pass showLoader false.
                                isLoading = false
                                mIndex += 1
                                getPointsHistory(false)
                            }
                        }
                    }
                }
            })

        return mView
    }

    // The financial year starts on 1 April
    private fun getYTD() {
        // The year comes from the third dash-separated part of today's date. For month 02 in year
        // Y the start is 01-Apr-(Y-1); for month 06 it is 01-Apr-Y.
        val fromT = Utils.getCurrentDate("dd-MMM-yyyy").split("-")
        val m = Utils.getCurrentDate("MM")
        if (m.equals("01") || m.equals("02") || m.equals("03")) {
            mFromDate = "01-Apr-" + (fromT[2].toInt() - 1)
        } else {
            mFromDate = "01-Apr-" + fromT[2]
        }
    }


    override fun setUp(view: View) {}

    /**
     * The picked month is taken as 1-based, so month 3 becomes Calendar month 2, March.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        var calendar: Calendar = Calendar.getInstance()
        val now = Date()
        calendar.time = now
        // The day is set to 1 before the month so a current day such as 31 can't roll the date
        // into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.YEAR, year)
        val date = calendar.time

        mFromDate = "01-" + SimpleDateFormat("MMM-yyyy").format(date)
        val monthGet = SimpleDateFormat("MM").format(date).toInt()
        val yearGet = SimpleDateFormat("yyyy").format(date).toInt()
        // The end date is the month's last day, e.g. month 4 gives "30-Apr-" plus the year, and
        // month 2 gives 29 or 28 via getMonthTotalDays.
        mToDate = getMonthTotalDays(monthGet, yearGet) + "-" + SimpleDateFormat("MMM-yyyy").format(date)

        mView.findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"

        mIndex = 1
        getPointsHistory(true)
    }

    /**
     * Day count for a 1-based month: 30 for April, June, September and November, 28 or 29 for
     * February by y % 4, else 31.
     */
    private fun getMonthTotalDays(m: Int, y: Int): String {
        return when (m) {
            4, 6, 9, 11 -> "30"
            2 -> if (y % 4 == 0) "29" else "28"
            else -> "31"
        }
    }

    private fun bindUserDetails() {
        // Reads the first entry of appApiuserLst; the fragment itself is the lifecycle owner of
        // this observer.
        mUserDbVM.mUserDetailDB!!.observe(this@PointsHistoryFragment, Observer {

            mView.findViewById<TextView>(R.id.txtUserName).text =
                Utils.decrypt(it.appApiuserLst[0]!!.partyAcName) + " (" + Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr) + ")"

            // The position line is shown only when the designation is non-null and not empty after
            // decrypting; otherwise it is hidden.
            if (it.appApiuserLst[0]!!.designationName != null && !Utils.decrypt(it.appApiuserLst[0]!!.designationName).equals(
                    "", true
                )
            ) {
                mView.findViewById<TextView>(R.id.txtUserPosition).text =
                    Utils.decrypt(it.appApiuserLst[0]!!.designationName)
                mView.findViewById<TextView>(R.id.txtUserPosition).visibility = View.VISIBLE
            } else {
                mView.findViewById<TextView>(R.id.txtUserPosition).visibility = View.GONE
            }

            // With no mobile number the text keeps whatever the layout holds.
            if (it.appApiuserLst[0]!!.customerMobile != null){
                mView.findViewById<TextView>(R.id.txtUserNum).text =
                    "+" + Utils.decrypt(it.appApiuserLst[0]!!.mobileCountry) + " - " + Utils.decrypt(it.appApiuserLst[0]!!.customerMobile)
            }

            // Picture priority is the saved profile picture, then the user's image URL, then a
            // drawable chosen by gender, then the default profile drawable.
            if (!AppPreference.getProfilePic(activity!!).isBlank()) {
                Glide.with(activity!!)
                    .load(AppPreference.getProfilePic(activity!!))
                    .circleCrop()
                    .into(mView.findViewById<ImageView>(R.id.imgProfilePic))
            } else if (!Utils.decrypt(it.appApiuserLst[0]!!.imgUrl)!!.isBlank()) {
                Glide.with(activity!!)
                    .load(Utils.decrypt(it.appApiuserLst[0]!!.imgUrl))
                    .circleCrop()
                    .into(mView.findViewById<ImageView>(R.id.imgProfilePic))
            } else if (!Utils.decrypt(it.appApiuserLst[0]!!.gender)!!.isBlank()) {
                // A non-blank gender other than "1" or "2" loads nothing, leaving the current
                // image.
                if (Utils.decrypt(it.appApiuserLst[0]!!.gender).equals("1", true)) {
                    Glide.with(activity!!)
                        .load(R.drawable.ic_profile)
                        .into(mView.findViewById<ImageView>(R.id.imgProfilePic))
                } else if (Utils.decrypt(it.appApiuserLst[0]!!.gender).equals("2", true)) {
                    Glide.with(activity!!)
                        .load(R.drawable.ic_female)
                        .into(mView.findViewById<ImageView>(R.id.imgProfilePic))
                }
            } else {
                Glide.with(activity!!)
                    .load(R.drawable.ic_profile)
                    .into(mView.findViewById<ImageView>(R.id.imgProfilePic))
            }
        })
    }

    private fun getPointsHistory(showLoader: Boolean) {
        // The stored user is read once per call, so each range change or page request sends one
        // request.
        mUserDbVM.mUserDetailDB!!.observeOnce(this@PointsHistoryFragment, Observer {
            // With an empty token no request is made and the list stays as it was.
            if (!it!!.tokenKey.equals("", true)) {
                // Arguments are token, account, range, page size "30", page index, account again
                // and "0"; the page size matches the 29 threshold in the scroll listener.
                mViewModel.getPointsHistory(
                    Utils.decrypt(it.tokenKey)!!,
                    Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                    mFromDate,
                    mToDate,
                    "30",
                    mIndex.toString(),
                    Utils.decrypt(it.appApiuserLst[0]!!.partyAcTBSr)!!,
                    "0",
                    showLoader
                )!!.observe(this, Observer {
                    // Errors only show a toast; the list and paging state are left unchanged.
                    if (!it.hasErrors) {
                        if (it.response.objLst != null && it.response.objLst.size > 0) {
                            var tempDT = ""
                            // Only the first entry of each date keeps its date header
                            for (i in it.response.objLst) {
                                if (tempDT != i.date) {
                                    tempDT = i.date
                                    i.mDate = i.date
                                } else {
                                    i.mDate = ""
                                }
                            }

                            // A full page (30 rows) lets the scroll to the end ask for the next.
                            mItemSizeIndex = it.response.objLst.size - 1
                            // Re-arms the scroll listener now that a page has arrived.
                            isLoading = true
                            if (mIndex == 1) {
                                setList(it.response.objLst)
                            } else {
                                mAdapter.addList(it.response.objLst)
                            }

                        } else {
                            // An empty first page swaps the list for the empty view; an empty
                            // later page keeps the shown rows and leaves isLoading false, so
                            // paging stops.
                            if (mIndex == 1) {
                                mView.findViewById<TextView>(R.id.txtEmptyView).visibility =
                                    View.VISIBLE
                                mView.findViewById<RecyclerView>(R.id.rvWalletList).visibility =
                                    View.GONE
                            }
                        }
                    } else {
                        // Reports the request's errors through the base class toast.
                        showToast(it.errors)
                    }
                })

            }
        })
    }

    /**
     * The filter result is taken when the result code is 100 and the returned intent's type is
     * "Done"; the request code is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 100) {
            if (data!!.type == "Done") {
                // Both extras are non-null asserted, so the filter screen must return both dates
                // with a "Done" result.
                mFromDate = data.getStringExtra("mFromDate")!!
                mToDate = data.getStringExtra("mToDate")!!
                mView.findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"
                mIndex = 1
                getPointsHistory(true)
            }
        }
    }

    /**
     * Each first page gets a new layout manager and adapter, which drops any rows from an earlier
     * range; the item click lambda does nothing.
     */
    fun setList(mList: ArrayList<ApiResponseModels.PointsHistoryResponse.Response.ObjLst>) {
        mView.findViewById<TextView>(R.id.txtEmptyView).visibility = View.GONE
        mView.findViewById<RecyclerView>(R.id.rvWalletList).visibility = View.VISIBLE
        mView.findViewById<RecyclerView>(R.id.rvWalletList).layoutManager = LinearLayoutManager(activity!!)
        mAdapter = PointHistoryListAdapter(mList) {}
        mView.findViewById<RecyclerView>(R.id.rvWalletList).adapter = mAdapter
    }
}
