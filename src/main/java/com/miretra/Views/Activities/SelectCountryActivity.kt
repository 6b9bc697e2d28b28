/*
 * Shows the stored country list and lets the view model connect the list, the search field and the
 * empty view. The country LiveData is read only after initLoadList has run. Each emission rebuilds
 * the list from a fresh copy of the data. Both the back icon and the system back end the screen
 * with result 100, Status "cancel" and the bottomToUp transition.
 */
package com.miretra.Views.Activities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.miretra.R
import com.miretra.Room.CountrycodeTB
import com.miretra.Utils.AppLog
import com.miretra.ViewModel.LoginViewModel
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_select_country.*
import java.util.ArrayList

class SelectCountryActivity : BaseActivity() {
    lateinit var mViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_country)
        imgBack.setOnClickListener {
            val intent = Intent()
            intent.putExtra("Status", "cancel")
            setResult(100, intent)
            finish()
            initActivityTransaction(bottomToUp)
        }

        txtPageTitle.text = getString(R.string.select_country)

        // create returns a new LoginViewModel on every call, held outside any ViewModelStore.
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(LoginViewModel::class.java)
        mViewModel.initLoadList(this)
        val mlist = mViewModel.allCountry
        // The observer runs on every emission while the screen is active, so each change to the
        // country data sets the list up again.
        mlist?.observe(this,
            Observer<List<CountrycodeTB>> { mlist ->
                // update UI
                AppLog.printLog(mlist!!.size)
                // The copy gives setRecycleViewWithoutDialog its own ArrayList, separate from the
                // LiveData's value.
                val mAllCountry = ArrayList<CountrycodeTB>()
                mAllCountry.addAll(mlist)
                AppLog.printLog(mAllCountry.size)

                mViewModel.setRecycleViewWithoutDialog(
                    rvCountries,
                    editSearchCountry,
                    txtEmptyView,
                    mAllCountry
                )
            })

    }

    override fun onBackPressed() {
        // Behaves like the back icon: cancel result plus the bottomToUp transition. The result is
        // set before super finishes the screen.
        val intent = Intent()
        intent.putExtra("Status", "cancel")
        setResult(100, intent)
        super.onBackPressed()
        finish()
        initActivityTransaction(bottomToUp)
    }
}
