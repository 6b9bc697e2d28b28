/*
 * Wraps the cart DAO: most reads hand its RxJava sources straight back to callers, while
 * getCartList runs the query on the io scheduler and posts the rows into a shared event holder on
 * the main thread. Writes are suspend functions and the quantity updates are plain calls, all
 * delegating directly to the DAO.
 */
package com.example.android.roomwordssample

import android.os.AsyncTask

import com.google.gson.Gson
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Room.AddToCartDao
import com.miretra.Utils.AppLog
import com.miretra.Utils.SingleLiveEventJava

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddToCartRepositoryDb(private val mDao: AddToCartDao) {

    /**
     * Built once at construction from the DAO; this class never subscribes to it, so callers must.
     */
    val mCartList: Maybe<List<ApiResponseModels.AddToCart>> = mDao.getGetCartList()

    var mCartLists = SingleLiveEventJava<List<ApiResponseModels.AddToCart>>()
    /**
     * Returns mCartLists at once, before the query finishes; each call subscribes anew and posts
     * into that same object, and if the Maybe completes empty neither callback runs, so no value
     * is set.
     */
    fun getCartList(): SingleLiveEventJava<List<ApiResponseModels.AddToCart>>
    {
        val cartQuery = mDao.getGetCartList()

        // Posts the cart rows to mCartLists on the main thread once loaded.
        cartQuery.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable ->
                AppLog.printLog("DBResponseError", throwable.message.toString())
            }
            .subscribe({
                // Failures while logging or setting the rows are caught and printed here.
                try {
                    AppLog.printLog("DBResponseApi__", Gson().toJson(it))
                    mCartLists.setValue(it)
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }

            }, {
                // Errors reach both doOnError and this handler, so one failure is logged under two
                // tags.
                AppLog.printLog("ThrowableError", it.toString())
            });


        return mCartLists
    }

    var mUserList = SingleLiveEventJava<ApiResponseModels.AddToCart>()

    /**
     * The DAO call does not suspend, so it runs on the calling coroutine's thread.
     */
    @Suppress("RedundantSuspendModifier")
    suspend fun insertItem(data: ApiResponseModels.AddToCart) {
        mDao.insertItem(data)

    }

    @Suppress("RedundantSuspendModifier")
    suspend fun updateItem(data: ApiResponseModels.AddToCart) {
        mDao.updateItem(data)

    }

    @Suppress("RedundantSuspendModifier")
    suspend fun deleteItem(productId: String) {
        mDao.deleteItem(productId)
    }

    @Suppress("RedundantSuspendModifier")
    suspend fun deleteAll() {
        mDao.deleteAll()
    }


    fun getItemById(productId: String): Maybe<ApiResponseModels.AddToCart> {
        return mDao.getItemById(productId)
    }

    fun getCount(productId: String): Maybe<Int> {
        return mDao.getCount(productId)
    }

    fun checkProductId(productId: String): Flowable<ApiResponseModels.AddToCart> {
        return mDao.checkProductId(productId)
    }


    fun updateAmountQyt(totalPrice: Double, price: String, qty: String, id: Int) {
        mDao.updateAmountQyt(totalPrice, price, qty, id)
    }

    fun updateAmountQyt(totalPrice: Double, price: String, qty: String, productId: String) {
        mDao.updateAmountQyt(totalPrice, price, qty, productId)
    }


    private class UpdateNoteAsyncTask(private val noteDao: AddToCartDao) : AsyncTask<ApiResponseModels.AddToCart, Void, Void>() {
        override fun doInBackground(vararg params: ApiResponseModels.AddToCart): Void? {
            noteDao.updateItem(params[0])
            return null
        }
    }


}
