/*
 * Stores and reads the signed-in user's profile, login credentials, OAuth2 token fields,
 * push-topic memberships and accepted terms version in four private SharedPreferences files,
 * through static helpers that each open a file, read or write keys and save with apply. Profile,
 * school, campus and program keys share the PREF_USER file, credentials and tokens share
 * PREF_LOGIN, group and knowledge-base sets share PREF_FCM, and the terms version sits alone under
 * CGU. The group and knowledge-base setters keep Firebase Messaging topic subscriptions in step
 * with the stored sets, unsubscribing old entries before subscribing new ones. isLogged depends
 * only on a stored access token, so setOAuth2Info or setToken must run before it reports true, and
 * deleteLoginInfo turns it off. testLogin runs a refresh-token exchange over Retrofit and reports
 * the outcome with toasts.
 */
package com.melvonor.melvonor.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.ArraySet;

import com.melvonor.melvonor.login.ServiceGenerator;
import com.melvonor.melvonor.login.endpoint.ApiClientOAuth;
import com.melvonor.melvonor.login.endpoint.TokenObject;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.DashboardConfig;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/************************************************
 * Class to manage the connexion elements
 ************************************************/

public class LoginTools {

    private static final String TAG = "LoginTools";
    /** Constant **/
    public static final String PREF_FCM                     = "PREF_FCM";
    /**
     * Key of the group-name set in the PREF_FCM file; each name becomes a messaging topic by
     * appending it to a fixed prefix.
     */
    public static final String PREF_FCM_GROUPS              = "PREF_FCM_GROUPS";
    /**
     * Key of the knowledge-base name set, also in PREF_FCM and also mapped one-to-one onto
     * prefixed topics.
     */
    public static final String PREF_FCM_KNOWLEDGEBASE       = "PREF_FCM_KNOWLEDGEBASE";

    /** Program can be on two places **/
    public static final String PREF_FCM_PROGRAM             = "PREF_FCM_PROGRAM";
    /**
     * Both program keys are written to and read from the PREF_USER file, not PREF_FCM:
     * PREF_FCM_PROGRAM holds one string and PREF_FCM_PROGRAMS a string set.
     */
    public static final String PREF_FCM_PROGRAMS            = "PREF_FCM_PROGRAMS";

    /**
     * File name for credentials and every OAuth2 field; deleteLoginInfo clears the whole file.
     */
    private static final String PREF_LOGIN                         = "PREF_LOGIN";
    private static final String PREF_LOGIN_LOGIN                   = "PREF_LOGIN_LOGIN";
    private static final String PREF_LOGIN_PASSWORD                = "PREF_LOGIN_PASSWORD";
    /**
     * These OAuth2 keys are written together by setOAuth2Info, each as the string from the
     * matching TokenObject getter.
     */
    private static final String PREF_LOGIN_OAUTH2_TOKEN_TYPE       = "PREF_LOGIN_OAUTH2_TOKEN_TYPE";
    private static final String PREF_LOGIN_OAUTH2_SCOPE            = "PREF_LOGIN_OAUTH2_SCOPE";
    private static final String PREF_LOGIN_OAUTH2_EXPIRES_IN       = "PREF_LOGIN_OAUTH2_EXPIRES_IN";
    private static final String PREF_LOGIN_OAUTH2_EXT_EXPIRES_IN   = "PREF_LOGIN_OAUTH2_EXT_EXPIRES_IN";
    private static final String PREF_LOGIN_OAUTH2_EXPIRES_ON       = "PREF_LOGIN_OAUTH2_EXPIRES_ON";
    private static final String PREF_LOGIN_OAUTH2_NOT_BEFORE       = "PREF_LOGIN_OAUTH2_NOT_BEFORE";
    private static final String PREF_LOGIN_OAUTH2_RESOURCE         = "PREF_LOGIN_OAUTH2_RESOURCE";
    private static final String PREF_LOGIN_OAUTH2_ACCESS_TOKEN     = "PREF_LOGIN_OAUTH2_ACCESS_TOKEN";
    private static final String PREF_LOGIN_OAUTH2_REFRESH_TOKEN    = "PREF_LOGIN_OAUTH2_REFRESH_TOKEN";
    private static final String PREF_LOGIN_OAUTH2_ID_TOKEN         = "PREF_LOGIN_OAUTH2_ID_TOKEN";
    private static final String PREF_LOGIN_TOKEN                   = "PREF_LOGIN_TOKEN";

