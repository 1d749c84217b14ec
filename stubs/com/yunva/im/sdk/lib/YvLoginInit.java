package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the voice chat SDK's start-up: it logs the app id it was started with.
 */
public class YvLoginInit {

    public static void initApplicationOnCreate(Application application, String appId) {
        Log.i("YvLoginInit", "voice chat started for app id " + appId);
    }
}
