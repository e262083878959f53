/*
 * Contract for showing instance and notification-center dialogs from an activity.
 */
package com.melvonor.melvonor.utils;

import androidx.appcompat.app.AppCompatActivity;

public interface DialogActivityWrapperInterface {
    void newInstanceDialog(AppCompatActivity activity);

    void notificationCenterDialog(AppCompatActivity activity, String title, String message);
}
