/*
 * Holds this Application and its Resources in companion properties so other code can reach them.
 * On startup it enables AppLog only for the "debug" build type and forces the app's configuration
 * to English.
 */
package com.miretra

import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import com.miretra.Utils.AppLog
import java.util.Locale

class App : Application() {

    companion object {
        lateinit var instance: Application
        lateinit var resourses: Resources
    }

    override fun onCreate() {
        super.onCreate()
        // Both properties are lateinit, so reading them before onCreate runs throws.
        instance = this
        resourses = resources
        AppLog.LOG_ENABLED = BuildConfig.BUILD_TYPE.contentEquals("debug");
        val res: Resources
        val dm: DisplayMetrics
        val conf: Configuration
        res = resources
        dm = res.displayMetrics
        conf = res.configuration
        // setLocale is used from API 17 on; older versions set the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(Locale("en".toLowerCase()))
        } else {
            conf.locale = Locale("en".toLowerCase())
        }
        res.updateConfiguration(conf, dm)
    }
}
