package com.dravarel.gsl

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.PreferenceFiles

fun app(): Application = RuntimeEnvironment.getApplication()

/**
 * Mode 0 is Context.MODE_PRIVATE.
 */
fun prefs(): SharedPreferences = app().getSharedPreferences(PreferenceFiles.defaultName(app()), 0)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done], for work that comes back from other threads (10 s at most). */
fun idleUntil(done: () -> Boolean) {
    // On timeout it returns without failing, so callers check the result themselves; the 20 ms
    // sleep gives other threads time to post back.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(20)
    }
    // A last pass runs whatever was posted after the final check.
    idle()
}

/** Gives the active network the internet capability; without it the device counts as offline. */
fun online() {
    val connectivity = app().getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

fun snackbarText(activity: Activity): String? =
    activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
