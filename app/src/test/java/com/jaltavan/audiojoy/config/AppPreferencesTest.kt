/*
 * Checks AppPreferences against the values it stores. Several tests build a second AppPreferences
 * on the same context to show that the values outlive the instance. Robolectric gives each test a
 * fresh application, so every test starts from empty preferences.
 */
package com.jaltavan.audiojoy.config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {

    private val context = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(context)
    /**
     * This is one day in milliseconds: 86,400,000.
     */
    private val day = 24 * 3600 * 1000L
    /**
     * Because this is a getter, each use reads the clock again.
     */
    private val now get() = System.currentTimeMillis()

    @Test
    fun pushNotificationsEnabledUntilSavedOff() {
        assertTrue(prefs.arePushNotificationsEnabled())
        prefs.saveArePushNotificationsEnabled(false)
        assertFalse(AppPreferences(context).arePushNotificationsEnabled())
    }

    @Test
    fun favoriteOrderFormatRoundTripsAndRemovesByValue() {
        assertEquals(emptyList<Long>(), prefs.favoriteTracksOrder)
        prefs.saveFavoriteTracksOrder(listOf(5L, 9L, 1L))
        // The ids are stored joined with a trailing comma, so [5, 9, 1] is stored as "5,9,1,".
        assertEquals("5,9,1,", android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString("1597532468", null))
        // Removal is by value: removing index 1 would have dropped 9 instead of 1.
        prefs.removeFavoriteTrackFromOrder(1L)
        assertEquals(listOf(5L, 9L), AppPreferences(context).favoriteTracksOrder)
        prefs.saveFavoriteTracksOrder(emptyList())
        assertEquals(emptyList<Long>(), prefs.favoriteTracksOrder)
    }

    @Test
    fun firstTimeChecksTurnTrueOnTheirThirdCall() {
        // Each check keeps its own count: the rate check and the Facebook check each turn true on
        // their own third call, and the count carries over to a new instance.
        assertFalse(prefs.itsTimeForRateForTheFirstTime())
        assertFalse(prefs.itsTimeForRateForTheFirstTime())
        assertTrue(prefs.itsTimeForRateForTheFirstTime())
        assertFalse(prefs.itsTimeForFBLikeForTheFirstTime())
        assertFalse(prefs.itsTimeForFBLikeForTheFirstTime())
        assertTrue(AppPreferences(context).itsTimeForFBLikeForTheFirstTime())
    }

    @Test
    fun periodsFallBackToDefaultsUntilIncreased() {
        prefs.saveStartTimeForRateAppDialog(now - 5 * day)
        prefs.saveStartTimeForLikeFBPage(now - 3 * day)
        prefs.saveStartTimeForEmailDialog(now - 4 * day)
        // With the default periods, five days is enough for the rate prompt and three for
        // Facebook, but four days is not enough for email.
        assertTrue(prefs.itsTimeForRateDialogInPeriod())
        assertTrue(prefs.itsTimeForLikeFBPageInPeriod())
        assertFalse(prefs.itsTimeForEmailDialogInPeriod())

        // After one increase each, the same five and three days fall short, while email is due at
        // six days.
        prefs.increaseRateAppPeriod()
        prefs.increaseFBLikePeriod()
        prefs.saveStartTimeForEmailDialog(now - 6 * day)
        assertFalse(prefs.itsTimeForRateDialogInPeriod())
        assertFalse(prefs.itsTimeForLikeFBPageInPeriod())
        assertTrue(prefs.itsTimeForEmailDialogInPeriod())
    }
}
