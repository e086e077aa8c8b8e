package com.dornevia.javelin.common;

/**
 * List of preference keys for values stored in shared preferences.
 */
public enum PreferenceKey {

    /**
     * Name of the main settings store.
     */
    SETTINGS("settings"),

    /**
     * The string that stores the homepage url.
     */
    HOMEPAGE("home"),

    /**
     * The version that changelog was shown for.
     */
    CHANGELOG_VERSION_SHOWN("changelog_version_shown"),

    /**
     * The number of times the application has been run.
     */
    TIMES_RUN("times_run"),

    /**
     * The passcode to lock the screen with.
     */
    PASSCODE("passcode"),

    /**
     * Whether to use the lockscreen.
     */
    USE_LOCKSCREEN("use_lockscreen"),

    /**
     * The timestamp of the last lockscreen.
     */
    LAST_LOCKSCREEN_TIMESTAMP("last_lockscreen_timestamp"),

    /**
     * Check if the user has upgraded to a premium version.
     */
    IS_UPGRADED("is_upgraded"),

    /**
     * Check if the user is registered with GOM.
     */
    IS_REGISTERED("is_registered"),

    /**
     * Check if the user has enabled the spirit mode.
     */
    IS_SPIRIT_MODE_ACTIVE("spirit_mode_active"),

    /**
     * Timestamp of when the browser was paused.
     */
    TIMESTAMP_ON_BROWSER_PAUSE("browseer_pause_timestamp"),

    /**
     * Cached IP address that were resolved previously.
     */
    CACHED_GOM_SERVER_IP("cached_gom_ip"),

    /**
     * Whether a purchase has been registered.
     */
    IS_PURCHASE_REGISTERED("unsent_purchase"),

    /**
     * Username GOM has assigned to you
     */
    GOM_LOGIN("gom_login"),

    /**
     * Purchase as JSON
     */
    PURCHASE_JSON("purchase_json"),

    /**
     * Previously installed version
     */
    PREV_VERSION("prev_version"),

    /**
     * Proxy settings as JSON
     */
    PROXY_JSON_STR("proxy_json_str"),

    /**
     * Interval to wait for lockscreen
     */
    LOCKSCREEN_INTERVAL_CHOICE("lockscreen_interval"),

    /**
     * Whether the user has left the app
     */
    HAS_LEFT_APP("has_left_app"),

    /**
     * Opt out of analytics preference
     */
    OPT_OUT_ANALYTICS("analytics_opt_out"),

    /**
     * Check if adblock is enabled
     */
    ADBLOCK_ENABLED("is_adblock_enabled"),

    /**
     * Checks if user has seen adblock onboarding
     */
    HAS_SHOWN_ADBLOCK_ONBOARDING("has_shown_adblock_onboarding"),

    /**
     * Reading mode settings
     */
    READABILITY_BODY_FONT_SIZE_IN_SP("readability_body"),
    /**
     * Shares the reading mode comment above; like every constant here, the string passed in is the
     * persisted key.
     */
    READABILITY_THEME("readability_theme"),

    /**
     * Checks if this activity is launched from intent
     */
    IS_FROM_INTENT("is_from_intent"),

    /**
     * Whether to skip resetting the intent once
     */
    SKIP_RESETTING_INTENT_ONE_TIME("skip_intent_reset_one_time"),

    /**
     * Whether to skip setting the intent once
     */
    SKIP_SETTING_INTENT_ONE_TIME("skip_intent_setting_one_time"),

    /**
     * Checks if bookmark is using external storage
     */
    IS_BOOKMARK_USING_EXTERNAL_STORAGE("is_bookmark_using_external_storage"),

    /**
     * Checks if onboarding has been completed
     */
    IS_JAVELIN_ONBOARDED("is_javelin_onboarded"),

    /**
     * Checks if user has been gifted
     */
    BEEN_GIFTED("been_gifted"),

    /**
     * Checks if Quick tab switch gesture has been enabled
     */
    IS_QUICK_SWITCH_GESTURE_ENABLED("is_quick_switch_gesture_enabled"),

    /**
     * Checks if Close tab gesture has been enabled
     */
    IS_CLOSE_TAB_GESTURE_ENABLED("is_close_tab_gesture_enabled"),

