/*
 * Adapts the game's calls to the platform layer. Sign-in, adverts, event reports and purchases go
 * to static UnlockPlatform methods, while store pages, links and the share sheet are opened with
 * plain intents. init stores this singleton in ProxyManager, which is where ProxyActivity gets the
 * ISDK it hands to plugin activities such as the splash. The splash takes its fallback images from
 * the two make methods here.
 */
package com.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;

import com.welnemex.sdk.R;
import com.welnemex.sdk.component.SplashActivity;
import com.welnemex.sdk.core.util.PermissionHelper;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.proxy.ProxyManager;
import com.welnemex.sdk.platform.UnlockPlatform;

import java.util.Currency;

/**
 * The SDK's public face: the game calls this singleton from its activity. Sign-in, billing,
 * adverts and reports go to the Unlock platform.
 */
public class UnlockSDK implements ISDK {

    /**
     * Created when the class loads, so every getInstance call in the process returns the same
     * object, including the one UnlockApplication forwards to.
     */
    private static final UnlockSDK instance = new UnlockSDK();

    public static UnlockSDK getInstance() {
        return instance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void init(Activity activity, boolean flag) {
        // Must run before any plugin activity is created: ProxyActivity reads the ISDK from
        // ProxyManager in its onCreate, so a plugin created earlier gets null.
        ProxyManager.getInstance().setISDK(this);
    }

    public void splash(Activity activity, boolean flag) {
        // The splash runs inside ProxyActivity, so call init first for it to find this SDK.
        SplashActivity.launch(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void dispatchTouchEvent(Activity activity, MotionEvent ev) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Requests made with the game's own activity are answered here, through the same static
        // table ProxyActivity uses, so request codes must not clash between the two.
        PermissionHelper.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Signs in with this install's guest session; the callback gets the session's token.
     */
    public void login(Activity activity, UnlockInterface.Callback<String> callback) {
        // signIn returns the token directly, so the callback fires before login returns; this path
        // only ever calls onSuccess.
        callback.onSuccess(UnlockPlatform.signIn(activity));
    }

    public void advertReady(Activity activity, UnlockInterface.AdsListener listener) {
        UnlockPlatform.loadAd(listener);
    }

    public void advertShow(Activity activity) {
        UnlockPlatform.showAd();
    }

    public void reportSelectServer(Activity activity, String gameName, String serverId, String serverName,
                                   UnlockInterface.Callback<String> callback) {
        report(callback, "select_server", gameName, serverId, serverName);
    }

    public void reportCreateRole(Activity activity, String gameName, String serverId, String serverName, String roleId,
                                 String roleName, int roleLevel, UnlockInterface.Callback<String> callback) {
        report(callback, "create_role", gameName, serverId, serverName, roleId, roleName, roleLevel);
    }

    public void reportEnterRole(Activity activity, String gameName, String serverId, String serverName, String roleId,
                                String roleName, int roleLevel, UnlockInterface.Callback<String> callback) {
        report(callback, "enter_role", gameName, serverId, serverName, roleId, roleName, roleLevel);
    }

    public void reportLevelUp(Activity activity, String gameName, String serverId, String serverName, String roleId,
                              String roleName, int roleLevel, UnlockInterface.Callback<String> callback) {
        report(callback, "level_up", gameName, serverId, serverName, roleId, roleName, roleLevel);
    }

    public void reportQuitRole(Activity activity, String gameName, String serverId, String serverName, String roleId,
                               String roleName, int roleLevel, UnlockInterface.Callback<String> callback) {
        report(callback, "quit_role", gameName, serverId, serverName, roleId, roleName, roleLevel);
    }

    private void report(UnlockInterface.Callback<String> callback, String event, Object... fields) {
        // If the platform call throws, the exception reaches the caller and the callback is
        // skipped; otherwise the callback gets the event name, such as "level_up", straight away.
        UnlockPlatform.report(event, fields);
        callback.onSuccess(event);
    }

    /**
     * Buys the store product third_product_id; the callback hears whether it was paid.
     */
    public void pay(Activity activity, double price, Currency currency, String gameName, String serverId,
                    String serverName, String roleId, String roleName, int roleLevel, String third_goods_id,
                    String third_goods_name, String third_goods_desc, String third_product_id,
                    String third_product_name, String third_order_id, String ext_data, boolean yxb_buy,
                    UnlockInterface.Callback<String> callback) {
        // Only the product id, the order id and the callback reach billing; when and how the
        // callback is answered is up to purchase.
        UnlockPlatform.billing.purchase(activity, third_product_id, third_order_id, callback);
    }

    public void openGooglePlayStore(Activity activity) {
        // Opens the store listing for this app's own package through the market scheme.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public void openFacebookPage(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Shares the link through Android's share sheet.
     */
    public void fbShareLink(Activity activity, String title, String url, String detail, String image,
                            UnlockInterface.Callback<String> callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, url);
        // The share title doubles as the chooser title, and url alone becomes the shared text.
        activity.startActivity(Intent.createChooser(send, title));
        // Fires as soon as the sheet opens, so success means the sheet was shown, not that the
        // user shared.
        callback.onSuccess(url);
    }

    /**
     * The game's store link, carrying the inviter's arguments as its install referrer.
     */
    public String getGameInviteShareLink(Activity activity, String serverId, String serverName, String roleId,
                                         String roleName, int roleLevel, String inviteCode) {
        // A builder with no scheme or path yields only the query, percent-encoded: serverId "7"
        // and serverName "S7 Dawn" give "serverid=7&servername=S7%20Dawn&...".
        String referrer = new Uri.Builder()
                .appendQueryParameter("serverid", serverId)
                .appendQueryParameter("servername", serverName)
                .appendQueryParameter("roleid", roleId)
                .appendQueryParameter("rolename", roleName)
                .appendQueryParameter("rolelevel", String.valueOf(roleLevel))
                .appendQueryParameter("invitecode", inviteCode)
                .build().getEncodedQuery();
        // The referrer is encoded again as one parameter value, so its & and % become %26 and %25
        // ("S7%2520Dawn"); decoding the referrer once gives back the inner query.
        return Uri.parse("https://play.google.com/store/apps/details").buildUpon()
                .appendQueryParameter("id", activity.getPackageName())
                .appendQueryParameter("referrer", referrer)
                .build().toString();
    }

    @Override
    public Bitmap makeSplashBitmap(Context context) {
        // decodeResource returns null when the resource cannot be decoded, which ISDK treats as no
        // splash.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.unlock_splash);
    }

    @Override
    public Bitmap makeSplashPermissionTipsBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.unlock_splash_permission_tips);
    }
}
