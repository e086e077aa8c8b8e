/*
 * Shows an article in a reader view with a title, an HTML body and a lead image. These come from
 * the launching intent's extras or, when all three extras are absent, from static fields of Prefs.
 * onCreate calls initViews, which finds the views, loads the saved theme and font size from the
 * "settings" preferences, wires the buttons and animations, and then fills in the content. The
 * activity is also the touch listener of the scroll view: an upward swipe starts the slide-up
 * animation on the action bar, and a downward swipe starts the slide-down one. Theme changes are
 * written back to the preferences at once.
 */
package com.dornevia.javelin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.Prefs;
import com.dornevia.javelin.widgets.MerriweatherHtmlTextView;

public class ReadingActivity extends Activity implements View.OnTouchListener {

    /**
     * Where the current gesture began. It is set on ACTION_DOWN, or on the first ACTION_MOVE when
     * no DOWN was recorded, and it is read on ACTION_UP.
     */
    private float touchStartX, touchStartY;

    //Reading activity elements
    private int theme;
    RelativeLayout actionBar;
    private ScrollView scrollView;
    private Animation slideUpAnimation, slideDownAnimation;
    TextView titleView;
    MerriweatherHtmlTextView bodyTextView;
    SmartImageView articleImageView;
    /**
     * True from the start of a gesture until its ACTION_UP, so an UP with no recorded start is
     * ignored.
     */
    private boolean swiping = false;

    //Prefs
    private SharedPreferences settings;
    /**
     * One editor is created in initViews and reused for the activity's whole life by every
     * applyTheme commit.
     */
    SharedPreferences.Editor settingsEditor;

