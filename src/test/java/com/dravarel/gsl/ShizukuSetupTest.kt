/*
 * Walks the Shizuku setup screen and the launch path behind it against a ShizukuServer. It covers
 * the install, start, version and permission states, the continue step, immediate launches,
 * recreation while binding and each launch result. The gsl.am property names the program
 * ShizukuService runs to start an activity. @After drops the binder and clears that property so
 * the next test starts without either.
 */
package com.dravarel.gsl

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.lifecycle.lifecycleScope
import com.dravarel.gsl.activity.ShizukuSetupActivity
import com.dravarel.gsl.service.ShizukuService
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import rikka.shizuku.Shizuku
import stubs.ShizukuServer
import unnamed.ShizukuSetupContinuation
import unnamed.ShizukuSetupFragment
import unnamed.ShizukuStateReader

@RunWith(RobolectricTestRunner::class)
class ShizukuSetupTest {
    /**
     * Every screen opened here carries a target component and the error message expected as a
     * toast when its launch fails.
     */
    private val target = Intent()
        .putExtra("shizuku_target_component", "other.app/other.app.Hidden")
        .putExtra("shizuku_error_message", R.string.play_services_not_found)

    @After
    fun stopServer() {
        // A null binder leaves Shizuku with no server for the next test.
        Shizuku.onBinderReceived(null, app().packageName)
        idle()
        System.clearProperty("gsl.am")
    }

    private fun useStandInAm() {
        // The path is resolved against the working directory.
        System.setProperty("gsl.am", java.io.File("stubs/am").absolutePath)
    }

    /**
     * The version defaults to 13, which the setup accepts, and idle lets the binder callbacks
     * reach the screen.
     */
    private fun server(granted: Boolean, version: Int = 13) = ShizukuServer().apply {
        permissionGranted = granted
        this.version = version
    }.install(app().packageName).also { idle() }

    private fun open(): ActivityController<ShizukuSetupActivity> =
        Robolectric.buildActivity(ShizukuSetupActivity::class.java, target).setup().also { idle() }

    /**
     * Returns null when no setup fragment is showing, as after an immediate launch.
     */
    private fun ActivityController<ShizukuSetupActivity>.fragment() =
        get().supportFragmentManager.findFragmentById(R.id.shizuku_setup_fragment_container) as ShizukuSetupFragment?

    private fun button(controller: ActivityController<ShizukuSetupActivity>, id: Int) =
        controller.get().findViewById<MaterialButton>(id)!!

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun setupScreenFollowsShizukuToReadyAndGrantedAccess() {
        val controller = open()
        val start = button(controller, R.id.shizuku_button_start)
        val grant = button(controller, R.id.shizuku_button_permission)
        val next = button(controller, R.id.shizuku_button_continue)
        assertEquals("Install", start.text.toString())
        assertFalse(grant.isEnabled || next.isEnabled)

        shadowOf(app().packageManager).installPackage(PackageInfo().apply { packageName = ShizukuStateReader.SHIZUKU_PACKAGE })
        // Pausing and resuming makes the screen pick up the newly installed package.
        controller.pause().resume()
        assertEquals("Open Shizuku", start.text.toString())

        // A server reporting version 10 gets the unsupported message, and dropping the binder
        // returns the button to Open Shizuku.
        server(granted = false, version = 10)
        assertEquals(app().getString(R.string.shizuku_unsupported_message), controller.get().findViewById<android.widget.TextView>(R.id.shizuku_message_start)!!.text.toString())
        Shizuku.onBinderReceived(null, app().packageName)
        idle()
        assertEquals("Open Shizuku", start.text.toString())

        server(granted = false)
        assertTrue(grant.isEnabled)
        assertFalse(start.isEnabled || next.isEnabled)
        // The click sets permissionPending, which is cleared once the queued grant result is
        // handled; continue stays disabled meanwhile.
        grant.performClick()
        assertTrue(controller.fragment()!!.permissionPending)
        assertFalse(next.isEnabled)
        idle()
        assertFalse(controller.fragment()!!.permissionPending)
        assertEquals("Access granted", grant.text.toString())
        assertTrue(next.isEnabled)

        // gsl.am is unset here, so the launch fails: the target's error message shows as a toast
        // and the screen finishes.
        next.performClick()
        idleUntil { controller.get().isFinishing }
        assertEquals(app().getString(R.string.play_services_not_found), toast())
    }

