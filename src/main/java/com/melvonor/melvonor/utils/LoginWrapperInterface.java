package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Login state of the user: log in, log out, status and the login screen launcher.
 */
public interface LoginWrapperInterface {
    void login(Context context, String uid);

    void logout(Context context, boolean toMain);

    boolean getLoginStatus(Context context);

    void loginActivityLauncher(Activity activity);
}
