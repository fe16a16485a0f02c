/*
 * Shows a full-screen prompt asking the user to like the app's Facebook page through the SDK's
 * LikeView. The SDK and a CallbackManager are set up in onCreate, and the like flow's result comes
 * back through onActivityResult. On RESULT_OK prefs record that the prompt was shown, and the
 * screen closes after a delay. Leaving through back or "maybe later" raises the like period in
 * prefs instead. The thumb icon shakes on each resume and each tap.
 */
package com.jaltavan.audiojoy.ui.front

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.share.widget.LikeView
import com.jaltavan.audiojoy.R
import com.jaltavan.audiojoy.ui.BaseActivity

import kotlinx.android.synthetic.main.activity_like_fbpage.*

class LikeFBPageActivity : BaseActivity() {

    private var callbackManager: CallbackManager? = null
    private var shakeAnimation: Animation? = null

    // Delay in milliseconds, so the screen closes two seconds after a successful like.
    private val DELAY_TIME_FOR_CLOSING_WITH_SUCCESS: Long = 2000

    override fun getContentView(): Int {
        return R.layout.activity_like_fbpage
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Lets the layout draw past the window bounds; onDestroy clears the flag again.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Has to run before the LikeView is configured and before any SDK result is forwarded.
        FacebookSdk.sdkInitialize(applicationContext)
        callbackManager = CallbackManager.Factory.create()

        setLikeFBButton()
        
        maybe_later.setOnClickListener {
            onBackPressed()
        }

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_shake)
        fb_like_thumb_icon.setOnClickListener { fb_like_thumb_icon.startAnimation(shakeAnimation)}
    }

    override fun onResume() {
        super.onResume()
        fb_like_thumb_icon.startAnimation(shakeAnimation)
    }

    private fun setLikeFBButton() {
        fb_like_button.setObjectIdAndType(getString(R.string.fb_page_ID), LikeView.ObjectType.PAGE)
        fb_like_button.setLikeViewStyle(LikeView.Style.STANDARD)
        fb_like_button.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE)
        // SDK errors are shown as text in fb_error, and the screen stays open.
        fb_like_button.setOnErrorListener({ facebookException ->
            fb_error.visibility = View.VISIBLE
            fb_error.text = facebookException.message
        })
    }

    private fun closeLikeFBPageActivity() {
        finish()
        overridePendingTransition(
                R.anim.anim_slide_in_from_bottom, R.anim.anim_slide_out_to_top)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the SDK so the LikeView can finish its flow.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            prefs.saveFBDialogShown(true)
            Handler().postDelayed({ closeLikeFBPageActivity() }, DELAY_TIME_FOR_CLOSING_WITH_SUCCESS)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Declining pushes the next prompt further out by raising the like period in prefs.
        prefs.increaseFBLikePeriod()
        // Applies the slide transition when the screen closes.
        closeLikeFBPageActivity()
    }

    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onDestroy()
    }
}
