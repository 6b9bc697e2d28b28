package com.miretra.Utils

import android.app.Activity
import android.util.Log

import com.google.gson.Gson

object AppLog {
    val TAG = "Kamdhenu_Logs"
    /**
     * Off by default; while false every printLog overload does nothing, and objects are not
     * converted to JSON.
     */
    var LOG_ENABLED = false

    /**
     * Print simple log with TAG : [AppLog.TAG]
     */
    fun printLog(message: String) {
        if (LOG_ENABLED) {
            Log.e(TAG, message)
        }
    }

    /**
     * Print simple log with Tag and message
     */
    fun printLog(tag: String, message: String) {
        if (LOG_ENABLED) {
            Log.e(tag, message)
        }
    }

    /**
     * Print simple log with activity Tag and message
     */
    fun printLog(tag: Activity, message: String) {
        if (LOG_ENABLED) {
            // localClassName is the activity class name relative to the app package.
            Log.e(tag.localClassName, message)
        }
    }

    /**
     * Print simple log with TAG [AppLog.TAG] and message as json object
     */
    fun printLog(message: Any) {
        if (LOG_ENABLED) {
            // Each call builds a new Gson instance to turn the object into JSON.
            Log.e(TAG, Gson().toJson(message))
        }
    }

    /**
     * Print simple log with Tag and message as json object
     */
    fun printLog(tag: String, message: Any) {
        if (LOG_ENABLED) {
            Log.e(tag, Gson().toJson(message))
        }
    }
}
