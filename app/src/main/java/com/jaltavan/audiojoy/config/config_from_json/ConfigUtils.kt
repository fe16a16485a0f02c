package com.jaltavan.audiojoy.config.config_from_json

import android.content.Context

import org.json.JSONObject

/**
 * The app's config, read from assets/config.json: one entry per screen under "screens", keyed by
 * the ScreenType name.
 */
class ConfigUtils(context: Context) {

    enum class ScreenType { FAVORITES_SCREEN }

    class Screen(val title: String?)

    private val screens: JSONObject = JSONObject(
            context.assets.open(CONFIG_FILE).bufferedReader().use { it.readText() }).getJSONObject("screens")

    fun getScreen(type: ScreenType): Screen? {
        val screen = screens.optJSONObject(type.name) ?: return null
        return Screen(screen.optString("title", null))
    }

    companion object {
        private const val CONFIG_FILE = "config.json"
    }
}
