/*
 * Declares the Room queries for the stored login session. UserDetailsDao_Impl carries them out.
 */
package com.miretra.Room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.miretra.ApiClient.ApiResponseModels
import io.reactivex.Maybe

/** The logged-in user's session: at most one row of table UserDetail. */
@Dao
interface UserDetailsDao {
    /** Emits the stored user, or null when none is stored, and again after every change. */
    @Query("SELECT * FROM UserDetail LIMIT 1")
    fun getGetUser(): LiveData<ApiResponseModels.Response>

    /**
     * Reads every row once, for callers that hold no LiveData. It gives an empty list when nothing
     * is stored.
     */
    @Query("SELECT * FROM UserDetail")
    fun getGetUserSingle(): Maybe<List<ApiResponseModels.Response>>

    /**
     * A row with the same key is replaced, not duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: ApiResponseModels.Response)

    @Update
    fun updateUser(user: ApiResponseModels.Response)

    @Query("DELETE FROM UserDetail")
    fun deleteUser()
}
