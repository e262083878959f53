package com.melvonor.melvonor;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionListenerAdapter;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melvonor.melvonor.utils.ContextUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;
import ly.count.android.sdk.OpenUDIDAdapter;

/**
 * Base abstract class for an activity that uses the collapsing toolbar.
 */
public abstract class ScrollingActivity extends AppCompatActivity {

    /**
     * Contrast ratio at or below which the dark colors are used.
     */
    public static final int CONSTAST_VALUE = 7;

    /**
     * Key for the title.
     */
    public static final String TITLE = "title";

    /**
     * Key for the title of the toolbar.
     */
    public static final String TITLE_WINDOW = "title_window";

    /**
     * Key for the ID.
     */
    public static final String ID = "id";

    /**
     * Key for the COLOR.
     */
    public static final String COLOR = "COLOR";

    /**
     * Key for the orientation
     */
    public static final String ORIENTATION = "orientation";

    /**
     * Key for enable or not the placeholder.
     */
    public static final String PLACEHOLDER = "holder";

    /**
     * Key for the url.
     */
    public static final String URL = "url";

    private static final String TAG = "ScrollingActivity";

    private transient FloatingActionButton floatingActionButton;

    private transient AppCompatImageView collapsingImageView;

    private transient Toolbar toolbar;

    private transient CollapsingToolbarLayout collapsingToolbarLayout;

    private transient AppCompatTextView titleText;

    private transient boolean contrasted;

    private transient int id;

    private transient int orientation;

    private transient boolean placeholder;

    private transient String url = "";

    private transient Config app;

    private void callbackForOther(Transition slide) {
        slide.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                //No implementations
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                floatingActionButton.show();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                //No implementations
            }

            @Override
            public void onTransitionPause(Transition transition) {
                //No implementations
            }

