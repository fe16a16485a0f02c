/*
 * Shows the saved favorite tracks as a list where the user can reorder them by dragging in edit
 * mode, unfave one or all of them, or tap one to start playback. Each resume reads the favorites
 * from savedContentManager, switches between the empty-state text and the list, and builds a fresh
 * FavoriteTracksAdapter in the order saved in prefs. Each pause clears the listeners, leaves edit
 * mode and saves the adapter's current order as track ids, so drag results persist. Edit mode
 * attaches the ItemTouchHelper built around the current adapter, and leaving it passes the edited
 * list to playlistManager.
 */
package com.jaltavan.audiojoy.ui.front

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.jaltavan.audiojoy.AudiojoyApplication
import com.jaltavan.audiojoy.R
import com.jaltavan.audiojoy.adapters.FavoriteTracksAdapter
import com.jaltavan.audiojoy.adapters.listeners.ContentVisibilityListener
import com.jaltavan.audiojoy.adapters.listeners.ItemTouchHelperAdapter
import com.jaltavan.audiojoy.adapters.listeners.OnStartDragListener
import com.jaltavan.audiojoy.adapters.listeners.SimpleItemTouchHelperCallback
import com.jaltavan.audiojoy.adapters.listeners.TrackClickedListener
import com.jaltavan.audiojoy.config.config_from_json.ConfigUtils
import com.jaltavan.audiojoy.content.SavedContentManager
import com.jaltavan.audiojoy.model.TrackModel
import com.jaltavan.audiojoy.track_playing.TrackType
import com.jaltavan.audiojoy.ui.media_player.MediaPlayerActivity

import java.util.Collections

import kotlinx.android.synthetic.main.fragment_favorites.*

import org.jetbrains.anko.appcompat.v7.titleResource

class FavoritesFragment : BaseFragmentWithEditableList<TrackModel>(), ContentVisibilityListener, TrackClickedListener, OnStartDragListener {

    /**
     * Set on savedContentManager in onResume and cleared in onPause, so loaded-track updates reach
     * the adapter only while the fragment is resumed.
     */
    private val trackLoadedListener = object : SavedContentManager.TrackLoadedListener {

        override fun onTrackLoaded(trackId: Long) {
            updateTrack(trackId)
        }
    }

    /**
     * Left empty, so this screen never changes the small player's visibility.
     */
    override fun setSmallPlayerVisibility(isVisible: Boolean) {
    }

    override fun getContentView(): Int {
        return R.layout.fragment_favorites
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

    }

