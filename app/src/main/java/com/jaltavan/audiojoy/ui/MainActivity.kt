/*
 * On a fresh start, this makes the toolbar the action bar, titles the screen from the config, adds
 * the favourites fragment and may schedule a single prompt. A recreated activity keeps its
 * restored fragment and shows no prompt. Back first leaves the fragment's edit mode. The prompt
 * timing lives in the preferences, and the prompts' listeners update it.
 */
package com.jaltavan.audiojoy.ui

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.Toolbar

import com.jaltavan.audiojoy.AudiojoyApplication
import com.jaltavan.audiojoy.Const
import com.jaltavan.audiojoy.R
import com.jaltavan.audiojoy.api.ApiService
import com.jaltavan.audiojoy.config.config_from_json.ConfigUtils
import com.jaltavan.audiojoy.ui.front.BaseFragmentWithEditableList
import com.jaltavan.audiojoy.ui.front.FavoritesFragment
import com.jaltavan.audiojoy.utils.DialogsManager
import com.jaltavan.audiojoy.utils.facebookAppInstalled

import java.util.Calendar

/**
 * The launcher: the favourites screen under the toolbar, and at most one prompt per launch.
 */
class MainActivity : BaseActivity() {

    private val dialogsManager = DialogsManager()

    override fun getContentView(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar must be the action bar before the fragment can set the up arrow or rebuild
        // the menu.
        setSupportActionBar(toolbar)
        // If the screen entry or its title is missing, the title stays null.
        title = AudiojoyApplication.getAppConfig().getScreen(ConfigUtils.ScreenType.FAVORITES_SCREEN)?.title
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, FavoritesFragment()).commit()
            showPromptIfItsTime()
        }
    }

    // Back leaves the list's edit mode first.
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? BaseFragmentWithEditableList<*>
        if (fragment != null && fragment.isInEditMode()) {
            fragment.showEditModeView(false)
        } else {
            super.onBackPressed()
        }
    }

    private fun showPromptIfItsTime() {
        val now = Calendar.getInstance().timeInMillis
        // Zero means the value was never set, so the first launch starts every prompt's period
        // now.
        if (prefs.firstAppOpenTime == 0L) {
            prefs.setFirstAppOpenTime(now)
            prefs.saveStartTimeForRateAppDialog(now)
            prefs.saveStartTimeForLikeFBPage(now)
            prefs.saveStartTimeForEmailDialog(now)
        }
        val handler = Handler()
        // The rate prompt wins over the Facebook and email prompts. The first-time check runs
        // before the period check, so its count moves on with each launch that reaches it.
        if (!prefs.isRateDialogShown && prefs.itsTimeForRateForTheFirstTime() && prefs.itsTimeForRateDialogInPeriod()) {
            // The prompt is delayed, and it is dropped if the activity is finishing by then.
            handler.postDelayed({ if (!isFinishing) dialogsManager.showEnjoyAppDialog(this, prefs) },
                    Const.DELAY_TIME_FOR_RATE_APP.toLong())
        } else if (facebookAppInstalled(this) && !prefs.isFBDialogShown
                && prefs.itsTimeForFBLikeForTheFirstTime() && prefs.itsTimeForLikeFBPageInPeriod()) {
            handler.postDelayed({ if (!isFinishing) dialogsManager.showLikeFBPAgeDialog(this) },
                    Const.DELAY_TIME_FOR_FB_LIKE.toLong())
        } else if (!prefs.isEmailDialogShown && prefs.itsTimeForEmailDialogInPeriod()) {
            // Unlike the other two, the email prompt shows at once.
            dialogsManager.showEmailDialog(this, ApiService(), prefs)
        }
    }
}
