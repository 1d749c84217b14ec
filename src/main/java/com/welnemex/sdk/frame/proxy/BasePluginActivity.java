package com.welnemex.sdk.frame.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.welnemex.sdk.frame.ISDK;

/**
 * An activity of the SDK's own that runs inside ProxyActivity. {@code that} is the real Activity
 * hosting it; the hooks below are called by that host.
 */
public class BasePluginActivity {

    protected Activity that;
    protected ISDK iSDK;

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * True when the plugin consumed the event; the host's own views get it otherwise.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setTheme(int resid) {
        that.setTheme(resid);
    }
}
