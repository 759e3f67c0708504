/*
 * Keeps one boolean in a preferences file of its own and offers a fixed table of explicit Intents
 * for vendor settings screens. The flag reads true until setFirstTimeDashboard stores something
 * else, which lets a caller act once and then store false.
 */
package com.lanrania.srqclient.pushnotifications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Remembers whether the dashboard has asked for the OEM auto-start / power-manager permission
 * that lets push notifications arrive while the app is closed.
 */
public class PrefManager {

    SharedPreferences pref;

    // Auto-start and battery settings screens of the common OEM skins; most devices resolve none.
    public static final Intent[] POWERMANAGER_INTENTS = {
            component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            component("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            component("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            component("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            component("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            component("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            component("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            component("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity"),
            component("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity")
    };

    /**
     * Targets one exact activity by package and class; starting it where that app is absent throws
     * ActivityNotFoundException, so resolve it with PackageManager first.
     */
    private static Intent component(String pkg, String cls) {
        return new Intent().setComponent(new ComponentName(pkg, cls));
    }

    public PrefManager(Context context) {
        // This file is separate from the one PreferenceUtils uses, so PreferenceUtils.remove_data
        // leaves this flag unchanged.
        pref = context.getSharedPreferences("prefmanager", Context.MODE_PRIVATE);
    }

    /**
     * Returns true when the key was never written, including after the app's data is cleared.
     */
    public boolean IsFirstTimeDashboard() {
        return pref.getBoolean("firstTimeDashboard", true);
    }

    public void setFirstTimeDashboard(boolean isFirstTime) {
        pref.edit().putBoolean("firstTimeDashboard", isFirstTime).apply();
    }
}
