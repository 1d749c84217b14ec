package com.welnemex.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unlock.UnlockInterface;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the Unlock platform's services behind UnlockSDK, which run on the publisher's
 * servers and in the store's and ad networks' SDKs: guest sign-in, billing (never paid here),
 * adverts (one is always ready) and event reports (logged).
 */
public final class UnlockPlatform {

    private static final String TAG = "UnlockPlatform";

    public interface Billing {
        void purchase(Activity activity, String productId, String orderId, UnlockInterface.Callback<String> callback);
    }

    /**
     * The store: it answers every purchase unpaid.
     */
    public static Billing billing = new Billing() {
        @Override
        public void purchase(Activity activity, String productId, String orderId, UnlockInterface.Callback<String> callback) {
            callback.onFail(1, "not paid: " + productId);
        }
    };

    private static UnlockInterface.AdsListener adsListener;

    /**
     * This install's guest session, made on the first sign-in and kept from then on.
     */
    public static String signIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String session = prefs.getString("guest_session", null);
        if (session == null) {
            session = UUID.randomUUID().toString();
            prefs.edit().putString("guest_session", session).apply();
        }
        return session;
    }

    public static void loadAd(UnlockInterface.AdsListener listener) {
        adsListener = listener;
        listener.onAdsReady(true);
    }

    /**
     * Shows the last loaded ad to its end; nothing when none was loaded.
     */
    public static void showAd() {
        if (adsListener != null) {
            adsListener.onAdsStart();
            adsListener.onAdsFinish(true);
        }
    }

    public static void report(String event, Object... fields) {
        Log.i(TAG, event + " " + Arrays.toString(fields));
    }
}
