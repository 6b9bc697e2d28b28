/*
 * DAO for the country code table: bulk clear and reload, the whole list as LiveData, and lookups
 * from caller-built raw SQL.
 */
package com.miretra.Room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface CountryDao {
    @Query("DELETE FROM CountrycodeTB")
    fun deleteAll()

    @Query("SELECT * FROM CountrycodeTB")
    fun getAll(): LiveData<List<CountrycodeTB>>

    @RawQuery
    fun getCountry(query: SupportSQLiteQuery): List<CountrycodeTB>

    /**
     * Returns the first column of the first result row.
     */
    @RawQuery
    fun getCountryName(query: SupportSQLiteQuery): String

    @Insert
    fun insert(word: CountrycodeTB)

    @Insert
    fun insertAll(mData: ArrayList<CountrycodeTB>)
}
