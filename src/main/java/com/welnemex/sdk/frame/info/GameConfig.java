/*
 * Reads the game's settings from the application's manifest meta-data. Every getter that takes a
 * Context reloads the bundle from PackageManager and keeps it in the static metaData.
 * getSplashPermissionsTipControl only reads that kept bundle, so it sees whatever the most recent
 * getter loaded, and gives false if none has run yet.
 */
package com.welnemex.sdk.frame.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's settings, read from the application's meta-data in its manifest.
 */
public class GameConfig {

    /**
     * What the last read loaded; getSplashPermissionsTipControl reads from it.
     */
    private static Bundle metaData = new Bundle();

    private static Bundle load(Context context) {
        try {
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // With no meta-data in the manifest, an empty bundle makes the getters return null, 0
            // or false instead of failing.
            metaData = bundle != null ? bundle : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            metaData = new Bundle();
        }
        return metaData;
    }

    public static String getGameMainActivity(Context context) {
        return load(context).getString("GAME_MAIN_ACTIVITY");
    }

    /**
     * A comma-separated list of permission names.
     */
    public static String getGameRequestNecessaryPermissions(Context context) {
        return load(context).getString("GAME_REQUEST_NECESSARY_PERMISSIONS");
    }

    public static int getGameRequestNecessaryPermissionsRationale(Context context) {
        // A missing key gives 0, which is never a valid resource id.
        return load(context).getInt("GAME_REQUEST_NECESSARY_PERMISSIONS_RATIONALE");
    }

    public static int getSplashBackgroundResId(Context context) {
        return load(context).getInt("SPLASH_BACKGROUND");
    }

    public static int getSplashPermissionTipsBackgroundResId(Context context) {
        return load(context).getInt("SPLASH_PERMISSION_TIPS_BACKGROUND");
    }

    public static boolean getSplashPermissionsTipControl() {
        return metaData.getBoolean("SDK_SPLASH_PERMISSIONS_TIP_CONTROL");
    }
}
