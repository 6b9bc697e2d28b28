/*
 * Shows the user's points history for a date range, in pages, under a header with the user's name,
 * designation, phone and picture. The range is kept in mFromDate and mToDate and the page number
 * in mIndex. Each filter handler (week, today, month, year, one month through onDateSet, custom
 * range through onActivityResult) rewrites the range, sets mIndex back to 1 and calls
 * getPointsHistory. That call hands the fetch to PointsHistoryObserver once the stored user
 * details arrive, and setList accepts a list to show. Scrolling to the last row raises mIndex and
 * asks for the next page.
 */
package com.miretra.Views.Activities

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.addTextChangedListener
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
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticImageView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class TransactionHistoryActivity : BaseActivity(), DatePickerDialog.OnDateSetListener {
	lateinit var mUserDbVM: UserDetailViewModel
	lateinit var mViewModel: MainActivityViewModel
	/**
	 * Page number for the history fetch. It starts at 1, goes up by one for each further page, and
	 * goes back to 1 whenever the date range changes.
	 */
	var mIndex = 1
	/**
	 * Gate for paging. The scroll listener only loads a page while this is true, and sets it false
	 * before loading so later scroll events don't request the same page again.
	 */
	var isLoading = false
	/**
	 * Compared with 29 in the scroll listener, so a next page is requested only when this value is
	 * at least 29.
	 */
	var mItemSizeIndex: Int = 0
	lateinit var mAdapter: PointHistoryListAdapter
	/**
	 * Both dates use the dd-MMM-yyyy pattern, and the caption txtToDT shows them as "from to to".
	 */
	var mFromDate = ""
	var mToDate = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_transaction_history)
		mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
		mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(MainActivityViewModel::class.java)
		mViewModel.init(this)
		// The initial range is the one the caller hands in, else from the start of the financial
		// year to today. getYTD fills only mFromDate.
		getYTD()
		mFromDate = intent.getStringExtra("mFromDate") ?: mFromDate
		mToDate = intent.getStringExtra("mToDate") ?: Utils.getCurrentDate("dd-MMM-yyyy")
		findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"
		// lytTouchToHide holds the date filter choices. Tapping the layout closes it, and
		// clickOpenDateFilter shows or hides it.
		findViewById<LinearLayout>(R.id.lytTouchToHide).setOnClickListener {
			findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
		}
		initToolbar()
		bindUserDetails()
		getPointsHistory(true)

		// Loads the next page once the last item is fully scrolled into view
		findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWalletList).addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				// This is zero when the bottom edge of the last child row lines up with the list's
				// height plus its scrollY.
				val bottom = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWalletList).getChildAt(findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWalletList).childCount - 1).bottom - (findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWalletList).height + findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWalletList).scrollY)
				if (bottom == 0 && mItemSizeIndex >= 29 && isLoading) {
					isLoading = false
					mIndex++
					getPointsHistory(false)
				}
			}
		})
		// A retry fetches again from the current mIndex with the loader shown, and the range stays
		// as it was.
		findViewById<TextView>(R.id.txtClickRetryApi).setOnClickListener {
			getPointsHistory(true)
		}
	}

	private fun initToolbar() {
		findViewById<AppCompatTextView>(R.id.txtPageTitle).text = "Points History"
		findViewById<ElasticImageView>(R.id.imgOpenSearchView).visibility = View.VISIBLE
		findViewById<TextView>(R.id.txtChange).text = "v 7.6"
		findViewById<ElasticImageView>(R.id.imgBackFinish).setOnClickListener {
			finish()
			initActivityTransaction(BaseActivity.fadeInOut)
		}
		// Opening search hides the main layout, so only the search view and keyboard remain on
		// screen until the close icon is tapped.
		findViewById<ElasticImageView>(R.id.imgOpenSearchView).setOnClickListener {
			findViewById<LinearLayout>(R.id.lytSearchView).visibility = View.VISIBLE
			animateView(findViewById<LinearLayout>(R.id.lytSearchView), fadeIn)
			findViewById<AutoCompleteTextView>(R.id.edtSearchText).requestFocus()
			showKeyboard()
			findViewById<RelativeLayout>(R.id.lytMainView).visibility = View.GONE
		}
		findViewById<ElasticImageView>(R.id.imgCloseSearchView).setOnClickListener {
			findViewById<LinearLayout>(R.id.lytSearchView).visibility = View.GONE
			findViewById<RelativeLayout>(R.id.lytMainView).visibility = View.VISIBLE
			hideKeyboard()
			animateView(findViewById<RelativeLayout>(R.id.lytMainView), fadeIn)
			// Closing search clears the typed text, so the next opening starts with an empty
			// field.
			findViewById<AutoCompleteTextView>(R.id.edtSearchText).setText("")
		}
		findViewById<AutoCompleteTextView>(R.id.edtSearchText).addTextChangedListener { }
	}

	/**
	 * Switches between the connected layout and the no-internet layout based on Utils.isConnected.
	 * It only changes what is shown; getPointsHistory goes on to its observer either way.
	 */
	private fun showNoInternet() {
		if (Utils.isConnected(this)) {
			findViewById<LinearLayout>(R.id.lytNetworkConnected).visibility = View.VISIBLE
			findViewById<View>(R.id.lytNoInternet).visibility = View.GONE
		} else {
			findViewById<LinearLayout>(R.id.lytNetworkConnected).visibility = View.GONE
			findViewById<View>(R.id.lytNoInternet).visibility = View.VISIBLE
		}
	}

	private fun getPointsHistory(showLoader: Boolean) {
		showNoInternet()
		// The actual fetch is left to PointsHistoryObserver, which is given this activity and
		// the loader flag. It reads mFromDate, mToDate and mIndex only when the user details are
		// emitted.
		mUserDbVM.mUserDetailDB!!.observeOnce(this, PointsHistoryObserver(this, showLoader))
	}

	private fun bindUserDetails() {
		// This uses observe rather than observeOnce, so the header is rebuilt on every emission of
		// the user details. Only the first entry of appApiuserLst is read.
		mUserDbVM.mUserDetailDB!!.observe(this, object : Observer<ApiResponseModels.Response> {
			override fun onChanged(response: ApiResponseModels.Response) {
				findViewById<TextView>(R.id.txtUserName).text =
					("${Utils.decrypt(response.appApiuserLst[0]!!.partyAcName)!!} (" +
						"${Utils.decrypt(response.appApiuserLst[0]!!.partyAcTBSr)!!})")

				val designationName = Utils.decrypt(response.appApiuserLst[0]!!.designationName)!!
				if (designationName != null
					&& !Utils.decrypt(response.appApiuserLst[0]!!.designationName)!!.equals("", true)) {
					findViewById<TextView>(R.id.txtUserPosition).text =
						Utils.decrypt(response.appApiuserLst[0]!!.designationName)!!
					findViewById<TextView>(R.id.txtUserPosition).visibility = View.VISIBLE
				} else {
					findViewById<TextView>(R.id.txtUserPosition).visibility = View.GONE
				}
				val customerMobile = Utils.decrypt(response.appApiuserLst[0]!!.customerMobile)!!
				if (customerMobile != null) {
					findViewById<TextView>(R.id.txtUserNum).text = "+${
						Utils.decrypt(response.appApiuserLst[0]!!.mobileCountry)!!
					} - ${Utils.decrypt(response.appApiuserLst[0]!!.customerMobile)!!}"
				}
				// The picture is chosen in order: the stored profile picture, then the user's
				// imgUrl, then a drawable for gender "1" or "2", then the default ic_profile. A
				// non-blank gender other than "1" or "2" leaves the image as it was.
				if (Utils.decrypt(AppPreference.getProfilePic(this@TransactionHistoryActivity))!!.isNotBlank()) {
					Glide.with(this@TransactionHistoryActivity)
						.load(Utils.decrypt(AppPreference.getProfilePic(this@TransactionHistoryActivity))!!)
						.circleCrop()
						.into(findViewById<ImageView>(R.id.imgProfilePic))
				} else if (Utils.decrypt(response.appApiuserLst[0]!!.imgUrl)!!.isNotBlank()) {
					Glide.with(this@TransactionHistoryActivity)
						.load(Utils.decrypt(response.appApiuserLst[0]!!.imgUrl)!!)
						.circleCrop()
						.into(findViewById<ImageView>(R.id.imgProfilePic))
				} else if (Utils.decrypt(response.appApiuserLst[0]!!.gender)!!.isNotBlank()) {
					when {
						Utils.decrypt(response.appApiuserLst[0]!!.gender)!!.equals("1", true) -> {
							Glide.with(this@TransactionHistoryActivity)
								.load(R.drawable.ic_profile)
								.into(findViewById<ImageView>(R.id.imgProfilePic))
						}
						Utils.decrypt(response.appApiuserLst[0]!!.gender)!!.equals("2", true) -> {
							Glide.with(this@TransactionHistoryActivity)
								.load(R.drawable.ic_female)
								.into(findViewById<ImageView>(R.id.imgProfilePic))
						}
					}
				} else {
					Glide.with(this@TransactionHistoryActivity)
						.load(R.drawable.ic_profile)
						.into(findViewById<ImageView>(R.id.imgProfilePic))
				}
			}
		})
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only resultCode is checked, not requestCode; 100 is also the request code clickCustom
		// uses. data is force-unwrapped, so a result of 100 with no Intent throws.
		if (resultCode == 100) {
			when (data!!.type) {
				"Done" -> {
					// A "Done" result must carry both date extras, because each one is
					// force-unwrapped here.
					mFromDate = data.getStringExtra("mFromDate")!!
					mToDate = data.getStringExtra("mToDate")!!
					findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"
					mIndex = 1
					getPointsHistory(true)
				}
			}
		}
	}

	/**
	 * Each call builds a new layout manager and a new adapter, so the list shown is exactly mList
	 * and nothing from earlier calls is kept. It is public so code outside this class can pass in
	 * a loaded list.
	 */
	fun setList(mList: ArrayList<ApiResponseModels.PointsHistoryResponse.Response.ObjLst>) {
		findViewById<TextView>(R.id.txtEmptyView).visibility = View.GONE
		findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWalletList).visibility = View.VISIBLE
		findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWalletList).layoutManager = LinearLayoutManager(this)
		mAdapter = PointHistoryListAdapter(mList) { }
		findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWalletList).adapter = mAdapter
	}

	fun clickOpenDateFilter(view: View) {
		if (findViewById<LinearLayout>(R.id.lytTouchToHide).visibility == View.GONE) {
			findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.VISIBLE
		} else {
			findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
		}
	}

	fun clickWTD(view: View) {
		findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
		// Week to date: from the first day of the current week, as Utils works it out, up to
		// today.
		mFromDate = Utils.getFirstDateOfWeek("dd-MMM-yyyy")!!
		mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
		findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"
		mIndex = 1
		getPointsHistory(true)
	}

	fun clickToDay1(view: View) {
		findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
		mFromDate = Utils.getCurrentDate("dd-MMM-yyyy")
		mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
		// The caption reads "Today" instead of the two dates, even though both dates are still set
		// to today.
		findViewById<TextView>(R.id.txtToDT).text = "Today"
		mIndex = 1
		getPointsHistory(true)
	}

	fun clickMTD(view: View) {
		findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
		mFromDate = Utils.getFirstDateOfMonth("dd-MMM-yyyy")!!
		mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
		findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"
		mIndex = 1
		getPointsHistory(true)
	}

	fun clickYTD(view: View) {
		findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
		getYTD()
		mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
		findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"
		mIndex = 1
		getPointsHistory(true)
	}

	fun clickOneMonth(view: View) {
		findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
		// The dialog reports the chosen month back through onDateSet, because this activity is
		// passed to it as the listener.
		val dialog = MonthYearPickerDialogMax()
		val cal: Calendar = Calendar.getInstance()
		dialog.setListener(
			this,
			cal.get(Calendar.YEAR),
			2000,
			1
		)
		dialog.show(supportFragmentManager, "MonthYearPickerDialog")
	}

	fun clickCustom(view: View) {
		findViewById<LinearLayout>(R.id.lytTouchToHide).visibility = View.GONE
		// The custom range comes from BillingHistoryActivity, opened with type "Filter" and
		// request code 100. Its answer is handled in onActivityResult.
		startActivityForResult(Intent(this, BillingHistoryActivity::class.java).apply {
			type = "Filter"
		}, 100, animBundleFIO())
	}

	// The financial year starts on 1 April
	private fun getYTD() {
		// dateParts[2] is the four-digit year. In months 01 to 03, for example month 02 of year Y,
		// the start is 01-Apr-(Y-1); from month 04 on, it is 01-Apr-Y.
		val dateParts = Utils.getCurrentDate("dd-MMM-yyyy").split("-")
		mFromDate = if (Utils.getCurrentDate("MM") == "01"
			|| Utils.getCurrentDate("MM") == "02"
			|| Utils.getCurrentDate("MM") == "03") {
			"01-Apr-" + (dateParts[2].toInt() - 1)
		} else {
			"01-Apr-" + dateParts[2]
		}
	}

	/**
	 * month is treated as one-based and reduced by one to fit Calendar's zero-based MONTH. The day
	 * is set to 1 before the month so the month change can't roll over. For example, month 3 gives
	 * 01-Mar-<year> to 31-Mar-<year>.
	 */
	override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
		val calendar = Calendar.getInstance()
		calendar.time = Date()
		calendar.set(Calendar.DAY_OF_MONTH, 1)
		calendar.set(Calendar.MONTH, month - 1)
		calendar.set(Calendar.YEAR, year)
		mFromDate = "01-" + SimpleDateFormat("MMM-yyyy").format(calendar.time)
		mToDate = getMonthTotalDays(
			SimpleDateFormat("MM").format(calendar.time).toInt(),
			SimpleDateFormat("yyyy").format(calendar.time).toInt()
		) + "-" + SimpleDateFormat("MMM-yyyy").format(calendar.time)
		findViewById<TextView>(R.id.txtToDT).text = "$mFromDate to $mToDate"
		mIndex = 1
		getPointsHistory(true)
	}

	/**
	 * Month is 1 to 12. February has 29 days when the year is divisible by 4 and 28 otherwise. Any
	 * value outside 1 to 12 falls through to 31.
	 */
	private fun getMonthTotalDays(month: Int, year: Int): String {
		return when (month) {
			1, 3, 5, 7, 8, 10, 12 -> 31.toString()
			4, 6, 9, 11 -> 30.toString()
			2 -> if (year % 4 == 0) 29.toString() else 28.toString()
			else -> 31.toString()
		}
	}
}
