/*
 * Exposes the locally stored user record through a Room-backed repository and runs update, replace
 * and delete on IO coroutines in viewModelScope. The database is opened once in init, and if that
 * fails the repository stays null. The coroutine methods then swallow the resulting
 * NullPointerException, while getDbUser lets it escape.
 */
package com.miretra.ViewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.example.android.roomwordssample.UserDetailRepositoryDb
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Room.CanDatabase
import com.miretra.Utils.SingleLiveEventJava

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserDetailViewModel(application: Application) : AndroidViewModel(application) {

    var mUserUserRepository: UserDetailRepositoryDb? = null
    var mUserDetailDB: LiveData<ApiResponseModels.Response>? = null

    init {
        // Failures opening the database leave the repository unset
        try {
            val userLoginDataDao = CanDatabase.getDatabase(
                application,
                viewModelScope
            ).userLoginDataDao()

            mUserUserRepository = UserDetailRepositoryDb(userLoginDataDao)
            // Kept so that observers read the repository's LiveData directly; it stays null if
            // opening the database threw.
            mUserDetailDB = mUserUserRepository!!.mUserDetailDB
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the launched Job; with a null repository, !! throws NullPointerException, which the
     * catch only prints.
     */
    fun initUpdateUser(mData: ApiResponseModels.Response) = viewModelScope.launch(Dispatchers.IO) {
      try {
        mUserUserRepository!!.updateUser(mData)
      }catch (e:Exception){
          e.printStackTrace()
      }
    }

    fun initInsertUser(mData: ApiResponseModels.Response) = viewModelScope.launch(Dispatchers.IO) {
      try {
          // Delete and insert run in sequence in the same coroutine, so the insert always follows
          // the delete; errors from either step are dropped silently.
          mUserUserRepository!!.deleteUser()
          mUserUserRepository!!.insertUser(mData)
      }catch (e:Exception){

      }
    }   fun deleteUser() = viewModelScope.launch(Dispatchers.IO) {
        try {
            // Errors are ignored here, including the NullPointerException thrown when the
            // repository was never created.
            mUserUserRepository!!.deleteUser()
        }catch (e:Exception){

        }
    }

    fun getDbUser(): SingleLiveEventJava<ApiResponseModels.Response> {

         // Runs on the caller's thread and, unlike the coroutine methods, throws
         // NullPointerException to the caller if the database failed to open.
         return mUserUserRepository!!.getList()

    }
}
