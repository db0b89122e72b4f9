/*
 * Checks the library screen's collapsing title and that its list fills with the shipped libraries.
 * It also checks that recreating the screen keeps a single list fragment and that the toolbar's up
 * button closes it.
 */
package com.dravarel.gsl

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.dravarel.gsl.activity.LibraryActivity
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryScreenTest {
    /**
     * Collects the text of every TextView depth first, visible or not; other leaf views contribute
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun listsTheShippedLibrariesUnderItsTitle() {
        val activity = Robolectric.buildActivity(LibraryActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.pref_used_library_summary),
            activity.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!.title)
        val list = activity.findViewById<RecyclerView>(com.mikepenz.aboutlibraries.R.id.cardListView)!!
        // While waiting for the list to fill, a missing adapter counts as 0 items.
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        // The count is exact, so adding or dropping a shipped library changes it.
        assertEquals(13, list.adapter!!.itemCount)
        val shown = texts(list)
        // On failure, the message lists every text that was found.
        assertTrue(shown.toString(), listOf("AboutLibraries", "Mike Penz", "8.9.4", "AppCompat", "1.3.1").all { it in shown })
    }

    @Test
    fun keepsOneListWhenRecreatedAndClosesOnUp() {
        val controller = Robolectric.buildActivity(LibraryActivity::class.java).setup()
        controller.recreate()
        idle()
        // Restoring the screen must not add a second LibsSupportFragment beside the restored one.
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is LibsSupportFragment })
        val toolbar = controller.get().findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it.contentDescription == toolbar.navigationContentDescription }.performClick()
        assertTrue(controller.get().isFinishing)
    }
}