    /**
     * Old tab page
     */
    OLD_TAB_PAGE("oldPage"),

    /**
     * Whether tabs are saved and restored on launch
     */
    SAVE_TABS("savetabs"),

    /**
     * Whether to start with a desktop user agent
     */
    USE_DESKTOP_USER_AGENT("is_using_desktop_user_agent"),

    /**
     * Do we need to enable flash
     */
    IS_FLASH_ENABLED("enableflash"),

    /**
     * Stored key is the string given here; renaming it orphans values already saved under it.
     */
    HAS_CONVERTED_SPK("has_converted_spk"),

    /**
     * Hide navigation preference
     */
    HIDE_NAV_BAR("hide_nav_bar"),

    /**
     * Never show the navigation bar
     */
    DO_NOT_SHOW_BLACK_BAR("never_show_nav_bar"),

    /**
     * Keep the action bar always shown
     */
    ALWAYS_SHOW_ACTION_BAR("always_show_action_bar"),

    /**
     * Preference key for storing the locale that the user selected and we render
     * the UI on.
     */
    USER_SELECTED_LOCALE_LANG("user_selected_locale"),

    /**
     * Whether there is a fake intent
     */
    HAS_FAKE_INTENT("has_fake_intent"),

    /**
     * The url for the fake intent.
     */
    FAKE_INTENT_URL("fake_intent_url"),

    /**
     * Whether the app is being set as the default
     */
    IS_SETTING_DEFAULT_APP("is_setting_def_app"),

    /**
     * The desired url to load and dispatch to certain app chooser
     */
    INTENT_DISPATCH_URL("intent_dispatch_url"),

    /**
     * Tab id for the intent dispatch url
     */
    INTENT_DISPATCH_TAB_ID("intent_dispatch_tab_id"),

    /**
     * The flag to see if we will open a tab to load intent dispatch url
     */
    WILL_OPEN_INTENT_DISPATCH_URL("open_intent_dispatch_url"),

    /**
     * Whether pictures are loaded
     */
    LOAD_PICTURES("load_pictures"),

    /**
     * Number of time drag tooltip has shown
     */
    BOOKMARK_DRAG_TOOLTIP_COUNT("bookmark_drag_tooltip_count"),

    /**
     * Try once for resetting ambiguous homepage preference.
     */
    HAS_TRIED_RESETTING_HOMEPAGE_TO_SPEEDDIAL("has_tried_resetting_homepage_to_speeddial"),

    /**
     * Check if it has shown failed gift tooltip
     */
    HAS_SHOWN_FAILED_GIFT_TOOLTIP("has_shown_failed_gift_tooltip"),

    /**
     * Account type
     */
    ACCOUNT_TYPE("account_type"),

    /**
     * Pro purchase as JSON
     */
    JAVELIN_PRO_PURCHASE_JSON("pro_purchase_json"),

    /**
     * Timestamp of first use
     */
    FIRST_USED("first_used_json"),

    /***
     * Timestamp of the last sync
     */
    LAST_SYNC_TIMESTAMP("last_sync"),

    /***
     * Has shown pro tooltip
     */
    HAS_SHOWN_JAVELIN_PRO_TOOLTIP("javelin_pro_shown_tooltip"),

    /**
     * Check if purchase json has been sent out
     */
    HAS_SENT_JAVELIN_PRO_PURCHASE("has_shown_javelin_purchase_json"),

    /**
     * URL for the gift
     */
    GIFT_URL("jav_pro_gift_url"),

    /**
     * X co-ordinates of floating browseball.
     */
    CHATHEAD_X("chathead_x"),

    /**
     * Y co-ordinates of floating browseball.
     */
    CHATHEAD_Y("chathead_y"),

    /**
     * Checks if floating chathead has shown tooltip.
     */
    HAS_SHOWN_BROWSEBALL_TOOLTIP("has_shown_browseball_tooltip"),

    /**
     * Checks if we have shown browse anywhere tooltip
     */
    HAS_SHOWN_OVERLAY_BROWSER_TOOLTIP_2("has_shown_overlay_browser_tooltip_2"),

