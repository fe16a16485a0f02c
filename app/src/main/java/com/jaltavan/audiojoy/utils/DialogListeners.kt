/*
 * Handles the buttons and cancels of the rate, enjoy, feedback and email prompts by writing the
 * preferences that decide when each prompt shows again. Completing the email or feedback prompt
 * dismisses it and marks it as shown. Every later button cancels its dialog, which lets the
 * dialog's cancel listener move the next showing further out.
 */
package com.jaltavan.audiojoy.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.widget.EditText

import com.jaltavan.audiojoy.Const
import com.jaltavan.audiojoy.R
import com.jaltavan.audiojoy.api.ApiService
import com.jaltavan.audiojoy.config.AppPreferences

import java.util.Calendar

// The listeners of DialogsManager's prompts. Each cancel listener pushes its prompt further out.

class EmailSubmitClickListener(private val dialogView: View, private val dialog: DialogInterface,
                               private val apiService: ApiService, private val prefs: AppPreferences,
                               private val context: Context) : View.OnClickListener {

    override fun onClick(view: View) {
        val emailField = dialogView.findViewById<EditText>(R.id.email_address)!!
        val email = emailField.text.toString().trim()
        // An invalid address gets an error on its field, and nothing is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.error = context.getString(R.string.email_invalid)
            return
        }
        // ApiService calls back on the main thread, so the field and the dialog can be touched
        // here.
        apiService.submitEmail(email) { success ->
            if (success) {
                prefs.saveEmailDialogShown(true)
                // The dialog is dismissed rather than cancelled, so the email cancel listener does
                // not restart the period.
                dialog.dismiss()
            } else {
                // The dialog stays open so the user can try again.
                emailField.error = context.getString(R.string.email_submit_failed)
            }
        }
    }
}

class EmailCancelListener(private val prefs: AppPreferences) : DialogInterface.OnCancelListener {
    /**
     * The email period restarts from now, so the prompt waits a full period again.
     */
    override fun onCancel(dialog: DialogInterface) = prefs.saveStartTimeForEmailDialog(Calendar.getInstance().timeInMillis)
}

class FeedbackSendClickListener(private val dialog: DialogInterface, private val context: Context,
                                private val prefs: AppPreferences) : View.OnClickListener {

    override fun onClick(view: View) {
        // Dismissing rather than cancelling keeps the rate period from being increased.
        dialog.dismiss()
        // As with the store: with no mail app nothing opens and the preference is not saved.
        try {
            context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Const.SUPPORT_EMAIL_ADDRESS)))
            prefs.saveRateDialogShown(true)
        } catch (e: ActivityNotFoundException) {
        }
    }
}

// Every "maybe later" and "remind later" only cancels its dialog.
class CancelDialogClickListener(private val dialog: DialogInterface) : View.OnClickListener {
    /**
     * Cancel is used rather than dismiss, so the dialog's cancel listener runs.
     */
    override fun onClick(view: View) = dialog.cancel()
}

/**
 * These are four names for one class, and each behaves the same.
 */
typealias EmailMaybeLaterClickListener = CancelDialogClickListener
typealias EnjoyRemindLaterClickListener = CancelDialogClickListener
typealias RateMaybeLaterClickListener = CancelDialogClickListener
typealias FeedbackMaybeLaterClickListener = CancelDialogClickListener

// The enjoy, rate and feedback prompts are one rate prompt: a cancel of any of them pushes it out.
class RatePromptCancelListener(private val prefs: AppPreferences) : DialogInterface.OnCancelListener {
    /**
     * According to AppPreferencesTest, after one increase a start time five days old no longer
     * makes the rate prompt due.
     */
    override fun onCancel(dialog: DialogInterface) = prefs.increaseRateAppPeriod()
}

typealias EnjoyCancelListener = RatePromptCancelListener
typealias RateCancelListener = RatePromptCancelListener
typealias FeedbackCancelListener = RatePromptCancelListener
