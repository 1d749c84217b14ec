/*
 * Drives the app end to end under Robolectric: it launches the manifest's launcher activity, hosts
 * the splash that activity starts, answers the splash's permission request, then calls each
 * SDKBase entry point in turn and prints what results. Output comes from two sources. One is log
 * entries under the "Unity" and "UnlockPlatform" tags. The other is the intents the app starts,
 * which opened() takes one at a time from the shadow application, so each opened() call consumes
 * what the call just before it started.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welnemex.sdk.frame.proxy.ProxyActivity;
import com.welnemex.sdk.frame.proxy.internal.BIntent;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * The start: Android starts the app from its manifest, and this plays Unity's part, calling the
 * adapter as a game does. It prints what Unity receives and each screen or link that opens.
 * Run with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * How many "Unity" log entries unity() has printed so far; it persists across calls so that
     * each call prints only newer entries.
     */
    private int received;

    @Test
    public void play() throws Exception {
        System.out.println("app: " + app.getClass().getName());
        // The intent Android builds from the manifest's launcher entry, so the game activity
        // starts as it would from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Kept as a controller so that the splash's launch of the game can later be delivered to
        // this same instance with newIntent.
        ActivityController<SDKUnityContext> game = Robolectric.buildActivity(SDKUnityContext.class, launcher).setup();
        unity();
        // Startup leaves the splash's intent queued; opened() takes it, and building a
        // ProxyActivity from it is what actually runs the splash.
        Activity splash = Robolectric.buildActivity(ProxyActivity.class, opened()).setup().get();

        // The splash asks for the game's permissions, and the player allows them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds is past the splash's wait before asking; SplashActivityTest finds the
        // request made after 5100 ms.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        System.out.println("permissions asked: " + String.join(", ", asked.requestedPermissions));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so every permission is
        // reported as allowed, matching the grant just above.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Gives the splash time to start the game; SplashActivityTest sees that happen within 1300
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash's intent for the game goes to the running game activity rather than creating
        // a second one.
        game.newIntent(opened());
        System.out.println("splash finished: " + splash.isFinishing());

        SDKBase sdk = game.get().getSDK();
        sdk.init();
        sdk.login();
        JSONObject role = new JSONObject().put("serverID", 7).put("serverName", "S7 Dawn").put("roleID", "r42")
                .put("roleName", "Aria").put("roleLevel", "12");
        for (int type = 1; type <= 4; type++) {
            // Each of the four data types gets its own copy of the role object, so adding dataType
            // never touches the shared template.
            sdk.submitExtraData(new UserExtraData(new JSONObject(role.toString()).put("dataType", type)));
        }
        sdk.pay(new PayParams(new JSONObject().put("price", 4.99).put("serverId", "7").put("roleId", "r42")
                .put("roleLevel", 12).put("productId", "gem300").put("orderID", "order-1")));
        sdk.playAD();
        unity();
        sdk.FBShare();
        // Each opened() after a call prints the share sheet, link or screen that the call started.
        opened();
        sdk.Invite("7", "r42", "Aria", "12", "INV42");
        opened();
        sdk.goToShop();
        opened();
        sdk.giveALike();
        opened();
        sdk.logout("7", "r42", "Aria", "12");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnlockPlatform")) {
            System.out.println("reported: " + item.msg);
        }
        sdk.exit();
        // The title and message are read from the most recent dialog, the one exit() is expected
        // to show.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(exit).getTitle() + ": " + shadowOf(exit).getMessage());
    }

    /** Prints and returns the screen or link the program opened last. */
    private Intent opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A chooser wraps the real share intent, so the shared text is read from the inner intent
        // in EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            System.out.println("share sheet: " + ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        } else if (intent.getData() != null) {
            System.out.println("link: " + intent.getDataString());
        } else {
            // Only BIntents carry the plugin class, so a plain activity prints just its component.
            String plugin = intent.getStringExtra(BIntent.EXTRA_PLUGIN_CLASS);
            System.out.println("screen: " + intent.getComponent().getClassName() + (plugin == null ? "" : " hosting " + plugin));
        }
        return intent;
    }

    /** Prints what Unity has received since the last call. */
    private void unity() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Unity");
        // Printing resumes where the previous call stopped: with 3 entries logged and received at
        // 1, entries 1 and 2 print and received ends at 3.
        for (; received < items.size(); received++) {
            System.out.println("Unity <- " + items.get(received).msg);
        }
    }
}
