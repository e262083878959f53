/*
 * Static helpers for the app's UI and networking: HTML-to-span rendering and highlighting of
 * search terms in text views, unit conversion, toolbar and snackbar setup, onboarding flags kept
 * in SharedPreferences, and OkHttp interceptors that add correlation, language, token and cache
 * headers. The search helpers share one approach: they decompose text with NFD, strip combining
 * marks with REGEX and lower-case it, so matching ignores accents and case. The interceptor
 * factories return independent interceptors, and getClient shows their intended order:
 * removeEmptyHeaders runs before the header-adding interceptor. The only stored state is the
 * onboarding preferences file.
 */
package com.melvonor.melvonor.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.config.NetworkConfig;
import com.melvonor.melvonor.utils.html.UrlImageGetter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jsoup.Jsoup;

public class Tools {

    /**
     * Custom request header names; HEADER_ID_TOKEN, HEADER_CORRELATION and HEADER_ACCEPT_LANGUAGE
     * are set by the interceptors below.
     */
    public static final String HEADER_PATCH = "X-Melvonor-Patch";
    public static final String HEADER_DEVELOPER_ID = "X-Melvonor-Patch-DeveloperID";
    /**
     * SharedPreferences file name and the two boolean keys stored in it by the onboarding setters
     * and getters.
     */
    private static final String PREF_ONBOARDING = "PREF_ONBOARDING";
    private static final String PREF_LOGIN = "PREF_LOGIN";
    private static final String PREF_NOTIFICATION = "PREF_NOTIFICATION";
    public static final String HEADER_CORRELATION = "X-Correlation-ID";
    public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String HEADER_ID_TOKEN = "X-Melvonor-IdToken";
    /**
     * Cache freshness window in milliseconds (one minute), used by checkCacheTime.
     */
    public static final int MINUTE_CACHE = 60000;
    /**
     * Negative result codes, kept distinct from the non-negative view type codes below so one
     * integer can carry either kind.
     */
    public static final Integer SEARCH_RETURN_NOTHING = -5;
    public static final Integer ON_FAILURE = -4;
    public static final Integer RESPONSE_NULL = -3;
    public static final Integer RESPONSE_EMPTY = -2;
    public static final Integer NO_INTERNET = -1;
    public static final Integer TYPE_TITLE = 0;
    public static final Integer TYPE_DATA = 1;
    @Deprecated()
    public static final Integer TYPE_INTERNET = 2;
    public static final Integer TYPE_INTERNET_CARD = 3;
    /**
     * Aliases TYPE_INTERNET_CARD, so both names hold 3 and a consumer cannot tell the two cards
     * apart by value.
     */
    public static final Integer TYPE_EMPTY_CARD = TYPE_INTERNET_CARD;
    public static final Integer TYPE_SEARCH_FAIL_CARD = 5;
    private static final Character HASH_KEY = '#';
    private static final String TAG = "Tools";

