/*
 * Keeps a single first-launch flag in a private shared preferences file. isFirstTimeLaunch reports
 * true until setFirstTimeLaunch(false) has been saved.
 */
package com.mivenia.tembstu;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "txfamily";
    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created per instance and reused for every write.
        editor = pref.edit();
    }
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so the flag is stored before the method returns.
        editor.commit();
    }
    /**
     * Defaults to true when the key is absent, so a fresh install reads as a first launch.
     */
    public boolean isFirstTimeLaunch() {return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
