package com.jaltavan.audiojoy.content

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.jaltavan.audiojoy.config.AppPreferences
import com.jaltavan.audiojoy.model.TrackModel

/**
 * The tracks stored on the device, each with its favourite flag, kept in SQLite across restarts.
 */
class SavedContentManager(context: Context) {

    interface TrackLoadedListener {
        fun onTrackLoaded(trackId: Long)
    }

    private val prefs = AppPreferences(context)
    // Opened on first use, not while the app starts.
    private val db by lazy { helper.writableDatabase }
    private val helper = object : SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE ($ID INTEGER PRIMARY KEY, $TITLE TEXT NOT NULL, $FAVORITE INTEGER NOT NULL)")
        }

        // Version 1 is the only schema so far: there is nothing to upgrade from.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private var trackLoadedListener: TrackLoadedListener? = null

    val favoritedTracks: MutableList<TrackModel>
        get() = queryTracks("$FAVORITE = 1", emptyArray())

    fun setTrackLoadedListener(listener: TrackLoadedListener?) {
        trackLoadedListener = listener
    }

    /**
     * The one way a track comes in: stores it, or updates the stored one, then tells the listener.
     */
    fun saveTrack(track: TrackModel, isFavorite: Boolean) {
        val values = ContentValues()
        values.put(ID, track.id)
        values.put(TITLE, track.title)
        values.put(FAVORITE, if (isFavorite) 1 else 0)
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        trackLoadedListener?.onTrackLoaded(track.id)
    }

    fun getTrackModel(trackId: Long): TrackModel? =
            queryTracks("$ID = ?", arrayOf(trackId.toString())).firstOrNull()

    fun unfaveTrack(trackId: Long) {
        val values = ContentValues()
        values.put(FAVORITE, 0)
        db.update(TABLE, values, "$ID = ?", arrayOf(trackId.toString()))
        prefs.removeFavoriteTrackFromOrder(trackId)
    }

    fun unfaveTracks(tracks: List<TrackModel>?) {
        tracks?.forEach { unfaveTrack(it.id) }
    }

    private fun queryTracks(selection: String, args: Array<String>): MutableList<TrackModel> {
        val tracks = ArrayList<TrackModel>()
        db.query(TABLE, arrayOf(ID, TITLE), selection, args, null, null, ID).use {
            while (it.moveToNext()) {
                tracks.add(TrackModel(it.getLong(0), it.getString(1)))
            }
        }
        return tracks
    }

    companion object {
        private const val DATABASE_NAME = "saved_content.db"
        private const val TABLE = "tracks"
        private const val ID = "id"
        private const val TITLE = "title"
        private const val FAVORITE = "favorite"
    }
}
