/*
 * Holds, in a process-wide singleton, the ISDK that UnlockSDK.init stores and that ProxyActivity
 * reads when it creates a plugin; starting a plugin just starts its BIntent, which targets
 * ProxyActivity.
 */
package com.welnemex.sdk.frame.proxy;

import android.app.Activity;

import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.proxy.internal.BIntent;

/**
 * Starts the SDK's plugin activities and holds the ISDK they are handed.
 */
public class ProxyManager {

    private static final ProxyManager instance = new ProxyManager();

    private ISDK iSDK;

    public static ProxyManager getInstance() {
        return instance;
    }

    public void setISDK(ISDK iSDK) {
        this.iSDK = iSDK;
    }

    ISDK getISDK() {
        return iSDK;
    }

    public void startPluginActivity(Activity context, BIntent intent) {
        context.startActivity(intent);
    }
}
