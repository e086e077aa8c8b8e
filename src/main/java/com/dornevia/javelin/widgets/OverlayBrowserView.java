/*
 * Shows a floating browser panel with an action bar, a progress bar, a lazily created web view and
 * a reading-mode scroll view, and wires every button to listener objects that call back into it.
 * Pages go through loadUrl, which creates and configures the web view on first use. When a load
 * completes, injectScripts marks the page finished, notifies the owning service and injects
 * bundled asset scripts plus the password store's scripts. JS bridges post page callbacks to the
 * main thread, where prompts (incompatibility dropdown, HTML5 video warning, save-password,
 * reading trial) slide in and out with ValueAnimators; inflated and shown flags make repeated show
 * or hide calls harmless. The reading theme, font size and a reading-mode run counter live in the
 * "settings" SharedPreferences, and the hosting Context must be the StackService because the
 * constructor casts it.
 */
package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.ProgressAnimator;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.history.HistoryStore;
import com.dornevia.javelin.common.reading.ReadingPage;
import com.dornevia.javelin.custom.AdBlockWebViewClient;
import com.dornevia.javelin.custom.OverlayChromeClient;
import com.dornevia.javelin.custom.OverlayWebView;
import com.dornevia.javelin.custom.ServiceDownloadListener;
import com.dornevia.javelin.services.StackService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class OverlayBrowserView extends RelativeLayout {

    /**
     * Whether the page has finished loading
     */
    boolean pageFinished = false;

    /**
     * Null until createWebView runs from getWebview or loadUrl, and null again after
     * destroyWebView. hideReadingMode, injectScripts, setTitle and handleLongPress dereference it
     * directly, so they may only be called once a page has been loaded or getWebview has been
     * called.
     */
    OverlayWebView webview = null;

    /**
     * Initial address from the constructor or setUrl; getUrl returns it only while there is no web
     * view or the web view reports no URL yet, so after navigation the live URL wins.
     */
    private String url;
    private ProgressBar progressBar;
    private RelativeLayout contentFrame;
    private RelativeLayout actionBarLayout;
    private FrameLayout webviewHolder;
    ImageView closeButton;
    ImageView menuButton;
    PopupMenu overlayMenu;
    TextView titleView;
    private ImageView increaseFontButton;
    private ImageView decreaseFontButton;
    ScrollView readabilityScrollView;
    ImageView eyeIcon;
    private ImageView openButton;
    private ImageView themeButton;
    private ImageView backButton;
    /**
     * Replaced on every showDropdown and hideDropdown call; a still-running one is canceled first
     * so the show and hide translations never drive the dropdown at the same time.
     */
    private ValueAnimator dropdownAnimator;
    AnimatedGifImageView readingProgress;
    private PopupMenu longPressImageMenu;
    private PopupMenu longPressAnchorMenu;
    private PopupMenu newTabMenu;
    private ValueAnimator trialAnimator;
    RelativeLayout trialPopup;
    private TextView dismissBtn;
    private TextView goProBtn;
    private TextView trialTitle;
    RelativeLayout incompatDropdown;
    RelativeLayout incompatHtml5Video;
    private ValueAnimator html5Animator;
    /**
     * The inflated flags mark prompts whose listeners are already wired, so each setup method runs
     * once; the shown flags record the intended state and flip as soon as an animation starts, so
     * repeated show or hide calls during a slide are ignored.
     */
    private boolean html5Inflated;
    private boolean trialInflated;
    private boolean trialShown;
    private boolean dropdownInflated = false;
    private boolean dropdownShown = false;
    private boolean savePasswordShown = false;
    private boolean html5Shown = false;
    private RelativeLayout readingGoProPopup;
    private TextView readingGoProBtn;
    private TextView goProOpenBrowserBtn;
    RelativeLayout savePasswordPrompt;
    private ValueAnimator passwordAnimator;
    /**
     * Every URL passed to loadUrl is added and nothing here removes entries, so the set grows for
     * the life of the view; other classes reach it through getUrlsToNotBlock.
     */
    private Set urlsToNotBlock = new HashSet();
    Map stateMap = new HashMap();
    /**
     * Read by isBlocked and by injectScripts, where true keeps a load from being marked finished
     * and from notifying the service.
     */
    boolean blocked = false;
    private FrameLayout readingProgressContainer;
    /**
     * Random per-view key passed together with progressBar to every ProgressAnimator call,
     * identifying this view's progress bar in those calls.
     */
    String uniqueId;
    /**
     * Readability brightness theme: 0 is the light palette, 1 the dark one; restored from
     * preferences in initViews and rewritten by setBrightnessTheme.
     */
    private int theme;
    /**
     * True between showReadingMode and hideReadingMode; handleBack uses it to choose between
     * leaving reading mode and closing the front tab.
     */
    private boolean reading = false;
    /**
     * The owning service; the constructor takes it from the same Context object it passes to
     * super, so that Context must be a StackService.
     */
    StackService service;

    /**
     * The "settings" preference file, opened in initViews and used by every read in this class;
     * configureWebView opens the same file again into a local variable.
     */
    SharedPreferences settings;
    /**
     * One editor reused for all writes; each write is followed by apply, which updates the
     * in-memory values at once and persists them asynchronously.
     */
    SharedPreferences.Editor settingsEditor;

    public boolean isBlocked() {
        return blocked;
    }

    public Set getUrlsToNotBlock() {
        return urlsToNotBlock;
    }

    public boolean isReading() {
        return reading;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    /**
     * Lazily creates and configures the web view on first access, so callers never get null from
     * here.
     */
    public OverlayWebView getWebview() {
        if (webview == null)
            createWebView();

        return webview;
    }

    public void setWebview(OverlayWebView webview) {
        this.webview = webview;
    }

    public boolean isPageFinished() {
        return pageFinished;
    }

    public void setPageFinished(boolean pageFinished) {
        this.pageFinished = pageFinished;
    }

    /**
     * Prefers the web view's live URL, which follows redirects and link clicks, over the stored
     * url; after the page at the constructor URL redirects, this returns the redirect target.
     */
    public String getUrl() {
        if (webview != null && webview.getUrl() != null)
            return webview.getUrl();
        else
            return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RelativeLayout getActionBarRelativeLayout() {
        return actionBarLayout;
    }

    public void setActionBarRelativeLayout(RelativeLayout actionBarRelativeLayout) {
        this.actionBarLayout = actionBarRelativeLayout;
    }

    /**
     * The cast throws ClassCastException unless the Context is a StackService. service must be
     * assigned before initViews, because initViews opens preferences and builds popup menus
     * through it.
     */
    public OverlayBrowserView(Context context, String url) {
        super(context);
        this.url = url;
        this.service = (StackService) context;

        initViews();
    }

    public StackService getService() {
        return service;
    }

    public void setService(StackService service) {
        this.service = service;
    }

    /**
     * Initialize the views of the overlay browser
     */
    private void initViews() {
        // Inflates the layout directly into this RelativeLayout, so the findViewById calls below
        // search this view's own children.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_overlay_browser, this);

        // Have to get lots of references here
        actionBarLayout = (RelativeLayout) findViewById(R.id.window_actionbar);
        webviewHolder = (FrameLayout) findViewById(R.id.webview_holder);
        contentFrame = (RelativeLayout) findViewById(R.id.frame);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        closeButton = (ImageView) findViewById(R.id.close);
        openButton = (ImageView) findViewById(R.id.open);
        menuButton = (ImageView) findViewById(R.id.menu);
        backButton = (ImageView) findViewById(R.id.back);
        themeButton = (ImageView) findViewById(R.id.theme_btn);

        increaseFontButton = (ImageView) findViewById(R.id.increase_font_btn);
        decreaseFontButton = (ImageView) findViewById(R.id.decrease_font_btn);
        readabilityScrollView = (ScrollView) findViewById(R.id.readability_scrollview);
        eyeIcon = (ImageView) findViewById(R.id.eye_icon);
        titleView = (TextView) findViewById(R.id.title);
        // Created here, before any loadUrl, so every ProgressAnimator call for this view uses the
        // same key.
        uniqueId = UUID.randomUUID().toString();
        readingProgress = (AnimatedGifImageView) findViewById(R.id.reading_progress);
        readingProgress.setGifResource(R.drawable.reading_loading, ImageScaleMode.STREACH_TO_FIT);
        readingProgressContainer = (FrameLayout) findViewById(R.id.reading_progress_container);
        readingGoProPopup = (RelativeLayout) findViewById(R.id.reading_go_pro_popup);
        readingGoProBtn = (TextView) findViewById(R.id.reading_go_pro_btn);
        goProOpenBrowserBtn = (TextView) findViewById(R.id.go_pro_open_browser_btn);
        savePasswordPrompt = (RelativeLayout) findViewById(R.id.save_password_prompt);

        readingGoProBtn.setOnClickListener(new ReadingGoProClickListener(this));
        goProOpenBrowserBtn.setOnClickListener(new GoProOpenBrowserClickListener(this));

        // Preferences have to be opened before setBrightnessTheme and setupReadabilityControls
        // below, since both read saved values and setBrightnessTheme writes through
        // settingsEditor.
        settings = service.getSharedPreferences("settings", Context.MODE_PRIVATE);
        settingsEditor = settings.edit();
        theme = settings.getInt(PreferenceKey.READABILITY_THEME.toString(), 0);

        // Applies the saved brightness theme; setBrightnessTheme also stores it back, so this
        // rewrites the value it just read.
        setBrightnessTheme(theme);

        // The three long-press menus are built once, anchored to the title view; handleLongPress
        // only swaps their item listeners before showing them.
        longPressImageMenu = new PopupMenu(service, titleView);
        MenuInflater imageInflater = longPressImageMenu.getMenuInflater();
        imageInflater.inflate(R.menu.long_press_image, longPressImageMenu.getMenu());

        longPressAnchorMenu = new PopupMenu(service, titleView);
        MenuInflater anchorInflater = longPressAnchorMenu.getMenuInflater();
        anchorInflater.inflate(R.menu.long_press_anchor_image, longPressAnchorMenu.getMenu());

        newTabMenu = new PopupMenu(service, titleView);
        MenuInflater newTabInflater = newTabMenu.getMenuInflater();
        newTabInflater.inflate(R.menu.stack_webview_new_tab, newTabMenu.getMenu());

        // Runs after themeButton, the font buttons and settings are assigned above, since it wires
        // listeners on those buttons and reads the saved font size.
        setupReadabilityControls();

        setupMenuAndButtons();
    }


    /**
     * Setup the buttons and menu for the webview.
     */
    public void setupMenuAndButtons() {
        // Each call builds a new PopupMenu and replaces every button listener, so calling it again
        // rebinds the buttons rather than stacking listeners.
        overlayMenu = new PopupMenu(service, menuButton);
        overlayMenu.getMenuInflater().inflate(R.menu.overlay_browser_menu, overlayMenu.getMenu());

        overlayMenu.setOnMenuItemClickListener(new BrowserMenuListener(this));

        menuButton.setOnClickListener(new ShowMenuClickListener(this));
        menuButton.setBackgroundResource(R.drawable.button);

        closeButton.setOnClickListener(new HideClickListener(this));
        openButton.setBackgroundResource(R.drawable.button);

        openButton.setOnClickListener(new OpenInBrowserClickListener(this));

        eyeIcon.setBackgroundResource(R.drawable.button);
        readingProgress.setBackgroundResource(R.drawable.button);
        eyeIcon.setOnClickListener(new ReadingModeClickListener(this));
        readingProgress.setOnClickListener(new CancelLoadingClickListener(this));


        backButton.setBackgroundResource(R.drawable.button);
        backButton.setOnClickListener(new HideReadingModeClickListener(this));

    }

    public void showReadingMode() {
        // Bail out if any of the views is missing
        Iterator iterator = new ViewRegistryList(this).iterator();
        // Nothing becomes visible unless every entry produced by ViewRegistryList for this view is
        // non-null.
        while (iterator.hasNext()) {
            if (iterator.next() == null) return;
        }

        readabilityScrollView.setVisibility(View.VISIBLE);
        // Alpha 0 hides the page while leaving it loaded and laid out behind the reading view;
        // hideReadingMode sets it back to 1.
        webview.setAlpha(0.0f);
        closeButton.setVisibility(View.GONE);
        readingProgressContainer.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        themeButton.setVisibility(View.VISIBLE);
        increaseFontButton.setVisibility(View.VISIBLE);
        decreaseFontButton.setVisibility(View.VISIBLE);


        // Popups appear only on a network that AppUtils.isFastNetwork rejects: the trial popup
        // while the run count is under AppConfig.maxItems, otherwise the go-pro popup. On a fast
        // network neither shows, and the count still rises.
        if(!AppUtils.isFastNetwork(service) && canUseReadingMode()){
            showTrialPopup();
        }else if(!AppUtils.isFastNetwork(service) && !canUseReadingMode()){
            showGoProPopup();
        }

        // Counted after the popup check. With a stored count of 3, canUseReadingMode compares 3,
        // the trial title reads "4/10 tries used", and the count then becomes 4.
        incrementReadingModeRuns();

        reading = true;
    }

    private void showGoProPopup() {
        readingGoProPopup.setVisibility(View.VISIBLE);
    }

    private void hideGoProPopup() {
        readingGoProPopup.setVisibility(View.GONE);
    }

    public void incrementReadingModeRuns() {
        // Read-modify-write on the shared count; apply updates the in-memory preferences
        // immediately, so the next getInt already sees times + 1.
        int times = settings.getInt(PreferenceKey.STACK_READING_MODE_TIMES_RUN.getKey(), 0);
        settingsEditor.putInt(PreferenceKey.STACK_READING_MODE_TIMES_RUN.getKey(), times + 1);
        settingsEditor.apply();
    }

    public void hideReadingMode() {

        // Reverses the visibility changes of showReadingMode and also hides the go-pro popup, then
        // clears the flag that handleBack checks.
        readabilityScrollView.setVisibility(View.GONE);
        webview.setAlpha(1.0f);
        closeButton.setVisibility(View.VISIBLE);
        readingProgressContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.VISIBLE);

        backButton.setVisibility(View.GONE);
        themeButton.setVisibility(View.GONE);
        increaseFontButton.setVisibility(View.GONE);
        decreaseFontButton.setVisibility(View.GONE);
        hideGoProPopup();

        reading = false;
    }

    public void setupReadingMode(ReadingPage page) {
        // Fills the reading-mode views from page: the separator bar and title are hidden when the
        // title is null or empty, and the main text falls back to the oops string when the content
        // is null or empty.
        final SmartImageView articleImage = (SmartImageView) findViewById(R.id.article_image);
        final TextView articleTitle = (TextView) findViewById(R.id.article_title);
        final MerriweatherHtmlTextView mainText = (MerriweatherHtmlTextView) findViewById(R.id.main_text);
        RelativeLayout separatorBar = (RelativeLayout) findViewById(R.id.separator_bar);

        String titleString = page.getTitle();
        String textString = page.getContent();
        String imageString = page.getLeadImageUrl();

        // Fill in the reading mode views with the content
        if (titleString == null || titleString.length() <= 0) {
            separatorBar.setVisibility(View.GONE);
            articleTitle.setVisibility(View.GONE);
        } else {
            articleTitle.setText(titleString);

        }

        if (textString == null || textString.length() <= 0) {
            mainText.setText(getContext().getString(R.string.oops_unable_to_grab_content));
        } else {
            mainText.a(page.getContent(), false);
        }

        // Fill in the image
        if (page.getLeadImageUrl() != null) {
            articleImage.setImageUrl(imageString, new ShowImageOnLoadCallback(this, articleImage));
        }

    }

    /**
     * Setup the readability controls that have to do with font size and such
     */
    private void setupReadabilityControls() {
        final TextView articleTitle = (TextView) findViewById(R.id.article_title);
        final MerriweatherHtmlTextView mainText = (MerriweatherHtmlTextView) findViewById(R.id.main_text);

        themeButton.setBackgroundResource(R.drawable.button);
        themeButton.setOnClickListener(new ThemeToggleClickListener(this));

        // Body size defaults to 18 sp and the article title is always 18 sp larger, so the default
        // gives 18 sp text under a 36 sp title.
        float fontSize = settings.getFloat(PreferenceKey.READABILITY_BODY_FONT_SIZE_IN_SP.toString(), 18);
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 18);
        
        /* Set up the font size + / -  buttons */
        increaseFontButton.setBackgroundResource(R.drawable.button);
        // Both font listeners are handed the same body and title views that were sized above.
        increaseFontButton.setOnClickListener(new FontSizeIncreaseClickListener(this, mainText, articleTitle));

        decreaseFontButton.setBackgroundResource(R.drawable.button);
        decreaseFontButton.setOnClickListener(new FontSizeDecreaseClickListener(this, mainText, articleTitle));

    }

    public void setBrightnessTheme(int theme) {
        // Only themes 0 and 1 change colors; any other value leaves the colors as they were but is
        // still stored in the field and in preferences.
        ScrollView scrollView = (ScrollView) findViewById(R.id.readability_scrollview);
        RelativeLayout separatorBar = (RelativeLayout) findViewById(R.id.separator_bar);
        TextView articleTitle = (TextView) findViewById(R.id.article_title);
        MerriweatherHtmlTextView mainText = (MerriweatherHtmlTextView) findViewById(R.id.main_text);

        if (theme == 0) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.white));
            separatorBar.setBackgroundColor(getResources().getColor(R.color.text_black));
            mainText.setTextColor(getResources().getColor(R.color.text_black));
            articleTitle.setTextColor(getResources().getColor(R.color.text_black));
        } else if (theme == 1) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.black));
            separatorBar.setBackgroundColor(getResources().getColor(R.color.text_inverse_white));
            mainText.setTextColor(getResources().getColor(R.color.text_inverse_white));
            articleTitle.setTextColor(getResources().getColor(R.color.text_inverse_white));
        }
        this.theme = theme;

        // Save the setting
        settingsEditor.putInt(PreferenceKey.READABILITY_THEME.toString(), theme);
        settingsEditor.apply();
    }

    final void toggleTheme() {
        // Flips 0 to 1; every other value, including an unknown stored number, goes to 0.
        if (theme == 0) {
            setBrightnessTheme(1);
        } else {
            setBrightnessTheme(0);
        }
    }

    /**
     * Applies a color theme (20, 30, otherwise the default blue) to the bars and prompts
     */
    public void setColorTheme(int theme) {
        // Starts from the default blue set and lets the switch override it; cases 10 and 40 to 70
        // keep the defaults, as does any value the switch does not list.
        int primaryColor = getResources().getColor(R.color.text_blue);
        int primaryDarker = getResources().getColor(R.color.text_blue_dark_accent);
        Drawable shadow = getResources().getDrawable(R.drawable.blue_shadow);
        int newProgressId = R.drawable.color_one_progress;

        TextView readingGoProText = (TextView) findViewById(R.id.reading_go_pro_btn);
        FrameLayout goProOpenBrowserBtnContainer = (FrameLayout) findViewById(R.id.go_pro_open_browser_btn_container);
        FrameLayout dismissBtnContainer = (FrameLayout) findViewById(R.id.dismiss_btn_container);
        TextView savePasswordBtn = (TextView) findViewById(R.id.save_password_btn);
        FrameLayout dontSavePasswordBtnContainer = (FrameLayout) findViewById(R.id.dont_save_password_btn_container);
        // These fields are assigned here as well as in their setup methods, so colors can be
        // applied before either prompt has been shown.
        incompatHtml5Video = (RelativeLayout) findViewById(R.id.incompat_html5_video);
        TextView html5OpenBrowserBtn = (TextView) incompatHtml5Video.findViewById(R.id.html5_open_browser);
        FrameLayout html5CancelBtnContainer = (FrameLayout) incompatHtml5Video.findViewById(R.id.html5_cancel_btn_container);

        incompatDropdown = (RelativeLayout) findViewById(R.id.incompat_dropdown);
        TextView dropdownOpenBrowserBtn = (TextView) incompatDropdown.findViewById(R.id.dropdown_open_browser);
        FrameLayout dropdownCancelBtnContainer = (FrameLayout) incompatDropdown.findViewById(R.id.dropdown_cancel_btn_container);

        // The trial popup must be set up first, because goProBtn and trialPopup, colored below,
        // are only assigned in setupTrialPopup and would otherwise be null.
        if (!trialInflated) {
            setupTrialPopup();
        }

        switch (theme) {
            case 10:
                break;
            case 20:
                primaryColor = getResources().getColor(R.color.primary_blue);
                primaryDarker = getResources().getColor(R.color.primary_blue_dark_accent);
                shadow = getResources().getDrawable(R.drawable.pri_blue_shadow);
                newProgressId = R.drawable.color_two_progress;
                break;
            case 30:
                primaryColor = getResources().getColor(R.color.sunflower);
                primaryDarker = getResources().getColor(R.color.sunflower_dark_accent);
                shadow = getResources().getDrawable(R.drawable.yellow_shadow);
                newProgressId = R.drawable.color_three_progress;
                break;
            case 40:
                break;
            case 50:
                break;
            case 60:
                break;
            case 70:
                break;

        }

        incompatDropdown.setBackgroundColor(primaryDarker);
        dropdownOpenBrowserBtn.setTextColor(primaryDarker);
        // View.setBackground(Drawable) exists only from Jelly Bean on, so older devices get the
        // flat darker color instead of the shadow drawable; the same split repeats for each button
        // container below.
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            dropdownCancelBtnContainer.setBackground(shadow);
        } else {
            dropdownCancelBtnContainer.setBackgroundColor(primaryDarker);
        }
        readingGoProText.setTextColor(primaryDarker);
        readingGoProPopup.setBackgroundColor(primaryDarker);
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            goProOpenBrowserBtnContainer.setBackground(shadow);
        } else {
            goProOpenBrowserBtnContainer.setBackgroundColor(primaryDarker);
        }
        goProBtn.setTextColor(primaryDarker);
        trialPopup.setBackgroundColor(primaryDarker);
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            dismissBtnContainer.setBackground(shadow);
        } else {
            dismissBtnContainer.setBackgroundColor(primaryDarker);
        }
        savePasswordBtn.setTextColor(primaryDarker);
        savePasswordPrompt.setBackgroundColor(primaryDarker);
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            dontSavePasswordBtnContainer.setBackground(shadow);
        } else {
            dontSavePasswordBtnContainer.setBackgroundColor(primaryDarker);
        }
        incompatHtml5Video.setBackgroundColor(primaryDarker);
        html5OpenBrowserBtn.setTextColor(primaryDarker);
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            html5CancelBtnContainer.setBackground(shadow);
        } else {
            html5CancelBtnContainer.setBackgroundColor(primaryDarker);
        }
        // The bars get the primary color, while every prompt and its button text get the darker
        // accent.
        contentFrame.setBackgroundColor(primaryColor);
        actionBarLayout.setBackgroundColor(primaryColor);

        incompatDropdown.setBackgroundColor(primaryDarker);
        incompatHtml5Video.setBackgroundColor(primaryDarker);

        // Swaps in the progress drawable that matches the chosen theme.
        progressBar.setProgressDrawable(getResources().getDrawable(newProgressId));
    }


    /**
     * Loads a url in the webview, creating the webview if needed
     */
    public void loadUrl(String url) {
        // Creating the web view here lets a URL be loaded before anyone has called getWebview.
        if(webview == null)
            createWebView();

        // Clearing pageFinished lets injectScripts mark this new load finished and notify the
        // service again; the bar is then reset and moved to 10, so it starts from a visible value
        // rather than from zero.
        pageFinished = false;
        ProgressAnimator.resetProgress(uniqueId, progressBar);
        setProgress(10);
        webview.loadUrl(url);
        // Recorded after the load is started; see urlsToNotBlock.
        urlsToNotBlock.add(url);
    }

    /**
     * Creates the webview, adds it to its holder and configures it
     */
    public void createWebView() {

        // Adds a new view to the holder each time it runs, which is why getWebview and loadUrl
        // call it only while webview is null.
        webview = new OverlayWebView(this, service);
        webviewHolder.addView(webview);
        // Moves the progress bar to the end of its parent's child order after the web view is
        // added, so it is drawn over earlier children.
        progressBar.bringToFront();

        configureWebView();

    }

    /**
     * Configures the webview's clients, JS interfaces and settings from the
     * user's preferences.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void configureWebView() {
        // The @TargetApi annotation only silences API lint; each version-specific call below is
        // guarded at runtime by AppConfig.sdkVersion instead.
        webview.setWebViewClient(new AdBlockWebViewClient(this, service));
        webview.setWebChromeClient(new OverlayChromeClient(this, service));
        // These strings are the global names under which page scripts reach the two bridge
        // objects.
        webview.addJavascriptInterface(new StackIncompatJSInterface(this, service), "_StackIncompat");
        webview.addJavascriptInterface(new PasswordManagerJSInterface(this), "_passwordManager");
        webview.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        webview.setFocusableInTouchMode(true);
        webview.setFocusable(true);
        webview.setAnimationCacheEnabled(false);
        webview.setDrawingCacheEnabled(true);
        webview.setBackgroundColor(service.getResources().getColor(android.R.color.white));
        webview.setWillNotCacheDrawing(false);
        webview.setAlwaysDrawnWithCacheEnabled(true);
        webview.setScrollbarFadingEnabled(true);
        webview.setSaveEnabled(true);
        // An initial scale of 100 renders the page at 100 percent.
        webview.setInitialScale(100);

        // Set it so we can handle downloads
        webview.setDownloadListener(new ServiceDownloadListener(service));

        // Shadows the field but opens the same "settings" file.
        SharedPreferences settings = service.getSharedPreferences("settings", Context.MODE_PRIVATE);
        WebSettings webSettings = webview.getSettings();

        if (AppConfig.sdkVersion < Build.VERSION_CODES.HONEYCOMB)
            webSettings.setLightTouchEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(service.getFilesDir().getAbsolutePath() + "/cache");
        webSettings.setAllowFileAccess(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(service.getFilesDir().getAbsolutePath() + "/databases");

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden; both calls in this
        // block exist only from Honeycomb on.
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowContentAccess(true);
        }

        // JavaScript is enabled unless the "java" preference is false; in that case neither setter
        // runs and the WebView default applies.
        if (settings.getBoolean("java", true)) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        // A non-numeric string makes the Integer constructor throw NumberFormatException, caught
        // by the general handler below, and devices without setTextZoom raise NoSuchMethodError;
        // both cases leave the zoom untouched.
        try {
            // The text size preference is normally a string; "2" parses to 2 and sets 150 percent
            // zoom. Values outside 1 to 5 leave the zoom unchanged.
            switch (new Integer(settings.getString("textsize", "3"))) {
                case 1:
                    webSettings.setTextZoom(200);
                    break;
                case 2:
                    webSettings.setTextZoom(150);
                    break;
                case 3:
                    webSettings.setTextZoom(100);
                    break;
                case 4:
                    webSettings.setTextZoom(75);
                    break;
                case 5:
                    webSettings.setTextZoom(50);
                    break;
                default:
                    break;
            }

        } catch (ClassCastException e) {
            // Reached when "textsize" was stored as an int, which makes getString throw; the same
            // 1 to 5 mapping is applied to the int value.
            switch (settings.getInt("textsize", 3)) {
                case 1:
                    webSettings.setTextZoom(200);
                    break;
                case 2:
                    webSettings.setTextZoom(150);
                    break;
                case 3:
                    webSettings.setTextZoom(100);
                    break;
                case 4:
                    webSettings.setTextZoom(75);
                    break;
                case 5:
                    webSettings.setTextZoom(50);
                    break;
                default:
                    break;
            }
        } catch (NoSuchMethodError ignored) {

        } catch (Exception ignored) {

        }

        // Multiple windows are supported unless the "newwindow" preference is false.
        webSettings.setSupportMultipleWindows(settings.getBoolean("newwindow", true));
        try {
            // Flash preference stored as an int: 1 runs plugins on demand, 2 always on, and 3 or
            // any other value leaves the plugin state as it was.
            switch (settings.getInt(PreferenceKey.IS_FLASH_ENABLED.getKey(), 0)) {
                case 1:
                    webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                    break;
                case 2:
                    webSettings.setPluginState(WebSettings.PluginState.ON);
                    break;
                case 3:
                default:
                    break;
            }
        } catch (ClassCastException e) {
            // If the key holds a boolean, getInt throws ClassCastException and the boolean picks
            // ON or OFF instead, so this branch always sets a state explicitly.
            if (settings.getBoolean(PreferenceKey.IS_FLASH_ENABLED.getKey(), false)) {
                Log.d("jerky", "plugin state on");
                webSettings.setPluginState(WebSettings.PluginState.ON);
            } else {
                Log.d("jerky", "plugin state off");
                webSettings.setPluginState(WebSettings.PluginState.OFF);
            }

        }

        // With the "passwords" preference on, form data is saved; setSavePassword is only called
        // below Jelly Bean MR2.
        if (settings.getBoolean("passwords", false)) {
            if (AppConfig.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2)
                webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
        }

        // Render priority is set only below Jelly Bean MR2, and a SecurityException from it is
        // swallowed so configuration continues.
        if (AppConfig.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            } catch (SecurityException ignored) {

            }
        }


        webSettings.setGeolocationEnabled(false);
        webSettings.setUseWideViewPort(settings.getBoolean("wideviewport", true));
        webSettings.setLoadWithOverviewMode(settings.getBoolean("overviewmode", true));

        // Up to Jelly Bean MR2 the "textreflow" preference picks narrow columns or normal layout;
        // newer versions ask for TEXT_AUTOSIZING and fall back to NORMAL if that throws.
        if (AppConfig.sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (settings.getBoolean("textreflow", false))
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            else
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        } else {
            try {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
        }

        // Network images are blocked when LOAD_PICTURES is false (default true); automatic image
        // loading stays on, so this preference alone decides.
        webSettings.setBlockNetworkImage(!settings.getBoolean(PreferenceKey.LOAD_PICTURES.getKey(), true));
        webSettings.setLoadsImagesAutomatically(true);
    }


    public void setProgress(int progress) {
        // Delegates to ProgressAnimator with uniqueId, which moves the bar toward the given value.
        ProgressAnimator.animateProgressTo(uniqueId, progressBar, progress);
    }

    /**
     * Marks the page as finished and injects the bundled scripts into it
     */
    public void injectScripts() {
        // Runs on every call, but marks the page finished and calls service.onTabTapped only on
        // the first call after loadUrl, and never while blocked is true.
        if (!pageFinished && !blocked) {
            pageFinished = true;
            service.onTabTapped(this);

        }

        BufferedReader in;
        try {
            // Lines are joined without newlines, so the asset scripts must not depend on line
            // breaks, for example through // line comments.
            InputStream scriptStream = service.getAssets().open(AppConfig.stackIncompatScriptPath);
            in = new BufferedReader(new InputStreamReader(scriptStream));

            String scriptLine = "";
            String script = "";

            while ((scriptLine = in.readLine()) != null) {
                script += scriptLine;
            }
            in.close();

            // The zepto asset text goes first inside one immediately invoked function, so the
            // second script runs after it in the same function scope.
            webview.loadUrl("javascript:(function() { " + readAssetText() + script + "})();");

        } catch (IOException e) {

            // An unreadable script asset only prints a stack trace; the password store scripts
            // below are still injected.
            e.printStackTrace();
        }

        // Injected on every call, including repeat calls for the same load.
        service.getPasswordStore().injectScripts(webview);
    }

    private String readAssetText() {
        BufferedReader in;
        // Reads the asset at AppConfig.zeptoScriptPath line by line and returns its text with the
        // line breaks removed.
        AssetManager am = getContext().getAssets();
        InputStream scriptStream = null;
        try {
            scriptStream = am.open(AppConfig.zeptoScriptPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        in = new BufferedReader(new InputStreamReader(scriptStream));

        String scriptLine = "";
        String script = "";

        try {
            while ((scriptLine = in.readLine()) != null) {
                script += scriptLine;
            }
            in.close();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return script;
    }

    public void setTitle(String title) {
        // Every title change also records a history entry with the web view's current URL and the
        // time in seconds, so it needs a created web view.
        titleView.setText(title);

        HistoryEntry entry = new HistoryEntry(webview.getUrl(), title, AppUtils.currentTimeSeconds());

        HistoryStore.add(service, entry);
    }

    public void destroyWebView() {
        // Destroys the view and drops the reference, so the next getWebview or loadUrl builds and
        // configures a fresh one.
        if (webview != null) {
            webview.destroy();
        }

        webview = null;

    }

    public void handleBack() {
        // Back first leaves reading mode; only when not reading does it ask the service to close
        // the front tab.
        if (reading) {
            hideReadingMode();
        } else {
            service.closeFrontTab();
        }
    }

    public void forwardTouchEvent(MotionEvent event) {
        // Touches reach the reading scroll view only when the run count is under the limit or the
        // network is fast, which are exactly the cases in which showReadingMode does not show the
        // go-pro popup.
        if (canUseReadingMode() || AppUtils.isFastNetwork(service)) {
            readabilityScrollView.onTouchEvent(event);
        }
    }

    public boolean handleLongPress(MotionEvent event) {
        // Only single-pointer presses whose hit test has an extra, which for link and image hits
        // is their URL, open a menu.
        if (event.getPointerCount() == 1) {
            WebView.HitTestResult result = webview.getHitTestResult();
            if (result != null && result.getExtra() != null) {
                performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                // Plain images get the image menu; image links get the anchor menu on versions
                // above Froyo, together with the event; all other hits, including image links on
                // Froyo, fall through to the link menu.
                if (result.getExtra() != null && result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    // Query the image options for saving image
                    String url = result.getExtra();
                    longPressImageMenu.setOnMenuItemClickListener(new ImageMenuItemClickListener(this, url));
                    longPressImageMenu.show();
                } else if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE && AppConfig.sdkVersion > Build.VERSION_CODES.FROYO) {
                    // Only on gingerbread and higher
                    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    String url = result.getExtra();

                    longPressAnchorMenu.setOnMenuItemClickListener(new TapImageMenuItemClickListener(this, url, event));
                    longPressAnchorMenu.show();
                } else {
                    // Just an url - query the link options for opening in
                    // this or new tab
                    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    String url = result.getExtra();
                    newTabMenu.setOnMenuItemClickListener(new LinkMenuItemClickListener(this, url));
                    newTabMenu.show();
                }
            }
        }

        // Always returns false, whether or not a menu was shown.
        return false;
    }

    /**
     * Finds the incompatibility dropdown and hooks up its buttons. Done once, on first show.
     */
    private void setupIncompatDropdown() {
        // Finds the dropdown again and wires its cancel and open-browser containers; the flag set
        // at the end keeps showDropdown from wiring them twice.
        incompatDropdown = (RelativeLayout) findViewById(R.id.incompat_dropdown);

        FrameLayout dropdownCancelBtnContainer = (FrameLayout) incompatDropdown.findViewById(R.id.dropdown_cancel_btn_container);
        FrameLayout dropdownOpenBrowserContainer = (FrameLayout) incompatDropdown.findViewById(R.id.dropdown_open_browser_container);

        dropdownCancelBtnContainer.setOnClickListener(new DropdownCancelClickListener(this));
        dropdownOpenBrowserContainer.setOnClickListener(new DropdownOpenBrowserClickListener(this));


        dropdownInflated = true;
    }

    public void showDropdown() {
        if (!dropdownInflated)
            setupIncompatDropdown();
        
        // Animates from 150 dp down to 0 over 500 ms; DropdownShowTranslationUpdater receives each
        // value, and ShowOnStartListener is given the dropdown itself.
        if (!dropdownShown) {
            if (dropdownAnimator != null && dropdownAnimator.isRunning()) {
                dropdownAnimator.cancel();
            }
            
            dropdownAnimator = ValueAnimator.ofFloat(AppUtils.dpToPixels(service, 150), 0.0f);
            dropdownAnimator.setDuration(500);

            dropdownAnimator.addUpdateListener(new DropdownShowTranslationUpdater(this));
            
            dropdownAnimator.addListener(new ShowOnStartListener(incompatDropdown));
            
            dropdownAnimator.start();
            
            dropdownShown = true;
        }
    }
    
    public void hideDropdown() {
        // Mirrors showDropdown from 0 back to 150 dp; dropdownShown clears as soon as the
        // animation starts, so a showDropdown during the slide-out cancels it and slides the
        // dropdown back in.
        if (dropdownShown) {
            if (dropdownAnimator != null && dropdownAnimator.isRunning()) {
                dropdownAnimator.cancel();
            }
            
            dropdownAnimator = ValueAnimator.ofFloat(0.0f, AppUtils.dpToPixels(service, 150));
            dropdownAnimator.setDuration(500);
            dropdownAnimator.addUpdateListener(new DropdownHideTranslationUpdater(this));
            
            dropdownAnimator.addListener(new DropdownHideOnEndListener(this));
            
            dropdownAnimator.start();
            
            
            dropdownShown = false;
        }

    }

    private void setupHtml5Prompt() {
        // Same wiring pattern as the dropdown, plus the checkbox, whose changes go to
        // Html5WarningCheckListener.
        incompatHtml5Video = (RelativeLayout) findViewById(R.id.incompat_html5_video);
        FrameLayout html5CancelBtnContainer = (FrameLayout) incompatHtml5Video.findViewById(R.id.html5_cancel_btn_container);
        FrameLayout html5OpenBrowserContainer = (FrameLayout) incompatHtml5Video.findViewById(R.id.html5_open_browser_container);

        CheckBox html5CheckBox = (CheckBox) incompatHtml5Video.findViewById(R.id.html5_checkbox);

        html5CancelBtnContainer.setOnClickListener(new Html5CancelClickListener(this));
        html5OpenBrowserContainer.setOnClickListener(new Html5OpenBrowserClickListener(this));
        html5CheckBox.setOnCheckedChangeListener(new Html5WarningCheckListener(this));

        html5Inflated = true;

    }

    final void showHtml5Prompt() {
        if (!html5Inflated)
            setupHtml5Prompt();

        // Same slide-in as showDropdown, but over 160 dp.
        if (!html5Shown) {
            if (html5Animator != null && html5Animator.isRunning()) {
                html5Animator.cancel();
            }

            html5Animator = ValueAnimator.ofFloat(AppUtils.dpToPixels(service, 160), 0.0f);
            html5Animator.setDuration(500);

            html5Animator.addUpdateListener(new Html5PromptShowTranslationUpdater(this));

            html5Animator.addListener(new ShowOnStartListener(incompatHtml5Video));

            html5Animator.start();

            html5Shown = true;
        }
    }

    final void showSavePasswordPrompt(String domain, Runnable onSave, Runnable onDecline) {
        // The description is rewritten on every call, but listeners are bound only when the prompt
        // is not already shown, so a second request while it is visible changes the text and keeps
        // the first request's onSave and onDecline.
        TextView desc = (TextView) findViewById(R.id.save_password_desc);
        String sentence = getResources().getString(R.string.will_you_like_to_save_passwd) + " " + service.getPasswordStore().extractHost(domain);
        desc.setText(sentence);
        if (!savePasswordShown) {
            if (passwordAnimator != null && passwordAnimator.isRunning()) {
                passwordAnimator.cancel();
            }
            TextView saveBtn = (TextView) findViewById(R.id.save_password_btn);
            TextView dontSaveBtn = (TextView) findViewById(R.id.dont_save_password_btn);
            CheckBox neverCheckbox = (CheckBox) findViewById(R.id.never_for_this_site_checkbox);

            saveBtn.setOnClickListener(new RunnableClickListener(this, onSave));
            dontSaveBtn.setOnClickListener(new RunnableClickHandler(this, onDecline));
            // The never-for-this-site box is unchecked at each fresh show, and its listener gets
            // the domain of this request.
            neverCheckbox.setChecked(false);
            neverCheckbox.setOnClickListener(new CheckBoxToggleListener(this, neverCheckbox, domain));

            // Slides in over 160 dp in 500 ms, like the HTML5 prompt.
            passwordAnimator = ValueAnimator.ofFloat(AppUtils.dpToPixels(service, 160), 0.0f);
            passwordAnimator.setDuration(500);

            passwordAnimator.addUpdateListener(new SavePasswordShowTranslationUpdater(this));

            passwordAnimator.addListener(new ShowOnStartListener(savePasswordPrompt));

            passwordAnimator.start();

            savePasswordShown = true;
        }
    }

    final void hideSavePasswordPrompt() {
        // Slides the prompt back out over 160 dp; SavePasswordHideOnEndListener handles the end of
        // the slide.
        if (savePasswordShown) {
            if (passwordAnimator != null && passwordAnimator.isRunning()) {
                passwordAnimator.cancel();
            }

            passwordAnimator = ValueAnimator.ofFloat(0.0f, AppUtils.dpToPixels(service, 160));
            passwordAnimator.setDuration(500);
            passwordAnimator.addUpdateListener(new SavePasswordHideTranslationUpdater(this));

            passwordAnimator.addListener(new SavePasswordHideOnEndListener(this));

            passwordAnimator.start();

            savePasswordShown = false;
        }

    }

    final void hideHtml5Prompt() {
        // Same hide pattern for the HTML5 prompt, ending in Html5PromptHideOnEndListener.
        if (html5Shown) {
            if (html5Animator != null && html5Animator.isRunning()) {
                html5Animator.cancel();
            }

            html5Animator = ValueAnimator.ofFloat(0.0f, AppUtils.dpToPixels(service, 160));
            html5Animator.setDuration(500);
            html5Animator.addUpdateListener(new Html5PromptHideTranslationUpdater(this));

            html5Animator.addListener(new Html5PromptHideOnEndListener(this));

            html5Animator.start();

            html5Shown = false;
        }

    }

    private void setupTrialPopup() {
        // Assigns trialPopup, goProBtn and trialTitle, which setColorTheme and showTrialPopup use,
        // then marks the popup inflated.
        trialPopup = (RelativeLayout) findViewById(R.id.reading_mode_trial_popup);

        dismissBtn = (TextView) trialPopup.findViewById(R.id.dismiss_btn);
        goProBtn = (TextView) trialPopup.findViewById(R.id.go_pro_btn);
        trialTitle = (TextView) trialPopup.findViewById(R.id.reading_trial_title);

        goProBtn.setOnClickListener(new TrialGoProClickListener(this));

        dismissBtn.setOnClickListener(new TrialDismissClickListener(this));
        trialInflated = true;
    }

    private void showTrialPopup() {
        if (!trialInflated)
            setupTrialPopup();

        if (!trialShown) {
            if (trialAnimator != null && trialAnimator.isRunning()) {
                trialAnimator.cancel();
            }
            // The title counts the run about to be recorded: a stored count of 0 shows "1/10 tries
            // used", because incrementReadingModeRuns runs after this.
            Integer runs = settings.getInt(PreferenceKey.STACK_READING_MODE_TIMES_RUN.getKey(), 0) + 1;
            trialTitle.setText(runs.toString() + "/10 tries used");

            // Slides in over 150 dp in 500 ms.
            trialAnimator = ValueAnimator.ofFloat(AppUtils.dpToPixels(service, 150), 0.0f);
            trialAnimator.setDuration(500);

            trialAnimator.addUpdateListener(new TrialPopupShowTranslationUpdater(this));

            trialAnimator.addListener(new ShowOnStartListener(trialPopup));

            trialAnimator.start();

            trialShown = true;
        }
    }

    private boolean canUseReadingMode() {
        // Reading mode stays free while the stored run count is below AppConfig.maxItems; once the
        // count reaches it, this returns false.
        int runs = settings.getInt(PreferenceKey.STACK_READING_MODE_TIMES_RUN.getKey(), 0);
        return runs < AppConfig.maxItems;
    }


    final void hideTrialPopup() {
        // Mirrors showTrialPopup; TrialPopupHideOnEndListener handles the end of the slide.
        if (trialShown) {
            if (trialAnimator != null && trialAnimator.isRunning()) {
                trialAnimator.cancel();
            }

            trialAnimator = ValueAnimator.ofFloat(0.0f, AppUtils.dpToPixels(service, 150));
            trialAnimator.setDuration(500);
            trialAnimator.addUpdateListener(new TrialPopupHideTranslationUpdater(this));

            trialAnimator.addListener(new TrialPopupHideOnEndListener(this));

            trialAnimator.start();

            trialShown = false;
        }

    }

    public static class StackIncompatJSInterface {
        final OverlayBrowserView overlayView;
        private Context context;

        StackIncompatJSInterface(OverlayBrowserView overlayView, Context context) {
            this.overlayView = overlayView;
            this.context = context;
        }

        /**
         * Called by the JS interface
         */
        @JavascriptInterface
        public void selectPressed() {
            // A new main-looper Handler is made per call; StackIncompatRunnable gets this
            // interface, which holds the overlay view.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new StackIncompatRunnable(this));
        }

        @JavascriptInterface
        public void echo(String msg) {
            // Writes the page's message to logcat at debug level.
            Log.d("jerky", msg);
        }

        @JavascriptInterface
        public void html5Detected() {
            Handler h = new Handler(Looper.getMainLooper());
            // Same hand-off for HTML5 detection, through IncompatWarningRunnable.
            h.post(new IncompatWarningRunnable(this));
        }
    }

    /**
     * JS interface through which the page hands over passwords to save and
     * fetches saved ones.
     */

    public static class PasswordManagerJSInterface {
        final OverlayBrowserView overlayView;

        public PasswordManagerJSInterface(OverlayBrowserView overlayView) {
            this.overlayView = overlayView;
        }

        @JavascriptInterface
        public void foundPasswordToSave(String domain, String password) {
            // Posts the save request to the main thread with the domain and password the page
            // sent.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new SavePasswordRunnable(this, domain, password));
        }

        @JavascriptInterface
        public String fetchPasswordToRestore(String domain) {
            // Returns null unless both the domain and the current page URL are present and
            // extractHost gives equal hosts for them, so a page on one host asking for another
            // host's password gets null. The lookup itself then uses the domain string as passed.
            String pageUrl = currentPageUrl();
            if (domain == null || pageUrl == null) {
                return null;
            }
            String requestedDomain = overlayView.service.getPasswordStore().extractHost(domain);
            String pageDomain = overlayView.service.getPasswordStore().extractHost(pageUrl);
            if (requestedDomain == null || !requestedDomain.equals(pageDomain)) {
                return null;
            }
            return overlayView.service.getPasswordStore().getPassword(domain);
        }

        /**
         * getUrl reads the web view, which belongs to the main thread, so the call is wrapped in a
         * FutureTask and posted there, and get blocks the bridge thread until it has run. This
         * relies on being called off the main thread, since the main thread must be free to run
         * the task. An interrupt restores the flag and returns null, as does a failure inside the
         * task.
         */
        private String currentPageUrl() {
            FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() {
                    return overlayView.getUrl();
                }
            });
            new Handler(Looper.getMainLooper()).post(task);
            try {
                return task.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            } catch (ExecutionException e) {
                return null;
            }
        }
    }
}
