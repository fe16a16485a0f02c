/*
 * Launches MainActivity under Robolectric and checks the first screen and the timing of the enjoy
 * prompt.
 */
package com.jaltavan.audiojoy.ui

import android.os.Looper
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.jaltavan.audiojoy.Const
import com.jaltavan.audiojoy.R
import com.jaltavan.audiojoy.config.AppPreferences

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startOpensFavoritesUnderConfigTitle() {
        // With an empty store, the fragment shows its no-favourites text under the title from the
        // config.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Favourites", activity.findViewById<Toolbar>(R.id.toolbar)!!.title)
        val empty = activity.findViewById<TextView>(R.id.no_favorites_text_view)!!
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(activity.getString(R.string.no_favorites), empty.text)
    }

    @Test
    fun enjoyPromptShowsOnThirdLaunchAfterTheRatePeriod() {
        val prefs = AppPreferences(RuntimeEnvironment.getApplication())
        val now = System.currentTimeMillis()
        // Setting a first-open time keeps the launch from resetting the start times. The rate
        // period started five days ago and the email period started now, so only the rate prompt
        // can be due.
        prefs.setFirstAppOpenTime(now)
        prefs.saveStartTimeForRateAppDialog(now - 5 * 24 * 3600 * 1000L)
        prefs.saveStartTimeForEmailDialog(now)

        // The first-time check is false on launches one and two, so nothing shows even after the
        // full delay.
        for (launch in 1..2) {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Const.DELAY_TIME_FOR_RATE_APP.toLong()))
            assertNull(ShadowDialog.getLatestDialog())
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // On the third launch the prompt is posted with its delay: one second short of the delay
        // nothing shows, and at the delay the enjoy dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Const.DELAY_TIME_FOR_RATE_APP - 1000L))
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.like_app))
    }
}
