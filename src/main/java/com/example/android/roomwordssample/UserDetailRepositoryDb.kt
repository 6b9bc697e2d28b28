/*
 * Wraps the user details DAO: mUserDetailDB exposes the stored user as LiveData, while getList
 * queries on the io scheduler and posts only the first row into a shared event holder on the main
 * thread. Insert, update and delete are suspend functions that call the DAO directly on the
 * calling coroutine's thread.
 */
package com.example.android.roomwordssample

import androidx.lifecycle.LiveData

import com.google.gson.Gson
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Room.UserDetailsDao
import com.miretra.Utils.AppLog
import com.miretra.Utils.SingleLiveEventJava

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserDetailRepositoryDb(private val mDao: UserDetailsDao) {


    val mUserDetailDB: LiveData<ApiResponseModels.Response> = mDao.getGetUser()

    var mUserList = SingleLiveEventJava<ApiResponseModels.Response>()
    /**
     * Returns mUserList before the query completes; each call adds a subscription that posts into
     * that same holder.
     */
    fun getList(): SingleLiveEventJava<ApiResponseModels.Response>
    {
        val userQuery = mDao.getGetUserSingle()

        // Posts the first stored user to mUserList on the main thread once loaded.
        userQuery.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable ->
                AppLog.printLog("DBResponseError", throwable.message.toString())
            }
            .subscribe({
                try {
                    AppLog.printLog("DBResponseApi__", Gson().toJson(it))
                    // On an empty result it[0] throws, the catch below prints it, and mUserList
                    // receives no value.
                    mUserList.setValue(it[0])
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }

            }, {
                AppLog.printLog("ThrowableError", it.toString())
            });


        return mUserList
    }

    @Suppress("RedundantSuspendModifier")
    suspend fun insertUser(data: ApiResponseModels.Response) {
        mDao.insertUser(data)

    }

    @Suppress("RedundantSuspendModifier")
    suspend fun updateUser(data: ApiResponseModels.Response) {
        mDao.updateUser(data)

    }

    @Suppress("RedundantSuspendModifier")
    suspend fun deleteUser() {
        mDao.deleteUser()

    }


}
