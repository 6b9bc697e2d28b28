/*
 * Launches the app the way a home screen would and prints the visible view tree of the screen the
 * splash hands over to. launch() starts the servers, resolves the launcher intent and runs the
 * splash without printing. It then polls that splash's started activities while advancing the main
 * looper's clock, and runs the intent it finds with printing on. The private launch builds any
 * activity from its intent's component class and drains the main looper, and dump walks the tree
 * depth-first.
 */
package com.miretra

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.miretra.stubs.ApiStub
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the app the only way there is here: starts the API stand-in and the Azure storage emulator
 * (KYC photos), then, inside Robolectric's
 * sandbox, resolves the manifest's MAIN/LAUNCHER activity like a home screen would, runs it, lets
 * the splash's 2 s pass, opens the screen it hands over to and prints what is on screen.
 *
 *   mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {

    @Test
    fun launch() {
        println("API stand-in at ${ApiStub.start()}")
        KycTest.azurite()
        println("Azure storage emulator at 127.0.0.1:10000")
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent)
        val splash = launch(intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), print = false)
        var next: Intent? = null
        // Wall-clock limit: each pass advances the paused main looper's virtual clock by 100 ms,
        // so a 2 s delayed hand-off fires after about 20 passes, long before 10 s of real time
        // pass. Reading nextStartedActivity takes the intent off the splash's queue, so the loop
        // ends on the first screen started.
        val deadline = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            next = shadowOf(splash).nextStartedActivity
        }
        assertNotNull("the splash screen handed over to no screen", next)
        launch(next!!)
    }

    private fun launch(intent: Intent, print: Boolean = true): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Fifty idle passes with 10 ms sleeps give replies posted from background threads about
        // half a second to reach the main thread; no virtual time is advanced, so delayed posts
        // stay pending.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        println(if (print) "On screen: ${type.name}" else "Launched ${type.name}")
        if (print) dump(activity.window.decorView, "")
        return activity
    }

    private fun dump(view: View, indent: String) {
        // A view that is not VISIBLE (INVISIBLE or GONE) is skipped together with all its
        // children.
        if (view.visibility != View.VISIBLE) return
        // Ids created at runtime have no resource entry name and the lookup throws, so runCatching
        // turns them into no id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.let { if (it.text.isNotEmpty()) " \"${it.text}\"" else it.hint?.let { h -> " (hint \"$h\")" } } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }

    companion object {
        /** For a plain `java -cp <test class path> com.miretra.RunApp`: JUnit boots the sandbox. */
        @JvmStatic
        fun main(args: Array<String>) {
            // Exit code 0 when every test passed, 1 otherwise.
            exitProcess(if (JUnitCore.runClasses(RunApp::class.java).wasSuccessful()) 0 else 1)
        }
    }
}