    private String readingText;
    private String readingTitle;
    private String readingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readability);
        initViews();
    }

    private void initViews() {

        //Get the various views for manipulations (like applying themes)
        actionBar = (RelativeLayout) findViewById(R.id.action_bar);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        scrollView.setOnTouchListener(this);
        bodyTextView = (MerriweatherHtmlTextView) findViewById(R.id.main_text);
        articleImageView = (SmartImageView) findViewById(R.id.article_image);
        titleView = (TextView) findViewById(R.id.article_title);

        //Retrieving user settings
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        settingsEditor = settings.edit();
        theme = settings.getInt(PreferenceKey.READABILITY_THEME.toString(), 0);
        // Order matters here. setupAnimations and setupButtons need the views and settings found
        // above, and applyTheme needs settingsEditor, which is assigned just before.
        setupAnimations();
        setupButtons();
        applyTheme(theme);

        readingText = getIntent().getStringExtra("readingText");
        readingTitle = getIntent().getStringExtra("readingTitle");
        readingImage = getIntent().getStringExtra("readingImg");

        // The Prefs values are used only when all three extras are missing. If any one extra is
        // present, the others stay null and populateContent treats them as absent.
        if (readingText == null && readingTitle == null && readingImage == null) {
            readingText = Prefs.content;
            readingTitle = Prefs.title;
            readingImage = Prefs.leadImageUrl;
        }

        populateContent();
    }

    private void populateContent() {
        // A null or empty body shows a fixed message instead of the article text.
        if (readingText != null && readingText.length() > 0) {
            bodyTextView.a(readingText, false);
        } else {
            bodyTextView.setText("Oops! Unable to grab proper content off the website..");
        }

        if (readingTitle != null && readingTitle.length() > 0) {
            titleView.setText(readingTitle);
        } else {
            // With no title, both the title and the separator bar are removed from the layout.
            RelativeLayout separatorBar = (RelativeLayout) findViewById(R.id.separator_bar);
            separatorBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);

        }

        // Only null skips loading. An empty URL is still passed to the image view.
        if (readingImage != null)
            articleImageView.setImageUrl(readingImage, new ReadingImageLoadListener(this));
    }

    private void setupButtons(){
        ImageView themeBtn = (ImageView) findViewById(R.id.theme_btn);
        themeBtn.setOnClickListener(new ReadingThemeClickListener(this));

        ImageView closeBtn = (ImageView) findViewById(R.id.icon_back);
        closeBtn.setOnClickListener(new ReadingCloseClickListener(this));

        //Setting the saved fontsize
        float fontSize = settings.getFloat(PreferenceKey.READABILITY_BODY_FONT_SIZE_IN_SP.toString(), 18);
        bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 18);

        ImageView increaseFontBtn = (ImageView) findViewById(R.id.increase_font_btn);
        increaseFontBtn.setOnClickListener(new ReadingFontIncreaseClickListener(this));

        ImageView decreaseFontBtn = (ImageView) findViewById(R.id.decrease_font_btn);
        decreaseFontBtn.setOnClickListener(new ReadingFontDecreaseClickListener(this));

        ImageView shareBtn = (ImageView) findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(new ReadingShareClickListener(this));

    }

    /**
     * Switches between theme 0 and theme 1. Any stored value other than 0 counts as "not 0" and
     * switches to 0.
     */
    final void toggleTheme() {
        if(theme  == 0)
            applyTheme(1);
        else
            applyTheme(0);
    }

    private void setupAnimations() {
        slideUpAnimation.setAnimationListener(new ReadingSlideUpListener(this));

        slideDownAnimation.setAnimationListener(new ReadingSlideDownListener(this));
    }

    /**
     * Theme 0 uses the white background with black text, and theme 1 the black background with
     * inverse white text. Any other value changes no colours, but it is still stored in this.theme
     * and committed to the preferences.
     */
    public void applyTheme(int theme) {
        ImageView backIcon = (ImageView) findViewById(R.id.icon_back);
        FrameLayout container = (FrameLayout) findViewById(R.id.base_framelayout);
        RelativeLayout separatorBar = (RelativeLayout)findViewById(R.id.separator_bar);
        if (theme == 0) {
            backIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_white));
            container.setBackgroundColor(getResources().getColor(R.color.white));
            actionBar.setBackgroundColor(getResources().getColor(R.color.background_light_blue));
            separatorBar.setBackgroundColor(getResources().getColor(R.color.text_black));
            bodyTextView.setTextColor(getResources().getColor(R.color.text_black));
            titleView.setTextColor(getResources().getColor(R.color.text_black));
        }

        else if (theme == 1) {
            backIcon.setImageDrawable(getResources().getDrawable(R.drawable.inverse_back_icon));
            container.setBackgroundColor(getResources().getColor(R.color.black));
            actionBar.setBackgroundColor(getResources().getColor(R.color.background_inverse_blue));
            separatorBar.setBackgroundColor(getResources().getColor(R.color.text_inverse_white));
            bodyTextView.setTextColor(getResources().getColor(R.color.text_inverse_white));
            titleView.setTextColor(getResources().getColor(R.color.text_inverse_white));
        }
        this.theme = theme;
        settingsEditor.putInt(PreferenceKey.READABILITY_THEME.toString(), theme);
        settingsEditor.commit();
    }

    @Override
    public void onStart(){
        super.onStart();
        // Paired with the call in onStop. This one passes the activity to a, and onStop passes it
        // to b.
        com.google.a.a.a.p.a((Context) this).a(this);

    }

    @Override
    public void onPause() {
        // On every pause of the reader, HAS_LEFT_APP is written as false and committed, and only
        // then does super.onPause run.
        SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), false);
        editor.commit();

        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.a.a.a.p.a((Context) this).b(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to super.onKeyDown
        // afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always returns false, so the ScrollView still receives every event and keeps scrolling
     * normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // finger touches the screen
                touchStartX = event.getX();
                touchStartY = event.getY();
                swiping = true;

                break;

            case MotionEvent.ACTION_MOVE:
                if (!swiping) {
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    swiping = true;
                }
                break;

            case MotionEvent.ACTION_UP:

                if (swiping) {
                    swiping = false;

                    // Only the vertical distance decides. For example, a start at y=500 with a
                    // release at y=300 gives -200, which hides the bar. A release at y=500 gives
                    // 0, which counts as downward and shows the bar.
                    float distanceY = event.getY() - touchStartY;

                    //Moving vertically
                    if (distanceY < 0) {
                        // swiped upwards
                        hideActionBar();
                    } else {
                        // swiped downwards
                        showActionBar();
                    }
                }
                break;
            default:break;
        }
        return false;
    }

    private void showActionBar() {

        // The slide-down animation starts only while the bar is GONE. This method sets no
        // visibility itself.
        if (actionBar.getVisibility() == View.GONE) {
            actionBar.startAnimation(slideDownAnimation);
        }
    }

    private void hideActionBar() {
        // The slide-up animation starts only while the bar is VISIBLE, so repeated upward swipes
        // do not restart it once the bar is in another state.
        if (actionBar.getVisibility() == View.VISIBLE) {
            actionBar.startAnimation(slideUpAnimation);

        }
    }
}
