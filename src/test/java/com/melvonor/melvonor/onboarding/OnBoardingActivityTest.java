/*
 * Drives OnBoardingActivity page by page with its next and previous buttons. The first test serves
 * one school profile and advances two pages to reach the profile list. It selects the Bachelor
 * radio button and checks that its uuid is stored under PREF_FCM_KNOWLEDGEBASE, then closes and
 * expects PublicActivity, finishing, and no page left unviewed. The second passes only the first
 * two configured pages through ON_BOARDING_DATAS and checks that Previous is hidden on the first
 * page and shown on the last, whose next button reads close_onboarding.
 */
package com.melvonor.melvonor.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.melvonor.melvonor.Host;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.onboarding.model.OnBoardingPage;
import com.melvonor.melvonor.utils.config.OnBoardingConfig;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J4: the pages run to the profile list fetched from the school, the choice is stored, and closing opens the next screen. */
@RunWith(MelvonorRunner.class)
public class OnBoardingActivityTest {
    @Test
    public void profileChosenStoredAndCloseOpensNextScreen() throws Exception {
        Host.serve();
        Host.put("my.vendor.example", "api/school/profiles", "[{\"title\":\"Bachelor\",\"uuid\":\"bba\"}]");
        Application app = RuntimeEnvironment.getApplication();
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // Two Next clicks reach the page with the profile list; the looper is idled so the page
        // change settles before polling.
        activity.getNextButton().performClick();
        activity.getNextButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The profiles come from the server, so the radio button is polled for rather than
        // expected at once.
        assertTrue(Host.await(() -> find(activity.getWindow().getDecorView(), "Bachelor") != null));

        find(activity.getWindow().getDecorView(), "Bachelor").performClick();
        // The chosen uuid bba is stored as a one-element string set in the PREF_FCM preferences,
        // opened with mode 0, which is MODE_PRIVATE.
        assertEquals(Collections.singleton("bba"), app.getSharedPreferences("PREF_FCM", 0).getStringSet("PREF_FCM_KNOWLEDGEBASE", null));

        // On this page Next closes the onboarding.
        activity.getNextButton().performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // false here shows that, once closed, no page is left marked unviewed.
        assertFalse(OnBoardingActivity.Companion.havePageNotViewed(app));
    }

    /** With two pages, Next leads to the last page, which closes and offers Previous. */
    @Test
    public void lastPageOfTwoShowsPrevious() throws Exception {
        Host.serve();
        Application app = RuntimeEnvironment.getApplication();
        // subList(0, 2) needs at least two configured pages, and it is copied into an ArrayList
        // because the extra takes one.
        ArrayList<OnBoardingPage<?>> pages = new ArrayList<>(OnBoardingConfig.INSTANCE.getOnBoardingDatas(app).subList(0, 2));
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(app, OnBoardingActivity.class).putParcelableArrayListExtra(OnBoardingActivity.ON_BOARDING_DATAS, pages)).setup().get();
        // The first page has no Previous.
        assertEquals(View.GONE, activity.getPrevButton().getVisibility());

        activity.getNextButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.close_onboarding), activity.getNextButton().getText().toString());
        assertEquals(View.VISIBLE, activity.getPrevButton().getVisibility());
    }

    /**
     * Depth-first search from view for a RadioButton whose text equals text, in child order;
     * returns the first match or null. contentEquals compares against any CharSequence, so styled
     * text matches by its characters.
     */
    private static RadioButton find(View view, String text) {
        if (view instanceof RadioButton && text.contentEquals(((RadioButton) view).getText()))
            return (RadioButton) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