    /**
     * The PREF_ID file holds only the uid-info key, so that value survives deleteUserInfo, which
     * clears PREF_USER.
     */
    private static final String PREF_ID                            = "PREF_ID";
    /**
     * File name for profile fields, school, campus, server id, id token, profiles and programs;
     * deleteUserInfo clears all of them at once.
     */
    private static final String PREF_USER                          = "PREF_USER";
    private static final String PREF_USER_PROFILE                  = "PREF_USER_PROFILE";
    private static final String PREF_USER_PROFILES                 = "PREF_USER_PROFILES";
    private static final String PREF_USER_FIRSTNAME                = "PREF_USER_FIRSTNAME";
    private static final String PREF_USER_LASTNAME                 = "PREF_USER_LASTNAME";
    private static final String PREF_USER_UID                      = "PREF_USER_UID";
    /**
     * Distinct from PREF_USER_UID: this key lives in PREF_ID and is read by getUidUser, while
     * PREF_USER_UID is read by getUid.
     */
    private static final String PREF_USER_UID_INFO                 = "PREF_USER_UID_INFO";
    private static final String PREF_USER_PICTURE                  = "PREF_USER_PICTURE";
    private static final String PREF_USER_EMAIL                    = "PREF_USER_EMAIL";
    private static final String PREF_USER_SCHOOL                   = "PREF_USER_SCHOOL";
    private static final String PREF_USER_CAMPUS                   = "PREF_USER_CAMPUS";
    private static final String PREF_USER_SERVER_ID                = "PREF_USER_SERVER_ID";
    private static final String PREF_USER_ID_TOKEN                 = "PREF_USER_ID_TOKEN";
    /**
     * Read by getContextId, which falls back to the caller's value when the key is absent.
     */
    private static final String PREF_USER_CONTEXT_ID                = "PREF_USER_CONTEXT_ID";
    private static final String PREF_USER_PROMOTION               = "PREF_USER_PROMOTION";


    /**
     * The CGU file holds only the version-code key below.
     */
    private static final String PREF_CGU = "CGU";
    private static final String PREF_VERSION_CODE = "VERSION_CODE";

    /************************************************
     * Save all information about the current user => share between the components
     ************************************************/
    public static void saveInfo(Context ctx, String firstname, String lastname, String uid, String email, String picture, String profile,Set<String> profiles, String promotion) {

        // All eight values share one editor and one apply, so they are saved together; per
        // SharedPreferences.Editor, a null string argument removes that key instead of storing
        // null.
        SharedPreferences.Editor     shared = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        shared.putString(PREF_USER_FIRSTNAME, firstname);
        shared.putString(PREF_USER_LASTNAME, lastname);
        shared.putString(PREF_USER_UID, uid);
        shared.putString(PREF_USER_EMAIL, email);
        shared.putString(PREF_USER_PICTURE, picture);
        shared.putString(PREF_USER_PROFILE, profile);
        // The same profile set can also be replaced alone through saveProfiles(Context, Set).
        shared.putStringSet(PREF_USER_PROFILES, profiles);
        shared.putString(PREF_USER_PROMOTION,promotion);


        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right afterwards already sees the new values.
        shared.apply();
    }

    public static void setUidUser(Context ctx, String uid) {

        // Kept in its own PREF_ID file rather than PREF_USER.
        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE).edit();

