/*
 * Lists the cities fetched through SelectSocietyCityBlockViewModel and returns the city the user
 * picks to the caller. onCreate builds both view models and loads the whole list with a loader.
 * After that, every edit of the search field requests the list again without a loader. Each
 * request first reads the stored user once to get its token, then observes the response, and
 * setList turns that response into a fresh adapter. Tapping a row sets result 101 with the row's
 * sr and areaName and finishes the screen.
 */
package com.miretra.Views.Activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miretra.Adapters.CityListAdapter
import com.miretra.ApiClient.ApiResponseModels.CityResponse
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.SelectSocietyCityBlockViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_select_city.*
import java.util.ArrayList

class SelectCityActivity : BaseActivity() {
    /**
     * Every non-empty response is appended to both lists; searchCity rebuilds this list from
     * mHoldList.
     */
    lateinit var mList: ArrayList<CityResponse.Response.ObjLocationLst>
    lateinit var mHoldList: ArrayList<CityResponse.Response.ObjLocationLst>
    // The search text of the latest request.
    private var mSearch = ""
    lateinit var mAdapter: CityListAdapter
    lateinit var mViewModel: SelectSocietyCityBlockViewModel
    lateinit var mUserDbVM: UserDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_city)

        imgBack.setOnClickListener {
            // No result is set here, so the caller receives RESULT_CANCELED with no data.
            finish()
        }

        txtPageTitle.text = "Select Your City"

        mList = ArrayList()
        mHoldList = ArrayList()
        // The factory's create builds a new instance on every call, so these view models are not
        // kept across a configuration change.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(
            UserDetailViewModel::class.java
        )
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(SelectSocietyCityBlockViewModel::class.java)
        mViewModel.init(this)
        initListApi("",true)

        editSearchCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // An emptied field asks for the full list again; otherwise the text is sent
                // lowercased, so typing "Pu" sends "pu".
                if (editSearchCity.text.toString().length==0){
                    initListApi("",false)
                }else{
                    initListApi(editSearchCity.text.toString().toLowerCase(),false)
                }
            }

        })

        txtClickRetryApi.setOnClickListener {
            // Retry repeats the first full load with the loader, and showNoInternet checks the
            // connection again before the request.
            initListApi("",true)
        }
    }

    private fun initListApi(search:String,showLoader:Boolean) {
        // This call only switches between the two layouts; the request below is made whether or
        // not a connection is found.
        showNoInternet()
        mSearch = search

        // Each call registers one more response observer, so several can be live at once; after
        // typing "p" then "pu", the "p" reply arrives when mSearch is already "pu".
        mUserDbVM.mUserDetailDB!!.observeOnce(this, Observer { user_model ->
            mViewModel.getSocietyCityBlock(Utils.decrypt(user_model.tokenKey)!!, "1","0","0",
                search,showLoader)!!.observe(this, Observer { mResponse ->
                AppLog.printLog("Response", mResponse)
                // A response for an earlier request is dropped, so it can't replace the list of
                // the text typed since.
                if (search != mSearch) return@Observer

                val list = mResponse.response.objLocationLst
                // A failed, null or empty response shows no city, so none of an earlier search
                // can be picked.
                if (!mResponse.hasErrors && list != null && list.size>0){
                    mList.addAll(list)
                    mHoldList.addAll(list)
                    setList(list)
                } else {
                    setList(ArrayList())
                }
            })
        })
    }

    private fun showNoInternet() {
        if (Utils.isConnected(this)) {
            lytNetworkConnected.visibility = View.VISIBLE
            lytNoInternet.visibility = View.GONE
        } else {
            lytNetworkConnected.visibility = View.GONE
            lytNoInternet.visibility = View.VISIBLE
        }
    }

    fun setList(mList:ArrayList<CityResponse.Response.ObjLocationLst>) {
        // A new layout manager and a new adapter replace the old ones on every call; the shown
        // list is not updated in place.
        rvCityList.layoutManager = LinearLayoutManager(this)
        mAdapter = CityListAdapter(mList) { mPos ->
            val intent = Intent()
            intent.putExtra("Status", "done")
            // mList here is the parameter, not the field, so mPos indexes the same list this
            // adapter shows.
            intent.putExtra("mDistrictSr", mList.get(mPos).sr)
            intent.putExtra("mDistrictName", mList.get(mPos).areaName)
            // Result code 101 with Status "done" marks a pick, and the two extras carry the row's
            // sr and areaName.
            setResult(101, intent)
            finish()
        }
        rvCityList.adapter = mAdapter
    }

    /**
     * Only areaName is lowercased before the prefix test, so the input "new" matches "New Delhi"
     * but "New" matches nothing.
     */
    private fun searchCity(input: String,txtView: TextView) {
        mList.clear()
        var city: CityResponse.Response.ObjLocationLst? = null
        for (i in mHoldList!!.indices) {
            city = mHoldList[i]
            // keep cities whose name starts with the search input
            if (city!!.areaName!!.toLowerCase()!!.startsWith(input)) {
                mList.add(city)
            }
        }

        // show the empty view when nothing matched
        mAdapter.addList(mList)
        if (mList.size>0){
            txtView.visibility = View.GONE
        }else{
            txtView.visibility = View.VISIBLE
        }
    }


}
