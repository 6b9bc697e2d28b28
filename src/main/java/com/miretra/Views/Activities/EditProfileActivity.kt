/*
 * Fills the form from the stored user record. On save, it sends the edited values to the server,
 * writes them back encrypted into that same record, and closes. Both view models are made directly
 * through the factory, not fetched from a ViewModelProvider, so every activity instance gets new
 * ones. mUser links the two halves: the stored-user observer sets it, and clickSave does nothing
 * until it is set.
 */
package com.miretra.Views.Activities

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.DateTillTodaySimpleViewListener
import com.miretra.Utils.Utils
import com.miretra.ViewModel.EditProfileViewModel
import com.miretra.ViewModel.UserDetailViewModel
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_edit_profile.*
import java.util.Calendar

/**
 * Edits the stored user's name, gender, email, birth and anniversary dates; saved through
 * updateUserInfoMongo, then into the stored user.
 */
class EditProfileActivity : BaseActivity() {
    lateinit var mViewModel: EditProfileViewModel
    lateinit var mUserDbVM: UserDetailViewModel
    /**
     * Null until the stored user first arrives. Save does nothing while it is null.
     */
    var mUser: ApiResponseModels.Response? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        txtPageTitle.text = "Edit Profile"
        imgBack.setOnClickListener { finish() }
        mViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(EditProfileViewModel::class.java)
        mViewModel.init(this)
        // mViewModel gets init(this) but mUserDbVM gets no init call here.
        mUserDbVM = ViewModelProvider.AndroidViewModelFactory(application).create(UserDetailViewModel::class.java)
        // Runs on every emission of the stored user, so a later emission overwrites whatever the
        // user has typed.
        mUserDbVM.getDbUser().observe(this, Observer {
            mUser = it
            val user = it.appApiuserLst[0]
            edtName.setText(Utils.decrypt(user.customerName))
            edtEmail.setText(Utils.decrypt(user.customerEmail))
            // Only "2" checks female. "1", an empty value or anything else shows male, and saving
            // then writes "1".
            rbtnFemale.isChecked = Utils.decrypt(user.gender) == "2"
            rbtnMale.isChecked = !rbtnFemale.isChecked
            // Each date is shown exactly as it was stored, once decrypted.
            txtDob.text = Utils.decrypt(user.dob)
            txtDoa.text = Utils.decrypt(user.doa)
        })
        txtDob.setOnClickListener { pickDate(txtDob) }
        txtDoa.setOnClickListener { pickDate(txtDoa) }
    }

    private fun pickDate(textView: TextView) {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(this, DateTillTodaySimpleViewListener(calendar, textView, "yyyy-MM-dd", "dd-MMM-yyyy"),
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // Keeps birth and anniversary dates from being set in the future. The picker opens on
        // today.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    fun clickSave(view: View) {
        // Tapping save before the stored user has loaded does nothing.
        val row = mUser ?: return
        val name = edtName.text.toString().trim()
        val gender = if (rbtnFemale.isChecked) "2" else "1"
        val email = edtEmail.text.toString().trim()
        val dob = txtDob.text.toString()
        val doa = txtDoa.text.toString()
        // The server gets the values and the token as plain text. Only the local copy is stored
        // encrypted.
        mViewModel.getUpdateProfile(Utils.decrypt(row.tokenKey)!!, name, gender, email, dob, doa)?.observe(this, Observer {
            // With errors, the stored record is left unchanged and the screen stays open.
            if (!it.hasErrors) {
                val user = row.appApiuserLst[0]
                user.customerName = Utils.encrypt(name)
                user.gender = Utils.encrypt(gender)
                user.customerEmail = Utils.encrypt(email)
                user.dob = Utils.encrypt(dob)
                user.doa = Utils.encrypt(doa)
                // row is the same object the observer kept in mUser, changed in place, so this one
                // call writes all five fields.
                mUserDbVM.initUpdateUser(row)
                showToast(it.response.toString())
                finish()
            } else {
                showToast(it.errors)
            }
        })
    }
}
