/*
 * Drives the game's SDK adapter inside a Robolectric SDKUnityContext and checks what it emits:
 * Unity callbacks logged under "Unity", reports logged under "UnlockPlatform", and the activities
 * it starts. Each test gets a freshly set-up activity whose adapter is held in sdk. The helpers
 * read back either a tag's log messages or the next started intent. The assertions depend on call
 * order, because logs() returns a tag's messages in the order they were logged and opened()
 * consumes one started intent per call.
 */
package com.zalrovia.titans.diacord.mu.eternal.origin.blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.unlock.UnlockInterface;
import com.welnemex.sdk.component.SplashActivity;
import com.welnemex.sdk.core.util.PermissionHelper;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.proxy.ProxyActivity;
import com.welnemex.sdk.platform.UnlockPlatform;

import org.botoco.sdk.SDKBase;
import org.botoco.sdk.SDKUnityContext;
import org.botoco.sdk.model.PayParams;
import org.botoco.sdk.model.UserExtraData;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The adapter's jobs, from the app's start through the Unity activity that loads SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() runs create, start and resume, so the adapter's onActivityCreate has already fired
     * before any test body runs.
     */
    private final ActivityController<SDKUnityContext> game = Robolectric.buildActivity(SDKUnityContext.class).setup();
    /**
     * This must come after game in field order, since SDKUnityContext only creates the adapter in
     * onCreate; read earlier, getSDK would return null.
     */
    private final SDKBase sdk = game.get().getSDK();

    /**
     * Keeps only the message texts for one tag, in logged order, so tests can compare whole
     * sequences with assertEquals.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Each call removes one intent from the queue of started activities, so a later intent is
     * reachable only after the earlier ones have been drained.
     */
    private Intent opened() {
        return shadowOf(app).getNextStartedActivity();
    }

    private JSONObject loggedIn() throws Exception {
        sdk.login();
        List<String> unity = logs("Unity");
        // The login's user JSON is taken from the last Unity message, with the "OnLoginSuc "
        // prefix cut off by its length, so OnLoginSuc must be the last callback that login logs.
        return new JSONObject(unity.get(unity.size() - 1).substring("OnLoginSuc ".length()));
    }

    private static UserExtraData role(int dataType) throws Exception {
        // Only dataType varies between calls; server 7/S7 and role r1/Aria at level 12 reappear in
        // the expected report and invite strings.
        return new UserExtraData(new JSONObject().put("dataType", dataType).put("serverID", 7)
                .put("serverName", "S7").put("roleID", "r1").put("roleName", "Aria").put("roleLevel", "12"));
    }

    @Test
    public void appStartRunsVoiceChatInit() {
        assertTrue(app instanceof SDKApplication);
        // The app's own start-up produced this YvLoginInit line before any test code ran.
        assertEquals(Arrays.asList("voice chat started for app id YOUR_YUNVA_APP_ID"), logs("YvLoginInit"));
    }

    @Test
    public void activityCreateStartsSplashAndSendsOnInitSuc() {
        // One OnInitSuc has been logged so far, during setup; the init() call below adds a second,
        // so repeated inits report each time.
        assertEquals(Arrays.asList("OnInitSuc"), logs("Unity"));
        Intent splash = opened();
        assertEquals(ProxyActivity.class.getName(), splash.getComponent().getClassName());
        // The splash is launched through ProxyActivity, and the check only looks for
        // SplashActivity's name in the string form of the extras Bundle.
        assertTrue(splash.getExtras().toString().contains(SplashActivity.class.getName()));
        sdk.init();
        assertEquals(Arrays.asList("OnInitSuc", "OnInitSuc"), logs("Unity"));
    }

    @Test
    public void loginSendsUserAndActiveAdOrRefusal() throws Exception {
        JSONObject user = loggedIn();
        assertTrue(logs("Unity").contains("OnActiveAd"));
        assertTrue(user.getBoolean("isSuc"));
        assertFalse(user.getBoolean("isSwitchAccount"));
        // signIn returns the guest session it stored on first use, so this matches the session the
        // adapter sent to the server.
        assertEquals(UnlockPlatform.signIn(app), user.getString("sdkUserID"));
        assertFalse(user.getString("userID").isEmpty());

        // A session the game's server does not accept.
        app.getSharedPreferences("UnlockPlatform", Context.MODE_PRIVATE).edit().putString("guest_session", "").commit();
        // An empty stored session is not replaced, because signIn only creates a session when none
        // is stored (null), and executeProtocol refuses an empty sessionId, so only the two false
        // flags remain.
        assertEquals("{\"isSuc\":false,\"isSwitchAccount\":false}", loggedIn().toString());
    }

    @Test
    public void submitExtraDataReportsTypesOneToFourAndLogoutQuits() throws Exception {
        // Types 1 to 5 are submitted but only four reports follow, so type 5 adds none; logout's
        // quit_role carries its own level 13 and the server name S7 from the earlier role data.
        for (int type = 1; type <= 5; type++) {
            sdk.submitExtraData(role(type));
        }
        sdk.logout("7", "r1", "Aria", "13");
        assertEquals(Arrays.asList(
                "select_server [Leagcy of Destiny, 7, S7]",
                "create_role [Leagcy of Destiny, 7, S7, r1, Aria, 12]",
                "enter_role [Leagcy of Destiny, 7, S7, r1, Aria, 12]",
                "level_up [Leagcy of Destiny, 7, S7, r1, Aria, 12]",
                "quit_role [Leagcy of Destiny, 7, S7, r1, Aria, 13]"), logs("UnlockPlatform"));
    }

    @Test
    public void payBuysProductByPriceAndOnlyPaidSendsOnPaySuc() throws Exception {
        sdk.pay(new PayParams(new JSONObject().put("price", 4.99)));
        // The default billing fails every purchase, so no OnPaySuc is logged.
        assertFalse(logs("Unity").contains("OnPaySuc"));

        final List<String> bought = new ArrayList<>();
        UnlockPlatform.Billing unpaid = UnlockPlatform.billing;
        // billing is a static field shared by all tests, so the finally block below restores it
        // even if pay throws.
        UnlockPlatform.billing = new UnlockPlatform.Billing() {
            @Override
            public void purchase(Activity activity, String productId, String orderId, UnlockInterface.Callback<String> callback) {
                bought.add(productId);
                callback.onSuccess(orderId);
            }
        };
        try {
            for (double price : new double[]{0.99, 4.99, 9.99, 19.99, 49.99, 99.99, 5}) {
                sdk.pay(new PayParams(new JSONObject().put("price", price).put("orderID", "o1")));
            }
        } finally {
            UnlockPlatform.billing = unpaid;
        }
        // Prices map to ids by exact value: 0.99 to _1, 4.99 to _2, 9.99 to _3, 19.99 to _4, 49.99
        // to _6 and 99.99 to _7, while 5 matches none and is bought with an empty id.
        assertEquals(Arrays.asList("unlock_titans_google_1", "unlock_titans_google_2", "unlock_titans_google_3",
                "unlock_titans_google_4", "unlock_titans_google_6", "unlock_titans_google_7", ""), bought);
        assertTrue(logs("Unity").contains("OnPaySuc"));
    }

    @Test
    public void exitAsksAndCancelDismisses() {
        sdk.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you quit the game?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dismissal is posted to the main looper, so it has to be idled before isShowing is
        // checked; cancel leaves the activity running.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.get().isFinishing());
    }

    @Test
    public void advertAfterLoginAndSharedOrOpenedLinks() throws Exception {
        // Drains the splash intent from setup, so the opened() calls below see the share and link
        // intents.
        opened();
        loggedIn();
        // The ad is played after login, which the login test shows logs OnActiveAd;
        // UnlockPlatform.showAd does nothing when no ad was loaded.
        sdk.playAD();
        assertTrue(logs("Unity").contains("OnADComplete"));

        sdk.FBShare();
        // The share arrives as a wrapping intent, and the text is in the inner intent stored under
        // EXTRA_INTENT.
        Intent share = opened().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://api.game-publisher.example/download/downloadTitan.php", share.getStringExtra(Intent.EXTRA_TEXT));
        // The role data is submitted first because the invite referrer takes the server name S7
        // from it; the referrer's id parameter is the app's own package.
        sdk.submitExtraData(role(1));
        sdk.Invite("7", "r1", "Aria", "12", "INV9");
        Uri invite = Uri.parse(((Intent) opened().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getPackageName(), invite.getQueryParameter("id"));
        assertEquals("serverid=7&servername=S7&roleid=r1&rolename=Aria&rolelevel=12&invitecode=INV9", invite.getQueryParameter("referrer"));
        sdk.goToShop();
        assertEquals("market://details?id=" + app.getPackageName(), opened().getDataString());
        sdk.giveALike();
        assertEquals("https://www.facebook.com/ExampleGamePage/", opened().getDataString());
    }

    @Test
    public void activityHooksReachUnlockSDK() {
        // Passes the remaining lifecycle hooks through SDKUnityContext to the adapter, which must
        // handle them without throwing.
        game.pause().stop().restart().start().resume();
        long now = SystemClock.uptimeMillis();
        // SDKUnityContext returns the activity's own dispatch result, not the adapter's.
        assertTrue(game.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        Intent pick = new Intent(Intent.ACTION_PICK);
        game.get().startActivityForResult(pick, 1);
        // Delivers a result for request code 1, so onActivityResult reaches the adapter.
        shadowOf(game.get()).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(sdk.isSupportExit() && sdk.isSupportAccountCenter() && sdk.isSupportLogout());

        final List<String> granted = new ArrayList<>();
        String[] perms = {"android.permission.CAMERA"};
        PermissionHelper.requestPermissions(game.get(), 5, perms, "", false, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                granted.add(data);
            }

            @Override
            public void onError(ErrorInfo error) {
            }

            @Override
            public void onCancel() {
            }
        }, false);
        // The grant is delivered by hand with the same request code 5, and it can reach
        // PermissionHelper's callback only through the activity's forward to the adapter.
        game.get().onRequestPermissionsResult(5, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("android.permission.CAMERA"), granted);
        // Ends the lifecycle, so onActivityDestroy also runs.
        game.pause().stop().destroy();
    }
}
