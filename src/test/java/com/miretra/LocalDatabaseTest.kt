/*
 * Opens the app's Room database and checks its schema version and the cart's updates to quantity
 * and price. The cart calls run on a worker thread, and the test joins that thread before
 * asserting on the rows it read.
 */
package com.miretra

import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Room.CanDatabase
import kotlin.concurrent.thread
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's Room database: the schema version it opens at and the cart's amount updates. */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {
    @Test
    fun theDatabaseOpensAtItsVersionAndACartRowTakesItsNewTotalPriceAndQuantity() {
        val db = CanDatabase.getDatabase(app, GlobalScope)
        var rows = listOf<ApiResponseModels.AddToCart>()
        // Room refuses queries on the main thread by default, so the DAO work runs on its own
        // thread and join() waits for it.
        thread {
            val cart = db.addToCart()!!
            // Emptying the cart first means the rows read at the end are only these two.
            cart.deleteAll()
            cart.insertItem(ApiResponseModels.AddToCart("1", "P1", "1", "100", 100.0, "0", "", "0", "0", "", "Primer",
                "0", "L", "SKU1", "1", "", "120", "4 L", "Tin", "4", "1", "1", "1"))
            // Updates the row for product "P1" to a total of 300.0, a price of "100" and a
            // quantity of "3".
            cart.updateAmountQyt(300.0, "100", "3", "P1")
            val id = cart.getGetCartList().blockingGet().single().id
            cart.insertItem(ApiResponseModels.AddToCart("1", "P2", "1", "50", 50.0, "0", "", "0", "0", "", "Putty",
                "0", "kg", "SKU2", "2", "", "60", "1 kg", "Bag", "1", "1", "1", "1"))
            // This update is addressed by a value derived from the first row's id; the assertion
            // below only passes if it reached the second row.
            cart.updateAmountQyt(250.0, "50", "5", id + 1)
            rows = cart.getGetCartList().blockingGet()
        }.join()
        assertEquals(5, db.openHelper.readableDatabase.version)
        assertEquals(listOf(Triple(300.0, "100", "3"), Triple(250.0, "50", "5")), rows.map { Triple(it.totalprice, it.price, it.Quantity) })
    }
}