    /**
     * Underlines each occurrence of the search term in up to three texts and renders them as HTML;
     * principal must be non-null, while a null author or termsNotified leaves that view untouched.
     * Example with term "cat" and principal "Cat and cat": the first match is "Cat", the split
     * gives ["", " and cat"] and the result is "<u>Cat</u> and cat".
     */
    public static void underlineText(Context context, AppCompatTextView textPrincipal, AppCompatTextView textAuthor, AppCompatTextView textTermsNotified, String charSequence, String principal, String author, String termsNotified) {

        // Quoting makes regex characters in the search term match literally, and the flag makes
        // the first match case-insensitive.
        Pattern instructionsPattern = Pattern.compile(Pattern.quote(charSequence), Pattern.CASE_INSENSITIVE);
        Matcher matchPrincipal = instructionsPattern.matcher(principal);

        String result;
        String tmp;
        //Principal
        if (matchPrincipal.find()) {
            // After a successful find, group(0) holds the matched text in its original casing,
            // which the split below depends on.
            try {
                tmp = matchPrincipal.group(0);
            } catch (Exception e) {
                tmp = "";
                e.printStackTrace();
            }
            // The split is case-sensitive on the exact casing of the first match. Other casings of
            // the search term stay un-underlined. The limit -1 keeps trailing empty pieces, so a
            // match that ends the text is kept.
            String[] biList = principal.split(Pattern.quote(tmp), -1);
            // Each separator is put back wrapped in underline tags while the pieces are rejoined,
            // so the text is unchanged apart from the tags.
            tmp = "<u>" + tmp + "</u>";
            StringBuilder mat = new StringBuilder(principal);
            for (int i = 0; i < biList.length; i++) {
                if (i == 0) {
                    mat = new StringBuilder(biList[i]);
                } else {
                    mat.append(tmp);
                    mat.append(biList[i]);
                }
            }
            result = mat.toString();
            textPrincipal.setText(convertFromHtml(context, result));
        } else {
            textPrincipal.setText(principal);
        }

        //Author
        Matcher matchAuthor;
        // Same underline-and-rejoin steps as for principal, applied to author.
        if (author != null) {
            matchAuthor = instructionsPattern.matcher(author);
            if (matchAuthor.find()) {

                try {
                    tmp = matchAuthor.group(0);
                } catch (Exception e) {
                    tmp = "";
                    e.printStackTrace();
                }
                String[] biList = author.split(Pattern.quote(tmp), -1);
                tmp = "<u>" + tmp + "</u>";
                StringBuilder mat = new StringBuilder(author);
                for (int i = 0; i < biList.length; i++) {
                    if (i == 0) {
                        mat = new StringBuilder(biList[i]);
                    } else {
                        mat.append(tmp);
                        mat.append(biList[i]);
                    }
                }
                result = mat.toString();
                String[] tt = result.split("\n");
                // HTML rendering collapses plain newlines, so they become <br> to keep the
                // author's line breaks; the principal and terms texts do not get this step.
                result = result.replaceAll("\n", "<br>");
                textAuthor.setText(convertFromHtml(context, result));
            } else {
                textAuthor.setText(author);
            }
        }

        //Terms and notified
        Matcher matchTerms;
        // Same underline-and-rejoin steps, applied to termsNotified.
        if (termsNotified != null) {
            matchTerms = instructionsPattern.matcher(termsNotified);
            if (matchTerms.find()) {

                try {
                    tmp = matchTerms.group(0);
                } catch (Exception e) {
                    tmp = "";
                    e.printStackTrace();
                }
                String[] biList = termsNotified.split(Pattern.quote(tmp), -1);
                tmp = "<u>" + tmp + "</u>";
                StringBuilder mat = new StringBuilder(termsNotified);
                for (int i = 0; i < biList.length; i++) {
                    if (i == 0) {
                        mat = new StringBuilder(biList[i]);
                    } else {
                        mat.append(tmp);
                        mat.append(biList[i]);
                    }
                }
                result = mat.toString();
                textTermsNotified.setText(convertFromHtml(context, result));
            } else {
                textTermsNotified.setText(termsNotified);
            }
        }
    }

    public static Spanned convertFromHtml(Context context, String html) {
        return convertFromHtml(context, html, null);
    }

    /**
     * Flag 0 is the legacy HtmlCompat mode; the image getter, when given, resolves img tags.
     */
    public static Spanned convertFromHtml(Context context, String html, UrlImageGetter imageGetter) {
        return HtmlCompat.fromHtml(html, 0, imageGetter, null);
    }