    override fun onResume() {
        super.onResume()
        savedContentManager.setTrackLoadedListener(trackLoadedListener)
        val favoriteTracks = savedContentManager.favoritedTracks

        // The synthetic view lookups can be null before the layout exists; an empty favorites list
        // shows the text and hides the list, and a non-empty one does the reverse.
        no_favorites_text_view?.let {
            no_favorites_text_view.visibility =
                if (favoriteTracks.isEmpty()) View.VISIBLE else View.GONE
        }

        favorites_recycler_view?.let {
            favorites_recycler_view.visibility =
                if (favoriteTracks.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // With no favorites the options menu is hidden, so edit and remove-all cannot be chosen on
        // an empty list.
        setMenuVisibility(favoriteTracks.isNotEmpty())

        setFavoriteTrackListAdapter(favoriteTracks)
    }

    override fun onPause() {
        super.onPause()

        savedContentManager.setTrackLoadedListener(null)

        adapter?.setVisibilityChangedListener(null)
        (adapter as? FavoriteTracksAdapter)?.setTrackClickedListener(null)
        adapter?.setOnStartDragListener(null)
        // Leaving edit mode here detaches the touch helper and hands the current order to
        // playlistManager before it is saved.
        if (isInEditMode()) showEditModeView(false)

        // Saves the on-screen order, including any drags, so the next resume can reapply it.
        saveFavoriteTracksOrder()
    }

    private fun saveFavoriteTracksOrder() {
        // With no adapter an empty id list is saved.
        val tracksAfterEditing = adapter?.items ?: emptyList()
        prefs.saveFavoriteTracksOrder(tracksAfterEditing.map { it.id })
        setFavoriteTrackListAdapter(tracksAfterEditing)
    }

    private fun setFavoriteTrackListAdapter(tracks: List<TrackModel>) {
        val favoriteTracks = reOrderFavoriteTracks(tracks)

        // activity!! throws if the fragment is not attached.
        adapter = FavoriteTracksAdapter(activity!!)
        adapter?.setItems(favoriteTracks)
        adapter?.setVisibilityChangedListener(this)
        (adapter as? FavoriteTracksAdapter)?.setTrackClickedListener(this)
        adapter?.setOnStartDragListener(this)

        favorites_recycler_view?.adapter = adapter

        // A new helper is built for every adapter so drag callbacks reach the current one; it only
        // handles touches once showEditModeView(true) attaches it.
        itemTouchHelper = ItemTouchHelper(SimpleItemTouchHelperCallback(adapter as ItemTouchHelperAdapter))
    }

    /**
     * Moves each track whose id is in the saved order to that id's index. The given list is
     * swapped in place and returned. Tracks [A,B,C] with order [C,A,B] go A to 1 giving [B,A,C], B
     * to 2 giving [C,A,B], C stays at 0. Tracks not in the saved order keep their position unless
     * displaced. Saved ids that are no longer among the tracks are skipped.
     */
    private fun reOrderFavoriteTracks(tracks: List<TrackModel>): List<TrackModel> {
        // Dropping ids of tracks that are no longer favorites lets the remaining saved ids move
        // up, so the first of them always targets index 0.
        val tracksIdWithOrder = prefs.favoriteTracksOrder.filter { id -> tracks.any { it.id == id } }
        val favoriteTracks = tracks.filter {
            tracksIdWithOrder.contains(it.id)
        }
        for (track in favoriteTracks) {
            Collections.swap(tracks, tracks.indexOf(track), tracksIdWithOrder.indexOf(track.id))
        }
        return tracks
    }

    private fun removeAllTracksFromFavorite() {
        // Unfaves every track the adapter shows, then updates the views directly instead of
        // rebuilding the adapter.
        savedContentManager.unfaveTracks(adapter?.items)
        no_favorites_text_view?.visibility = View.VISIBLE
        favorites_recycler_view?.visibility = View.GONE
        setMenuVisibility(false)
        adapter?.setItems(emptyList())
        Toast.makeText(activity, R.string.favorite_tracks_removed, Toast.LENGTH_LONG).show()
    }

    /**
     * Called through trackLoadedListener; replaces the adapter's entry for that id with the
     * freshly loaded model.
     */
    private fun updateTrack(trackId: Long) {
        val loadedTrack = savedContentManager.getTrackModel(trackId)
        adapter?.updateItem(loadedTrack)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // While editing, the edit and remove-all actions are not inflated.
        if (!isInEditMode()) {
            inflater.inflate(R.menu.menu_edit_list, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_edit -> showEditModeView(true)
            R.id.action_remove_all -> removeAllTracksFromFavorite()
            android.R.id.home -> activity!!.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showEditModeView(isEdit: Boolean) {
        // The toolbar belongs to the activity's layout, not the fragment's, so it is looked up
        // through the activity.
        val actionBar = activity!!.findViewById(R.id.toolbar) as Toolbar?
        if (isEdit) {
            actionBar?.titleResource = R.string.title_editing
            itemTouchHelper?.attachToRecyclerView(favorites_recycler_view)
        } else {
            // A missing title counts as the editing title, so the screen title gets restored
            val isEditingTitle = actionBar?.title?.equals(getString(R.string.title_editing)) ?: true
            if (isEditingTitle && actionBar != null) {
                // The regular title comes from the app config's favorites screen; if that screen
                // is missing, the title is set to null.
                val favoritesScreen = AudiojoyApplication.getAppConfig().getScreen(ConfigUtils.ScreenType.FAVORITES_SCREEN)
                actionBar.title = favoritesScreen?.title
            }
            itemTouchHelper?.attachToRecyclerView(null)
            // After editing, the playlist gets the edited order, so playback follows what the user
            // arranged.
            adapter?.items?.let { playlistManager.setTrackList(it, TrackType.FAVORITE) }
        }
        super.showEditModeView(isEdit)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onTrackClicked(track: TrackModel) {
        // The current track and the full list are set before the player opens, so it starts on the
        // tapped track within the favorites order.
        playlistManager.setCurrentTrack(track)
        adapter?.items?.let { playlistManager.setTrackList(it, TrackType.FAVORITE) }

        val i = Intent(activity, MediaPlayerActivity::class.java)
        startActivity(i)
        activity!!.overridePendingTransition(R.anim.anim_slide_in_from_bottom, R.anim.anim_slide_out_to_top)
    }

    override fun onChangeVisibilityClicked(itemPosition: Int) {
        // With no adapter nothing is unfaved.
        val itemId = adapter?.getItemId(itemPosition) ?: return
        savedContentManager.unfaveTrack(itemId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
