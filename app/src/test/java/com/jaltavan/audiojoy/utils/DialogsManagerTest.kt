/*
 * Robolectric tests of DialogsManager's rate prompt, email prompt and installed-app check, driven
 * through the real dialog layouts on a MainActivity. Each test shows a dialog, clicks its views by
 * id, then checks the intent the activity started, the dialog's visibility and error text, and the
 * flags in AppPreferences. The email tests post to a local ApiServer, so accepted addresses can be
 * read back from its list. The server is stopped after each test.
 */
package com.jaltavan.audiojoy.utils

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.EditText

import com.jaltavan.audiojoy.R
import com.jaltavan.audiojoy.api.ApiService
import com.jaltavan.audiojoy.config.AppPreferences
import com.jaltavan.audiojoy.ui.MainActivity

import apiserver.ApiServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsManagerTest {

    /**
     * JUnit creates the class anew for every test, so each test gets a fresh activity, prefs and
     * server.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val prefs = AppPreferences(activity)
    /**
     * Port 0 lets the system pick a free port, and baseUrl() reports the one actually bound.
     */
    private val server = ApiServer(0)

    @After
    fun stopServer() = server.stop()

    private fun click(id: Int) {
        // Clicks in whichever dialog was shown last, then runs pending main-looper work so the
        // dialog's reaction has happened before the test checks it. That reaction can be a
        // follow-up dialog, a dismissal or a started activity.
        ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun emailField(dialog: Dialog) = dialog.findViewById<EditText>(R.id.email_address)!!

    // Types the address into the latest email dialog, submits it and waits for the answer.
    private fun submit(dialog: Dialog, address: String) {
        emailField(dialog).setText(address)
        click(R.id.submit_email)
        // The answer arrives asynchronously, so one idle is not enough. The loop polls the looper
        // every 20 ms until the field shows an error or the dialog closes, giving up after 5 s. A
        // success shows up as the dialog closing, and a refusal or failure as the error text.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline && emailField(dialog).error == null && dialog.isShowing) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun enjoyYesRateReviewOpensStoreAndMarksShown() {
        DialogsManager().showEnjoyAppDialog(activity, prefs)
        click(R.id.like_app)
        click(R.id.review_app)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.pitashi.audiojoy.guidedmeditations", intent.dataString)
        assertTrue(prefs.isRateDialogShown)
    }

    @Test
    fun enjoyNoFeedbackSendWritesToSupport() {
        DialogsManager().showEnjoyAppDialog(activity, prefs)
        click(R.id.not_like_app)
        click(R.id.send_feedback)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:support@mail.example", intent.dataString)
        assertTrue(prefs.isRateDialogShown)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun rateOrFeedbackWithNoAppToOpenKeepsPromptForLater() {
        // With checkActivities(true), startActivity throws when no activity resolves the intent.
        // In that case the prompt must stay unmarked so it can be shown again later.
        shadowOf(activity.application).checkActivities(true)
        // Covers both branches: like then review, and dislike then feedback.
        for ((answer, action) in listOf(R.id.like_app to R.id.review_app, R.id.not_like_app to R.id.send_feedback)) {
            DialogsManager().showEnjoyAppDialog(activity, prefs)
            click(answer)
            click(action)
            assertFalse(prefs.isRateDialogShown)
        }
    }

    @Test
    fun emailMaybeLaterPushesPromptOut() {
        // A start time of 0 makes the prompt due, as the next assert checks. After "maybe later"
        // it is no longer due, yet it is not marked shown either.
        prefs.saveStartTimeForEmailDialog(0)
        assertTrue(prefs.itsTimeForEmailDialogInPeriod())
        DialogsManager().showEmailDialog(activity, ApiService(server.baseUrl()), prefs)
        click(R.id.maybe_later)

        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(prefs.itsTimeForEmailDialogInPeriod())
        assertFalse(prefs.isEmailDialogShown)
    }

    @Test
    fun emailEmptyOrMalformedIsRefusedInDialog() {
        DialogsManager().showEmailDialog(activity, ApiService(server.baseUrl()), prefs)
        val dialog = ShadowDialog.getLatestDialog()
        // Both the empty and the malformed address must give the invalid-address text rather than
        // the submit-failed one, and the dialog stays open for another try.
        for (address in listOf("", "not-an-address")) {
            submit(dialog, address)
            assertEquals(activity.getString(R.string.email_invalid), emailField(dialog).error)
        }
        assertTrue(dialog.isShowing)
        assertTrue(server.emails.isEmpty())
    }

    @Test
    fun emailReachesApiAndMarksShown() {
        DialogsManager().showEmailDialog(activity, ApiService(server.baseUrl()), prefs)
        val dialog = ShadowDialog.getLatestDialog()
        submit(dialog, "listener@mail.example")

        // The server keeps each address it answered with 201, so a list holding just this one
        // shows a single successful post.
        assertEquals(listOf("listener@mail.example"), server.emails)
        assertTrue(prefs.isEmailDialogShown)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun emailFailureSaysSoAndStaysOpen() {
        // The added segment sends requests to a path outside the only context the server
        // registers, so the server answers 404. The dialog must then show the failure text and
        // leave the prompt unmarked.
        DialogsManager().showEmailDialog(activity, ApiService(server.baseUrl() + "missing/"), prefs)
        val dialog = ShadowDialog.getLatestDialog()
        submit(dialog, "listener@mail.example")

        assertEquals(activity.getString(R.string.email_submit_failed), emailField(dialog).error)
        assertTrue(dialog.isShowing)
        assertFalse(prefs.isEmailDialogShown)
    }

    @Test
    fun facebookAppFoundUnderEitherPackageName() {
        // Nothing is installed in the shadow package manager at first. Each of the two package
        // names is installed alone and then removed again, so each one must count on its own.
        assertFalse(facebookAppInstalled(activity))
        for (name in listOf("com.facebook.android", "com.facebook.katana")) {
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = name })
            assertTrue(facebookAppInstalled(activity))
            shadowOf(activity.packageManager).deletePackage(name)
        }
    }
}