    /**
     * API 24 and later use the flags overload (0 is legacy mode); older releases only have the
     * one-argument form.
     */
    public static Spanned simpleFromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, 0);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Renders HTML and adds auto-detected links while keeping the anchors that came from the HTML.
     */
    public static Spannable linkifyHtml(String html, int linkifyMask) {
        Spanned text = simpleFromHtml(html);
        // Anchor spans are collected before linkifying because Linkify.addLinks clears existing
        // URLSpans from the text it changes.
        URLSpan[] currentSpans = text.getSpans(0, text.length(), URLSpan.class);

        SpannableString buffer = new SpannableString(text);
        Linkify.addLinks(buffer, linkifyMask);

        // The buffer holds the same characters as text, so the saved start and end positions still
        // fit.
        for (URLSpan span : currentSpans) {
            int end = text.getSpanEnd(span);
            int start = text.getSpanStart(span);
            buffer.setSpan(span, start, end, 0);
        }

        return buffer;
    }

    /**
     * Capitalises the first non-whitespace character after whitespace and lower-cases the rest,
     * e.g. "hELLO wORLD" becomes "Hello World"; null returns null.
     */
    public static String toTitleCase (String str) {

        if(str == null) {
            return null;
        }

        boolean space = true;
        StringBuilder builder = new StringBuilder(str);
        final int len = builder.length();
        // space tracks whether the previous character was whitespace; it starts true so the first
        // letter is capitalised.
        for(int i = 0; i < len; ++i) {
            char c = builder.charAt(i);
            if(space) {
                if(!Character.isWhitespace(c)) {
                    builder.setCharAt(i, Character.toTitleCase(c));
                    space = false;
                }
            } else if(Character.isWhitespace(c)) {
                space = true;
            } else {
                builder.setCharAt(i, Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }

    /**
     * Deletes a file or a directory tree depth-first and returns false for a path that is neither
     * a directory nor a file.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory() && dir.list() != null) {
            String[] children = dir.list();
            if(children != null) {
                for (String child : children) {
                    // Stops at the first child that fails, so a failure can leave the tree partly
                    // deleted.
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
                return dir.delete();
            } else{
                // A directory whose listing returns null is not a file, so this branch returns
                // false for it.
                return dir.isFile() && dir.delete();
            }
        } else {
            return dir.isFile() && dir.delete();
        }
    }

    /**
     * Unwraps nested ContextWrapper layers until it finds an AppCompatActivity; returns null for
     * an application or service context.
     */
    public static AppCompatActivity getActivity(Context context) {

        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * Multiplies by the density factor, e.g. 16dp at density 2.0 gives 32px.
     */
    public static float dpToPx(Resources resources, float dp) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return (dp * displayMetrics.density);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale.
     */
    public static float spToPx(Resources resources, float sp) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return (sp * displayMetrics.scaledDensity);
    }

    /**
     * Inverse of dpToPx, e.g. 32px at density 2.0 gives 16dp.
     */
    public static float pxToDp(Resources resources, int px) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return px / displayMetrics.density;
    }

    /**
     * Fragment variant: does nothing when the fragment is not attached, since both the activity
     * and the context are needed.
     */
    public static void removeToolbar(Fragment fragment) {
        if(fragment.getActivity() != null && fragment.getContext() != null) {
            CollapsingToolbarLayout layout = fragment.getActivity().findViewById(R.id.collapsing_toolbar_layout);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) layout.getLayoutParams();
            // Clearing the scroll flags stops the collapsing layout from scrolling or collapsing
            // with the content.
            params.setScrollFlags(0);
            layout.setLayoutParams(params);

            Toolbar toolbar = fragment.getActivity().findViewById(R.id.toolbar_wrapper);

            // Calculate ActionBar height
            TypedValue tv = new TypedValue();
            int ATTRIBUTES[] = new int[]{android.R.attr.actionBarSize};
            TypedArray actionBarVal = fragment.getContext().obtainStyledAttributes(tv.data, ATTRIBUTES);
            // Falls back to -1 when the attribute is absent; as a layout height, -1 means
            // MATCH_PARENT.
            int actionBarHeight = actionBarVal.getDimensionPixelSize(0, -1);
            actionBarVal.recycle();
            // Set ActionBar height
            layout.getLayoutParams().height = actionBarHeight;

            // The toolbar is hidden while the collapsing layout keeps action-bar height.
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Activity variant of removeToolbar with the same steps and no attachment check.
     */
    public static void removeToolbar(AppCompatActivity activity) {
        CollapsingToolbarLayout layout = activity.findViewById(R.id.collapsing_toolbar_layout);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) layout.getLayoutParams();
        params.setScrollFlags(0);
        layout.setLayoutParams(params);

        Toolbar toolbar = activity.findViewById(R.id.toolbar_wrapper);

        // Calculate ActionBar height
        TypedValue tv = new TypedValue();
        int ATTRIBUTES[] = new int[]{android.R.attr.actionBarSize};
        TypedArray actionBarVal = activity.obtainStyledAttributes(tv.data, ATTRIBUTES);
        int actionBarHeight = actionBarVal.getDimensionPixelSize(0, -1);
        actionBarVal.recycle();
        // Set ActionBar height
        layout.getLayoutParams().height = actionBarHeight;

        toolbar.setVisibility(View.GONE);
    }

    /**
     * Resolves a string resource id and delegates to the String overload.
     */
    public static Snackbar displaySnackBar(View mainView, int message) {
        return displaySnackBar(mainView, mainView.getContext().getString(message));
    }

    /**
     * Shows an indefinite snackbar that stays until its OK action dismisses it, with up to three
     * text lines and the action tinted with the theme's primary colour.
     */
    public static Snackbar displaySnackBar(View mainView, String message) {
        try {
            Snackbar snackbar = Snackbar.make(mainView, message, BaseTransientBottomBar.LENGTH_INDEFINITE);
            ((TextView) ((Snackbar.SnackbarLayout) snackbar.getView()).findViewById(R.id.snackbar_text)).setMaxLines(3);
            // The lambda reads the snackbar local, which is effectively final.
            snackbar.setAction(android.R.string.ok, view -> snackbar.dismiss());
            snackbar.setActionTextColor(ContextCompat.getColor(mainView.getContext(), Tools.colorAttribute(mainView.getContext(), R.attr.colorPrimary)));
            // The message is stored as the view tag so other code can tell which message a
            // snackbar shows.
            snackbar.getView().setTag(message);
            snackbar.show();
            return snackbar;
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        // Reached when make or the view setup throws, e.g. when no suitable parent is found for
        // the view.
        return null;
    }

    /**
     * Returns a colour resource id, not a colour value, so callers pass it to
     * ContextCompat.getColor.
     */
    public static int colorAttribute(Context context, int attr) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, outValue, true);
        // resourceId is 0 when the attribute is missing or holds a literal colour rather than a
        // resource, so the app colour is used instead.
        if(outValue.resourceId == 0){
            return R.color.colorAppThemePrimary;
        }
        return outValue.resourceId;
    }

    /**
     * Returns the theme's action bar size in pixels, or 0 if the theme does not define it.
     */
    public static int getActionBarHeight(Context context) {
        int height = 0;
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return height;
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null for a null activity
     * or when none is visible.
     */
    public static Fragment getVisibleFragment(AppCompatActivity activity){
        if(activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if(fragments != null){
                for(Fragment fragment : fragments){
                    if(fragment != null && fragment.isVisible())
                        return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Both onboarding flags are only ever set to true here; the getters default to false until
     * then.
     */
    public static void setOnboardingLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREF_ONBOARDING, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(PREF_LOGIN, true);
        prefsEditor.apply();
    }

    public static Boolean getOnboardingLogin(Context context) {
        SharedPreferences
                prefs = context.getSharedPreferences(PREF_ONBOARDING, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_LOGIN, false);
    }

    public static void setOnboardingNotficationCenter(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREF_ONBOARDING, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(PREF_NOTIFICATION, true);
        prefsEditor.apply();
    }

    public static Boolean getOnboardingNotficationCenter(Context context) {
        SharedPreferences
                prefs = context.getSharedPreferences(PREF_ONBOARDING, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_NOTIFICATION, false);
    }

    /**
     * Builds a client whose application interceptors run in the order added: empty headers are
     * removed first and the correlation header is added after, so it is not filtered.
     */
    public static OkHttpClient getClient(final Context context) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Interceptor interceptor = chain -> {
            Request newRequest = chain.request().newBuilder()
                    .header(HEADER_CORRELATION, new ContextUtils(context).getUuid())
                    .build();
            return chain.proceed(newRequest);
        };
        httpClient.addInterceptor(removeEmptyHeaders());
        httpClient.addInterceptor(interceptor);
        return httpClient.build();
    }

    /**
     * Joins with the delimiter only between elements, e.g. ["a","b","c"] with "," gives "a,b,c";
     * an empty iterable gives "".
     */
    public static String join(CharSequence delimiter, Iterable<? extends CharSequence> elements) {
        Objects.requireNonNull(delimiter);
        Objects.requireNonNull(elements);
        StringBuilder sb = new StringBuilder();
        boolean emitDelimiter = false;
        for (CharSequence element: elements) {
            if(emitDelimiter) {
                sb.append(delimiter);
                sb.append(element);
            } else{
                emitDelimiter = true;
                sb.append(element);
            }
        }
        return sb.toString();
    }

    /**
     * Sets the correlation header and the bare language code of the default locale, e.g. "fr", on
     * every request; header() replaces any earlier value.
     */
    public static Interceptor correlation(final Context context) {
        Interceptor interceptor = chain -> {
            Request newRequest = chain.request().newBuilder()
                    .header(HEADER_CORRELATION, new ContextUtils(context).getUuid())
                    .header(HEADER_ACCEPT_LANGUAGE, Locale.getDefault().getLanguage())
                    .build();
            return chain.proceed(newRequest);
        };
        return interceptor;
    }

    /**
     * Adds the token, correlation and language headers and lets the cache serve a stale response
     * up to maxstale milliseconds old.
     */
    public static Interceptor correlationWithCache(final Context context, int maxstale) {
        Interceptor interceptor = chain -> {
            String token = "";
            String host = chain.request().url().host();
            // Only the hosts my.melvonor.<tld> and feed.melvonor.<tld> get the token.
            if(host.matches("(my|feed)\\.melvonor\\.[^.]+"))
                token = LoginTools.getIdToken(context);
            // For hosts outside the pattern, such as "api.melvonor.com" or "my.melvonor.co.uk",
            // the token header is set to an empty string.
            Request newRequest = chain.request().newBuilder()
                    .header(HEADER_ID_TOKEN, token)
                    .header(HEADER_CORRELATION, new ContextUtils(context).getUuid())
                    .header(HEADER_ACCEPT_LANGUAGE, Locale.getDefault().getLanguage())
                    .cacheControl(new CacheControl.Builder()
                            .maxStale(maxstale, TimeUnit.MILLISECONDS)
                            .build())
                    .build();
            return chain.proceed(newRequest);
        };
        return interceptor;
    }

    /**
     * Takes the max-stale value for the URL from NetworkConfig; intValue keeps only the low 32
     * bits of the long.
     */
    public static Interceptor correlationWithCache(final Context context, String url) {
        return correlationWithCache(context, Long.valueOf(NetworkConfig.getMaxStale(url)).intValue());
    }

    /**
     * Same as the URL overload but with an empty URL as the lookup key.
     */
    public static Interceptor correlationWithCache(final Context context) {
        return correlationWithCache(context, Long.valueOf(NetworkConfig.getMaxStale("")).intValue());
    }

    /**
     * The level is NONE, so this interceptor passes requests through without logging anything
     * until the level is raised.
     */
    public static Interceptor loggingCall() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    /**
     * Rebuilds the request headers keeping only non-empty values and always drops If-None-Match.
     */
    public static Interceptor removeEmptyHeaders() {
        Interceptor interceptor =  chain -> {
            Headers headers = chain.request().headers();
            Headers.Builder b = new Headers.Builder();
            for (String key:headers.names()){
                // get returns the last value for a name, so a header sent several times keeps just
                // its last value.
                String value = headers.get(key);
                if(value != null && !value.isEmpty())
                    b.add(key,value);
            }
            headers = b.build();
            Request newRequest = chain
                    .request()
                    .newBuilder()
                    .headers(headers)
                    .removeHeader("If-None-Match")
                    .build();
            return chain.proceed(newRequest);
        };
        return interceptor;
    }

    /**
     * Returns true when the cached file is missing or at least MINUTE_CACHE old, e.g. a file
     * modified 70000 ms ago gives true and one modified 30000 ms ago gives false.
     */
    public static boolean checkCacheTime(Context context, String nameCache) {
        File cacheFile = new File(context.getCacheDir(), nameCache);
        Calendar cal = Calendar.getInstance();
        boolean downloadNew = true;
        if (cacheFile.exists()) {
            Date lastModDate = new Date(cacheFile.lastModified());
            // Compares epoch milliseconds: now < lastModified + 60000 means the copy is still
            // fresh.
            downloadNew = !(cal.getTime().getTime() < lastModDate.getTime() + MINUTE_CACHE);
        }
        return downloadNew;
    }

    /**
     * Prefixes '#' when it is missing, e.g. "ff0000" becomes "#ff0000"; null and empty strings are
     * returned unchanged.
     */
    public static String formatColorIfNeeded(String str) {
        if(str != null && !str.isEmpty() && str.charAt(0) != HASH_KEY)
            str = HASH_KEY + str;
        return str;
    }

    /**
     * Matches the combining accent marks that NFD splits off, so removing them turns "é" into "e".
     */
    private static final String REGEX = "\\p{InCombiningDiacriticalMarks}+";

    /**
     * Highlights every accent- and case-insensitive occurrence of the term in the view's text,
     * e.g. "Café crème" searched with "creme" gets a span over 5..10.
     */
    public static void setHighLightedText(TextView tv, String textToHighlight) {

        String tvt = tv.getText().toString();

        // HTML tags are stripped before folding, so matching runs on the visible text only.
        String fnew = Normalizer.normalize(Jsoup.parse(tvt).text(), Normalizer.Form.NFD);
        fnew = fnew.replaceAll(REGEX, "").toLowerCase(Locale.getDefault());

        String tofind = Normalizer.normalize(textToHighlight, Normalizer.Form.NFD);
        tofind = tofind.replaceAll(REGEX, "").toLowerCase(Locale.getDefault());

        // Positions found in the folded text are applied to the original text, clamped below to
        // its length.
        int i = fnew.indexOf(tofind);
        if(i < 0) {
            tv.setText(tvt);
        } else {
            Spannable highLightedText = new SpannableString(tvt);
            while(i >= 0) {
                // Each next search starts at the end of the previous match, so overlapping
                // occurrences are not highlighted twice.
                int a = Math.min(i, tvt.length());
                int b = Math.min(i+tofind.length(), tvt.length());
                highLightedText.setSpan(new BackgroundColorSpan(0xaaff9900),   //Background Color
                       a,        //Start Position
                               b,        //End Position
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //find next occurrence of target string
                i = fnew.indexOf(tofind, b);
            }

            tv.setText(highLightedText);
        }
    }

    /**
     * Cuts sd down to the first match plus cara characters on each side and marks each cut end
     * with "[...]". Example: length 100, match 40..45 and cara 10 give 30..55 with both markers;
     * without a match sd is returned whole.
     */
    public static String limitationCara(String sd, int cara, String textToHighlight){

        int firstIndex = 0;
        int lastIndex = sd.length();
        boolean debut = false;
        boolean fin = false;

        String fnew = Normalizer.normalize(Jsoup.parse(sd).text(), Normalizer.Form.NFD);
        fnew = fnew.replaceAll(REGEX, "");

        String tofind = Normalizer.normalize(textToHighlight, Normalizer.Form.NFD);
        tofind = tofind.replaceAll(REGEX, "").toLowerCase(Locale.getDefault());

        // Quoting makes the folded search term match literally.
        Pattern p = Pattern.compile(Pattern.quote(tofind));
        Matcher matcher = p.matcher(fnew.toLowerCase(Locale.getDefault()));
        while (matcher.find()) {

            firstIndex = matcher.start();
            lastIndex = matcher.end();

            if(firstIndex > cara) {
                firstIndex -= cara;
                debut = true;
            }else{
                firstIndex = 0;
            }
            if(lastIndex+cara < sd.length()) {
                lastIndex += cara;
                fin = true;
            }else{
                lastIndex= sd.length();
            }
            // Only the first match is used.
            break;
        }

        // A window reaching the start or end of sd adds no marker on that side.
        sd = sd.substring(firstIndex, lastIndex);
        if(debut){
            sd = "[...]"+sd;
        }
        if(fin){
            sd = sd+"[...]";
        }
        return sd;
    }

    /**
     * Tests whether the visible text of original, with HTML tags removed, contains substring,
     * ignoring accents and case.
     */
    public static boolean containsIgnoreCaseAndAccents(String original, String substring) {
        String imported = substring;
        imported = Normalizer.normalize(imported, Normalizer.Form.NFD);
        imported = imported.replaceAll(REGEX, "");
        imported =  imported.toLowerCase(Locale.getDefault());

        // Strips tags and accents from original with the same folding as the search term so both
        // sides compare alike.
        String od = Normalizer.normalize(Jsoup.parse(original).text(), Normalizer.Form.NFD);
        od = od.replaceAll(REGEX, "");
        // Compare both in lower case
        return od.toLowerCase(Locale.getDefault()).contains(imported.toLowerCase(Locale.getDefault()));
    }
}
