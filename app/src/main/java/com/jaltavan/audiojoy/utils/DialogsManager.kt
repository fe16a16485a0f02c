/*
 * Builds and shows the app's prompt dialogs: one asking for an email, and a chain that starts with
 * an enjoy-the-app question and leads to either a store-rating prompt or a feedback prompt. Each
 * dialog inflates its own layout, wraps it in an AlertDialog, shows it, then wires its buttons to
 * listener objects or lambdas and sets a cancel listener given the AppPreferences. The rating and
 * feedback dialogs are private and are reached only from the enjoy dialog's two answers. The last
 * method opens LikeFBPageActivity with a slide animation instead of a dialog.
 */
package com.jaltavan.audiojoy.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.jaltavan.audiojoy.R
import com.jaltavan.audiojoy.api.ApiService
import com.jaltavan.audiojoy.config.AppPreferences
import com.jaltavan.audiojoy.ui.front.LikeFBPageActivity

import org.jetbrains.anko.startActivity

class DialogsManager {

    val TAG = DialogsManager::class.java.simpleName

    /**
     * Shows the email dialog with no dismiss listener, by passing null to the overload below.
     */
    fun showEmailDialog(context: Context, apiService: ApiService, prefs: AppPreferences) {

        showEmailDialog(context, apiService, prefs, null)

    }

    /**
     * The submit listener receives the inflated view, the dialog, the API service, the preferences
     * and the context.
     */
    fun showEmailDialog(context: Context, apiService: ApiService, prefs: AppPreferences, onDismissListener: DialogInterface.OnDismissListener?) {

        var inflator = LayoutInflater.from(context)

        val dialogView = inflator.inflate(R.layout.dialog_submit_email, null)
        val dialog = AlertDialog.Builder(context)
                .setView(dialogView)
                .create()
        dialog.show()

        var txt:TextView =dialogView.findViewById<TextView>(R.id.submit_email)!!
        txt.setOnClickListener(EmailSubmitClickListener(dialogView, dialog, apiService, prefs, context))


        dialogView.findViewById<View>(com.pitashi.audiojoy.guidedmeditations.R.id.maybe_later)!!.setOnClickListener (EmailMaybeLaterClickListener(dialog))

        dialog.setOnCancelListener (EmailCancelListener(prefs))

        // With null, no dismiss listener is set, so the dialog closes without notifying any
        // caller.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener)
        }


    }

    fun showEnjoyAppDialog(context: Context, prefs: AppPreferences) {

        var inflator = LayoutInflater.from(context)

        val dialogView = inflator.inflate(R.layout.dialog_enjoying_app, null)
        val dialog = AlertDialog.Builder(context)
                .setView(dialogView)
                .create()
        dialog.show()


        var txt:TextView =dialogView.findViewById<TextView>(R.id.like_app)!!
        // Uses cancel() rather than dismiss(), so the EnjoyCancelListener set below also runs
        // before the rating dialog opens.
        txt.setOnClickListener{
            dialog?.cancel()
            showAskForRatingDialog(context, prefs)
        }

        txt =dialogView.findViewById<TextView>(R.id.not_like_app)!!
        // Cancels in the same way as the like answer, so the cancel listener runs before the
        // feedback dialog opens.
        txt.setOnClickListener{
            dialog?.cancel()
            showProvideFeedbackDialog(context, prefs)
        }



        dialogView.findViewById<TextView>(R.id.remind_later)!!.setOnClickListener (EnjoyRemindLaterClickListener(dialog))

        // Runs whenever this dialog is canceled, including by the two answer handlers above, but
        // not on a plain dismiss().
        dialog.setOnCancelListener (EnjoyCancelListener(prefs))
    }


    private fun showAskForRatingDialog(context: Context, prefs: AppPreferences) {

        var inflator = LayoutInflater.from(context)

        val dialogView = inflator.inflate(R.layout.dialog_rate_app, null)
        val dialog = AlertDialog.Builder(context)
                .setView(dialogView)
                .create()
        dialog.show()

        var txt:TextView =dialogView.findViewById<TextView>(R.id.review_app)!!
        txt.setOnClickListener{
            // Uses dismiss() rather than cancel(), so RateCancelListener does not run when the
            // user chooses to review.
            dialog?.dismiss()

            // If no app on the device handles the market scheme, nothing opens and the preference
            // is not saved.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pitashi.audiojoy.guidedmeditations")))
                prefs.saveRateDialogShown(true)
            } catch (e: ActivityNotFoundException) {
            }
        }

        dialogView.findViewById<View>(com.pitashi.audiojoy.guidedmeditations.R.id.maybe_later)!!.setOnClickListener (RateMaybeLaterClickListener(dialog))

        // Runs only when the dialog is canceled, which excludes the dismiss() in the review
        // handler.
        dialog.setOnCancelListener (RateCancelListener(prefs))
    }

    private fun showProvideFeedbackDialog(context: Context, prefs: AppPreferences) {
        var inflator = LayoutInflater.from(context)

        val dialogView = inflator.inflate(R.layout.dialog_provide_feedback, null)
        val dialog = AlertDialog.Builder(context)
                .setView(dialogView)
                .create()
        dialog.show()

        var txt:TextView =dialogView.findViewById<TextView>(R.id.send_feedback)!!
        txt.setOnClickListener(FeedbackSendClickListener(dialog, context, prefs))


        dialogView.findViewById<View>(com.pitashi.audiojoy.guidedmeditations.R.id.maybe_later)!!.setOnClickListener (FeedbackMaybeLaterClickListener(dialog))

        dialog.setOnCancelListener (FeedbackCancelListener(prefs))
    }

    /**
     * Opens an activity rather than a dialog; overridePendingTransition is called right after
     * startActivity so the slide animation applies to that launch.
     */
    fun showLikeFBPAgeDialog(activity: Activity) {
        activity.startActivity<LikeFBPageActivity>()

        activity.overridePendingTransition(R.anim.anim_slide_in_from_top, R.anim.anim_slide_out_to_bottom)
    }

}
