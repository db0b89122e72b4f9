/*
 * Drives the manager screen through its title, the warning dialog until it is dismissed, the
 * twelve-hour limit on update checks, each outcome of a check, version comparison and theme
 * restore at start. serveRelease points the gsl.update_feed_url property at a ReleaseServer, since
 * fetchLatestRelease reads that property before the resource. The @After step stops the server and
 * clears the property.
 */
package com.dravarel.gsl

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import com.dravarel.gsl.activity.ManagerActivity
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.ReleaseServer
import unnamed.ManagerBinding
import unnamed.UpdateCheckTask
import unnamed.compareVersions
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ManagerScreenTest {
    /**
     * Kept so stopServer can stop it; it stays null when a test served nothing.
     */
    private var server: ReleaseServer? = null

    @After
    fun stopServer() {
        server?.stop()
        // Cleared so later tests fetch from the feed URL resource again.
        System.clearProperty("gsl.update_feed_url")
    }

    private fun serveRelease(version: String): ReleaseServer {
        val apk = Files.createTempFile("gsl", ".apk")
        Files.write(apk, ByteArray(2048))
        return ReleaseServer(0, version, apk).also {
            server = it
            System.setProperty("gsl.update_feed_url", it.feedUrl())
        }
    }

    private fun start(): ManagerActivity = Robolectric.buildActivity(ManagerActivity::class.java).setup().get().also { idle() }

    private fun warnDialogs(activity: ManagerActivity) =
        activity.supportFragmentManager.fragments.filter { it.tag == "FreeAndroidWarnDialog" }

    @Test
    fun opensWithTitleAndShowsTheWarningUntilDismissed() {
        // A fresh check stamp keeps the start from running an update check.
        prefs().edit().putLong("update_checked", System.currentTimeMillis()).commit()
        val controller = Robolectric.buildActivity(ManagerActivity::class.java).setup()
        idle()
        assertEquals("Shortcuts", controller.get().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!.title)
        assertEquals(1, warnDialogs(controller.get()).size)

        // After recreation there must still be exactly one warning; single fails if there are two.
        controller.recreate()
        idle()
        val warn = warnDialogs(controller.get()).single() as DialogFragment
        (warn.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(prefs().getBoolean("is_warn_dismissed", false))
        assertTrue(warnDialogs(start()).isEmpty())
    }

    @Test
    fun checksForUpdatesAtMostEveryTwelveHours() {
        val hour = 3_600_000L
        // 11 hours ago is inside the 12-hour window, so start leaves the stamp untouched.
        val recent = System.currentTimeMillis() - 11 * hour
        prefs().edit().putLong("update_checked", recent).commit()
        start()
        assertEquals(recent, prefs().getLong("update_checked", 0))

        // Moving the stamp 2 hours earlier makes it 13 hours old, so start runs a check and writes
        // a newer stamp.
        prefs().edit().putLong("update_checked", recent - 2 * hour).commit()
        start()
        assertTrue(prefs().getLong("update_checked", 0) > recent)
    }

    @Test
    fun newerReleaseOnTheFeedShowsTheUpdateDialogAtStart() {
        online()
        // 3.5 is newer than the Version 3.4 the updater row shows, so compareVersions is positive
        // and the dialog appears.
        serveRelease("3.5")
        val activity = start()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("UpdateDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("UpdateDialog") as DialogFragment
        assertEquals("3.5", dialog.requireArguments().getString("version"))
    }

    private fun check(activity: ManagerActivity): String? {
        // Runs the check directly, then idles so its snackbar is posted before it is read.
        val binding = activity.binding.value as ManagerBinding
        runBlocking { UpdateCheckTask(activity, binding.content, activity.supportFragmentManager).check() }
        idle()
        return snackbarText(activity)
    }

    @Test
    fun updateCheckReportsEachOutcome() {
        prefs().edit().putLong("update_checked", System.currentTimeMillis()).commit()
        val activity = start()
        // online() has not been called yet, so the check reports no internet.
        assertEquals(activity.getString(R.string.updater_no_internet_message), check(activity))

        online()
        // 3.4.0 compares equal to 3.4, so nothing is newer and no dialog is shown.
        serveRelease("3.4.0")
        assertEquals(activity.getString(R.string.updater_no_update_message), check(activity))
        assertNull(activity.supportFragmentManager.findFragmentByTag("UpdateDialog"))

        // With the feed at /missing on the same server, the check fails and reports the generic
        // error.
        System.setProperty("gsl.update_feed_url", server!!.base() + "/missing")
        assertEquals(activity.getString(R.string.updater_generic_error_message), check(activity))
    }

    @Test
    fun comparesVersionsNumericallyPartByPart() {
        assertTrue(compareVersions("3.4", "3.10") < 0)
        assertEquals(0, compareVersions("3.4", "3.4.0"))
        assertTrue(compareVersions("3.5", "3.4.9") > 0)
        assertEquals(0, compareVersions("v3.4", "3.4"))
        // Unknown parses to 0 in its only part, and 0 is less than 3.
        assertTrue(compareVersions("Unknown", "3.4") < 0)
    }

    @Test
    fun appliesTheSavedThemeAtStart() {
        prefs().edit().putString("select_theme", "dark").commit()
        // Calling the application's onCreate again reapplies select_theme; without the key, the
        // theme follows the system.
        app().onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        prefs().edit().remove("select_theme").commit()
        app().onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}
