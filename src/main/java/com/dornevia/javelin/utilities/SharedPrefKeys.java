/*
 * Maps each constant to a fixed lowercase key string, read through lowerString(), for looking up
 * stored settings and flags. The constant's name is a separate value from its key.
 */
package com.dornevia.javelin.utilities;

/**
 * Enum for shared preference keys
 */
@SuppressWarnings("ALL")
public enum SharedPrefKeys {

    /**
     * Each constant's string is the stored key. Editing a string makes callers look up a different
     * key, so values stored under the old key are no longer found. Renaming only the constant
     * keeps the key the same.
     */
    SETTINGS("settings"), HOMEPAGE("home"), CHANGELOG_VERSION_SHOWN("changelog_version_shown"),
    TIMES_RUN("times_run"), PASSCODE("passcode"),
    USE_LOCKSCREEN("use_lockscreen"),
    LAST_LOCKSCREEN_TIMESTAMP("last_lockscreen_timestamp"),
    IS_UPGRADED("is_upgraded"), IS_REGISTERED("is_registered"),
    IS_SPIRIT_MODE_ACTIVE("spirit_mode_active"),
    TIMESTAMP_ON_BROWSER_PAUSE("browseer_pause_timestamp"),
    CACHED_GOM_SERVER_IP("cached_gom_ip"), IS_PURCHASE_REGISTERED("unsent_purchase"),
    GOM_LOGIN("gom_login"), PURCHASE_JSON("purchase_json"),
    PREV_VERSION("prev_version"), PROXY_JSON_STR("proxy_json_str"),
    LOCKSCREEN_INTERVAL_CHOICE("lockscreen_interval"),
    HAS_LEFT_APP("has_left_app"), OPT_OUT_ANALYTICS("analytics_opt_out"),
    ADBLOCK_ENABLED("is_adblock_enabled"),
    READABILITY_TITLE_FONT_SIZE_IN_SP("readability_title"),
    READABILITY_BODY_FONT_SIZE_IN_SP("readability_body"),
    READABILITY_THEME("readability_theme"),
    IS_FROM_INTENT("is_from_intent"), SKIP_RESETTING_INTENT_ONE_TIME("skip_intent_reset_one_time"),
    SKIP_SETTING_INTENT_ONE_TIME("skip_intent_setting_one_time"),
    IS_BOOKMARK_USING_EXTERNAL_STORAGE("is_bookmark_using_external_storage"),
    IS_JAVELIN_ONBOARDED("is_javelin_onboarded"), BEEN_GIFTED("been_gifted"),
    IS_QUICK_SWITCH_GESTURE_ENABLED("is_quick_switch_gesture_enabled"),
    IS_TAB_SWITCHER_GESTURE_ENABLED("is_tab_switcher_gesture_enabled"),
    IS_CLOSE_TAB_GESTURE_ENABLED("is_close_tab_gesture_enabled"), OLD_TAB_PAGE("oldPage"),
    SAVE_TABS("savetabs"), USE_DESKTOP_USER_AGENT("is_using_desktop_user_agent"),
    IS_FLASH_ENABLED("enableflash"), HAS_CONVERTED_SPK("has_converted_spk"),
    HIDE_NAV_BAR("hide_nav_bar"), DO_NOT_SHOW_BLACK_BAR("never_show_nav_bar"),
    ALWAYS_SHOW_ACTION_BAR("always_show_action_bar"),
    USER_SELECTED_LOCALE_LANG("user_selected_locale"), HAS_FAKE_INTENT("has_fake_intent"),
    FAKE_INTENT_URL("fake_intent_url"), IS_SETTING_DEFAULT_APP("is_setting_def_app"),
    INTENT_DISPATCH_URL("intent_dispatch_url"), INTENT_DISPATCH_TAB_ID("intent_dispatch_tab_id"),
    WILL_OPEN_INTENT_DISPATCH_URL("open_intent_dispatch_url"),
    HAS_SHOWN_SWIPE_TOOLTIP("has_shown_swipe_tooltip"),
    HAS_SHOWN_TABSWITCHER_TOOLTIP("has_shown_tabswitcher_tooltip"),
    HAS_SHOWN_FAILED_GIFT_TOOLTIP("has_shown_failed_gift_tooltip"),
    HAS_SHOWN_SCROLLTOP_TOOLTIP("has_shown_scrolltop_tooltip"),
    HAS_SHOWN_SWIPE_UP_CLOSE_TAB_TOOLTIP("has_shown_swipe_up_tooltip"),
    HAS_SHOWN_SWIPE_DOWN_TAB_SWITCHER_TOOLTIP("has_shown_swipe_down_tabswitcher_tooltip"),
    ACCOUNT_TYPE("account_type"), JAVELIN_PRO_PURCHASE_JSON("pro_purchase_json"),
    FIRST_USED("first_used_json"), LAST_SYNC_TIMESTAMP("last_sync"),
    HAS_SHOWN_JAVELIN_PRO_TOOLTIP("javelin_pro_shown_tooltip"),
    HAS_SENT_JAVELIN_PRO_PURCHASE("has_shown_javelin_purchase_json"),
    GIFT_URL("jav_pro_gift_url"),
    CHATHEAD_X("chathead_x"), CHATHEAD_Y("chathead_y"),
    HAS_SHOWN_BROWSEBALL_TOOLTIP("has_shown_browseball_tooltip"),
    HAS_SHOWN_OVERLAY_BROWSER_TOOLTIP("has_shown_overlay_browser_tooltip"),
    IS_JAVELIN_STACK_ENABLED("is_javelin_stack_enabled"),
    HAS_ASKED_TO_DISABLE_JAVELIN_STACK("has_asked_to_disable_javelin_stack"),
    STACK_URLS_TO_OPEN("stack_urls_to_open");

    /**
     * Key string given in the constant list. It is set once by the constructor and never changes.
     */
    private final String text;

    private SharedPrefKeys(String text) {
        this.text = text;
    }

    /**
     * This returns the enum name, such as "SETTINGS", not the key "settings". Key lookups must use
     * lowerString() instead.
     */
    @Override
    @Deprecated
    public String toString() {
        return super.toString();
    }

    /**
     * Returns the key string exactly as written in the constant list, for example "lastLockscreen"
     * style keys stay as given rather than being lowercased here.
     */
    public String lowerString() {
        return text;
    }
}
