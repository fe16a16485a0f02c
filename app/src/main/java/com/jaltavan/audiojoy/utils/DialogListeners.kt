package com.jaltavan.audiojoy.utils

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

// The listeners of DialogsManager's prompts. "Maybe later" and "remind later" cancel their dialog;
// each cancel listener then pushes its prompt further out.

class EmailSubmitClickListener(private val dialogView: View, private val dialog: DialogInterface,
                               private val apiService: ApiService, private val prefs: AppPreferences,
                               private val context: Context) : View.OnClickListener {

    override fun onClick(view: View) {
        val emailField = dialogView.findViewById<EditText>(R.id.email_address)!!
        val email = emailField.text.toString().trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.error = context.getString(R.string.email_invalid)
            return
        }
        apiService.submitEmail(email) { success ->
            if (success) {
                prefs.saveEmailDialogShown(true)
                dialog.dismiss()
            } else {
                emailField.error = context.getString(R.string.email_submit_failed)
            }
        }
    }
}

class EmailMaybeLaterClickListener(private val dialog: DialogInterface) : View.OnClickListener {
    override fun onClick(view: View) = dialog.cancel()
}

class EmailCancelListener(private val prefs: AppPreferences) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = prefs.saveStartTimeForEmailDialog(Calendar.getInstance().timeInMillis)
}

class EnjoyRemindLaterClickListener(private val dialog: DialogInterface) : View.OnClickListener {
    override fun onClick(view: View) = dialog.cancel()
}

class EnjoyCancelListener(private val prefs: AppPreferences) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = prefs.increaseRateAppPeriod()
}

class RateMaybeLaterClickListener(private val dialog: DialogInterface) : View.OnClickListener {
    override fun onClick(view: View) = dialog.cancel()
}

class RateCancelListener(private val prefs: AppPreferences) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = prefs.increaseRateAppPeriod()
}

class FeedbackSendClickListener(private val dialog: DialogInterface, private val context: Context,
                                private val prefs: AppPreferences) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Const.SUPPORT_EMAIL_ADDRESS)))
        prefs.saveRateDialogShown(true)
    }
}

class FeedbackMaybeLaterClickListener(private val dialog: DialogInterface) : View.OnClickListener {
    override fun onClick(view: View) = dialog.cancel()
}

class FeedbackCancelListener(private val prefs: AppPreferences) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = prefs.increaseRateAppPeriod()
}
