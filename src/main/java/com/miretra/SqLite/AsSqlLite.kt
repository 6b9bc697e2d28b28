/*
 * Defines the app's SQLite helper; on first open it builds a single table, UserTB, with an
 * auto-incrementing integer key sr and a text column verifystatus.
 */
package com.miretra.SqLite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class AsSqlLite(private val mContext: Context) : SQLiteOpenHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION) {

    private var database: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase) {
        // SQLiteOpenHelper calls this only when the database file does not yet exist, so changes
        // here reach only fresh installs.
        db.execSQL(
                "create table UserTB" + "("
                        + "sr" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "verifystatus" + " text)")
    }

    fun deleteDb() {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private val DATABASE_NAME = "get_on_kamdhenu.db"
        private val DATABASE_VERSION = 1

    }
}
