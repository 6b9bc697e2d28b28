/*
 * Exposes the stored country codes as LiveData and inserts new rows through the DAO on the
 * caller's coroutine.
 */
package com.example.android.roomwordssample

import androidx.lifecycle.LiveData

import com.miretra.Room.CountryDao
import com.miretra.Room.CountrycodeTB

class CountryRepository(private val wordDao: CountryDao) {

    val allWords: LiveData<List<CountrycodeTB>> = wordDao.getAll()

    @Suppress("RedundantSuspendModifier")
    suspend fun insert(word: CountrycodeTB) {
        wordDao.insert(word)


    }
}
