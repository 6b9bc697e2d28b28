/*
 * Lets the user pick a society within the district named by the caller and hands the choice back
 * as an activity result. The first load, each edit of the search field and the retry link all go
 * through initListApi. That method reads the stored user record once, decrypts its token and asks
 * SelectSocietyCityBlockViewModel for matching locations. Each answer rebuilds the RecyclerView
 * through setList, whose click handler packs the chosen entry into an Intent with result code 102
 * and closes the screen.
 */
package com.miretra.Views.Activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miretra.R
import com.miretra.Adapters.CityListAdapter
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import com.miretra.Utils.observeOnce
import com.miretra.ViewModel.SelectSocietyCityBlockViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticImageView

import java.util.ArrayList

class SelectSocietyActivity : BaseActivity() {

    /**
     * District id taken from the launching intent and sent with every list request.
     */
    var mDistrictSr: String = ""

    lateinit var mViewModel: SelectSocietyCityBlockViewModel
    /**
     * Rows gathered from the responses; searchSociety rebuilds this list from mHoldList.
     */
    lateinit var mList: ArrayList<ApiResponseModels.CityResponse.Response.ObjLocationLst>
    lateinit var mHoldList: ArrayList<ApiResponseModels.CityResponse.Response.ObjLocationLst>
    // The search text of the latest request.
    private var mSearch = ""
    lateinit var mAdapter: CityListAdapter
    lateinit var mUserDbVM: UserDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_society)
        findViewById<ElasticImageView>(R.id.imgBack).setOnClickListener { finish() }
        val txtPageTitle = findViewById<AppCompatTextView>(R.id.txtPageTitle)
        txtPageTitle.text = "Select Your Society"

        // The non-null assertion throws if the extra is missing, so the screen cannot open without
        // a district.
        mDistrictSr = intent.getStringExtra("mDistrictSr")!!

        mList = ArrayList()
        mHoldList = ArrayList()

        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(SelectSocietyCityBlockViewModel::class.java)
        mViewModel.init(this)

        // Only this first load and the retry link ask for the loader; searches from typing pass
        // false.
        initListApi("",true)

        val editSearchSociety = findViewById<EditText>(R.id.editSearchSociety)
        editSearchSociety.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // An empty field asks for the unfiltered list; other text is lowercased before it
                // is sent, so "Green" is sent as "green".
                if(findViewById<EditText>(R.id.editSearchSociety).text.toString().isEmpty()){
                    initListApi("",false)
                }else {
                    val input = findViewById<EditText>(R.id.editSearchSociety).text.toString().toLowerCase()
                    initListApi(input, false)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

        findViewById<TextView>(R.id.txtClickRetryApi).setOnClickListener {
            initListApi("",true)
        }
    }

    /**
     * mSearch is set before the request, so the observer below can tell whether its answer still
     * belongs to the latest text. The token comes from the user record read once, so a later
     * change to that record starts no new request.
     */
    private fun initListApi(search:String,showLoader:Boolean) {
        // Only switches between the list layout and the no-internet layout; the request is made in
        // either case.
        showNoInternet()
        mSearch = search
        mUserDbVM.mUserDetailDB!!.observeOnce(this, {
            AppLog.printLog(it)
            mViewModel.getSocietyCityBlock(Utils.decrypt(it.tokenKey)!!,"2","0",mDistrictSr,search,showLoader)!!.observe(this, Observer {
                AppLog.printLog("Response",it)
                // A response for an earlier request is dropped, so it can't replace the list of
                // the text typed since.
                if (search != mSearch) return@Observer
                // A failed, null or empty result shows no society, so none of an earlier search
                // can be picked.
                if (it.hasErrors || it.response!!.objLocationLst == null || it.response!!.objLocationLst.size == 0) {
                    setList(ArrayList())
                }else{
                    mList.addAll(it.response!!.objLocationLst)
                    mHoldList.addAll(it.response!!.objLocationLst)
                    setList(it.response!!.objLocationLst)
                }
            })
        })
    }

    private fun showNoInternet() {
        if (Utils.isConnected(this)) {
            findViewById<LinearLayout>(R.id.lytNetworkConnected).visibility = View.VISIBLE
            findViewById<View>(R.id.lytNoInternet).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lytNetworkConnected).visibility = View.GONE
            findViewById<View>(R.id.lytNoInternet).visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the rows of mHoldList whose lowercased areaName starts with input. Input is matched as
     * given, so it must already be lowercase. For example, "gre" keeps "Green Park" but not
     * "Evergreen". txtView is shown only when nothing matches.
     */
    private fun searchSociety(input: String, txtView: TextView) {
        mList.clear()
        for (society in mHoldList) {
            if (society.areaName.toLowerCase().startsWith(input)) {
                mList.add(society)
            }
        }
        mAdapter.addList(mList)
        if (mList.size > 0) {
            txtView.visibility = View.GONE
        } else {
            txtView.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a new layout manager and adapter on every call, so mAdapter always points to the
     * adapter of the last list shown. The parameter hides the field of the same name, so clicks
     * index into the list passed in here.
     */
    fun setList(mList: ArrayList<ApiResponseModels.CityResponse.Response.ObjLocationLst>) {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSocietySociety).layoutManager = layoutManager
        mAdapter = CityListAdapter(
            mList,
            { pos ->
                val intent = Intent()
                intent.putExtra("Status", "done")
                intent.putExtra("mSocietyName", mList[pos].areaName)
                intent.putExtra("mSocietySr",mList[pos].sr)
                intent.putExtra("State", mList[pos].state)
                intent.putExtra("Country", mList[pos].country)
                intent.putExtra("mCity", mList[pos].city)
                // Result code 102 with Status "done" tells the caller a society was picked; the
                // extras carry its name, sr, state, country and city.
                setResult(102, intent)
                finish()
            })
        findViewById<RecyclerView>(R.id.rvSocietySociety).adapter = mAdapter
    }

}
