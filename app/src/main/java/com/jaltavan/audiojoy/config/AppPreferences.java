package com.jaltavan.audiojoy.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jaltavan.audiojoy.R;
import com.jaltavan.audiojoy.track_playing.RepeatState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.jaltavan.audiojoy.Const.APP_LAUNCHING_NUMBER_FOR_FB_LIKE;
import static com.jaltavan.audiojoy.Const.APP_LAUNCHING_NUMBER_FOR_RATE_APP;
import static com.jaltavan.audiojoy.Const.APP_LAUNCHING_PERIOD_FOR_EMAIL;
import static com.jaltavan.audiojoy.Const.APP_LAUNCHING_PERIOD_FOR_FB_LIKE;
import static com.jaltavan.audiojoy.Const.APP_LAUNCHING_PERIOD_FOR_FB_LIKE_INCREASED;
import static com.jaltavan.audiojoy.Const.APP_LAUNCHING_PERIOD_FOR_RATE_APP;
import static com.jaltavan.audiojoy.Const.APP_LAUNCHING_PERIOD_FOR_RATE_APP_INCREASED;

/**
 * Wrapper over the default SharedPreferences. Keys are fixed numeric strings, and changing any of
 * them makes previously stored values unreachable, so they silently fall back to defaults.
 */
public class AppPreferences {

    /**
     * Per-track key prefix. Track 42 is stored under this string followed by "42", giving one
     * entry per track.
     */
    private static final String TRACK_POSITION_KEY_BASE = String.valueOf(647136553);
    private static final String APP_NAME_KEY = String.valueOf(351496124);
    private static final String APP_UNLOCK_ID = String.valueOf(71086728);
    private static final String APP_UNLOCK_1_MONTH = String.valueOf(710867281);
    private static final String APP_UNLOCK_3_MONTHS = String.valueOf(710867283);
    private static final String IS_UNLOCKED_KEY = String.valueOf(107327954);
    private static final String ARE_APP_PUSH_NOTIFICATIONS_SETUP_KEY = String.valueOf(41930927);
    private static final String LAST_PUSH_UPDATE_TIME = String.valueOf(309143228);
    private static final String APP_SHORT_LINK_KEY = String.valueOf(925109432);
    private static final String APP_UNLOCK_QUOTE = String.valueOf(925109433);
    private static final String APP_IAP_PRICE_KEY = String.valueOf(5187401);
    private static final String APP_IAP_PRICE_SUB_ONE_KEY = String.valueOf(51874011);
    private static final String APP_IAP_PRICE_SUB_THREE_KEY = String.valueOf(51874013);
    private static final String WAS_EMAIL_DIALOG_SHOWN_KEY = String.valueOf(610452918);
    private static final String WAS_RATE_DIALOG_SHOWN_KEY = String.valueOf(610452920);
    private static final String WAS_FB_DIALOG_SHOWN = String.valueOf(610452921);
    private static final String FB_LIKE_SHOW_NUMBER = String.valueOf(610652918);
    private static final String EMAIL_DIALOG_SHOW_NUMBER = String.valueOf(610152918);
    private static final String RATE_DIALOG_SHOW_NUMBER = String.valueOf(610152218);
    private static final String FAVORITE_TRACKS_ORDER = String.valueOf(1597532468);
    private static final String CONTENT_GROUPS_ORDER = String.valueOf(1597532469);
    private static final String FIRST_TIME_LAUNCHED = String.valueOf(1597532411);
    private static final String FIRST_TIME_LAUNCHED_FOR_FB_LIKE = String.valueOf(1597632411);
    private static final String FIRST_TIME_LAUNCHED_FOR_EMAIL = String.valueOf(1597632413);
    private static final String ENJOY_PERIOD = String.valueOf(1597532412);
    private static final String FB_LIKE_PERIOD = String.valueOf(1797532412);
    private static final String LIKE_FB_FIRST_TIME = String.valueOf(259532411);
    private static final String RATE_FIRST_TIME = String.valueOf(259532401);