            @Override
            public void onTransitionResume(Transition transition) {
                //No implementations
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void callBackForO(Transition slide) {
        slide.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                super.onTransitionEnd(transition);
                floatingActionButton.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Holds the enter transition until startPostponedEnterTransition is called; if it is never
        // called, the transition does not start.
        postponeEnterTransition();
        // The theme is applied before super.onCreate so the window and the views inflated later
        // use it.
        Config config = (Config) getApplicationContext();
        config.applyTheme(this);
        super.onCreate(savedInstanceState);
        app = (Config) getApplicationContext();
        boolean set = false;
        String countlyId = new CountlyWrapper().getCountlyId(getApplicationContext());
        try {
            // Countly uses the OpenUDID as device id when it is available and not empty. Otherwise
            // it uses the UUID from ContextUtils.
            if (OpenUDIDAdapter.getOpenUDID() != null && !OpenUDIDAdapter.getOpenUDID().isEmpty()) {
                Countly.sharedInstance().init(new CountlyConfig(this, countlyId, "https://dashboards.analytics.example").setLoggingEnabled(false).setDeviceId(OpenUDIDAdapter.getOpenUDID()));
                set = true;
            }
            if (!set) Countly.sharedInstance().init(new CountlyConfig(this, countlyId, "https://dashboards.analytics.example").setLoggingEnabled(false).setDeviceId(new ContextUtils(this).getUuid()));
            // The current Countly id is recorded only if init did not throw IllegalStateException.
            app.setCurrentCountly(countlyId);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        setContentView(setView());
        collapsingImageView = findViewById(R.id.collapsing_image);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.title_text);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden; titleText shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        floatingActionButton = findViewById(R.id.fab);
        // orientation defaults to 0. Back sends 1 in portrait and 2 in landscape, so
        // finishAfterTransition runs only when the caller passed the matching value.
        orientation = getIntent().getIntExtra(ORIENTATION, 0);
        if (getIntent().hasExtra(PLACEHOLDER)) placeholder = getIntent().getBooleanExtra(PLACEHOLDER, false);
        String title = getString(R.string.app_name);
        // When URL is present, the title comes from TITLE and is null if that extra is missing.
        // Without either extra, the app name is used.
        if (getIntent().hasExtra(URL)) {
            url = getIntent().getStringExtra(URL);
            title = getIntent().getStringExtra(TITLE);
        } else if (getIntent().hasExtra(TITLE)) {
            title = getIntent().getStringExtra(TITLE);
        }
        // id stays 0 when the caller passes no ID.
        if (getIntent().hasExtra(ID)) id = getIntent().getIntExtra(ID, 0);
        titleText.setText(Tools.convertFromHtml(this, title));
        Transition transition = getWindow().getEnterTransition();
        // Show the button only once the enter transition has ended.
        if (floatingActionButton != null) {
            // TransitionListenerAdapter needs API 26. Older versions implement every method of the
            // listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) callBackForO(transition);
            else callbackForOther(transition);
        }
        //Change the FloatingActionButton color.
        if (getFloatingActionButton() != null) {
            Drawable drawable = getFloatingActionButton().getDrawable();
            Drawable.ConstantState cs = drawable.getConstantState();
            if (cs != null) {
                // A new drawable from the constant state is mutated, so the color filter does not
                // spread to other users of the same icon resource.
                drawable = cs.newDrawable();
                drawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                getFloatingActionButton().setImageDrawable(drawable);
            }
        }
        //Valid the contraste of the content and change the colors if is necesary.
        if (getIntent().hasExtra(COLOR)) {
            // COLOR must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
            // throws IllegalArgumentException. calculateContrast also needs an opaque background.
            int color = Color.parseColor(getIntent().getStringExtra(COLOR));
            double contrast = ColorUtils.calculateContrast(getTitleText().getCurrentTextColor(), color);
            // The contrast ratio runs from 1 to 21. For example, white text on #777777 gives about
            // 4.5, which is at or below 7, so the title, fab icon and back arrow turn black.
            if (contrast <= CONSTAST_VALUE) {
                contrasted = true;
                getTitleText().setTextColor(Color.BLACK);
                Drawable drawable = getFloatingActionButton() != null ? getFloatingActionButton().getDrawable() : null;
                Drawable.ConstantState cs = drawable != null ? drawable.getConstantState() : null;
                if (cs != null) {
                    drawable = cs.newDrawable();
                    drawable.mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                    getFloatingActionButton().setImageDrawable(drawable);
                }
                getToolbar().setTitleTextColor(Color.BLACK);
                Drawable arrow;
                // From API 24 the black arrow is built with VectorDrawableCompat; earlier versions
                // load it through ContextCompat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) arrow = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_arrow_back_black_24dp, getApplicationContext().getTheme());
                else arrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
                if (arrow != null && getSupportActionBar() != null) getSupportActionBar().setHomeAsUpIndicator(arrow);
            }
        }
        String windowTitle = getIntent().getStringExtra(TITLE_WINDOW);
        toolbar.setTitle(windowTitle);
        setUpContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // If Countly was not initialised in onCreate, the IllegalStateException is caught so
            // the activity still starts.
            Countly.sharedInstance().onStart(this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            // Countly is stopped before super.onStop.
            Countly.sharedInstance().onStop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same exit path as the system back button.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // animationCode is 1 in portrait, 2 in landscape and 0 otherwise. It is compared with the
        // orientation extra to decide whether the shared transition plays.
        int animationCode = 0;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            animationCode = 1;
        } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            animationCode = 2;
        }
        // With no button, or with the button hidden, the activity finishes with code -1, which
        // matches only an orientation extra of -1. With a visible button, the title and toolbar
        // fade, the button shrinks, and the activity finishes after the shrink ends.
        if (floatingActionButton == null) finishThisActivity(-1);
        else if (floatingActionButton.isShown()) {
            ((View) toolbar.getParent()).setBackgroundColor(Color.TRANSPARENT);
            ((CollapsingToolbarLayout) toolbar.getParent()).setContentScrimColor(Color.TRANSPARENT);
            int finalAnimationCode = animationCode;
            titleText.animate().alpha(0f).withStartAction(() -> {
                toolbar.animate().alpha(0f).start();
                collapsingImageView.setImageDrawable(collapsingImageView.getDrawable());
            }).start();
            floatingActionButton.animate().scaleX(0f).scaleY(0f).withEndAction(() -> {
                floatingActionButton.hide();
                finishThisActivity(finalAnimationCode);
            }).start();
        } else finishThisActivity(-1);
    }

