/*
 * Shows an account ledger screen: a date-filtered, paged list of history entries, the wallet
 * balance and a withdrawable amount. The filter handlers set the shared state mFromDate, mToDate
 * and mIndex, then call getAccountLedger, which waits for one emission of the cached user record
 * and passes it to AccountLedgerObserver. ProposedAmtObserver derives UnProposedAmount from
 * TotalBalance, and clickWithdraw gates the pay flow on that value. onCreate must create the view
 * models before anything reads mUserDbVM, and must set TotalBalance before initProposedAmtApi,
 * because the observer reads it.
 */
package com.miretra.Views.Activities

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miretra.R
import com.miretra.Adapters.AccountLedgerAdapter
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.AppPrefences.AppPreference
import com.miretra.Utils.AppLog
import com.miretra.Utils.MonthYearPickerDialogMax
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.AccountLedgerViewModel
import com.miretra.ViewModel.AddMerchantViewModel
import com.miretra.ViewModel.JoinViewModel
import com.miretra.ViewModel.PaymentWithdrawViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity

import kotlinx.android.synthetic.main.activity_account_ledger.*
import kotlinx.android.synthetic.main.dialog_custom_date.*
import kotlinx.android.synthetic.main.dialog_verify_account.*

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AccountLedgerActivity : BaseActivity(), DatePickerDialog.OnDateSetListener {
    /**
     * Page number of the ledger list. Every new date range resets it to 1, and the scroll listener
     * increments it before requesting the next page.
     */
    var mIndex = 1
    lateinit var mViewModel: AccountLedgerViewModel
    lateinit var mViewModelJoin: JoinViewModel
    lateinit var mWithdrawViewModel: PaymentWithdrawViewModel

    /**
     * The scroll listener requests another page only when this is at least 29.
     */
    var mItemSizeIndex: Int = 0
    lateinit var mAdapter: AccountLedgerAdapter
    lateinit var mUserDbVM: UserDetailViewModel
    /**
     * Range bounds are held as dd-MMM-yyyy strings. They are rewritten by every filter handler and
     * by onActivityResult.
     */
    var mFromDate = ""
    var mToDate = ""
    /**
     * Formats with at most two fraction digits and drops trailing zeros, so 1234.567 gives
     * "1234.57" and 1500.0 gives "1500".
     */
    val df = DecimalFormat("##.##")
    /**
     * Wallet balance text from preferences. ProposedAmtObserver parses it, and a non-numeric value
     * counts as 0.0.
     */
    var TotalBalance = "0"
    var mAccountSr = ""
    /**
     * Wallet balance plus proposed withdrawal totals, recomputed on each ProposedAmtObserver
     * emission. It must reach 500 before the pay flow can start.
     */
    var UnProposedAmount = 0.0
    lateinit var mBankModell: ApiResponseModels.LeadDetailsContactResponse.Response.ObjBankLst
    lateinit var mImgListModel: ArrayList<ApiResponseModels.LeadDetailsContactResponse.Response.ObjImgLst>
    var isBankAdd = "0"
    lateinit var mViewModelDetails: AddMerchantViewModel

    /**
     * Sets the default range to year-to-date first, so the first ledger request and the header
     * both use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_ledger)

        imgBackFinish.setOnClickListener { finish() }
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(getApplication())
            .create(UserDetailViewModel::class.java)
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(AccountLedgerViewModel::class.java)
        mViewModel.init(this)
        mWithdrawViewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(PaymentWithdrawViewModel::class.java)
        mWithdrawViewModel.init(this)
        mViewModelJoin = ViewModelProvider.AndroidViewModelFactory(application)
            .create(JoinViewModel::class.java)
        mViewModelJoin.init(this)
        mViewModelDetails = ViewModelProvider.AndroidViewModelFactory(application)
            .create(AddMerchantViewModel::class.java)
        mViewModelDetails.init(this)

        getYTD()
        mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
        txtToDT.text = mFromDate + " to " + mToDate

        lytTouchToHide.setOnClickListener {
            lytTouchToHide.visibility = View.GONE
        }
        initToolbar()
        bindUserDetails()

        // A non-empty decrypted balance becomes TotalBalance. Otherwise the label shows zero and
        // TotalBalance keeps "0".
        if (Utils.decrypt(AppPreference.getWalletBalance(this))!!.length > 0) {
            TotalBalance = Utils.removeDot(
                Utils.decrypt(
                    AppPreference.getWalletBalance(this)
                )!!
            )
            txtTokenBalance.text = "INR " + TotalBalance
        } else {
            txtTokenBalance.text = "INR 0.00"
        }
        AppLog.printLog("Desig : " + AppPreference.getDesignation(this))

        // Runs after TotalBalance is set, because the observer starts its sum from that value.
        initProposedAmtApi()
        getAccountLedger(true)

        // Loads the next page once the last item is fully shown
        rvWalletList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The page request fires only when the last attached row ends exactly at the visible
            // bottom and at least 29 items are loaded. isLoading is cleared before the request, so
            // further scroll events cannot start a second page while one is pending.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (rvWalletList.getChildAt(rvWalletList.getChildCount() - 1).getBottom() - (rvWalletList.getHeight() + rvWalletList.getScrollY()) == 0) {
                    if (mItemSizeIndex >= 29) {
                        if (isLoading) {
                            isLoading = false
                            mIndex++
                            getAccountLedger(false)
                        }
                    }
                }
            }
        })

        // Retry reloads with the loader and keeps the current mIndex.
        txtClickRetryApi.setOnClickListener { getAccountLedger(true) }
    }

    /**
     * The listener set here on imgBackFinish replaces the one from onCreate, so back also runs the
     * fade transition.
     */
    private fun initToolbar() {
        txtPageTitle.text = "A/c Ledger"
        imgOpenSearchView.visibility = View.VISIBLE
        txtChange.text = "v 7.6"
        imgBackFinish.setOnClickListener {
            finish()
            initActivityTransaction(fadeInOut)
        }
        // Opening search hides the main layout and focuses the search field with the keyboard
        // shown.
        imgOpenSearchView.setOnClickListener {
            lytSearchView.visibility = View.VISIBLE
            animateView(lytSearchView, fadeIn)
            edtSearchText.requestFocus()
            showKeyboard()
            lytMainView.visibility = View.GONE
        }
        // Clearing the field with setText also runs the attached SearchTextWatcher with empty
        // text.
        imgCloseSearchView.setOnClickListener {
            lytSearchView.visibility = View.GONE
            lytMainView.visibility = View.VISIBLE
            hideKeyboard()
            animateView(lytMainView, fadeIn)
            edtSearchText.setText("")
        }
        edtSearchText.addTextChangedListener(SearchTextWatcher())
    }

    /**
     * Runs at the start of every ledger load. It shows either the content layout or the offline
     * layout, depending on connectivity.
     */
    private fun showNoInternet() {
        if (Utils.isConnected(this)) {
            lytNetworkConnected.visibility = View.VISIBLE
            lytNoInternet.visibility = View.GONE
        } else {
            lytNetworkConnected.visibility = View.GONE
            lytNoInternet.visibility = View.VISIBLE
        }
    }

    /**
     * Updates the from-date label, then observes the cached user record once.
     * AccountLedgerObserver receives it together with showLoader. Throws if mUserDetailDB is null.
     */
    internal fun getAccountLedger(showLoader: Boolean) {
        showNoInternet()
        txtFromDate.text = mFromDate
        val mUserDetailDB = mUserDbVM.mUserDetailDB
        mUserDetailDB!!.observeOnce(this, AccountLedgerObserver(this, showLoader))
    }

    /**
     * Unlike the one-shot loads, this observer stays attached and reapplies the name on every
     * emission. The text is built as "name (TBSr)" from the first user entry, and the designation
     * is shown only when it decrypts to non-empty text.
     */
    private fun bindUserDetails() {
        mUserDbVM.mUserDetailDB!!.observe(this, object : Observer<ApiResponseModels.Response> {
            @SuppressLint("SetTextI18n")
            override fun onChanged(response: ApiResponseModels.Response) {
                txtUserName.setText(
                    Utils.decrypt(response.appApiuserLst[0]!!.partyAcName)!! + " (" + Utils.decrypt(
                        response.appApiuserLst[0]!!.partyAcTBSr
                    )!! + ")"
                )
                if (Utils.decrypt(response.appApiuserLst[0]!!.designationName)!! != null && !Utils.decrypt(response.appApiuserLst[0]!!.designationName)!!.equals("",ignoreCase = true)) {
                    txtUserPosition.text = Utils.decrypt(response.appApiuserLst[0]!!.designationName)!!
                    txtUserPosition.visibility = View.VISIBLE
                } else {
                    txtUserPosition.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Only resultCode 100 with intent type "Done" is handled. The intent's mFromDate and mToDate
     * extras replace the range, and the list restarts at page 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 100) {
            if (data!!.getType() == "Done") {
                mFromDate = data.getStringExtra("mFromDate")!!
                mToDate = data.getStringExtra("mToDate")!!
                txtToDT.text = mFromDate + " to " + mToDate
                mIndex = 1
                getAccountLedger(true)
            }
        }
    }

    /**
     * Page-load gate read and cleared by the scroll listener.
     */
    var isLoading = false

    /**
     * Each call builds a new layout manager and adapter, so the list always shows exactly mList.
     * Tapping a row opens RecieptDetailsActivity with that row's item as the "model" extra.
     */
    fun setList(mList: ArrayList<ApiResponseModels.AccountLedgerResponse.Response.ObjHistoryList>) {
        txtEmptyView.visibility = View.GONE
        rvWalletList.visibility = View.VISIBLE
        rvWalletList.layoutManager = LinearLayoutManager(this)
        mAdapter = AccountLedgerAdapter(mList) { i: Int ->
            startActivity(
                Intent(this, RecieptDetailsActivity::class.java).putExtra("model", mList.get(i)),
                animBundleBTU()
            )
        }
        rvWalletList.adapter = mAdapter
    }

    /**
     * Toggles the date filter panel. The range handlers below hide it again.
     */
    fun clickOpenDateFilter(view: View) {
        if (lytTouchToHide.getVisibility() == View.GONE) {
            lytTouchToHide.setVisibility(View.VISIBLE)
        } else {
            lytTouchToHide.setVisibility(View.GONE)
        }
    }

    /**
     * Week-to-date: from the first date of the current week to today.
     */
    fun clickWTD(view: View) {
        lytTouchToHide.visibility = View.GONE
        mFromDate = Utils.getFirstDateOfWeek("dd-MMM-yyyy")!!
        mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
        txtToDT.text = mFromDate + " to " + mToDate
        mIndex = 1
        getAccountLedger(true)
    }

    /**
     * Both bounds are today, and the header reads "Today" instead of a range.
     */
    fun clickToDay1(view: View) {
        lytTouchToHide.visibility = View.GONE
        mFromDate = Utils.getCurrentDate("dd-MMM-yyyy")
        mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
        txtToDT.text = "Today"
        mIndex = 1
        getAccountLedger(true)
    }

    fun clickMTD(view: View) {
        lytTouchToHide.visibility = View.GONE
        mFromDate = Utils.getFirstDateOfMonth("dd-MMM-yyyy")!!
        mToDate = Utils.getCurrentDate("dd-MMM-yyyy")

        txtToDT.text = mFromDate + " to " + mToDate
        mIndex = 1
        getAccountLedger(true)
    }

    /**
     * Recomputes the range start from the current date, so the range stays correct after a month
     * change.
     */
    fun clickYTD(view: View) {
        lytTouchToHide.visibility = View.GONE
        getYTD()
        mToDate = Utils.getCurrentDate("dd-MMM-yyyy")
        txtToDT.text = mFromDate + " to " + mToDate
        mIndex = 1
        getAccountLedger(true)
    }

    /**
     * Only opens the picker. This activity is the listener, so the chosen month arrives in
     * onDateSet.
     */
    fun clickOneMonth(view: View) {
        lytTouchToHide.visibility = View.GONE
        val pd = MonthYearPickerDialogMax()
        val cal = Calendar.getInstance()
        pd.setListener(this, cal[Calendar.YEAR], 2000, 1)
        pd.show(supportFragmentManager, "MonthYearPickerDialog")
    }

    fun clickCustom(view: View) {
        showCustomDateDialog()
    }

    /**
     * OK takes the trimmed start and end texts from the dialog as they stand, then reloads page 1
     * and dismisses the dialog.
     */
    private fun showCustomDateDialog() {
        val dialog = Utils.MyCustomDialog(this, R.layout.dialog_custom_date)
        dialog.show()
        dialog.clickToFromDate.setOnClickListener(FromDateClickListener(this, dialog))
        dialog.clickToDate.setOnClickListener(ToDateClickListener(this, dialog))
        dialog.btncancel.setOnClickListener(CancelClickListener(dialog))
        dialog.btnOK.setOnClickListener {
            lytTouchToHide.visibility = View.GONE
            mFromDate = dialog.txtStartDate.text.toString().trim()
            mToDate = dialog.txtEndDate.text.toString().trim()
            txtToDT.text = mFromDate + " to " + mToDate
            mIndex = 1
            getAccountLedger(true)
            dialog.dismiss()
        }
    }

    // The financial year starts on 1 April
    private fun getYTD() {
        val mInputDate = Utils.getCurrentDate("dd-MMM-yyyy")
        val spInput = mInputDate.split("-").toTypedArray()
        val curMonth = Utils.getCurrentDate("MM")
        val mDateMinus1Yr = if (curMonth == "01" || curMonth == "02" || curMonth == "03") {
            val tmp = spInput[2].toInt() - 1
            "01-Apr-$tmp"
        } else {
            "01-Apr-" + spInput[2]
        }
        mFromDate = mDateMinus1Yr
    }

    /**
     * Treats the incoming month as 1-based and subtracts 1 for Calendar's 0-based MONTH. The day
     * is set to 1 before the month, so a today of 31 cannot roll a 30-day month forward. For month
     * 3 and year Y, the range is "01-Mar-Y" to "31-Mar-Y".
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val pickedDate = Calendar.getInstance()
        val today = Date()
        pickedDate.setTime(today)
        pickedDate[Calendar.DAY_OF_MONTH] = 1
        pickedDate[Calendar.MONTH] = month - 1
        pickedDate[Calendar.YEAR] = year
        val pickedTime = pickedDate.time
        mFromDate = "01-" + SimpleDateFormat("MMM-yyyy").format(pickedTime)
        mToDate = getMonthTotalDays(
            SimpleDateFormat("MM").format(pickedTime).toInt(),
            SimpleDateFormat("yyyy").format(pickedTime).toInt()
        ) + "-" + SimpleDateFormat("MMM-yyyy").format(pickedTime)
        txtToDT.text = mFromDate + " to " + mToDate
        mIndex = 1
        getAccountLedger(true)
    }

    /**
     * Returns the day count as text. February has 29 days whenever the year is divisible by 4, and
     * every month not listed has 31.
     */
    private fun getMonthTotalDays(month: Int, mYear: Int): String {
        return when (month) {
            4, 6, 9, 11 -> 30.toString()
            2 -> if (mYear % 4 == 0) {
                29.toString()
            } else 28.toString()
            else -> 31.toString()
        }
    }

    /**
     * Any exception here, such as a null user LiveData, is printed and the amount labels stay
     * unchanged.
     */
    fun initProposedAmtApi() {
        try {
            val mUserDetailDB = mUserDbVM.mUserDetailDB
            mUserDetailDB!!.observeOnce(this, ProposedAmtObserver(this))

        } catch (exe: Exception) {
            exe.printStackTrace()
        }
    }

    /**
     * Each emission restarts from TotalBalance, then adds totalAmount for every withdraw entry
     * whose decrypted displayRemarks is empty or "Proposed". The labels are written inside the
     * loop, so they stay unchanged when there are no entries. For example, TotalBalance "300" plus
     * one Proposed entry of 150 and one entry of 100 with another remark shows "INR 450".
     */
    class ProposedAmtObserver(val activity: AccountLedgerActivity) :
        Observer<ApiResponseModels.Response> {
        override fun onChanged(responseDB: ApiResponseModels.Response?) {
            // The withdrawable amount starts from the wallet balance on every emission.
            activity.UnProposedAmount = activity.TotalBalance.toDoubleOrNull() ?: 0.0
            for (i in responseDB!!.objProposwithdraw.indices) {
                val response = responseDB.objProposwithdraw[i]

                if (Utils.decrypt(response.displayRemarks)=="" || Utils.decrypt(response.displayRemarks)=="Proposed") {
                    activity.UnProposedAmount += Utils.decrypt(response.totalAmount)!!.toDouble()
                }

                activity.txtUnProposedAmount.text =
                    "INR " + activity.df.format(activity.UnProposedAmount)
                val today = Utils.getCurrentDate("dd-MMM-yyyy")
                activity.txtUnProposedAmountDate.text =
                    "on $today"
            }
        }
    }

    /**
     * The minimum withdrawal is 500. Below that, an alert of type 2 is shown and no request is
     * made.
     */
    fun clickWithdraw(view: View) {
        AppLog.printLog("click " + UnProposedAmount)
        if (UnProposedAmount >= 500) {
            initPayApi()
        } else {
            showAlertDialog(
                "Alert",
                "You don't have enough amount to withdraw. Minimum INR 500 required for withdraw.",
                2
            )
        }
    }

    /**
     * Starts the pay flow by observing the user record once. PayApiObserver does the work, and
     * exceptions are printed.
     */
    fun initPayApi() {
        try {
            val mUserDetailDB = mUserDbVM.mUserDetailDB
            mUserDetailDB!!.observeOnce(this, PayApiObserver(this))

        } catch (exe: Exception) {
            exe.printStackTrace()
        }
    }

    /**
     * Only type 1 sets the success title, colour, message and icon. Other types show the layout's
     * defaults. OK resets mIndex and recomputes the withdrawable amount, but it does not reload
     * the ledger.
     */
    internal fun initSuccessDialog(type: Int, msg: String) {
        val dialog = Utils.MyCustomDialog(
            this, R.layout.dialog_verify_account
        )
        dialog.show()

        if (type == 1) {
            dialog.txtTitle.text = "Success"
            dialog.txtTitle.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorGreen
                )
            )
            dialog.txtMessage.text = "" + msg
            dialog.imgVerified.setImageResource(R.drawable.ic_verified)
        }


        dialog.btnOk.setOnClickListener {
            dialog.dismiss()
            mIndex = 1
            initProposedAmtApi()
        }

    }


    /**
     * Always shows a red title with the rejected icon and a "View" button. Type 2 then loads user
     * details, and any other type goes to initGetPanAadharDetailsApi with the same type.
     */
    internal fun initBankVerificarionDialog(type: Int, msg: String, title: String) {
        val dialog = Utils.MyCustomDialog(
            this, R.layout.dialog_verify_account
        )
        dialog.show()
        dialog.txtTitle.text = title
        dialog.txtTitle.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorRed
            )
        )
        dialog.imgVerified.setImageResource(R.drawable.ic_rejected)
        dialog.txtMessage.text = "" + msg
        dialog.btnOk.text = "View"
        dialog.btnOk.setOnClickListener {
            dialog.dismiss()
            if (type == 2) {
                initGetUserDetailsApi()
            } else {
                initGetPanAadharDetailsApi(type)
            }
        }
    }

    /**
     * When online, it skips silently if the view model is not initialised or the LiveData is null.
     * When offline, it shows only a toast.
     */
    private fun initGetPanAadharDetailsApi(type: Int) {
        if (Utils.isConnected(this)) {
            if (this::mUserDbVM.isInitialized) {
                val mUserDetailDB = mUserDbVM.mUserDetailDB
                if (mUserDetailDB != null) {
                    mUserDetailDB.observeOnce(this, PanAadharDetailsObserver(this, type))
                }
            }
        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }

    /**
     * Opens the list of proposed amounts. No result is awaited.
     */
    fun clickProposedList(view: View) {
        startActivity(
            Intent(this, ProposedAmountListActivity::class.java)
        )
    }

    /**
     * Uses the same guards as initGetPanAadharDetailsApi: offline shows a toast, and a missing
     * view model or null LiveData makes no request.
     */
    private fun initGetUserDetailsApi() {
        if (Utils.isConnected(this@AccountLedgerActivity)) {
            if (this::mUserDbVM.isInitialized) {
                val mUserDetailDB = mUserDbVM.mUserDetailDB
                if (mUserDetailDB != null) {
                    mUserDetailDB.observeOnce(
                        this, UserDetailsObserver(
                            this
                        )
                    )
                }
            }
        } else {
            showToast(getString(R.string.internet_not_connect))
        }
    }
}
