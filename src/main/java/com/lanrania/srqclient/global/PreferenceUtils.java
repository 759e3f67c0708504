/*
 * Keeps a few strings in one private SharedPreferences file and reads them back, returning the
 * empty string for a key never written. Setters use apply(), so the disk write happens in the
 * background while reads in the same process see the new value at once.
 */
package com.lanrania.srqclient.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings file: client id, country and the push-notification token.
 */
public class PreferenceUtils {

    static final String PREFS = "preferenceutils";
    SharedPreferences prefs;

    public PreferenceUtils(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setClientID(String clientId) {
        prefs.edit().putString("clientId", clientId).apply();
    }

    public void setCountryCode(String countryCode) {
        prefs.edit().putString("countryCode", countryCode).apply();
    }

    public void setCountryID(String countryId) {
        prefs.edit().putString("countryId", countryId).apply();
    }

    public String getCountryID() {
        return prefs.getString("countryId", "");
    }

    public String getPushNotification() {
        return prefs.getString("pushNotification", "");
    }

    public void setPushNotification(String token) {
        prefs.edit().putString("pushNotification", token).apply();
    }

    /**
     * Clears every key in the file and needs no instance; any existing instance reads empty
     * strings afterwards.
     */
    public static void remove_data(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
