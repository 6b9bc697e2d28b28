/*
 * Room DAO for cart rows, identified by cart_id and looked up by product_id. Reads return RxJava
 * Maybe or Flowable, while writes are plain blocking calls that must run off the main thread.
 */
package com.miretra.Room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.miretra.ApiClient.ApiResponseModels.AddToCart
import io.reactivex.Flowable
import io.reactivex.Maybe

@Dao
interface AddToCartDao {
    @Query("SELECT * FROM AddToCart order by cart_id asc")
    fun getGetCartList(): Maybe<List<AddToCart>>

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(user: AddToCart?)

    @Update
    fun updateItem(user: AddToCart?)

    @Query("DELETE from AddToCart where product_id=:productId")
    fun deleteItem(productId: String?)

    @Query("DELETE from AddToCart")
    fun deleteAll()

    /**
     * Unlike the Maybe reads, this Flowable emits again whenever the AddToCart table changes.
     */
    @Query("SELECT * from AddToCart where product_id=:productId")
    fun checkProductId(productId: String?): Flowable<AddToCart>

    /**
     * Yields 0 when the product is not in the cart, so callers can test presence.
     */
    @Query("SELECT count(*) from AddToCart where product_id=:productId")
    fun getCount(productId: String?): Maybe<Int>

    @Query("SELECT * from AddToCart where product_id=:productId")
    fun getItemById(productId: String?): Maybe<AddToCart>

    /**
     * Both overloads write the same three columns; this one targets a single row by cart_id.
     */
    @Query("UPDATE AddToCart SET total_Price=:totalPrice,total_amt =:price, total_qty =:qyt where cart_id =:id")
    fun updateAmountQyt(totalPrice: Double?, price: String?, qyt: String?, id: Int)

    /**
     * Keyed by product_id, so every row holding that product is updated.
     */
    @Query("UPDATE AddToCart SET total_Price=:totalPrice,total_amt =:price, total_qty =:qyt where product_id =:productId")
    fun updateAmountQyt(totalPrice: Double?, price: String?, qyt: String?, productId: String?)
}
