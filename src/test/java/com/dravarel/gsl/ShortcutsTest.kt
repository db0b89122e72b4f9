/*
 * Robolectric tests that run each shortcut activity and check which intent it starts, that it
 * finishes, and what it toasts when nothing can take the target. install() makes a target
 * resolvable in the shadow package manager, run() builds an activity and drains the main looper,
 * and started() pops the next recorded start from the shadow application. Preferences written
 * through prefs() before run() steer the target, the launch delay and the assist gesture's
 * shortcut, and a stub quick settings service lets a tile's click reach its shortcut.
 */
package com.dravarel.gsl

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.service.quicksettings.IQSService
import android.service.quicksettings.Tile
import com.dravarel.gsl.activity.ShizukuSetupActivity
import com.dravarel.gsl.service.DigitalAssistantService
import com.dravarel.gsl.service.MusicSearchHistory
import com.dravarel.gsl.service.tile.LensTileService
import com.dravarel.gsl.shortcut.AssistantShortcut
import com.dravarel.gsl.shortcut.FilesShortcut
import com.dravarel.gsl.shortcut.FinanceShortcut
import com.dravarel.gsl.shortcut.GamesShortcut
import com.dravarel.gsl.shortcut.IncognitoShortcut
import com.dravarel.gsl.shortcut.LensShortcut
import com.dravarel.gsl.shortcut.MusicSearchShortcut
import com.dravarel.gsl.shortcut.PasswordManagerShortcut
import com.dravarel.gsl.shortcut.QuickShareShortcut
import com.dravarel.gsl.shortcut.ScannerShortcut
import com.dravarel.gsl.shortcut.SearchShortcut
import com.dravarel.gsl.shortcut.ShoppingShortcut
import com.dravarel.gsl.shortcut.TravelShortcut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.BrowserActivities
import unnamed.FileUris
import unnamed.GameActivities
import unnamed.ShortcutLauncher
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShortcutsTest {
    /**
     * checkActivities(true) makes a start fail when no installed activity resolves the intent, so
     * only targets registered through install() can start; without it every start would be
     * recorded and the not-found paths could never run.
     */
    @Before
    fun onlyInstalledActivitiesStart() = shadowOf(app()).checkActivities(true)

    /** Installs an app that handles [intent]. */
    private fun install(intent: Intent) {
        val packages = shadowOf(app().packageManager)
        val component = intent.component
        // An explicit intent resolves by its component, so that activity is added with a
        // MAIN/LAUNCHER filter; an implicit intent instead gets a resolve info under a placeholder
        // handler package, matched against the whole intent.
        if (component != null) {
            packages.addActivityIfNotPresent(component)
            packages.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        } else {
            val info = ResolveInfo()
            info.activityInfo = ActivityInfo().apply { packageName = "handler.app"; name = "handler.app.Handler" }
            packages.addResolveInfoForIntent(intent, info)
        }
    }

    private fun explicit(pkg: String, cls: String) = Intent().setClassName(pkg, cls)

    /**
     * A null intent lets Robolectric build a default launch intent; setup() drives the lifecycle
     * to resumed, and idle() then runs main-looper work posted meanwhile, so a start posted
     * without delay is recorded before started() is read.
     */
    private fun run(type: Class<out Activity>, intent: Intent? = null): Activity =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next start and
     * null once all are consumed.
     */
    private fun started(): Intent? = shadowOf(app()).nextStartedActivity

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun eachShortcutStartsItsTargetAndCloses() {
        // Explicit targets for the incognito and quick share shortcuts come from entry 0 of their
        // candidate lists, so those shortcuts must start the first candidate when it is installed.
        val targets = mapOf(
            AssistantShortcut::class.java to Intent(Intent.ACTION_VOICE_COMMAND),
            SearchShortcut::class.java to Intent(Intent.ACTION_SEARCH_LONG_PRESS),
            MusicSearchShortcut::class.java to Intent("com.google.android.googlequicksearchbox.MUSIC_SEARCH"),
            MusicSearchHistory::class.java to explicit("com.google.intelligence.sense", "com.google.intelligence.sense.ambientmusic.history.HistoryActivity"),
            LensShortcut::class.java to explicit("com.google.android.googlequicksearchbox", "com.google.android.apps.search.lens.LensExportedActivity"),
            ScannerShortcut::class.java to Intent("com.google.zxing.client.android.SCAN"),
            FilesShortcut::class.java to Intent(Intent.ACTION_VIEW, FileUris.root),
            GamesShortcut::class.java to explicit("com.google.android.play.games", "com.google.android.apps.play.games.features.gamefolder.GameFolderTrampolineActivity"),
            IncognitoShortcut::class.java to explicit(BrowserActivities.incognito[0].packageName, BrowserActivities.incognito[0].className),
            QuickShareShortcut::class.java to explicit(BrowserActivities.quickShare[0].packageName, BrowserActivities.quickShare[0].className),
            PasswordManagerShortcut::class.java to explicit("com.google.android.gms", "com.google.android.gms.credential.manager.PasswordManagerActivity"),
            FinanceShortcut::class.java to Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/finance/")),
            ShoppingShortcut::class.java to Intent(Intent.ACTION_VIEW, Uri.parse("https://shopping.google.com/")),
            TravelShortcut::class.java to Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/travel/")),
        )
        // Installs accumulate over the loop, so a later shortcut could also resolve earlier
        // targets; each start is therefore compared with this shortcut's own target.
        for ((shortcut, target) in targets) {
            install(target)
            val activity = run(shortcut)
            val intent = started() ?: throw AssertionError(shortcut.simpleName)
            // filterEquals compares action, data, type, package, component and categories, which
            // fits implicit targets; an explicit target only needs the same component, so the
            // shortcut may add extras or flags. The null check keeps two missing components from
            // counting as a match.
            assertTrue(shortcut.simpleName, intent.filterEquals(target) || intent.component == target.component && target.component != null)
            // The shortcut must have called finish() within the same setup pass that started its
            // target.
            assertTrue(shortcut.simpleName, activity.isFinishing)
        }
    }

    @Test
    fun startsTheFirstInstalledCandidateOrSaysNoneIsFound() {
        // Nothing is installed yet, so no candidate resolves: no start is recorded, the
        // browser-not-found toast shows, and the activity still finishes.
        val activity = run(IncognitoShortcut::class.java)
        assertNull(started())
        assertEquals(app().getString(R.string.browser_not_found), toast())
        assertTrue(activity.isFinishing)

        val second = explicit(BrowserActivities.incognito[1].packageName, BrowserActivities.incognito[1].className)
        val third = explicit(BrowserActivities.incognito[2].packageName, BrowserActivities.incognito[2].className)
        // The third candidate is installed before the second, so a pass shows that list order, not
        // install order, picks the target.
        install(third)
        install(second)
        run(IncognitoShortcut::class.java)
        // Exactly one start is recorded, for the second candidate because the first is absent; the
        // null after it shows the third was not started too.
        assertEquals(second.component, started()!!.component)
        assertNull(started())
    }

    /** An activity whose starts the system refuses, as it does for a component that is not exported. */
    class RefusingActivity : Activity() {
        /**
         * Only starts aimed at other.app throw, so the fallback start of ShizukuSetupActivity, in
         * this app's package, reaches super.
         */
        override fun startActivity(intent: Intent) {
            if (intent.component?.packageName == "other.app") throw SecurityException("not exported")
            super.startActivity(intent)
        }
    }

    @Test
    fun refusedComponentOpensTheShizukuSetupWithTargetAndMessage() {
        val activity = Robolectric.buildActivity(RefusingActivity::class.java).setup().get()
        // startComponent must catch the SecurityException and start the setup activity instead,
        // passing the flattened target and the message resource id as extras.
        ShortcutLauncher.startComponent(activity, ComponentName("other.app", "other.app.Hidden"), R.string.play_services_not_found)
        val setup = started()!!
        assertEquals(ShizukuSetupActivity::class.java.name, setup.component!!.className)
        assertEquals("other.app/other.app.Hidden", setup.getStringExtra("shizuku_target_component"))
        // The default of 0 makes a missing extra fail the check.
        assertEquals(R.string.play_services_not_found, setup.getIntExtra("shizuku_error_message", 0))

        // Here the password manager target is simply not installed, and that path must toast the
        // same play_services_not_found message.
        run(PasswordManagerShortcut::class.java)
        assertEquals(app().getString(R.string.play_services_not_found), toast())
    }

    @Test
    fun gamesOpensTheDeviceGameManagerWhenSwitchedOn() {
        // commit() writes synchronously, so the switch is set before the shortcut reads it; only
        // entry 1 of GameActivities.components is installed, so the start shows that entry was
        // chosen.
        prefs().edit().putBoolean("device_game_manager", true).commit()
        val manager = explicit(GameActivities.components[1].packageName, GameActivities.components[1].className)
        install(manager)
        run(GamesShortcut::class.java)
        assertEquals(manager.component, started()!!.component)
    }

    @Test
    fun waitsTheLaunchDelayBeforeStarting() {
        // The delay is stored as a string, read here as 500 ms.
        prefs().edit().putString("shortcut_launch_delay", "500").commit()
        install(Intent(Intent.ACTION_SEARCH_LONG_PRESS))
        val activity = run(SearchShortcut::class.java)
        // run() idled without moving the clock, so at 400 ms the delayed start is still pending;
        // another 100 ms reaches 500 and it fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(started())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(Intent.ACTION_SEARCH_LONG_PRESS, started()!!.action)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun assistGestureOpensTheChosenShortcut() {
        // The key lens must make the service start LensShortcut by class and finish.
        prefs().edit().putString("digital_assistant_shortcut", "lens").commit()
        assertTrue(run(DigitalAssistantService::class.java).isFinishing)
        assertEquals(LensShortcut::class.java.name, started()!!.component!!.className)

        // A key with no matching shortcut ends in the invalid-shortcut toast.
        prefs().edit().putString("digital_assistant_shortcut", "removed").commit()
        run(DigitalAssistantService::class.java)
        assertEquals(app().getString(R.string.shortcut_invalid), toast())

        prefs().edit().putString("digital_assistant_shortcut", "lens").commit()
        // With the same valid key but LensShortcut disabled, no start may be recorded, so the
        // enabled state is checked before starting.
        app().packageManager.setComponentEnabledSetting(ComponentName(app(), LensShortcut::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        run(DigitalAssistantService::class.java)
        assertNull(started())
        assertEquals(app().getString(R.string.shortcut_disabled), toast())
    }

    /** The system's quick settings side of a tile: it hands the tapped tile's PendingIntent on. */
    class QuickSettings : IQSService.Stub() {
        override fun getTile(token: IBinder?) = null
        override fun updateQsTile(tile: Tile?, token: IBinder?) {}
        override fun updateStatusIcon(token: IBinder?, icon: Icon?, description: String?) {}
        override fun onShowDialog(token: IBinder?) {}
        override fun onStartActivity(token: IBinder?) {}
        /**
         * Sending the PendingIntent at once turns the tile's click into a recorded start; getTile
         * returns null, and the other calls do nothing or answer false, so a tile that asks sees
         * an unlocked device.
         */
        override fun startActivity(token: IBinder?, intent: PendingIntent) = intent.send()
        override fun isLocked() = false
        override fun isSecure() = false
        override fun startUnlockAndRun(token: IBinder?) {}
        override fun onDialogHidden(token: IBinder?) {}
        override fun onStartSuccessful(token: IBinder?) {}
    }

    @Test
    fun tileShowsItsLabelAndOpensItsShortcut() {
        // TileService reads its system connection from the service and token extras of its bind
        // intent, so binding with this stub and a fresh Binder makes qsTile and PendingIntent
        // starts work.
        val bind = Intent().putExtra("service", QuickSettings()).putExtra("token", Binder())
        val tile = Robolectric.buildService(LensTileService::class.java, bind).create().bind().get()
        tile.onStartListening()
        assertEquals("Lens", tile.qsTile.label)
        // The click arrives as the PendingIntent sent by the stub, so the recorded start is
        // LensShortcut, not the tile.
        tile.onClick()
        assertEquals(LensShortcut::class.java.name, started()!!.component!!.className)
    }
}
