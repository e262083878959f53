/*
 * Settings screen: the activity applies the theme, starts an analytics session with the Countly
 * SDK keyed by a device id, sets a toolbar with a white back arrow, then places
 * MyPreferenceFragment in content_wrapper. The fragment loads the preference XML in onCreate and
 * adjusts it by API level and login state: it opens the system notification settings, opens the
 * about page in a Custom Tab, shows the terms and a licenses dialog, copies the version, restarts
 * onboarding and removes a fixed set of entries from the "other" category. onStart and onStop
 * forward the lifecycle to Countly, each guarded against IllegalStateException. CopyCacheOnCLick
 * is a click listener that puts a file's last-modified date into the summary and the clipboard.
 */
package com.melvonor.melvonor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.onboarding.utils.OnBoardingPreferencesManager;
import com.melvonor.melvonor.utils.AppCompatPreferenceActivity;
import com.melvonor.melvonor.utils.ContextUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.wrapper.CguWrapper;
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper;
import com.melvonor.melvonor.utils.wrapper.PreferencesWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Date;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;
import ly.count.android.sdk.OpenUDIDAdapter;

public class PreferencesActivity extends AppCompatPreferenceActivity {

    private static final String TAG = "PreferencesActivity";

    /**
     * Joins label and value in every clipboard text and in the version summary, as in "Version -
     * name - code".
     */
    private static final String SEPARATOR = " - ";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((Config) this.getApplicationContext()).applyThemePreference(this);
        // The theme is applied before super.onCreate, so it is in place before any view is
        // inflated.
        super.onCreate(savedInstanceState);

        Config config = (Config) getApplicationContext();
        String countlyId = new CountlyWrapper().getCountlyId(getApplicationContext());
        try {
            // The flag makes exactly one init call run: with the OpenUDID id when it is non-null
            // and non-empty, otherwise with the UUID from ContextUtils. setCurrentCountly is
            // reached only if init did not throw; an IllegalStateException is logged and the
            // screen still opens.
            boolean successHandledCountly = false;
            if (OpenUDIDAdapter.getOpenUDID() != null && ! OpenUDIDAdapter.getOpenUDID().isEmpty()) {
                Countly.sharedInstance().init(new CountlyConfig(this, countlyId, "https://dashboards.example").setLoggingEnabled(false).setDeviceId(OpenUDIDAdapter.getOpenUDID()));
                successHandledCountly = true;
            }
            if (!successHandledCountly)
                Countly.sharedInstance().init(new CountlyConfig(this, countlyId, "https://dashboards.example").setLoggingEnabled(false).setDeviceId(new ContextUtils(this).getUuid()));
            config.setCurrentCountly(countlyId);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.preference_toolbar);
        Toolbar toolbar = this.findViewById(R.id.action_bar);
        toolbar.setElevation(12f);
        setSupportActionBar(toolbar);

