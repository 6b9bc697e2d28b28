/*
 * Room database with a country code table and a cart table, built once and cached in a volatile
 * companion field. Every open starts a coroutine on the caller's scope that empties and reloads
 * the country codes. A schema version change with no migration drops and recreates all tables,
 * losing cart data.
 */
package com.miretra.Room

import android.content.Context
import androidx.room.Database
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.miretra.ApiClient.ApiResponseModels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Database(
    entities = [CountrycodeTB::class, ApiResponseModels.AddToCart::class],
    version = 5, exportSchema = false
)
abstract class CanDatabase : RoomDatabase() {
    override fun clearAllTables() {
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        TODO("not implemented")
    }

    override fun createOpenHelper(config: DatabaseConfiguration?): SupportSQLiteOpenHelper {
        TODO("not implemented")
    }

    abstract fun dataDao(): CountryDao

    abstract fun userLoginDataDao(): UserDetailsDao

    /**
     * Nullable return, so callers must handle a null cart DAO.
     */
    abstract fun addToCart(): AddToCartDao?

    companion object {
        // Singleton prevents multiple instances of database opening at the
        // same time.
        @Volatile
        private var INSTANCE: CanDatabase? = null
        // Later calls return the cached instance, and their context and scope are ignored.
        fun getDatabase(context: Context, scope: CoroutineScope): CanDatabase {
            // if the INSTANCE is not null, then return it,
            // if it is, then create the database
            return INSTANCE ?: synchronized(this) {
                // The application context keeps the cached database from holding a shorter-lived
                // context.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    CanDatabase::class.java,
                    "getOn_kaamdhenu_room.db"
                )
                    .fallbackToDestructiveMigration()
                    .addCallback(WordDatabaseCallback(scope))
                    .build()
                INSTANCE = instance
                instance
            }
        }

        private class WordDatabaseCallback(private val scope: CoroutineScope) : RoomDatabase.Callback() {
            /**
             * Clears and repopulates the country code table every time the database is opened.
             */
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                // If INSTANCE is still null when this open happens, no reload runs for it.
                INSTANCE?.let { database ->
                    scope.launch(Dispatchers.IO) {
                        // Delete all country codes before inserting them again.
                        database.dataDao().deleteAll()
                        // Runs in the same coroutine after deleteAll, so the order is fixed, but
                        // onOpen does not wait for it and readers may briefly see an empty table.
                        database.dataDao().insertAll(CountrycodeTB.populateData())
                    }
                }
            }
        }
    }
}
