/*
 * Receives a new Firebase messaging token and passes it to sendRegistrationToServer, but only
 * while NetworkUtils reports the device online. When the device is offline, the token is not
 * passed on.
 */
package com.melvonor.melvonor.endpoint.fcm.service;

import com.melvonor.melvonor.utils.NetworkUtils;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.jetbrains.annotations.NotNull;

public class FcmInstanceIdListenerService extends FirebaseMessagingService
{
    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onNewToken(@NotNull String token)
    {
        if (NetworkUtils.isOnline(this.getApplicationContext()))
        {
            this.sendRegistrationToServer(token);
        }
    }

    private void sendRegistrationToServer(String token)
    {
    }
}