    @Test
    fun withoutATargetTheSetupCloses() {
        assertTrue(Robolectric.buildActivity(ShizukuSetupActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun readyShizukuLaunchesAtOnceAndOnlyOnce() {
        useStandInAm()
        // With access granted and gsl.am set, opening launches at once and finishes with no
        // fragment and no toast. The recreated screen then shows the fragment rather than
        // launching a second time.
        server(granted = true)
        val controller = open()
        idleUntil { controller.get().isFinishing }
        assertNull(controller.fragment())
        assertNull(toast())
        controller.recreate()
        idle()
        assertNotNull(controller.fragment())
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun turningTheScreenWhileShizukuBindsLeavesTheClosedScreenAlone() {
        useStandInAm()
        server(granted = true)
        // create() alone leaves the screen binding. The replaced instance must release its
        // binding, and the new one must show the fragment.
        val controller = Robolectric.buildActivity(ShizukuSetupActivity::class.java, target).create()
        val closed = controller.get()
        controller.recreate()
        idle()
        assertNull(closed.binding)
        assertNotNull(controller.fragment())
    }

    private fun continueFrom(controller: ActivityController<ShizukuSetupActivity>) {
        // Runs the continue step directly as a coroutine and waits for either outcome.
        controller.get().lifecycleScope.launch(block = ShizukuSetupContinuation(controller.get(), 1))
        idleUntil { controller.get().isFinishing || controller.fragment() != null }
    }

    @Test
    fun eachLaunchResultHasItsWay() {
        // Access is granted but gsl.am is unset, so the launch fails and the toast appears.
        server(granted = true)
        val failed = open()
        idleUntil { failed.get().isFinishing }
        assertEquals(app().getString(R.string.play_services_not_found), toast())

        val controller = Robolectric.buildActivity(ShizukuSetupActivity::class.java, target).create()
        controller.get().targetComponent = android.content.ComponentName("other.app", "other.app.Hidden")
        // The binder is dropped and a server without permission takes its place, so continuing
        // marks the permission as invalidated.
        Shizuku.onBinderReceived(null, app().packageName)
        server(granted = false)
        continueFrom(controller)
        assertTrue(controller.fragment()!!.permissionInvalidated)

        val unavailable = Robolectric.buildActivity(ShizukuSetupActivity::class.java, target).create()
        unavailable.get().targetComponent = android.content.ComponentName("other.app", "other.app.Hidden")
        // With no server at all, continuing neither invalidates the permission nor closes the
        // screen.
        Shizuku.onBinderReceived(null, app().packageName)
        continueFrom(unavailable)
        assertFalse(unavailable.fragment()!!.permissionInvalidated)
        assertFalse(unavailable.get().isFinishing)
    }

    @Test
    fun serviceAnswersByAmsOutput() {
        val service = ShizukuService()
        // Without gsl.am the service answers false. With the stubs/am program it answers true, yet
        // a package name starting with a digit still gets false.
        assertFalse(service.launchActivity("other.app", "other.app.Hidden"))
        useStandInAm()
        assertTrue(service.launchActivity("other.app", "other.app.Hidden"))
        assertFalse(service.launchActivity("9other.app", "other.app.Hidden"))
        // An am that takes anything: blank names are still refused before it runs.
        System.setProperty("gsl.am", "true")
        assertFalse(service.launchActivity(" ", "other.app.Hidden"))
        assertFalse(service.launchActivity("other.app", ""))
    }
}