    /**
     * Only a matching code plays the return transition; any other code finishes at once. A
     * NullPointerException from the transition also falls back to a plain finish.
     */
    private void finishThisActivity(int code) {
        if (code == orientation) {
            try {
                ActivityCompat.finishAfterTransition(this);
            } catch (NullPointerException e) {
                finish();
            }
        }
        else finish();
    }

    /**
     * Method to set up all the content of the activity.
     */
    public abstract void setUpContent();

    /**
     * Set up the XML view.
     *
     * @return the XML view.
     */
    public abstract int setView();

    /**
     * Check whether is or not contrasted.
     *
     * @return whether is or not contrasted.
     */
    @SuppressWarnings("unused")
    public boolean isContrasted() {
        return contrasted && contrasted;
    }

    /**
     * Get the url of the HTML.
     *
     * @return the url of the HTML.
     */
    public String getUrl() {
        // Never returns null; it is empty when no URL was passed.
        return url == null ? "" : url;
    }

    /**
     * Get the app instance.
     *
     * @return the app instance.
     */
    @SuppressWarnings("unused")
    public Config getApp() {
        // Falls back to a new Config while app is unset.
        return app == null ? new Config() : app;
    }

    /**
     * Check if the view wll be the placeholder view or not.
     *
     * @return true if will be with place holder, false in otherwise.
     */
    @SuppressWarnings("unused")
    public boolean isPlaceholder() {
        return placeholder;
    }

    /**
     * get the main floating button.
     *
     * @return the main floating button.
     */
    @SuppressWarnings("unused")
    public FloatingActionButton getFloatingActionButton() {
        return floatingActionButton;
    }

    /**
     * Get the collapsing image on top of the container.
     *
     * @return the collapsing image on top of the container.
     */
    @SuppressWarnings("unused")
    public AppCompatImageView getCollapsingImageView() {
        return collapsingImageView;
    }

    /**
     * Get the toolbar.
     *
     * @return the toolbar.
     */
    @SuppressWarnings("unused")
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Get the title.
     *
     * @return the title.
     */
    @SuppressWarnings("unused")
    public AppCompatTextView getTitleText() {
        return titleText;
    }

    /**
     * Get the collapsing toolbar layout.
     *
     * @return the collapsing toolbar layout.
     */
    @SuppressWarnings("unused")
    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingToolbarLayout;
    }

    /**
     * Get the ID of the object shown.
     *
     * @return the ID of the object shown.
     */
    @SuppressWarnings("unused")
    public int getId() {
        return id;
    }

    /**
     * Set a new content to a text view.
     * In case of the intent to be null or the extra to be missing or blank, the given view is hidden.
     *
     * @param key      the key of the intent extra with the new content.
     * @param newText  the widget that will have the new content.
     * @param hideView the view that will be hidden.
     */
    public void setDataSafely(String key, AppCompatTextView newText, View hideView) {
        Intent intent = getIntent();
        // The text is shown only when the extra has non-whitespace content; a whitespace-only
        // extra hides the view too. The text is set untrimmed.
        boolean safe = intent != null && intent.hasExtra(key) && intent.getStringExtra(key).trim().length() > 0;
        if (safe) newText.setText(intent.getStringExtra(key));
        else {
            hideView.setVisibility(View.GONE);
        }
    }
}
