package com.melvonor.melvonor;

/** The build's constants: what the Android build would generate from its build types. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melvonor.melvonor";
    public static final String VERSION_NAME = "3.4.276";
    public static final int VERSION_CODE = 10845;
    /** Lets the user pick another school or campus (planning refresh, profile choice). */
    public static final boolean CHOICE_OF_SCHOOL = false;
    /** Compares freshly displayed data with the cache and notifies the changes. */
    public static final boolean ENABLE_REFRESH_ON_DISPLAY = true;
    /** How many days ahead a planning change is notified. */
    public static final int MAX_DAYS_NOTIFICATION = 7;
    public static final boolean USE_KNOWLEDGEBASE_V3 = true;
}
