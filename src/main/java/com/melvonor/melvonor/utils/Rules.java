package com.melvonor.melvonor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.wrapper.AttendanceWrapper;
import com.melvonor.melvonor.utils.wrapper.GradesWrapper;
import com.melvonor.melvonor.utils.wrapper.PlanningWrapper;
import com.melvonor.melvonor.utils.wrapper.UiWrapper;
import com.google.android.material.navigation.NavigationView;

/**
 * Rules applied to updated objects, and the drawer section opened from a notification's extras.
 */
public class Rules {

    /**
     * No rule is configured in this build, so the updated object is left as it is.
     */
    public Rules(Context context, Object object) {
    }

    /**
     * Opens the section whose key (planning, grades, attendance) is in the forwarded extras, or the
     * dashboard when none is.
     */
    public static void setupMenu(Activity activity, Bundle bundle, NavigationView navigationView) {
        int itemId = R.id.nav_dashboard;
        if (bundle.containsKey(PlanningWrapper.getPlanningKey())) {
            itemId = R.id.nav_planning;
        } else if (bundle.containsKey(GradesWrapper.getGradesKey())) {
            itemId = R.id.nav_grades;
        } else if (bundle.containsKey(AttendanceWrapper.getAttendanceKey())) {
            itemId = R.id.nav_attendance;
        }
        new UiWrapper().startToDefinedEndpoint(itemId, navigationView);
    }
}
