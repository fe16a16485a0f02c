/*
 * Holds app-wide constants: service endpoints, limits for listen tracking and push scheduling,
 * timing for the rate-app, Facebook-like and email prompts, and media-player action names. Most
 * periods are in milliseconds and are built from multiplied int literals.
 */
package com.jaltavan.audiojoy;

public class Const {
    public static final String API_LINK_V2 = "https://api.example/api/v2/";
    public static final String API_LINK_V3 = "https://api.example/api/v3/";
    public static final String SUPPORT_EMAIL_ADDRESS = "support@mail.example";

    public static final int POST_LISTENS_RETRY = 3;
    /**
     * The product 24*60*60*1000 = 86,400,000 (one day in milliseconds) is computed in int and only
     * then widened to long. Int arithmetic holds up to about 24.8 days, so a longer period needs a
     * long operand such as 24L.
     */
    public static final long TRACKING_LISTENS_PERIOD = 24 * 60 * 60 * 1000;
    public static final long TIME_TO_TRACK_LISTEN = 1000 * 20;

    public static final int PUSH_UPDATE_PERIOD = 10;
    public static final String TERMS_URL = "http://site.example/terms/";
    public static final String FAQ_URL = "http://site.example/faq/";
    public static final String API_LINK = "https://api.example/api/";
    /**
     * These push bounds are in seconds, unlike the millisecond periods here: 60*60*8 = 28,800.
     */
    public static final int MIN_TIME_FOR_PUSH = 60 * 60 * 8; // 8 hours
    public static final int MAX_TIME_FOR_PUSH = 60 * 60 * 20; // 20 hours
    public static final int RESTART_THRESHOLD = 2000;
    //minimum number of characters for doing search request
    public static final int MIN_CHARACTERS_TO_SEARCH = 3;
    public static final int MAX_NUMBER_FOR_SHOWING_DIALOG = 3;

    public static final long TRACKS_UPDATING__MIN_PERIOD = 24 * 60 * 60 * 1000;
    public static final String BASIC_AUTH_USERNAME = "<BASIC_AUTH_USERNAME>";
    public static final String BASIC_AUTH_PASSWORD = "<BASIC_AUTH_PASSWORD>";

    public static final int SMALL_PLAYER_HEIGHT = 70;

    public static final int APP_LAUNCHING_NUMBER_FOR_RATE_APP = 3;
    /**
     * 4*24*60*60*1000 = 345,600,000 ms, which is still within int range before widening.
     */
    public static final long APP_LAUNCHING_PERIOD_FOR_RATE_APP = 4 * 24 * 60 * 60 * 1000; // four days.
    public static final long APP_LAUNCHING_PERIOD_FOR_RATE_APP_INCREASED = 6 * 24 * 60 * 60 * 1000; // six days.
    public static final int DELAY_TIME_FOR_RATE_APP = 15000; // 15 seconds.

    public static final int APP_LAUNCHING_NUMBER_FOR_FB_LIKE = 3;
    public static final long APP_LAUNCHING_PERIOD_FOR_FB_LIKE = 2 * 24 * 60 * 60 * 1000; // two days.
    public static final long APP_LAUNCHING_PERIOD_FOR_FB_LIKE_INCREASED = 4 * 24 * 60 * 60 * 1000; // four days.
    public static final int DELAY_TIME_FOR_FB_LIKE = 15000; // 15 seconds.

    public static final long APP_LAUNCHING_PERIOD_FOR_EMAIL = 5 * 24 * 60 * 60 * 1000; // five days.

    public static final String ACTIVE_SOUNDS_TITLE = "Active Sounds";

    public interface MEDIA_PLAYER_ACTION {
        /**
         * Each action string is prefixed with the application ID, so the intent actions differ for
         * each build flavor.
         */
        String PREV_ACTION = BuildConfig.APPLICATION_ID.concat(".action.prev");
        String PAUSE_ACTION = BuildConfig.APPLICATION_ID.concat(".action.pause");
        String NEXT_ACTION = BuildConfig.APPLICATION_ID.concat(".action.next");
    }
}