    private static final String LIKE_FB_PERIOD = String.valueOf(259532412);
    // UNLOCKED ALL
    private static final String UNLOCKED_ALL_ID = String.valueOf(610242819);
    // POST_LISTENS_RETRY
    private static final String POST_LISTENS_RETRY = String.valueOf(618842819);
    // PLAYBACK_SPEED
    private static final String PLAYBACK_SPEED = String.valueOf(118842819);
    private static final String REPEAT_STATE = String.valueOf(118142819);
    private static final String EMAIL_DIALOG_PERIOD = String.valueOf(259532492);
    // First app open
    private static final String FIRST_APP_OPEN = String.valueOf(159512492);
    private static final String IMAGE_TO_SHARE = String.valueOf(151511112);


    /**
     * This is the shared default file, so the push-notifications key read from resources lives
     * alongside the numeric keys.
     */
    private final SharedPreferences prefs;
    private final Context context;

    /**
     * The context is kept to resolve the push-notifications key string on each call.
     */
    public AppPreferences(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void savePositionForTrack(long trackId, int position) {
        prefs.edit().putInt(TRACK_POSITION_KEY_BASE + trackId, position).apply();
    }

    public int getSavedPositionForTrack(long trackId) {
        // Returns 0 when no position was saved, the same as starting from the beginning.
        return prefs.getInt(TRACK_POSITION_KEY_BASE + trackId, 0);
    }

    public void removeSavedPositionForTrack(long trackId) {
        prefs.edit().remove(TRACK_POSITION_KEY_BASE + trackId).apply();
    }

    public void saveAppName(@NonNull String appName) {
        prefs.edit().putString(APP_NAME_KEY, appName).apply();
    }

    public String getAppName() {
        // Getters in this class return "" for missing strings, never null, unless null was stored.
        return prefs.getString(APP_NAME_KEY, "");
    }

    public void saveAppUnlockId(String appUnlockId) {
        prefs.edit().putString(APP_UNLOCK_ID, appUnlockId).apply();
    }

    public String getAppUnlockId() {
        return prefs.getString(APP_UNLOCK_ID, "");
    }

    public void saveAppUnlock1monthId(String appUnlock1monthId) {
        prefs.edit().putString(APP_UNLOCK_1_MONTH, appUnlock1monthId).apply();
    }

    public String getAppUnlock1MonthId() {
        return prefs.getString(APP_UNLOCK_1_MONTH, "");
    }

    public void saveAppUnlock3MonthsId(String appUnlock3monthsId) {
        prefs.edit().putString(APP_UNLOCK_3_MONTHS, appUnlock3monthsId).apply();
    }

    public String getAppUnlock3MonthsId() {
        return prefs.getString(APP_UNLOCK_3_MONTHS, "");
    }

    public void saveAppShortLink(String appShortLink) {
        prefs.edit().putString(APP_SHORT_LINK_KEY, appShortLink).apply();
    }

    public String getAppShortLink() {
        return prefs.getString(APP_SHORT_LINK_KEY, "");
    }

    public void saveAppUnlockQuote(String appUnlockQuote) {
        prefs.edit().putString(APP_UNLOCK_QUOTE, appUnlockQuote).apply();
    }

    public String getAppUnlockQuote() {
        return prefs.getString(APP_UNLOCK_QUOTE, "");
    }

    public void saveAppIAPPrice(String appIAPPrice) {
        prefs.edit().putString(APP_IAP_PRICE_KEY, appIAPPrice).apply();
    }

    public String getAppIAPPrice() {
        return prefs.getString(APP_IAP_PRICE_KEY, "");
    }

    public void saveAppIAPPriceSub1(String appIAPPriceSub1) {
        prefs.edit().putString(APP_IAP_PRICE_SUB_ONE_KEY, appIAPPriceSub1).apply();
    }

    public String getAppIAPPriceSub1() {
        return prefs.getString(APP_IAP_PRICE_SUB_ONE_KEY, "");
    }

    public void saveAppIAPPriceSub3(String appIAPPriceSub3) {
        prefs.edit().putString(APP_IAP_PRICE_SUB_THREE_KEY, appIAPPriceSub3).apply();
    }

    public String getAppIAPPriceSub3() {
        return prefs.getString(APP_IAP_PRICE_SUB_THREE_KEY, "");
    }

    public void saveUnlockedAll(boolean isUnlocked) {
        prefs.edit().putBoolean(IS_UNLOCKED_KEY, isUnlocked).apply();
    }

    public boolean isUnlockedAll() {
        return prefs.getBoolean(IS_UNLOCKED_KEY, false);
    }

    public void saveArePushNotificationsSetup(boolean isSetup) {
        prefs.edit().putBoolean(ARE_APP_PUSH_NOTIFICATIONS_SETUP_KEY, isSetup).apply();
    }

    public void saveArePushNotificationsEnabled(boolean isSetup) {
        // Uses a resource-defined key, so this value is shared with whatever preference screen
        // uses the same key.
        prefs.edit().putBoolean(context.getString(R.string.push_notifications_key), isSetup).apply();
    }

    public boolean arePushNotificationsSetup() {
        return prefs.getBoolean(ARE_APP_PUSH_NOTIFICATIONS_SETUP_KEY, false);
    }

    public boolean arePushNotificationsEnabled() {
        //defaults to true, i.e. enabled, when nothing was saved yet
        return prefs.getBoolean(context.getString(R.string.push_notifications_key), true);
    }

    public void saveLastPushUpdateTime(long lastPushUpdateMillis) {
        prefs.edit().putLong(LAST_PUSH_UPDATE_TIME, lastPushUpdateMillis).apply();
    }

    public long getLastPushUpdateTime() {
        // Returns 0 when never saved, so any elapsed-time check against it treats the update as
        // long overdue.
        return prefs.getLong(LAST_PUSH_UPDATE_TIME, 0L);
    }

    public void saveEmailDialogShown(boolean wasShown) {
        prefs.edit().putBoolean(WAS_EMAIL_DIALOG_SHOWN_KEY, wasShown).apply();
    }

    public boolean isEmailDialogShown() {
        return prefs.getBoolean(WAS_EMAIL_DIALOG_SHOWN_KEY, false);
    }

    /**
     * Stored as ids joined with a trailing comma, e.g. [5, 9] becomes "5,9,". An empty list stores
     * "".
     */
    public void saveFavoriteTracksOrder(List<Long> tracksId) {
        String tracksPosition = "";
        for (long id : tracksId) {
            tracksPosition += id + ",";
        }
        prefs.edit().putString(FAVORITE_TRACKS_ORDER, tracksPosition).apply();
    }

    public List<Long> getFavoriteTracksOrder() {

        // split drops the trailing empty piece. For the empty default it yields [""], which the
        // isEmpty check skips. A non-numeric piece makes Long.valueOf throw NumberFormatException.
        String[] tracksId = prefs.getString(FAVORITE_TRACKS_ORDER, "").split(",");
        List<Long> tracksIdList = new ArrayList<>();
        for (String id : tracksId) {
            if (!TextUtils.isEmpty(id)) {
                tracksIdList.add(Long.valueOf(id));
            }
        }
        return tracksIdList;
    }

    /**
     * Uses the same "a,b," format as the favorites order. Duplicates are kept as given.
     */
    public void saveContentGroupsOrder(List<Long> contentGroupsId) {
        String contentGroupsPosition = "";
        for (long id : contentGroupsId) {
            contentGroupsPosition += id + ",";
        }
        prefs.edit().putString(CONTENT_GROUPS_ORDER, contentGroupsPosition).apply();
    }

    public List<Long> getContentGroupsOrder() {
        String[] contentGroupsId = prefs.getString(CONTENT_GROUPS_ORDER, "").split(",");
        List<Long> contentGroupsIdList = new ArrayList<>();
        for (String id : contentGroupsId) {
            if (!TextUtils.isEmpty(id)) {
                contentGroupsIdList.add(Long.valueOf(id));
            }
        }
        return contentGroupsIdList;
    }

    /**
     * True only when at least one id is stored. A saved empty list counts as not saved.
     */
    public boolean isContentGroupsOrderSaved() {
        return !getContentGroupsOrder().isEmpty();
    }

    /**
     * Only the first occurrence is removed if the id appears more than once.
     */
    public void removeFromMyContentOrder(long id) {
        List<Long> savedContents = getContentGroupsOrder();
        if (savedContents.contains(id)) {
            // A long argument cannot narrow to int, so it boxes to Long and calls remove(Object),
            // removing by value rather than by index.
            savedContents.remove(id);
            saveContentGroupsOrder(savedContents);
        }
    }

    /**
     * Appends without a duplicate check, so calling this twice stores the id twice.
     */
    public void addToMyContentOrder(long id) {
        List<Long> savedContents = getContentGroupsOrder();
        savedContents.add(id);
        saveContentGroupsOrder(savedContents);
    }

    /**
     * The same boxing applies to remove, which matches by value, and only the first match is
     * removed.
     */
    public void removeFavoriteTrackFromOrder(long id) {
        List<Long> savedFavorites = getFavoriteTracksOrder();
        if (savedFavorites.contains(id)) {
            savedFavorites.remove(id);
            saveFavoriteTracksOrder(savedFavorites);
        }
    }

    /**
     * Checks whether it's time to show the dialog about rating the app.
     *
     * @return true if it is the time to show the rate app dialog box, otherwise false.
     */
    public boolean itsTimeForRateDialogInPeriod() {
        // With no saved start time the start is 0, so this becomes true as soon as the period is
        // exceeded after the epoch, which is effectively always.
        return Calendar.getInstance().getTimeInMillis() >
                getStartTimeForRateAppDialog() + getRateAppPeriod();
    }

    /**
     * Checks whether it's time to show the dialog about following on Facebook.
     *
     * @return true if it is the time to show the Facebook following dialog box, otherwise false.
     */
    public boolean itsTimeForLikeFBPageInPeriod() {
        // The period here can come from either of two keys; see getLikeFBPagePeriod.
        return Calendar.getInstance().getTimeInMillis() >
                getStartTimeForLikeFBPage() + getLikeFBPagePeriod();
    }

    /**
     * Checks whether it's time to show the dialog about send email on off topic.
     *
     * @return true if it is the time to show the email About off topic dialog box, otherwise false.
     */
    public boolean itsTimeForEmailDialogInPeriod() {
        // With no start time saved, this is true for any current clock value past the five-day
        // default.
        return Calendar.getInstance().getTimeInMillis() >
                getStartTimeForEmailDialog() + getEmailDialogPeriod();
    }

    /**
     * Sets start time of app usage for the Rate App dialog.
     *
     * @param timeLong Local time in milliseconds ({@link Calendar#getTimeInMillis()}.
     */
    public void saveStartTimeForRateAppDialog(long timeLong) {
        prefs.edit().putLong(FIRST_TIME_LAUNCHED, timeLong).apply();
    }

    /**
     * Gets start time of app usage for the Rate App dialog.
     */
    public long getStartTimeForRateAppDialog() {
        return prefs.getLong(FIRST_TIME_LAUNCHED, 0);
    }

    /**
     * Saves state if dialog was ever shown.
     *
     * @param wasShown true - if dialog was shown.
     */
    public void saveRateDialogShown(boolean wasShown) {
        prefs.edit().putBoolean(WAS_RATE_DIALOG_SHOWN_KEY, wasShown).apply();
    }

    /**
     * Gets state if dialog was ever shown.
     *
     * @return If the rate dialog was ever shown already.
     */
    public boolean isRateDialogShown() {
        return prefs.getBoolean(WAS_RATE_DIALOG_SHOWN_KEY, false);
    }

    /**
     * Sets start time of app usage for the Email dialog.
     *
     * @param timeLong Local time in milliseconds ({@link Calendar#getTimeInMillis()}.
     */
    public void saveStartTimeForEmailDialog(long timeLong) {
        prefs.edit().putLong(FIRST_TIME_LAUNCHED_FOR_EMAIL, timeLong).apply();
    }

    /**
     * Gets start time of app usage for the Email dialog.
     */
    private long getStartTimeForEmailDialog() {
        return prefs.getLong(FIRST_TIME_LAUNCHED_FOR_EMAIL, 0);
    }


    /**
     * Increases period if user has not responded to dialog.
     */
    public void increaseRateAppPeriod() {
        // This sets a fixed longer value rather than growing it, so repeated calls keep it at six
        // days.
        prefs.edit().putLong(ENJOY_PERIOD, APP_LAUNCHING_PERIOD_FOR_RATE_APP_INCREASED)
                .apply();
    }

    /**
     * Gets period that user has to use app to be prompted for a rating.
     */
    private long getRateAppPeriod() {
        // Falls back to the four-day constant until increaseRateAppPeriod has stored a value.
        return prefs.getLong(ENJOY_PERIOD, APP_LAUNCHING_PERIOD_FOR_RATE_APP);
    }

    /**
     * Each call increments the counter before comparing. With a threshold of 3, the third call and
     * every later one return true. Calling it for any other reason advances the count.
     */
    public boolean itsTimeForFBLikeForTheFirstTime() {
        increaseTimeForFBLike();
        return prefs.getInt(LIKE_FB_FIRST_TIME, 0) >= APP_LAUNCHING_NUMBER_FOR_FB_LIKE;
    }

    /**
     * The same counting rule as the FB check: each call counts, and it returns true from the third
     * call on.
     */
    public boolean itsTimeForRateForTheFirstTime() {
        increaseTimeForRate();
        return prefs.getInt(RATE_FIRST_TIME, 0) >= APP_LAUNCHING_NUMBER_FOR_RATE_APP;
    }

    private void increaseTimeForFBLike() {
        // This is a read-then-write with no lock. Concurrent calls can lose an increment.
        prefs.edit().putInt(LIKE_FB_FIRST_TIME, prefs.getInt(LIKE_FB_FIRST_TIME, 0) + 1).apply();
    }

    private void increaseTimeForRate() {
        prefs.edit().putInt(RATE_FIRST_TIME, prefs.getInt(RATE_FIRST_TIME, 0) + 1).apply();
    }

    /**
     * Gets start time of app usage for the Like Facebook page dialog.
     *
     * @return Local time in milliseconds ({@link Calendar#getTimeInMillis()}.
     */
    public long getStartTimeForLikeFBPage() {
        return prefs.getLong(FIRST_TIME_LAUNCHED_FOR_FB_LIKE, 0);
    }

    /**
     * Sets start time of app usage for the Like Facebook page dialog.
     *
     * @param timeLong Local time in milliseconds ({@link Calendar#getTimeInMillis()}.
     */
    public void saveStartTimeForLikeFBPage(long timeLong) {
        prefs.edit().putLong(FIRST_TIME_LAUNCHED_FOR_FB_LIKE, timeLong).apply();
    }

    /**
     * Gets period that user has to use app to be prompted for a following on Facebook.
     */
    private long getLikeFBPagePeriod() {
        // A value under LIKE_FB_PERIOD takes priority. Without one, it uses FB_LIKE_PERIOD, and
        // then the two-day constant.
        return prefs.getLong(LIKE_FB_PERIOD, getFBLikePeriod());
    }

    /**
     * Gets period that user has to use app to be prompted for send email.
     */
    private long getEmailDialogPeriod() {
        // Falls back to the five-day constant when no value is stored under EMAIL_DIALOG_PERIOD.
        return prefs.getLong(EMAIL_DIALOG_PERIOD, APP_LAUNCHING_PERIOD_FOR_EMAIL);
    }

    /**
     * Sets how many times Facebook follow dialog was shows.
     *
     * @param number number of show presentation.
     */
    public void saveFBDialogShowedNumber(int number) {
        prefs.edit().putInt(FB_LIKE_SHOW_NUMBER, number).apply();
    }

    /**
     * Saves state if dialog was ever shown.
     *
     * @param wasShown true - if dialog was shown.
     */
    public void saveFBDialogShown(boolean wasShown) {
        prefs.edit().putBoolean(WAS_FB_DIALOG_SHOWN, wasShown).apply();
    }

    /**
     * Gets state if dialog was ever shown.
     *
     * @return If the FB dialog was ever shown before.
     */
    public boolean isFBDialogShown() {
        return prefs.getBoolean(WAS_FB_DIALOG_SHOWN, false);
    }

    /**
     * Gets of how many times rate dialog was shown.
     *
     * @return number of show presentation.
     */
    public int getRateDialogShowedNumber() {
        return prefs.getInt(RATE_DIALOG_SHOW_NUMBER, 0);
    }

    /**
     * Sets of how many times rate dialog was shown.
     *
     * @param number number of show presentation.
     */
    public void saveRateDialogShowedNumber(int number) {
        prefs.edit().putInt(RATE_DIALOG_SHOW_NUMBER, number).apply();
    }

    /**
     * Gets of how many times Facebook follow dialog was shown.
     *
     * @return number of show presentation.
     */
    public int getFBDialogShowedNumber() {
        return prefs.getInt(FB_LIKE_SHOW_NUMBER, 0);
    }

    /**
     * Doubles period if user has not responded to the Facebook follow dialog.
     */
    public void increaseFBLikePeriod() {
        // Despite "doubles", this writes the fixed four-day constant, which is exactly twice the
        // two-day default. Repeat calls do not grow it further.
        prefs.edit().putLong(FB_LIKE_PERIOD, APP_LAUNCHING_PERIOD_FOR_FB_LIKE_INCREASED)
                .apply();
    }

    /**
     * Gets period that user has to use app to be prompted for a following on Facebook.
     */
    private long getFBLikePeriod() {
        // It is read only as the fallback inside getLikeFBPagePeriod.
        return prefs.getLong(FB_LIKE_PERIOD, APP_LAUNCHING_PERIOD_FOR_FB_LIKE);
    }

    /**
     * Sets how many times send email was shows.
     *
     * @param number number of show presentation.
     */
    public void saveEmailDialogShowedNumber(int number) {
        prefs.edit().putInt(EMAIL_DIALOG_SHOW_NUMBER, number).apply();
    }

    /**
     * Gets of how many times send email was shown.
     *
     * @return number of show presentation.
     */
    public int getEmailDialogShowedNumber() {
        return prefs.getInt(EMAIL_DIALOG_SHOW_NUMBER, 0);
    }

    public void savePlaybackSpeed(float speed) {
        prefs.edit().putFloat(PLAYBACK_SPEED, speed).apply();
    }

    public float getPlaybackSpeed() {
        // 1f means normal speed when nothing was saved.
        return prefs.getFloat(PLAYBACK_SPEED, 1f);
    }

    public void saveRepeatState(RepeatState state) {
        // Stored by toString, so the caller must map the string back to the enum. Renaming a
        // constant or overriding toString orphans saved values.
        prefs.edit().putString(REPEAT_STATE, state.toString()).apply();
    }

    public String getRepeatState() {
        // Returns the raw string, defaulting to REPEAT_OFF's string form.
        return prefs.getString(REPEAT_STATE, RepeatState.REPEAT_OFF.toString());
    }

    public long getFirstAppOpenTime() {
        // 0 means the first open has not been recorded yet.
        return prefs.getLong(FIRST_APP_OPEN, 0);
    }

    public void setFirstAppOpenTime(long timeInMillis) {
        prefs.edit().putLong(FIRST_APP_OPEN, timeInMillis).apply();
    }

    public void saveImageToShareUrl(String imageUrl) {
        prefs.edit().putString(IMAGE_TO_SHARE, imageUrl).apply();
    }

    public String getImageToShareUrl() {
        return prefs.getString(IMAGE_TO_SHARE, "");
    }
}
