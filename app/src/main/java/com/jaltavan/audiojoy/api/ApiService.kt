package com.jaltavan.audiojoy.api

import android.os.Handler
import android.os.Looper
import android.util.Base64

import com.jaltavan.audiojoy.Const

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The app's client of its API, with the API's basic auth. The base address is the system property
 * "audiojoy.api.link" when set (so runs and tests can point it at this machine), else Const.API_LINK_V2.
 */
class ApiService(private val baseUrl: String = System.getProperty(API_LINK_PROPERTY) ?: Const.API_LINK_V2) {

    /**
     * Posts the address in the background; the answer, true on success, comes back on the main thread.
     */
    fun submitEmail(email: String, onResult: (Boolean) -> Unit) {
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            val success = try {
                post("emails", "email=" + URLEncoder.encode(email, "UTF-8"))
            } catch (e: IOException) {
                false
            }
            mainHandler.post { onResult(success) }
        }.start()
    }

    private fun post(path: String, form: String): Boolean {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            val credentials = Const.BASIC_AUTH_USERNAME + ":" + Const.BASIC_AUTH_PASSWORD
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP))
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(form.toByteArray()) }
            return connection.responseCode in 200..299
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val API_LINK_PROPERTY = "audiojoy.api.link"
    }
}
