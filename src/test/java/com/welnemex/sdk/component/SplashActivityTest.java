/*
 * Tests the splash as the game starts it. splash() sets up the game activity, takes the intent
 * that activity started and builds ProxyActivity from it. Time passes only when a test idles the
 * main looper, and permissions change only through the shadow application. metaData() edits the
 * manifest bundle, which GameConfig reloads on each read. The tests cover the granted path, the
 * settings round trip after a necessary permission is denied, the early tap, the rationale dialog,
 * how the background is chosen and a malformed permission list.
 */
package com.welnemex.sdk.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welnemex.sdk.frame.proxy.ProxyActivity;

import org.botoco.sdk.SDKUnityContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The splash as the game starts it: the Unity activity's SDK launches it in the SDK's plugin host.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The permissions the default meta-data asks for, as the request assertions show.
     */
    private static final String[] PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The pixel values expected at (1,1) for the app's splash and tips resources and for the SDK's
     * own splash and tips bitmaps.
     */
    private static final int APP_SPLASH = 0xff1e3c8c, APP_TIPS = 0xffc87814, SDK_SPLASH = 0xff146e3c, SDK_TIPS = 0xff961e28;

    private final Application app = RuntimeEnvironment.getApplication();

    private Bundle metaData() {
        // Edits here reach the splash because GameConfig reloads meta-data on every getter.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** Starts the game and hosts the splash it launches, as Android would. */
    private Activity splash() {
        Robolectric.buildActivity(SDKUnityContext.class).setup();
        // getNextStartedActivity takes the splash's intent off the shadow's record, so later reads
        // see only later launches.
        return Robolectric.buildActivity(ProxyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int background(Activity splash) {
        assertFalse(splash.isFinishing());
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Reads one pixel of the background on the content view's first child; the expected values
        // are the constants above.
        return ((BitmapDrawable) content.getChildAt(0).getBackground()).getBitmap().getPixel(1, 1);
    }

    private void assertGameLaunched(Activity splash) {
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(SDKUnityContext.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedPermissionsLeadStraightToTheGame() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity splash = splash();
        // With everything granted, the splash is full screen and hands over to the game within a
        // second.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        idle(1000);
        assertGameLaunched(splash);
    }

    @Test
    public void deniedNecessaryPermissionsGoThroughSettingsToTheGame() {
        Robolectric.buildActivity(SDKUnityContext.class).setup();
        ActivityController<ProxyActivity> host = Robolectric.buildActivity(ProxyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Activity splash = host.get();
        // After 5100 ms the splash has asked for permissions but is still showing, waiting for the
        // answer.
        idle(5100);
        assertFalse(splash.isFinishing());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
        // A single denial of a necessary permission sends the splash to the app's settings, not to
        // the game.
        splash.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        Intent settings = shadowOf(splash).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(SplashActivity.APP_SETTINGS_RC, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        // Cleared so that the final assertNull can show the game was started exactly once.
        shadowOf(app).clearNextStartedActivities();
        // Imitates a trip to settings: the splash is stopped while away, the permissions are
        // granted there, and on return it is restarted, given the settings result and resumed, as
        // Android does.
        host.pause().stop();
        shadowOf(app).grantPermissions(PERMISSIONS);
        host.restart();
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        host.resume();
        // 1300 ms after resuming, the splash, now with every permission granted, starts the game.
        idle(1300);
        assertGameLaunched(splash);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapAsksAtOnceAndRationaleComesFirstWithoutTipsBackground() {
        Activity splash = splash();
        long now = SystemClock.uptimeMillis();
        // A touch at (1,1) makes the splash ask at once, without waiting out its delay.
        splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertArrayEquals(PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        // With the tip control off, the rationale dialog comes first, and nothing is requested
        // until OK is pressed.
        metaData().putBoolean("SDK_SPLASH_PERMISSIONS_TIP_CONTROL", false);
        splash = splash();
        idle(1000);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.welnemex.sdk.R.string.permissions_rationale), shadowOf(rationale).getMessage());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling for zero ms runs the work posted by the click.
        idle(0);
        assertArrayEquals(PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void backgroundFollowsMetaDataAndGrants() {
        // By default the ungranted splash shows the app's tips image. Without that resource it
        // falls back to the SDK's tips bitmap. With the tip control off it shows the app's splash,
        // and without that resource, the SDK's splash bitmap.
        assertEquals(APP_TIPS, background(splash()));
        metaData().remove("SPLASH_PERMISSION_TIPS_BACKGROUND");
        assertEquals(SDK_TIPS, background(splash()));
        metaData().putBoolean("SDK_SPLASH_PERMISSIONS_TIP_CONTROL", false);
        assertEquals(APP_SPLASH, background(splash()));
        metaData().remove("SPLASH_BACKGROUND");
        assertEquals(SDK_SPLASH, background(splash()));
    }

    @Test
    public void malformedPermissionListIsToastedAndCleaned() {
        // The list has a space after a comma and a trailing comma; the splash toasts the key's
        // name and still asks for the two trimmed names, dropping the empty entry.
        metaData().putString("GAME_REQUEST_NECESSARY_PERMISSIONS", "android.permission.RECORD_AUDIO, android.permission.CAMERA,");
        Activity splash = splash();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("GAME_REQUEST_NECESSARY_PERMISSIONS"));
        idle(5100);
        assertArrayEquals(new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }
}
