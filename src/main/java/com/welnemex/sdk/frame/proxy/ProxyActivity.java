/*
 * Hosts a plugin activity. onCreate reads the class name from the BIntent extra, creates the
 * plugin by reflection, and gives it this activity and the ISDK from ProxyManager. Each lifecycle
 * hook then runs the framework's own step before the plugin's. Touch events go to the plugin
 * first, and permission results go to PermissionHelper instead of the plugin.
 */
package com.welnemex.sdk.frame.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.welnemex.sdk.core.util.PermissionHelper;
import com.welnemex.sdk.frame.proxy.internal.BIntent;

/**
 * The real Activity that hosts a plugin activity named by a BIntent and forwards its hooks to it.
 */
public class ProxyActivity extends Activity {

    private BasePluginActivity plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The plugin class needs a public no-argument constructor. A missing extra, an unknown
            // class or a class that is not a BasePluginActivity all end in the
            // IllegalArgumentException below, so the activity is never created.
            plugin = (BasePluginActivity) Class.forName(getIntent().getStringExtra(BIntent.EXTRA_PLUGIN_CLASS)).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no plugin activity in " + getIntent(), e);
        }
        plugin.that = this;
        // Null if UnlockSDK.init has not run yet.
        plugin.iSDK = ProxyManager.getInstance().getISDK();
        // Before the window is built, so the plugin's theme applies to it.
        plugin.setTheme(getApplicationInfo().theme);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the plugin works with an activity the framework has
        // already created.
        plugin.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        plugin.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugin.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        plugin.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        plugin.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        plugin.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the plugin returns true, the short-circuit keeps the event from this activity's own
        // views.
        return plugin.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Not passed to the plugin; PermissionHelper answers the request recorded under this code.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
