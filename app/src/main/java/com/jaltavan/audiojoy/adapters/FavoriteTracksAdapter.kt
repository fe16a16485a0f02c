/*
 * Shows favourite tracks as editable rows, each with a title, an unfave control and a drag handle,
 * and passes the track of a tapped row to its listener.
 */
package com.jaltavan.audiojoy.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jaltavan.audiojoy.R
import com.jaltavan.audiojoy.adapters.listeners.TrackClickedListener
import com.jaltavan.audiojoy.model.TrackModel

class FavoriteTracksAdapter(context: Context) : BaseEditableItemsAdapter<TrackModel>() {

    private val inflater = LayoutInflater.from(context)
    private var trackClickedListener: TrackClickedListener? = null

    fun setTrackClickedListener(listener: TrackClickedListener?) {
        trackClickedListener = listener
    }

    override fun getId(item: TrackModel): Long = item.id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = TrackViewHolder(inflater.inflate(R.layout.item_favorite_track, parent, false))
        // The listeners are set once per holder and read adapterPosition only when they fire, so a
        // recycled holder acts on the row it shows now.
        bindEditControls(holder, holder.itemView.findViewById(R.id.unfave_track)!!, holder.itemView.findViewById(R.id.drag_handle)!!)
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            // A row that is being removed has no position, so taps on it are dropped.
            if (position != RecyclerView.NO_POSITION) {
                trackClickedListener?.onTrackClicked(items[position])
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TrackViewHolder).title.text = items[position].title
    }

    private class TrackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The row layout must hold these ids; otherwise the !! throws when the holder is built.
         */
        val title: TextView = view.findViewById(R.id.track_title)!!
    }
}
