package com.welnemex.sdk.frame.proxy.internal;

import android.content.Context;
import android.content.Intent;

import com.welnemex.sdk.frame.proxy.ProxyActivity;

/**
 * An intent for a plugin activity: it starts ProxyActivity, which creates the plugin by name.
 */
public class BIntent extends Intent {

    public static final String EXTRA_PLUGIN_CLASS = "com.welnemex.sdk.PLUGIN_CLASS";

    public BIntent(Context context, Class<?> pluginClass) {
        super(context, ProxyActivity.class);
        putExtra(EXTRA_PLUGIN_CLASS, pluginClass.getName());
    }
}