        shared.putString(PREF_USER_UID_INFO, uid);
        shared.apply();
    }

    public static String getUidUser(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
        // Returns an empty string when no uid has been stored.
        return pref.getString(PREF_USER_UID_INFO, "");
    }


    public static void setSchool(Context ctx, String school) {

        // Each of these setters opens its own editor and applies a single key, so values set by
        // separate calls are not saved as one unit.
        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        shared.putString(PREF_USER_SCHOOL, school);
        shared.apply();
    }

    public static void setCampus(Context ctx, String campus) {

        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        shared.putString(PREF_USER_CAMPUS, campus);
        shared.apply();
    }

    public static void setServerId(Context ctx, String id) {

        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        shared.putString(PREF_USER_SERVER_ID, id);
        shared.apply();
    }
    public static void setIdToken(Context ctx, String idToken) {

        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        shared.putString(PREF_USER_ID_TOKEN, idToken);
        shared.apply();
    }

    public static String getFirstname(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        // Returns an empty string when the key is absent, as do most getters here.
        return pref.getString(PREF_USER_FIRSTNAME, "");
    }

    public static String getLastname(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_LASTNAME, "");
    }

    public static String getUid(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_UID, "");
    }

    public static String getEmail(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_EMAIL, "");
    }

    public static String getPicture(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        // Unlike the other getters, the fallback is the literal "header" rather than an empty
        // string when no picture is stored.
        return pref.getString(PREF_USER_PICTURE, "header");
    }


    public static String getSchool(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_SCHOOL, "");
    }
    public static String getPromotion(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_PROMOTION, "");
    }
    public static String getCampus(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_CAMPUS, "");
    }

    public static String getServerId(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_SERVER_ID, "");
    }

    public static String getContextId(Context ctx, String elseId) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        // The fallback is whatever the caller passes, so getContextId(ctx, "42") returns "42" when
        // no context id is stored.
        return pref.getString(PREF_USER_CONTEXT_ID, elseId);
    }

    public static String getIdToken(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_ID_TOKEN, "");
    }

    public static void deleteUserInfo(Context ctx) {

        // Removes every key in PREF_USER, including programs and profiles; the uid in PREF_ID, the
        // login data and the topic sets stay.
        ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit().clear().apply();

    }

    /************************************************
     * Allow to stock all information about the MS User
     ************************************************/
    public static void saveLoginInfo(Context ctx, String login, String passwd){

        // Login and password go into PREF_LOGIN in one apply.
        SharedPreferences.Editor     shared = ctx.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit();

        shared.putString(PREF_LOGIN_LOGIN, login);
        shared.putString(PREF_LOGIN_PASSWORD, passwd);

        shared.apply();
    }

    public static void setOAuth2Info(Context ctx, TokenObject tokenObj) {

        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit();
        shared.putString(PREF_LOGIN_OAUTH2_TOKEN_TYPE, tokenObj.getTokenType());
        shared.putString(PREF_LOGIN_OAUTH2_SCOPE, tokenObj.getScope());
        shared.putString(PREF_LOGIN_OAUTH2_EXPIRES_IN, tokenObj.getExpiresIn());
        shared.putString(PREF_LOGIN_OAUTH2_EXT_EXPIRES_IN, tokenObj.getExtExpiresIn());
        shared.putString(PREF_LOGIN_OAUTH2_EXPIRES_ON, tokenObj.getExpiresOn());
        shared.putString(PREF_LOGIN_OAUTH2_NOT_BEFORE, tokenObj.getNotBefore());
        shared.putString(PREF_LOGIN_OAUTH2_RESOURCE, tokenObj.getResource());
        shared.putString(PREF_LOGIN_OAUTH2_ACCESS_TOKEN, tokenObj.getAccessToken());
        // The refresh token is written only when non-empty, so a response without one keeps the
        // refresh token stored earlier; every other field is overwritten, and a null value removes
        // its key.
        if (!tokenObj.getRefreshToken().isEmpty()) {
            shared.putString(PREF_LOGIN_OAUTH2_REFRESH_TOKEN, tokenObj.getRefreshToken());
        }
        shared.putString(PREF_LOGIN_OAUTH2_ID_TOKEN, tokenObj.getIdToken());
        shared.apply();
    }

    public static void setLogin(Context ctx, String login){

        // Overwrites only the login; the stored password and tokens keep their values.
        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit();
        shared.putString(PREF_LOGIN_LOGIN, login);
        shared.apply();
    }
    public static void setToken(Context ctx, String token){

        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit();
        // Writes only the access token; the other OAuth2 fields keep whatever setOAuth2Info stored
        // before.
        shared.putString(PREF_LOGIN_OAUTH2_ACCESS_TOKEN, token);
        shared.apply();

    }

    public static String getPass(Context ctx){

        SharedPreferences pref = ctx.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        // Returns an empty string when no password has been saved.
        return pref.getString(PREF_LOGIN_PASSWORD, "");
    }

    public static String getRefreshToken(Context ctx, String elseId){

        SharedPreferences pref = ctx.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        // Returns an empty string when no refresh token is stored.
        return pref.getString(PREF_LOGIN_OAUTH2_REFRESH_TOKEN, "");
    }

    public static boolean isLogged(Context ctx) {
        // Logged in means a non-empty access token in PREF_LOGIN; refresh token and expiry fields
        // play no part.
        return !getToken(ctx, null).isEmpty();
    }

    public static String getToken(Context ctx, String elseId){

        SharedPreferences pref = ctx.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        return pref.getString(PREF_LOGIN_OAUTH2_ACCESS_TOKEN, "");
    }

    public static void deleteLoginInfo(Context ctx){

        // Clears credentials and every token field, so isLogged returns false afterwards.
        ctx.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE).edit().clear().apply();

    }

    public static void saveGroups(Context ctx,Set<String> groups) {

        // Unsubscribes only groups stored before but missing from the new set: old {A, B} and new
        // {B, C} unsubscribes A alone.
        for (String group : getGroups(ctx)) {
            if (!groups.contains(group)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("android-edhec-"+group);
            }
        }

        // Replaces the stored set entirely with the new one.
        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE).edit();
        shared.putStringSet(PREF_FCM_GROUPS, groups);
        shared.apply();

        // Each save, even of an empty set, drops the prospect topic; deleteGroups subscribes to it
        // again.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("android-edhec-prospect");

        // Subscribes every group in the new set, including ones already subscribed such as B
        // above; the returned tasks are not awaited, so subscription changes finish after this
        // method returns.
        for (String group : groups) {
            FirebaseMessaging.getInstance().subscribeToTopic("android-edhec-"+group);
        }
    }

    public static void saveKnowledgebase(Context ctx,Set<String> knowlegedbase) {

        SharedPreferences prefs = ctx.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE);

        // Unlike saveGroups, every previously stored knowledge base is unsubscribed, even one also
        // in the new set, which is then subscribed again below.
        for (String kbase : prefs.getStringSet(PREF_FCM_KNOWLEDGEBASE,new HashSet<>())) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("android-edhec-"+kbase);
        }

        // Stored before subscribing, so the set on disk already matches the new topics while
        // subscription requests are still pending.
        prefs.edit().putStringSet(PREF_FCM_KNOWLEDGEBASE, knowlegedbase).apply();

        for (String kbase : knowlegedbase) {
            FirebaseMessaging.getInstance().subscribeToTopic("android-edhec-"+kbase);
        }
    }

    public static void deleteKownledgebase(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE);
        // Unsubscribes each stored knowledge base, then removes only that key, leaving the group
        // set in PREF_FCM.
        for (String kbase : prefs.getStringSet(PREF_FCM_KNOWLEDGEBASE, new HashSet<>())) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("android-edhec-"+kbase);
        }
        prefs.edit().remove(PREF_FCM_KNOWLEDGEBASE).apply();

    }

    public static Set<String> getGroups(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE);

        // This empty set is returned when nothing was saved; per the SharedPreferences contract,
        // callers must not modify the set returned by getStringSet.
        Set<String> groups = new HashSet<>();
        return pref.getStringSet(PREF_FCM_GROUPS, groups);
    }

    public static void savePrograms(Context ctx,Set<String> program) {

        // Stored in PREF_USER, so deleteUserInfo removes programs while deleteGroups leaves them.
        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        shared.putStringSet(PREF_FCM_PROGRAMS, program);
        shared.apply();

    }
    public static void saveProgram(Context ctx,String program) {

        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        // Single-program value read back by getProgram, with an empty string when absent.
        shared.putString(PREF_FCM_PROGRAM, program);
        shared.apply();

    }

    public static Set<String> getPrograms(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);

        Set<String> programs = new HashSet<>();
        // Returns the empty default when no program set was saved.
        return pref.getStringSet(PREF_FCM_PROGRAMS, programs);
    }

    public static String getProgram(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_FCM_PROGRAM, "");
    }

    public static void saveProfiles(Context ctx,Set<String> profiles) {

        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        // The Set overload writes PREF_USER_PROFILES; the String overload of the same name writes
        // PREF_USER_PROFILE, the key getProfile reads.
        shared.putStringSet(PREF_USER_PROFILES, profiles);
        shared.apply();
    }

    public static Set<String> getProfiles(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);

        Set<String> profiles = new HashSet<>();
        return pref.getStringSet(PREF_USER_PROFILES, profiles);
    }

    public static void saveProfiles(Context ctx,String profiles) {

        SharedPreferences.Editor shared = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        // Overwrites the single profile that saveInfo also sets.
        shared.putString(PREF_USER_PROFILE, profiles);
        shared.apply();

    }

    public static String getProfile(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        return pref.getString(PREF_USER_PROFILE, "");
    }


    /************************************************
     * Allow to get the KnowledgeBase values in a String format
     ************************************************/
    public static String getKnowledgebaseStr(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE);

        // Joins stored knowledge-base names with commas: {"x", "y"} gives "x,y" or "y,x" because
        // set order is not fixed, and an empty set gives an empty string.
        return TextUtils.join(",", new ArrayList<>(pref.getStringSet(PREF_FCM_KNOWLEDGEBASE, new HashSet<>())));
    }

    /**
     * Manage all topics and the knowledgeBase
     */
    public static void deleteGroups(Context ctx) {
        // Order: unsubscribe groups, let deleteKownledgebase unsubscribe and remove knowledge
        // bases, subscribe to prospect, then clear the file; clearing last lets the loops still
        // read the stored sets.
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE);

        for (String kbase : prefs.getStringSet(PREF_FCM_GROUPS, new ArraySet<>(0))) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("android-edhec-"+kbase);
        }
        deleteKownledgebase(ctx);
        FirebaseMessaging.getInstance().subscribeToTopic("android-edhec-prospect");
        // Clears every remaining PREF_FCM key, including the group set just iterated.
        prefs.edit().clear().apply();
    }

    public static void testLogin(Context muApp)
    {

        // Both tokens are checked before any request; a missing one shows a long toast and returns
        // without contacting the server.
        if (getToken(muApp,"").isEmpty())
        {
            Toast.makeText(muApp, "No access token ....",Toast.LENGTH_LONG).show();
            return;
        }

        if (getRefreshToken(muApp,"").isEmpty())
        {
            Toast.makeText(muApp, "No refresh token ....",Toast.LENGTH_LONG).show();
            return;
        }

        // Builds a Retrofit service through ServiceGenerator against the common OAuth2 login
        // endpoint.
        ApiClientOAuth refreshTokenservice = ServiceGenerator.createService(ApiClientOAuth.class, "https://login.windows.net/common/oauth2/", null, muApp);

        String clientSecret ="YOUR_CLIENT_SECRET";
        String clientID="YOUR_CLIENT_ID";
        // The refresh_token grant exchanges the stored refresh token, with client credentials and
        // a resource identifier, for a new set of tokens.
        String grantType = "refresh_token";

        // refresh the token
        refreshTokenservice.getRefreshToken(getRefreshToken(muApp, null),clientSecret,clientID, grantType,"https://graph.windows.net/").enqueue(new Callback<TokenObject>() {

            // Runs when the call completes; on Android, Retrofit delivers enqueue callbacks on the
            // main thread, so the toasts are shown from there.
            @Override
            public void onResponse(Call<TokenObject> refreshToken, Response<TokenObject> response) {
                // For a 2xx response the body is stored through setOAuth2Info before the checks,
                // so a new access token is saved even when no refresh token came back, and the
                // older refresh token is kept.
                if (response.isSuccessful())
                {
                    // je le stock

                    LoginTools.setOAuth2Info(muApp, response.body());

                    // Three outcomes: both tokens non-empty, access token only, or an empty access
                    // token, each with its own toast.
                    if (!response.body().getAccessToken().isEmpty() && !response.body().getRefreshToken().isEmpty())
                    {
                        Toast.makeText(muApp, "Refresh is OK: ",Toast.LENGTH_LONG).show();
                    }
                    else if (!response.body().getAccessToken().isEmpty() && response.body().getRefreshToken().isEmpty())
                    {
                        Toast.makeText(muApp, "Access is OK but no refresh received ",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(muApp, "WTF is this ",Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // Non-2xx status: nothing is stored and the previous tokens stay.
                    Toast.makeText(muApp, "Refresh KO..... ",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<TokenObject> call, Throwable t) {

                // Transport failure such as no network; tokens stay unchanged and a short toast is
                // shown.
                Toast.makeText(muApp, "Refresh KO..... ",Toast.LENGTH_SHORT).show();

            }
        });

    }

    public static void deleteInfo(Context mainActivity) {

        // Clears the stored terms version, so getCgu returns Integer.MIN_VALUE afterwards.
        mainActivity.getSharedPreferences(PREF_CGU, Context.MODE_PRIVATE).edit().clear().apply();

        // Glide's clearDiskCache must run off the main thread, so it gets a new thread that is not
        // awaited.
        new Thread(() -> Glide.get(mainActivity).clearDiskCache()).start();

        // Matches only top-level entries of the app cache directory whose names are contained in
        // DashboardConfig.getEndpointNamePrivate(); each match is passed to Tools.deleteDir.
        File[] files = mainActivity.getApplicationContext().getCacheDir()
                .listFiles((file) -> DashboardConfig.getEndpointNamePrivate().contains(file.getName()));
        for (File file : files) {
            Tools.deleteDir(file);
        }
    }


    public static int getCgu(Context context) {
        // Integer.MIN_VALUE when nothing was recorded is below any real version code, so a check
        // like getCgu(ctx) < current holds until setCgu runs.
        return context.getSharedPreferences(PREF_CGU, Context.MODE_PRIVATE).getInt(PREF_VERSION_CODE, Integer.MIN_VALUE);
    }

    public static void setCgu(Context context, int versionCod) {
        context.getSharedPreferences(PREF_CGU, Context.MODE_PRIVATE).edit().putInt(PREF_VERSION_CODE, versionCod).apply();
    }

    public static String getId(Context ctx) {
        // Returns the stored login from PREF_LOGIN, not either stored uid.
        return getLogin(ctx);
    }
    public static String getLogin(Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        return pref.getString(PREF_LOGIN_LOGIN, "");
    }

    public static String getTimestampMethod() {
        // Returns an empty string on every call; no clock is read.
        return "";
    }
}
