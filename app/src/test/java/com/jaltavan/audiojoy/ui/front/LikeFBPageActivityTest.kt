/*
 * Robolectric tests of LikeFBPageActivity, opened as the app opens it: DialogsManager fires its
 * intent from a set-up MainActivity, and that intent is replayed to build the screen. Each test
 * then checks the prompt state kept in AppPreferences and whether the screen finishes.
 */
package com.jaltavan.audiojoy.ui.front

import android.app.Activity
import android.os.Looper
import android.view.View

import com.jaltavan.audiojoy.R
import com.jaltavan.audiojoy.config.AppPreferences
import com.jaltavan.audiojoy.ui.MainActivity
import com.jaltavan.audiojoy.utils.DialogsManager

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LikeFBPageActivityTest {

    /**
     * The activity here is never set up because only its context is needed, and the tests rely on
     * these prefs seeing what the screens under test write.
     */
    private val prefs = AppPreferences(Robolectric.buildActivity(MainActivity::class.java).get())

    private fun openLikePage(): LikeFBPageActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        DialogsManager().showLikeFBPAgeDialog(main)
        // The dialog starts the screen rather than showing it, so the intent it fired is read back
        // from the shadow and used to build the screen.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(LikeFBPageActivity::class.java, intent).setup().get()
    }

    @Test
    fun maybeLaterPushesPromptOutAndCloses() {
        // Puts the start three days back so the prompt is due before the click, which the next
        // assert confirms. The later assert then shows that "maybe later" moved the period out
        // without marking the prompt shown.
        prefs.saveStartTimeForLikeFBPage(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)
        assertTrue(prefs.itsTimeForLikeFBPageInPeriod())
        val activity = openLikePage()
        activity.findViewById<View>(R.id.maybe_later)!!.performClick()

        assertFalse(prefs.itsTimeForLikeFBPageInPeriod())
        assertFalse(prefs.isFBDialogShown)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun likeResultMarksShownAndClosesTwoSecondsLater() {
        val activity = openLikePage()
        // Simulates the return from the started page with RESULT_OK on request code 1.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null)

        assertTrue(prefs.isFBDialogShown)
        // The close is posted 2000 ms later. At 1999 ms the activity is still running, and one
        // more millisecond makes it finish, so the delay is pinned exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(activity.isFinishing)
    }
}
