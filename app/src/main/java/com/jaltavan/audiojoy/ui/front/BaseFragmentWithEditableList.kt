package com.jaltavan.audiojoy.ui.front

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaltavan.audiojoy.AudiojoyApplication
import com.jaltavan.audiojoy.adapters.BaseEditableItemsAdapter
import com.jaltavan.audiojoy.config.AppPreferences
import com.jaltavan.audiojoy.content.SavedContentManager
import com.jaltavan.audiojoy.track_playing.PlaylistManager

/**
 * A screen that shows a list which the user can edit: reorder by dragging, while in edit mode.
 */
abstract class BaseFragmentWithEditableList<T> : Fragment() {

    var adapter: BaseEditableItemsAdapter<T>? = null
    var itemTouchHelper: ItemTouchHelper? = null

    protected val prefs: AppPreferences by lazy { AppPreferences(activity!!) }
    protected val savedContentManager: SavedContentManager
        get() = AudiojoyApplication.savedContentManager
    protected val playlistManager: PlaylistManager
        get() = AudiojoyApplication.playlistManager

    private var editMode = false

    abstract fun getContentView(): Int

    abstract fun setSmallPlayerVisibility(isVisible: Boolean)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getContentView(), container, false)

    fun isInEditMode(): Boolean = editMode

    /**
     * Enters or leaves edit mode: the toolbar's up arrow leads out of it, and the menu is rebuilt.
     */
    open fun showEditModeView(isEdit: Boolean) {
        editMode = isEdit
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(isEdit)
        activity?.invalidateOptionsMenu()
    }
}
