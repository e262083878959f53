/*
 * Defaults for choosing the Countly endpoint by login state and for turning Countly on or
 * supplying its app key.
 */
package com.melvonor.melvonor.utils;

import android.content.Context;

import com.melvonor.melvonor.login.utils.LoginTools;

public interface CountlyWrapperInterface {
    /**
     * Login state is read through LoginTools at call time.
     */
    default String getCountlyEndpoint(Context context, String notLoggedEndpoint, String loggedEndpoint) {
        if (LoginTools.isLogged(context)) {
            return loggedEndpoint;
        }
        return notLoggedEndpoint;
    }

    /**
     * Uses the caller's flag instead of LoginTools; context is not read.
     */
    default String getCountlyEndpoint(Context context, String notLoggedEndpoint, String loggedEndpoint, boolean logged) {
        return logged ? loggedEndpoint : notLoggedEndpoint;
    }

    default Boolean isCountlyAvailable(Context context) {
        // Apps can override this to disable Countly
        return true;
    }

    default String getCountlyId (Context context) {
        // Implementations are expected to override this to return their own key.
        return "YOUR_COUNTLY_APP_KEY"; //Default Id used
    }
}
