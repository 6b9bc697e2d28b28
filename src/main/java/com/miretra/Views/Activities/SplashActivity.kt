/*
 * Shows the splash layout and then, 2 seconds after the stored user record is delivered, opens
 * either MainActivity or the number-check login screen. Both view models come from
 * AndroidViewModelFactory. getDbUser() is called before mUserDetailDB is read, and that field is
 * dereferenced with !!, so it must be non-null by then.
 */
package com.miretra.Views.Activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.miretra.AppPrefences.AppPreference
import com.miretra.R
import com.miretra.SqLite.AsSqlLite
import com.miretra.ViewModel.SplashViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity

class SplashActivity : BaseActivity() {
    private lateinit var mViewModel: SplashViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    lateinit var mSqLite: AsSqlLite

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        hideSystemUI()
        hideKeyboard()

        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(this.application).create(UserDetailViewModel::class.java)

        mViewModel = ViewModelProvider.AndroidViewModelFactory(this.application).create(SplashViewModel::class.java)
        mViewModel.initSplash(this)

        mSqLite = AsSqlLite(this)

        mUserDbVM.getDbUser().observe(this
        ) { }
        mUserDbVM.mUserDetailDB!!.observe(this@SplashActivity, Observer { mUser ->
            Handler().postDelayed({
                // A user counts as logged in only when the record exists and its tokenKey is not
                // empty.
                if (mUser != null && !mUser.tokenKey.equals("", true)) {
                    var mIntent = Intent(this, MainActivity::class.java)
                    startActivity(mIntent)
                    finish()
                } else {
                    // Without a usable token, stored preferences are cleared, and the login screen
                    // gets ViewType "Login" and an empty Email.
                    AppPreference.clearPreferences(this)

                    var mIntent = Intent(this, CheckNumberActivity::class.java)
                    mIntent.putExtra("ViewType", "Login")
                    mIntent.putExtra("Email", "")
                    startActivity(mIntent)
                    finish()
                }
            }, 2000)
        })
    }
}
