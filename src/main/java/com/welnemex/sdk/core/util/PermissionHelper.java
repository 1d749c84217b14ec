/*
 * Handles runtime permission requests in two halves. requestPermissions answers at once when
 * everything is already granted. Otherwise it records the caller under its request code in a
 * static table and asks the system, sometimes after a rationale dialog. The activity's
 * onRequestPermissionsResult, forwarded from ProxyActivity or UnlockSDK, then finds that record,
 * removes it and answers. Because the table is static, a request code is shared by all activities.
 */
package com.welnemex.sdk.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.welnemex.sdk.component.SplashActivity;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Runtime permissions: asks for what is missing and answers the caller once the user has decided.
 */
public class PermissionHelper {

    /**
     * Requests waiting for the system's answer, by request code.
     */
    private static final SparseArray<Request> pending = new SparseArray<>();

    private static class Request {
        /**
         * Decides what a denial does: open the app's settings, or report an error to the callback.
         */
        final boolean necessary;
        final ISDK.Callback<String> callback;

        Request(boolean necessary, ISDK.Callback<String> callback) {
            this.necessary = necessary;
            this.callback = callback;
        }
    }

    /**
     * An empty list counts as granted, since the loop has nothing to check.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers at once when all are granted. Otherwise shows the rationale first (when showRationale
     * and there is one), then asks the system; the answer comes through onRequestPermissionsResult.
     */
    public static void requestPermissions(final Activity activity, final int requestCode, final String[] perms, String rationale,
                                          boolean necessary, ISDK.Callback<String> callback, boolean showRationale) {
        if (hasPermissions(activity, perms)) {
            // The callback gets the names joined by commas, e.g.
            // "android.permission.RECORD_AUDIO,android.permission.CAMERA", before this method
            // returns.
            callback.onSuccess(TextUtils.join(",", perms));
            return;
        }
        // A second request with the same code replaces the first, and the first request's callback
        // is then never answered.
        pending.put(requestCode, new Request(necessary, callback));
        // The dialog cannot be cancelled, so OK is the only way on; the request stays pending
        // until the system answers.
        if (showRationale && !TextUtils.isEmpty(rationale)) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, perms, requestCode);
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    /**
     * All granted: onSuccess. A necessary one denied: the app's settings page, for result
     * SplashActivity.APP_SETTINGS_RC. Otherwise onError.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Request request = pending.get(requestCode);
        if (request == null) {
            return;
        }
        // Removed before answering, so a repeated result for the same code is ignored.
        pending.remove(requestCode);
        // An empty result array, which Android gives when a request is interrupted, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // One denial turns the whole result false: {DENIED, GRANTED} gives false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            request.callback.onSuccess(TextUtils.join(",", permissions));
        } else if (request.necessary) {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
            // The callback is not called on this path and the record is already gone; the activity
            // learns of the return from settings through its result for APP_SETTINGS_RC.
            activity.startActivityForResult(settings, SplashActivity.APP_SETTINGS_RC);
        } else {
            // The error's code is the request code.
            request.callback.onError(new ErrorInfo(requestCode, "permissions denied: " + TextUtils.join(",", permissions)));
        }
    }
}
