/*
 * Wraps login, number-check and sign-up network calls and filters a country list on the
 * country-selection screen. The Room-backed country data is exposed as LiveData from construction.
 * A context must be set through init or initLoadList before any other method runs, and
 * initLoadList must run before setRecycleViewWithoutDialog. Each API method checks connectivity,
 * then either hands back the repository's LiveData or shows a RetryDialog and returns the held
 * LiveData.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.android.roomwordssample.CountryRepository
import com.miretra.Adapters.CountriesAdapter
import com.miretra.ApiClient.ApiRepository.CheckNumberRepository
import com.miretra.ApiClient.ApiRepository.LoginRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Room.CanDatabase
import com.miretra.Room.CountrycodeTB
import com.miretra.Utils.AppLog
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils
import com.miretra.Views.Activities.SelectCountryActivity
import com.miretra.Views.Base.BaseActivity

class LoginViewModel(application: Application): AndroidViewModel(application) {

    private lateinit var mContext: Context
    /**
     * Created empty on first use, then replaced by the repository's LiveData on each connected
     * login call.
     */
    private var mLiveData: MutableLiveData<ApiResponseModels.CommonResponseModel>? = null
    private var mApiRepository: LoginRepository? = null
    private var mCheckNumberLiveData: MutableLiveData<String>? = null
    private var mCheckNumberLiveData_: MutableLiveData<ApiResponseModels.VerfyOtpResponse>? = null
    private var mApiCheckNumberRepository: CheckNumberRepository? = null
    lateinit var mAdapter: CountriesAdapter


    /**
     * Built once from the database's DAO in the init block.
     */
    private val mCountryRepository: CountryRepository
    var allCountry: LiveData<List<CountrycodeTB>>

    /**
     * The filtered list the adapter shows; search results and resets are written into it in place.
     */
    private lateinit var mList: ArrayList<CountrycodeTB>

    /**
     * Full copy of the list passed to setRecycleViewWithoutDialog, used to rebuild mList after a
     * search.
     */
    private lateinit var mHoldList: ArrayList<CountrycodeTB>

    init {
        val countryDao = CanDatabase.getDatabase(application, viewModelScope).dataDao()
        mCountryRepository= CountryRepository(countryDao)
         allCountry = mCountryRepository.allWords // every stored country
    }


    fun init(context: Context) {
        this.mContext = context
    }

    /**
     * Must run before setRecycleViewWithoutDialog, which clears both lists and fails if they are
     * uninitialised.
     */
    fun initLoadList(context:Context){
        mContext = context
        mHoldList = ArrayList()
        mList = ArrayList()
    }

    /**
     * Both lists start as copies of mDataList, so a later edit to mDataList does not change what
     * is shown.
     */
    fun setRecycleViewWithoutDialog(rvCountries: RecyclerView, editText: EditText, txtView: TextView, mDataList: ArrayList<CountrycodeTB> ){
        mList.clear()
        mHoldList.clear()
        mList.addAll(mDataList)
        mHoldList.addAll(mDataList)
        rvCountries.layoutManager = LinearLayoutManager(mContext)
        // The clicked position indexes mList, the filtered list, not mHoldList. mContext must be a
        // SelectCountryActivity here, which receives result code 100 with the country name and
        // code as extras.
        mAdapter = CountriesAdapter(ArrayList(), itemClick = {
            AppLog.printLog(Utils.decrypt(mList[it].countryName).toString())
            val intent = Intent()
            intent.putExtra("Status", "done")
            intent.putExtra("mCountryName", mList[it].countryName)
            intent.putExtra("mCountryCode", mList[it].code)
            (mContext as SelectCountryActivity).setResult(100, intent)
            (mContext as SelectCountryActivity).finish()
            (mContext as SelectCountryActivity).initActivityTransaction(BaseActivity.bottomToUp)
            mList.clear()
            mList.addAll(mHoldList)
        })
        rvCountries.adapter = mAdapter
        // The adapter is given the same mList that later searches refill.
        mAdapter.addList(mList)
        editText?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // An empty field rebuilds mList from mHoldList, so every country is shown again.
                if(editText?.text.toString().isEmpty()){
                    mList.clear()
                    mList.addAll(mHoldList)
                    mAdapter.addList(mList)
                }else{
                    searchCountry(editText?.text.toString().toLowerCase(), txtView)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }


    /**
     * Prefix match on lowercased names. For the input "in", a name such as "India" becomes
     * "india", which starts with "in" and is kept, while "Spain" is dropped.
     */
    private fun searchCountry(input: String, txtView: TextView){
        mList.clear()
        for( i in mHoldList){
            // Throws a NullPointerException if Utils.decrypt returns null for an entry.
            val name = Utils.decrypt(i.countryName)!!
            if(name.toLowerCase().startsWith(input)){
                mList.add(i)
            }

        }
        mAdapter.addList(mList)
        // txtView is shown only when nothing matches.
        if(mList.size > 0){
            txtView.visibility = View.GONE
        }else{
            txtView.visibility = View.VISIBLE
        }
    }

    /**
     * mContext must already be set. With no connection, no request is made and the held LiveData
     * is returned unchanged, possibly still empty. Each connected call returns a new object, so
     * callers should observe whatever this call returns.
     */
    fun initLoginApi(code: String, number: String ): MutableLiveData<ApiResponseModels.CommonResponseModel>? {
        if (mLiveData == null) {
            mLiveData = MutableLiveData()
        }
        if (Utils.isConnected(mContext)){
            mApiRepository = LoginRepository().getInstance()
            mLiveData = mApiRepository!!.getLoginWithMobile(mContext, code, number)
        }
        else{
            // The retry button only dismisses the dialog, and the request is not sent again from
            // here.
            val dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener(
                    View.OnClickListener { dialog.dismiss() })
            dialog.show()
        }
        return mLiveData
    }

    /**
     * Same connectivity flow as initLoginApi, holding its result in mCheckNumberLiveData_.
     */
    fun initCheckNumberApi(code: String, number: String, countryName: String,
                           EmailID: String): MutableLiveData<ApiResponseModels.VerfyOtpResponse>? {
        if (mCheckNumberLiveData_ == null) {
            mCheckNumberLiveData_ = MutableLiveData()
        }
        if (Utils.isConnected(mContext)){
            mApiCheckNumberRepository = CheckNumberRepository().getInstance()
            mCheckNumberLiveData_ = mApiCheckNumberRepository!!.getCheckMobile(mContext, code, number, countryName, EmailID)
        }
        else{
            val dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener(
                    View.OnClickListener { dialog.dismiss() })
            dialog.show()
        }
        return mCheckNumberLiveData_
    }


    /**
     * Same connectivity flow, holding its result in mCheckNumberLiveData and returning it even
     * when offline.
     */
    fun signUpCustomer(countryCode: String, mobile: String, countryName: String,
        EmailID:String, Name:String, gender:String, loginKey:String, veriFyOTP:String, referralCode:String): MutableLiveData<String>? {
        if (mCheckNumberLiveData == null) {
            mCheckNumberLiveData = MutableLiveData()
        }
        if (Utils.isConnected(mContext)){
            mApiCheckNumberRepository = CheckNumberRepository().getInstance()
            mCheckNumberLiveData = mApiCheckNumberRepository!!.signUpCustomer(mContext, countryCode, mobile, countryName, EmailID, Name, gender, loginKey, veriFyOTP, referralCode)
        }
        else{
            val dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener(
                    View.OnClickListener { dialog.dismiss() })
            dialog.show()
        }
        return mCheckNumberLiveData
    }
}
