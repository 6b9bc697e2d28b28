/*
 * Shared helpers that every test file uses to reset the stub, run the main looper, open and close
 * screens and reach the stored session. freshStub belongs in @Before and closeScreens in @After:
 * screens opened with open() are tracked and destroyed there, and both delete the stored user row.
 * Room refuses queries on the main thread, so io() runs each database call on a new thread, joins
 * it and rethrows its failure. nextStarted and callsTo advance the looper's virtual clock so
 * delayed posts fire, and idleUntil waits for replies coming from background threads.
 */
package com.miretra

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.LiveData
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.AppPrefences.AppPreference
import com.miretra.Room.CanDatabase
import com.miretra.Utils.Utils
import com.miretra.stubs.ApiStub
import com.miretra.stubs.StubUser
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the API stand-in with only its shipped data, points the app at it, and clears the stored
 * session (the Room database object outlives a test).
 */
fun freshStub() {
    ApiStub.start()
    ApiStub.reset()
    io { users().deleteUser() }
}

/** Runs the main looper until [done] holds: replies come from an IO thread to the main one. */
fun idleUntil(done: () -> Boolean) {
    // Ten seconds of real time; idle() runs only tasks already due, and the sleep lets background
    // threads post their replies.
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
    // The observer is never removed and keeps overwriting value with each non-null emission, so
    // the value returned is the latest one seen when the loop first finds one.
    this!!.observeForever { if (it != null) value = it }
    idleUntil { value != null }
    return value!!
}

internal val app get() = RuntimeEnvironment.getApplication()

/**
 * Shared by all tests in the sandbox; every open() adds to it and closeScreens empties it.
 */
private val opened = ArrayList<ActivityController<*>>()

/** Opens a screen as its caller would; [closeScreens] closes it after the test (its observers of the
 *  stored session would otherwise run again in later tests). */
internal fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
    Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

/** The controller of a screen [open] opened, to take it through its lifecycle. */
internal fun controllerOf(screen: Activity) = opened.first { it.get() === screen }

internal fun close(screen: Activity) {
    // Removed from the list first so closeScreens does not destroy it a second time.
    controllerOf(screen).also { opened.remove(it) }.pause().stop().destroy()
}

internal fun closeScreens() {
    // runCatching because a screen may already be finishing or destroyed; one failure must not
    // stop the others closing.
    opened.forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
    io { users().deleteUser() }
}

/** The next screen the app started, once it started one. */
internal fun nextStarted(): Intent {
    var intent: Intent? = null
    idleUntil {
        // Each check advances the virtual clock by 100 ms so starts delayed with a handler fire;
        // the application's queue holds starts from every screen, and reading it takes the intent
        // off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        intent = shadowOf(app).nextStartedActivity
        intent != null
    }
    return intent!!
}

private fun users() = CanDatabase.getDatabase(app, GlobalScope).userLoginDataDao()

private fun <T> io(block: () -> T): T {
    var result: kotlin.Result<T>? = null
    // join() waits for the thread, so result is set once read; an exception is kept in the Result
    // and rethrown by getOrThrow.
    thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}

/**
 * Null when no user row is stored.
 */
internal fun storedSession(): ApiResponseModels.Response? = io { users().getGetUserSingle().blockingGet()?.firstOrNull() }

/** The stored session written again unchanged, as a profile refresh does: its observers hear of it. */
internal fun storeSessionAgain() = io { users().updateUser(storedSession()!!) }

/** The API calls made to [path] once [settled] (a call the same write also causes) came in. */
internal fun callsTo(path: String, settled: String): Int {
    // Waits for the settled call, then gives other calls from the same write 500 ms of virtual
    // time before counting.
    idleUntil { ApiStub.calls.contains(settled) }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    return ApiStub.calls.count { it == path }
}

/** A stored session as an OTP login leaves it (a new key on the stand-in). */
internal fun session(mobile: String = "9876543210"): StubUser {
    val user = ApiStub.state.byMobile(mobile)!!
    ApiStub.state.login(user)
    // A party field that is missing is stored as the encryption of an empty string.
    fun enc(key: String) = Utils.encrypt(user.party[key]?.toString() ?: "")
    val row = ApiResponseModels.Response.UserList(partyAcTBSr = enc("sr"), customerName = enc("partyAcName"),
        partyAcName = enc("partyAcName"), customerEmail = enc("partyEmailID"), parentID = enc("parentID"),
        customerMobile = Utils.encrypt(mobile), mobileCountry = Utils.encrypt("91"), gender = Utils.encrypt("1"),
        dob = enc("dob"), doa = enc("doa"), erpName = enc("erpName"), designationName = enc("designation"))
    // Deleted before insert so exactly one session row is stored, carrying the key the stub just
    // issued.
    io { users().deleteUser(); users().insertUser(ApiResponseModels.Response(0, listOf(row), Utils.encrypt(user.loginKey))) }
    AppPreference.setMobileNo(app, Utils.encrypt("91-$mobile"))
    return user
}