        Drawable dr = null;
        // On API 24 and up the arrow is built as a VectorDrawableCompat, below that through
        // ContextCompat; either result is tinted white before it becomes the up indicator.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            dr = VectorDrawableCompat.create(getApplicationContext().getResources(), R.drawable.ic_arrow_back_black_24dp, getApplicationContext().getTheme());
        } else {
            dr = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        }

        if (dr != null) {
            DrawableCompat.setTint(dr, ContextCompat.getColor(getApplicationContext(), android.R.color.white));
            getSupportActionBar().setHomeAsUpIndicator(dr);
        }

        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected turns into a back
        // press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, new MyPreferenceFragment()).commit();
    }

    @Override
    protected void onStop() {
        // Paired with the onStart call; a Countly IllegalStateException is logged so that
        // super.onStop still runs.
        try {
            Countly.sharedInstance().onStop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            Countly.sharedInstance().onStart(this);
            // Records the screen under the name from the countly_settings string resource.
            Countly.sharedInstance().views().recordView(getApplicationContext().getString(R.string.countly_settings));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static class MyPreferenceFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Preferences are loaded here; setPref is the "settings" category, which may be null,
            // and every removal from it is guarded.
            addPreferencesFromResource(R.xml.fragment_preferences);
            PreferenceCategory setPref = (PreferenceCategory) findPreference("settings");
            // From Android O on, the in-app notification checkbox is forced to true and removed,
            // and "sysNotif" opens the system per-app notification screen; below O, "sysNotif" is
            // removed and the checkbox stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CheckBoxPreference checkNotif = (CheckBoxPreference) findPreference(getString(R.string.check_box_notif));
                if (checkNotif != null) {
                    checkNotif.setDefaultValue(true);
                    checkNotif.setChecked(true);
                    if (setPref != null) {
                        setPref.removePreference(checkNotif);
                    }
                }
                Preference sysNotif = findPreference("sysNotif");
                if (sysNotif != null) {
                    sysNotif.setOnPreferenceClickListener(p -> {
                        if (getContext() != null) {
                            Intent intent = new Intent();
                            // These strings are the values of
                            // Settings.ACTION_APP_NOTIFICATION_SETTINGS and
                            // Settings.EXTRA_APP_PACKAGE; a detached fragment returns false so the
                            // click is not consumed.
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getContext().getPackageName());
                            startActivity(intent);
                            return true;
                        }
                        return false;
                    });
                }
            } else {
                Preference sysNotif = findPreference("sysNotif");
                if (setPref != null) {
                    setPref.removePreference(sysNotif);
                }
            }
            Preference about = findPreference("about");
            if (about != null) {
                // Summary and URL both come from PreferencesWrapper; the Custom Tab is colored
                // from the theme's primary and primaryDark attributes, with slide animations,
                // sharing on, the title shown and URL bar hiding enabled.
                about.setSummary(PreferencesWrapper.getSummaryPreferencies(about.getContext()));
                about.setOnPreferenceClickListener(p -> {
                    CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder()
                            .setToolbarColor(ContextCompat.getColor(p.getContext(), Tools.colorAttribute(p.getContext(), R.attr.colorPrimary)))
                            .setSecondaryToolbarColor(ContextCompat.getColor(p.getContext(), Tools.colorAttribute(p.getContext(), R.attr.colorPrimaryDark)))
                            .build();
                    CustomTabsIntent customTabs = new CustomTabsIntent.Builder()
                            .setDefaultColorSchemeParams(params)
                            .setExitAnimations(p.getContext(), android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right)
                            .setStartAnimations(p.getContext(), R.anim.slide_in_right,
                                    R.anim.slide_out_left)
                            .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                            .setShowTitle(true)
                            .setUrlBarHidingEnabled(true)
                            .build();

                    String url = PreferencesWrapper.getIntentPreferencies(p.getContext());
                    customTabs.launchUrl(p.getContext(), Uri.parse(url));
                    return true;
                });
            }

            Preference pref = findPreference("cgu");
            PreferenceCategory myCategory = (PreferenceCategory) findPreference("other");
            // The terms entry stays clickable when the user is logged in and cgu_version parses to
            // a non-negative integer, or when the "other" category is missing; otherwise it is
            // removed. For example, a logged-in user with cgu_version "2" keeps it, and a
            // non-integer resource makes parseInt throw NumberFormatException.
            if ((LoginTools.isLogged(getActivity()) && Integer.parseInt(getString(R.string.cgu_version)) >= 0) || myCategory == null) {
                if (pref != null) {
                    pref.setOnPreferenceClickListener(p -> {
                        // The cast reaches the activity's support fragment manager, which
                        // cguDisplay hands to CguWrapper.
                        cguDisplay((PreferencesActivity) getActivity());
                        return true;
                    });
                }
            } else {
                myCategory.removePreference(pref);
            }

            {
                Preference myPref = findPreference("open_source_licenses");
                if (myPref != null) {
                    myPref.setOnPreferenceClickListener(p -> {
                        AlertDialog dialog;
                        // The licenses HTML is converted with HtmlCompat's legacy mode; afterwards
                        // the message TextView is made selectable and gets links for every Linkify
                        // pattern.
                        dialog = new AlertDialog.Builder(p.getContext(), R.style.AppTheme)
                                .setTitle(R.string.open_source_licenses)
                                .setMessage(HtmlCompat.fromHtml(getLicensesString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                                .setNeutralButton(android.R.string.ok, (dialog2, which) -> {
                                    dialog2.dismiss();
                                }).show();
                        // Make the textview clickable. Must be called after show()
                        TextView textView = dialog.findViewById(android.R.id.message);
                        textView.setAutoLinkMask(Linkify.ALL);
                        textView.setTextIsSelectable(true);
                        return true;
                    });
                }
            }

            {
                // One Toast is created up front and shown again on each click of the version
                // entry.
                Toast tmp = Toast.makeText(getActivity(), R.string.copied, Toast.LENGTH_SHORT);
                Preference myPref = findPreference("app_version");
                if (myPref != null) {
                    myPref.setTitle("Version");
                    // The clipboard receives the same text as this summary, with "Version" and
                    // SEPARATOR in front.
                    myPref.setSummary("3.4.276-fc0ed8a78d-production" + SEPARATOR + "10845");
                    myPref.setOnPreferenceClickListener(p -> {
                        ClipboardManager clipboard = (ClipboardManager) p.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("version", "Version" + SEPARATOR + "3.4.276-fc0ed8a78d-production" + SEPARATOR + "10845");
                        clipboard.setPrimaryClip(clip);
                        tmp.show();
                        return true;
                    });
                }
            }

            Preference restartOnBoarding = findPreference("restart_on_boarding");
            Preference token = findPreference("token");
            Preference idUser = findPreference("id_user");
            Preference planning = findPreference("planning");
            Preference grades = findPreference("grades");
            Preference whoami = findPreference("whoami");
            Preference copyAll = findPreference("copy_all");
            Preference crashTest = findPreference("crash_test");



            // Clears the onboarding preferences, then starts MainActivity with NEW_TASK, CLEAR_TOP
            // and CLEAR_TASK so it becomes the root of a fresh task, and finishes this activity.
            // The preference is used without a null check, so the XML must define
            // "restart_on_boarding".
            restartOnBoarding.setOnPreferenceClickListener(p -> {
                OnBoardingPreferencesManager onBoardingPreferencesManager = new OnBoardingPreferencesManager(p.getContext());
                onBoardingPreferencesManager.clear();
                p.getContext().startActivity(new Intent(p.getContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
                return true;
            });

            // The seven entries are removed whenever the "other" category exists, so none of them
            // gets a click listener here.
            if (myCategory != null) {
                myCategory.removePreference(token);
                myCategory.removePreference(idUser);
                myCategory.removePreference(planning);
                myCategory.removePreference(grades);
                myCategory.removePreference(whoami);
                myCategory.removePreference(copyAll);

                myCategory.removePreference(crashTest);
            }
        }

        /**
         * Reads the saved token through LoginTools, copies "Token - " plus the token, shows the
         * toast and returns true to mark the click as handled.
         */
        private static boolean copyToken(Toast tmp, Preference myPref) {
            String savedToken = LoginTools.getToken(myPref.getContext(), "");

            ClipboardManager clipboard = (ClipboardManager) myPref.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Token", "Token" + SEPARATOR + savedToken);
            clipboard.setPrimaryClip(clip);
            tmp.show();
            return true;
        }

        /**
         * Copies "Id user - " plus the UUID from ContextUtils, then shows the toast.
         */
        private boolean copyUserId(Toast tmp, Preference myPref) {
            String uuid = new ContextUtils(getActivity()).getUuid();

            ClipboardManager clipboard = (ClipboardManager) myPref.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Id user", "Id user" + SEPARATOR + uuid);
            clipboard.setPrimaryClip(clip);
            tmp.show();
            return true;
        }

        /**
         * Copies the buffer's text as given under the label "allInfo".
         */
        private boolean copyAllInfo(StringBuffer sb, Toast tmp, Preference myPref) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("allInfo", sb);
            clipboard.setPrimaryClip(clip);
            tmp.show();
            return true;
        }

        /**
         * Always throws; the boolean return and Preference parameter let it be used as a click
         * listener method reference.
         */
        private static boolean throwTestCrash(Preference p) {
            throw new RuntimeException("Test Crash");
        }

        /**
         * Hands the activity's support fragment manager and this fragment's context to CguWrapper
         * to show the terms.
         */
        private void cguDisplay(PreferencesActivity activity) {
            new CguWrapper().cguDisplay(activity.getSupportFragmentManager(), getContext());
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            // Preferences are added in onCreate
        }

        /**
         * Reads the html asset of all open source licenses and gives back
         * the content of its body, without line breaks
         *
         * @return the non formatted open source licenses
         */
        private String getLicensesString() {
            StringBuilder strContainer = new StringBuilder();
            InputStream is = null;
            InputStreamReader isr = null;
            BufferedReader br = null;

            // readLine drops line terminators, so the lines are joined with no break between them.
            try {
                if (getActivity() != null) {
                    is = getActivity().getResources().getAssets().open("open_source_licenses.html");
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);

                    String line;

                    while ((line = br.readLine()) != null) {
                        strContainer.append(line);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed only if it was opened; an IOException while closing is
                // logged and the text read so far is kept.
                try {

                    if (isr != null) {
                        isr.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The substring starts at the "<body>" tag and stops just before "</body>", so
            // "<html><body>X</body></html>" gives "<body>X", with the opening tag kept.
            return strContainer.substring(strContainer.indexOf("<body>"), strContainer.indexOf("</body>"));
        }
    }

    /**
     * Listener that gives the date of the file when it is clicked and copy
     * label, explanation and given date to clipboard
     */
    static class CopyCacheOnCLick implements Preference.OnPreferenceClickListener {

        private final transient File file;

        private final transient String label;

        /**
         * String resource id whose text leads the copied value.
         */
        private final transient int idText;

        private final transient DateFormat dateFormat;

        private final transient FragmentActivity activity;

        /**
         * The application context taken from the activity in the constructor, used only to resolve
         * idText.
         */
        private final transient Context context;

        private final transient Toast toast;

        /**
         * Private, so only code inside PreferencesActivity can create this listener.
         */
        private CopyCacheOnCLick(File file, String label, int idText, DateFormat dateFormat, FragmentActivity activity, Toast toast) {

            this.file = file;
            this.label = label;
            this.idText = idText;
            this.dateFormat = dateFormat;
            this.activity = activity;
            this.context = activity.getApplicationContext();
            this.toast = toast;
        }

        @Override
        public boolean onPreferenceClick(Preference p) {
            // File.lastModified returns 0 for a missing file, which formats as the start of the
            // epoch. The formatted date becomes the summary, and the clipboard gets the idText
            // string, SEPARATOR and the date under the given label.
            Date date = new Date(file.lastModified());
            String dateFormatted = dateFormat.format(date);
            p.setSummary(dateFormatted);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, context.getString(idText) + SEPARATOR + dateFormatted);
            clipboard.setPrimaryClip(clip);
            toast.show();
            return true;
        }
    }
}
