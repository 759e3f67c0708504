package com.lanrania.srqclient.global;

import android.util.Log;

import com.lanrania.srqclient.BuildConfig;

/**
 * Debug logging that is silent in release builds. A null message is logged as "null".
 */
public class MyLog {

    public static void log(String tag, String msg) {
        if (BuildConfig.DEBUG) Log.d(tag, String.valueOf(msg));
    }
}
