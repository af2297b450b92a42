package com.evvabex.crc.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvabex.crc.main.views.CRC;

/**
 * The app's one preferences file: the signed-in user and the values the screens hand on.
 */
public class SharedpreferenceUtility {

    public static final SharedpreferenceUtility instance = new SharedpreferenceUtility();

    public static SharedpreferenceUtility getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return CRC.getInstance().getSharedPreferences("crc_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /** Signs the user out: clears all but the device id, which MainActivity stores on resume. */
    public void resetData() {
        String deviceId = getString("DEVICEID");
        preferences().edit().clear().putString("DEVICEID", deviceId).apply();
    }
}
