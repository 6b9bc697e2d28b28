package com.miretra

import android.os.Looper
import androidx.lifecycle.LiveData
import com.miretra.Room.CanDatabase
import com.miretra.stubs.ApiStub
import kotlin.concurrent.thread
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the API stand-in with only its shipped data, points the app at it, and clears the stored
 * session (the Room database object outlives a test).
 */
fun freshStub() {
    ApiStub.start()
    ApiStub.reset()
    val database = CanDatabase.getDatabase(RuntimeEnvironment.getApplication(), GlobalScope)
    thread { database.userLoginDataDao().deleteUser() }.join()
}

/** Runs the main looper until [done] holds: replies come from an IO thread to the main one. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The first value the LiveData gets from now on. */
fun <T> LiveData<T>?.await(): T {
    var value: T? = null
    this!!.observeForever { if (it != null) value = it }
    idleUntil { value != null }
    return value!!
}