    /**
     * Whether the stack is enabled
     */
    IS_JAVELIN_STACK_ENABLED("is_javelin_stack_enabled"),

    /**
     * Whether the user has been asked to disable the stack
     */
    HAS_ASKED_TO_DISABLE_JAVELIN_STACK("has_asked_to_disable_javelin_stack"),

    /**
     * URLs queued to open in the stack
     */
    STACK_URLS_TO_OPEN("stack_urls_to_open"),

    /**
     * HTML5 incompatibilty warning
     */
    SHOW_HTML5_INCOMPAT_WARNING("show_html5_incompat"),

    /**
     * Number of times stack reading mode has run
     */
    STACK_READING_MODE_TIMES_RUN("stack_reading_mode_times_run"),

    /**
     * List of toast count
     */
    STACK_MINIMIZE_TOOLTIP_TOAST_COUNT("stack_minimize_toast_count"),
    /**
     * Same kind of counter as the minimize toast count above, with its own stored key.
     */
    STACK_CLOSE_TOOLTIP_TOAST_COUNT("stack_close_toast_count"),
    /**
     * Same kind of counter as the minimize toast count above, with its own stored key.
     */
    STACK_SWITCH_TOOLTIP_TOAST_COUNT("stack_switch_toast_count"),

    /**
     * Internal store for storing speed dial data
     */
    LOCAL_SPEED_DIAL_URL_LIS_JSON("local_speed_dial_json"),

    /**
     * The touch timestamp for the sync history batch call
     */
    SYNC_HISTORY_TOUCH_TIMESTAMP("sync_history_touch_timestmap"),

    /**
     * Checks if speed dial needs to be synced.
     */
    SHOULD_SYNC_SPEEDDIAL("should_sync_speeddial"),

    /**
     * Checks if bookmarks need to be synced.
     */
    SHOULD_SYNC_BOOKMARK("should_sync_bookmark"),

    /**
     * Sync registered flag
     */
    IS_SYNCED("is_javelin_sync_active"),

    /**
     * Checks if it has shown sync tooltip
     */
    HAS_SHOWN_SYNC_TOOLTIP("has_shown_sync_tooltip"),

    /**
     * Sync account details
     */
    SYNC_USER_ID("sync_user_id"),
    /**
     * Sync account details share the comment above; each keeps the exact stored string given.
     */
    SYNC_GOOGLE_ID("sync_g_id"),
    SYNC_GOOGLE_EMAIL("sync_g_email"),
    SYNC_PROFILE_PIC_URL("sync_profile_pic_url"),
    SYNC_USER_NAME("sync_name"),

    /**
     * Flag to check if we have merged bookmarks or not
     */
    HAS_MERGED_BOOKMARKS("has_merged_bookmarks"),

    /**
     * Bookmarks JSON
     */
    BOOKMARKS_JSON("bookmarks"),

    /**
     * The touch timestamp for the sync bookmarks batch call
     */
    LAST_BOOKMARK_SYNC_TIMESTAMP("last_bookmark_sync_timestamp"),

    /**
     * Flag to see if user has shown sync setup notification prompt
     */
    HAS_SHOWN_SETUP_SYNC_ON_HOMEPAGE("has_shown_setup_sync_on_homepage"),

    /**
     * Token for the sync service
     */
    SYNC_SERVICE_TOKEN("sync_service_token"),

    /**
     * DEVICE ID
     */
    DEVICE_ID("device_id");

    /**
     * The key for the internal store.
     */
    private final String key;

    /**
     * Constructor
     *
     * @param key the stored key
     */
    private PreferenceKey(String key) {
        // Keys are not checked for uniqueness, so two constants can address the same stored value.
        this.key = key;
    }

    /**
     * Returns the constant's name; use getKey() for the stored key.
     */
    @Override
    @Deprecated
    public String toString() {
        // Returns the constant name, e.g. FIRST_USED rather than first_used_json; the two address
        // different stored entries, so a value written with one form cannot be read back with the
        // other.
        return super.toString();
    }

    /**
     * Gets the stored key of this constant.
     *
     * @return the stored key
     */
    public String getKey() {
        // This string is what is persisted; changing it leaves values saved under the old string
        // unreachable through this constant.
        return key;
    }
}
