/*
 * Default methods that check the CGU version stored in the app's string resources against the one
 * saved through LoginTools, and show a CguFragment when they differ. needCguDisplay is the entry
 * point: it compares the two values and calls cguDisplay on a mismatch. The resource value must
 * parse as an integer, or Integer.parseInt throws NumberFormatException.
 */
package com.melvonor.melvonor.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.cgu.CguFragment;
import com.melvonor.melvonor.login.utils.LoginTools;

public interface CguWrapperInterface {
    default void cguDisplay(FragmentManager fm, Context context) {
        CguFragment mCguFragment = CguFragment.Companion.newInstance();

        // Add or commit transaction
        FragmentTransaction transaction = fm.beginTransaction();
        // Adds the fragment by tag alone, with no container view, and commits it asynchronously.
        transaction.add(mCguFragment, CguFragment.class.getSimpleName()).commit();
    }

    default boolean needCguDisplay(FragmentManager fm, Context context) {
        // Display a dialog if cgu version has changed
        if (Integer.parseInt(context.getString(R.string.cgu_version)) != LoginTools.getCgu(context)) {
            cguDisplay(fm, context);
            return false;
        }
        return true;
    }

    default void cguFragmentShow(FragmentManager fm) {
        CguFragment mCguFragment = CguFragment.Companion.newInstance();
        // show() adds the fragment as a dialog under the same class-name tag.
        mCguFragment.show(fm, CguFragment.class.getSimpleName());
    }

    default boolean isCguSet(Context context) {
        // A resource value of 0 or below counts as not set.
        return Integer.parseInt(context.getString(R.string.cgu_version)) > 0;
    }


    default boolean isVersionChanged(Context context) {
        return (Integer.valueOf(context.getString(R.string.cgu_version)) != LoginTools.getCgu(context));
    }
}
