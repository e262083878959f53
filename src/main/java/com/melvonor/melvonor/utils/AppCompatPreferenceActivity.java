package com.melvonor.melvonor.utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the preferences screen: an AppCompatActivity that hosts a PreferenceFragmentCompat.
 */
public abstract class AppCompatPreferenceActivity extends AppCompatActivity {
}
