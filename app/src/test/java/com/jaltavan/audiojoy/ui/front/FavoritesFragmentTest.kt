/*
 * Drives the favourites screen through MainActivity against the app-wide track store and
 * preferences. The tests cover listing in saved order, editing and dragging, unfaving, removing
 * all, tapping to play and refreshing a row. Each test starts with tracks 1 to 3 stored as
 * favourites and track 4 stored as not a favourite. Results are read from the list's rows, the
 * adapter, the store, the saved order and the playlist.
 */
package com.jaltavan.audiojoy.ui.front

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jaltavan.audiojoy.AudiojoyApplication
import com.jaltavan.audiojoy.R
import com.jaltavan.audiojoy.config.AppPreferences
import com.jaltavan.audiojoy.model.TrackModel
import com.jaltavan.audiojoy.track_playing.TrackType
import com.jaltavan.audiojoy.ui.MainActivity
import com.jaltavan.audiojoy.ui.media_player.MediaPlayerActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavoritesFragmentTest {

    private val store get() = AudiojoyApplication.savedContentManager
    /**
     * This getter builds a new AppPreferences on each use, so each read goes to the stored values.
     */
    private val prefs get() = AppPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun storeFavorites() {
        store.saveTrack(TrackModel(1, "Morning"), true)
        store.saveTrack(TrackModel(2, "Noon"), true)
        store.saveTrack(TrackModel(3, "Evening"), true)
        store.saveTrack(TrackModel(4, "Not a favourite"), false)
    }

    private fun launch(): ActivityController<MainActivity> {
        // setup runs the activity to resumed, and idle then runs work posted for now but not the
        // delayed prompts.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun list(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.favorites_recycler_view)!!

    private fun titles(activity: MainActivity): List<String> {
        // The looper is idled first so that pending adapter updates are laid out before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = list(activity)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.track_title)!!.text.toString() }
    }

    /**
     * Rows are taken by child index, which matches the adapter position only while the list is not
     * scrolled.
     */
    private fun row(activity: MainActivity, position: Int) = list(activity).getChildAt(position)

    private fun fragment(activity: MainActivity) =
            activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as FavoritesFragment

    @Test
    fun listsFavoritesInSavedOrder() {
        prefs.saveFavoriteTracksOrder(listOf(3L, 1L, 2L))
        // The saved order [3, 1, 2] wins over the store's id order [1, 2, 3].
        assertEquals(listOf("Evening", "Morning", "Noon"), titles(launch().get()))
    }

    @Test
    fun tracksMissingFromSavedOrderKeepTheirPlaceUnlessDisplaced() {
        prefs.saveFavoriteTracksOrder(listOf(2L))
        // Only track 2 is in the saved order, so it comes first, and tracks 1 and 3 follow in
        // store order.
        assertEquals(listOf("Noon", "Morning", "Evening"), titles(launch().get()))
    }

    @Test
    fun trackUnfavedElsewhereLeavesListInSavedOrder() {
        prefs.saveFavoriteTracksOrder(listOf(3L, 2L, 1L))
        // Saving with false unfaves track 2 without touching the saved order, so the stale 2 in
        // that order is skipped.
        store.saveTrack(TrackModel(2, "Noon"), false)
        assertEquals(listOf("Evening", "Morning"), titles(launch().get()))
    }

    @Test
    fun showsEmptyTextAndNoMenuWithoutFavorites() {
        store.unfaveTracks(store.favoritedTracks)
        val activity = launch().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_favorites_text_view)!!.visibility)
        assertEquals(View.GONE, list(activity).visibility)
        // With no favourites, the fragment also hides its menu.
        assertEquals(false, fragment(activity).isMenuVisible)
    }

    @Test
    fun editDragAndLeaveRestoresTitleAndKeepsOrder() {
        val controller = launch()
        val activity = controller.get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)!!
        // Entering edit mode switches the toolbar title.
        shadowOf(activity).clickMenuItem(R.id.action_edit)
        assertEquals("Editing", toolbar.title)
        shadowOf(Looper.getMainLooper()).idle()

        // Drag the first row's handle one row down.
        val list = list(activity)
        val handle = row(activity, 0).findViewById<View>(R.id.drag_handle)!!
        // The touch aims at the handle's centre, with the row's top added to the handle's offset
        // inside the row.
        val x = handle.left + handle.width / 2f
        val y = row(activity, 0).top + handle.top + handle.height / 2f
        val rowHeight = row(activity, 0).height
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        // The first move is the one the list takes over from the handle; the second drags.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + 1, 0))
        // This moves the first row past the second but not past the third, giving one swap:
        // Morning, Noon, Evening becomes Noon, Morning, Evening.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y + rowHeight * 1.2f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y + rowHeight * 1.2f, 0))
        assertEquals(listOf("Noon", "Morning", "Evening"), fragment(activity).adapter!!.items.map { it.title })

        // Back leaves edit mode, restores the title and hands the new order to the playlist as
        // favourites.
        activity.onBackPressed()
        assertEquals("Favourites", toolbar.title)
        val playlist = AudiojoyApplication.playlistManager
        assertEquals(listOf(2L, 1L, 3L), playlist.trackList.map { it.id })
        assertEquals(TrackType.FAVORITE, playlist.trackType)

        // Taking the activity down saves the order, and a new launch lists the tracks in that
        // order.
        controller.pause().stop().destroy()
        assertEquals(listOf(2L, 1L, 3L), prefs.favoriteTracksOrder)
        assertEquals(listOf("Noon", "Morning", "Evening"), titles(launch().get()))
    }

    @Test
    fun leavingWithoutEditingKeepsThePlayingList() {
        val playlist = AudiojoyApplication.playlistManager
        // A list that was set elsewhere must survive a launch and a pause with no edit.
        playlist.setTrackList(listOf(TrackModel(4, "Not a favourite")), TrackType.FAVORITE)
        launch().pause()
        assertEquals(listOf(4L), playlist.trackList.map { it.id })
    }

    @Test
    fun unfaveOneTakesItOutOfListStoreAndOrder() {
        prefs.saveFavoriteTracksOrder(listOf(1L, 2L, 3L))
        val activity = launch().get()
        // Row 1 holds Noon, which is track 2, and its unfave control takes it out of the adapter,
        // the store and the saved order.
        row(activity, 1).findViewById<View>(R.id.unfave_track)!!.performClick()

        assertEquals(listOf("Morning", "Evening"), titles(activity))
        assertEquals(listOf(1L, 3L), store.favoritedTracks.map { it.id })
        assertEquals(listOf(1L, 3L), prefs.favoriteTracksOrder)
    }

    @Test
    fun removeAllEmptiesListAndSaysSo() {
        val activity = launch().get()
        shadowOf(activity).clickMenuItem(R.id.action_remove_all)

        assertTrue(store.favoritedTracks.isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_favorites_text_view)!!.visibility)
        assertEquals(activity.getString(R.string.favorite_tracks_removed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tapPlaysTrackInListOrder() {
        val activity = launch().get()
        // Tapping row 1 plays Noon, with the whole list in display order as the playlist.
        row(activity, 1).performClick()

        val playlist = AudiojoyApplication.playlistManager
        assertEquals(2L, playlist.currentTrack!!.id)
        assertEquals(listOf(1L, 2L, 3L), playlist.trackList.map { it.id })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MediaPlayerActivity::class.java.name, started.component!!.className)
        // Building the player from the started intent shows the current track's title as the first
        // child of the content view.
        val player = Robolectric.buildActivity(MediaPlayerActivity::class.java, started).setup().get()
        val content = player.findViewById<ViewGroup>(android.R.id.content)!!
        assertEquals("Noon", (content.getChildAt(0) as TextView).text)
    }

    @Test
    fun loadedTrackRefreshesItsRow() {
        val activity = launch().get()
        // Saving while the screen is open reaches the row through the store's load listener, which
        // changes Noon's title in place without moving it.
        store.saveTrack(TrackModel(2, "Noon, remastered"), true)
        assertEquals(listOf("Morning", "Noon, remastered", "Evening"), titles(activity))
    }
}
