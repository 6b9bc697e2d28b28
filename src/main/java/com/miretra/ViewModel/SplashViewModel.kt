/*
 * Declares a splash-screen view model whose initSplash takes a Context and does nothing.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    fun initSplash(context: Context) {
    }
}
