package com.black.tools.log;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's log: Logcat under one tag, and toasts for the player.
 */
public class BlackLog {

    private static final String TAG = "BlackLog";

    public static void showLogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void showLogE(String msg) {
        Log.e(TAG, msg);
    }

    public static void Toast(Context context, String msg, boolean flag) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_LONG).show();
    }
}
