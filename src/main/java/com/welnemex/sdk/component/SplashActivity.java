/*
 * Shows a full-screen splash inside the plugin proxy, fades it in, asks for the game's necessary
 * permissions, then starts the game's main activity. permissionsGranted reads the comma-separated
 * list from GameConfig through getRequestPermissions, and applySplashBackground uses the result to
 * pick a background. Several events lead to requestGamePermissions or continueSplash: the end of
 * the fade-in, a touch, a return to the foreground after onStop, or a return from the settings
 * screen. The flags isRequestFirst, isJump and alreadySuccess are shared by these paths.
 * launchGameActivity finishes the splash in every case.
 */
package com.welnemex.sdk.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.util.PermissionHelper;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.proxy.BasePluginActivity;
import com.welnemex.sdk.frame.proxy.ProxyManager;
import com.welnemex.sdk.frame.proxy.internal.BIntent;

public class SplashActivity extends BasePluginActivity {

    /**
     * Length in ms of the fade-in started in onCreate.
     */
    final long createDurationMillis = 800;
    final long startOffset = 600;
    /**
     * Wait in ms after the tips background was shown before continueSplash launches the game.
     */
    final long finishDurationMillis = 1200;
    /**
     * Request code checked in onActivityResult; on a return with this code and every permission
     * held, the splash continues.
     */
    public static final int APP_SETTINGS_RC = 17100;
    /**
     * Request code handed to PermissionHelper for the necessary permissions.
     */
    public static final int RC_SPLASH_PERM = 7100;
    FrameLayout splashLayout;

    /**
     * Set by a touch so that the timer armed at the end of the fade-in skips its own request.
     */
    boolean isRequestFirst = false;
    /**
     * Set in onStop so that onStart asks for permissions again when the splash returns to the
     * foreground.
     */
    boolean isJump = false;
    /**
     * Once true, touches no longer start a permission request.
     */
    boolean alreadySuccess = false;

    /**
     * True while the permission tips image (a resource or a bitmap) is the background;
     * continueSplash uses it to choose a delayed or an immediate launch.
     */
    private boolean permissionTipBackground = false;

    /**
     * granted comes from permissionsGranted: true means nothing to request, so the plain splash
     * resource is used. False tries the tips resource, then the tips bitmap, then the plain
     * resource. With no resource and no bitmap at all, the game launches at once.
     */
    private void applySplashBackground(boolean granted){
        // Created only once, so later calls from continueSplash and onConfigurationChanged restyle
        // the layout already set as content view.
        if(splashLayout==null){
            splashLayout = new FrameLayout(that);
        }
        // Zero when granted, so the tips lookup is skipped; only an id above zero counts as a
        // resource.
        int res = granted? 0 :GameConfig.getSplashPermissionTipsBackgroundResId(that);
        Bitmap bitmap = null;
        if(res>0){
            permissionTipBackground = true;
        }else{
            if(!granted){
                bitmap = iSDK.makeSplashPermissionTipsBitmap(that);
                if(bitmap!=null){
                    permissionTipBackground = true;
                }else{
                    permissionTipBackground = false;
                    res = GameConfig.getSplashBackgroundResId(that);
                }
            }else{
                res = GameConfig.getSplashBackgroundResId(that);
                permissionTipBackground = false;
            }
        }
        // A resource id takes precedence; makeSplashBitmap is only tried when there is neither a
        // resource nor a tips bitmap.
        if (res > 0) {
            splashLayout.setBackgroundResource(res);
            return;
        } else if (bitmap == null) {
            bitmap = iSDK.makeSplashBitmap(that);
        }
        if (bitmap == null){
            launchGameActivity();
            return;
        }
        splashLayout.setBackground(new BitmapDrawable(that.getResources(), bitmap));
    }

    private void continueSplash(){
        // Drops the fade-in from the layout before the background is switched or the game is
        // launched.
        if(splashLayout!=null){
            splashLayout.clearAnimation();
            splashLayout.setAnimation(null);
        }
        if(permissionTipBackground){
            // Checks permissions again so that, once they are granted, the plain splash replaces
            // the tips image during the wait; this call can itself launch the game when no
            // background exists.
            applySplashBackground(permissionsGranted());
            splashLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The splash may have finished meanwhile, having launched the game already.
                    if(!that.isFinishing()){
                        // Guards against a second launch if applySplashBackground already launched
                        // the game and finished the splash.
                        launchGameActivity();
                    }
                }
            }, finishDurationMillis);
        }else{
            launchGameActivity();
        }
    }

    /**
     * Example: the raw value " a, b," loses its spaces and one trailing comma to become "a,b";
     * because that differs from the raw value a toast is shown, and the result is {"a","b"}. An
     * empty value yields null, meaning there is nothing to request.
     */
    private String[] getRequestPermissions() {
        String permissions = GameConfig.getGameRequestNecessaryPermissions(that);
        String[] necessaryPermissions = null;
        if (!TextUtils.isEmpty(permissions)) {
            String cleanedPermissions = permissions.replace(" ", "").trim();
            if (cleanedPermissions.endsWith(",")) {
                cleanedPermissions = cleanedPermissions.substring(0, cleanedPermissions.length() - 1);
            }
            // The toast only warns; parsing goes on with the cleaned list.
            if (!permissions.equals(cleanedPermissions)) {
                CustomLog.Toast(that, "AndroidManifesr清单中SplashActivity的GAME_REQUEST_NECESSARY_PERMISSIONS配置有误，请联系技术进行修复~", true);
            }
            necessaryPermissions = cleanedPermissions.split(",");
        }
        return necessaryPermissions;
    }

    private boolean permissionsGranted(){
        String[] reqPerms = getRequestPermissions();
        boolean granted = true;//权限提示背景，无需申请权限
        // When the tips control is off, the list is treated as already granted even if the
        // permissions are missing.
        if (reqPerms != null && GameConfig.getSplashPermissionsTipControl()) {
            granted = PermissionHelper.hasPermissions(that, reqPerms);
        }
        return granted;
    }

    private void requestGamePermissions() {
        int rationaleId = GameConfig.getGameRequestNecessaryPermissionsRationale(that);
        // A rationale id of zero or below gives an empty rationale.
        String rationale = (rationaleId > 0) ? that.getString(rationaleId) : "";

        String[] necessaryPermissions = getRequestPermissions();
        if(necessaryPermissions!=null){
            PermissionHelper.requestPermissions(that, RC_SPLASH_PERM, necessaryPermissions, rationale, true, new ISDK.Callback<String>() {
                // Cancel and error only log, so the splash stays up until a touch, a return to the
                // foreground or a settings return tries again.
                @Override
                public void onCancel() {
                    BlackLog.showLogD("requestGamePermission - requestPermissions onCancel");
                }

                @Override
                public void onError(ErrorInfo error) {
                    BlackLog.showLogD("requestGamePermission - requestPermissions onError -> error:" + error.toString());
                }

                @Override
                public void onSuccess(String data) {
                    BlackLog.showLogD("requestGamePermission - requestPermissions onSuccess -> data:" + data);
                    // Hops to the UI thread because continueSplash touches views.
                    that.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            continueSplash();
                        }
                    });
                }
            }, !permissionTipBackground);
        }else{
            // With nothing configured, the splash continues at once.
            that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    continueSplash();
                }
            });
        }
    }

    public static void launch(Activity context) {
        // Goes through ProxyManager so the splash runs as a plugin activity, not as a plain
        // Android activity.
        BIntent bIntent = new BIntent(context, SplashActivity.class);
        ProxyManager.getInstance().startPluginActivity(context, bIntent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN starts a new request until alreadySuccess is set; isRequestFirst only
        // silences the timer path.
        if(ev.getAction()==MotionEvent.ACTION_DOWN&&!alreadySuccess){
            isRequestFirst = true;
            requestGamePermissions();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; permissions are checked again directly.
        if(APP_SETTINGS_RC == requestCode){
            if(hasAllPermissions(that, getRequestPermissions())){
                alreadySuccess = true;
                BlackLog.showLogD("onActivityResult - requestCode:"+requestCode+" alreadySuccess:"+alreadySuccess);
                continueSplash();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the background for the new configuration with the current permission state.
        applySplashBackground(permissionsGranted());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = that.getWindow().getDecorView();
        //设置全屏
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                  | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
            decorView.setSystemUiVisibility(uiOptions);
        }

        // Captured as final so the fade-in listener sees the state at creation time.
        final boolean granted = permissionsGranted();
        applySplashBackground(granted);
        that.setContentView(splashLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setRepeatMode(Animation.RESTART);
        animation.setDuration(createDurationMillis);
        animation.setFillAfter(true); // 动画结束之后保持最终状态。
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With nothing to ask, the request follows 10 ms after the 800 ms fade; otherwise
                // the tips stay visible for 4200 ms, about 5 s from the start.
                splashLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isRequestFirst){
                            return;
                        }
                        requestGamePermissions();
                    }
                }, granted? 10L:4200L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        splashLayout.startAnimation(animation);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Runs before super.onStart, so returning from another screen asks for permissions again.
        if(isJump){
            requestGamePermissions();
            isJump = false;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(splashLayout!=null){
            splashLayout.clearAnimation();
            splashLayout.setAnimation(null);
            isJump = true;
        }
    }

    @Override
    public void setTheme(int resid) {
        // resid is ignored; the full-screen theme without an action bar is always applied.
        super.setTheme(R.style.Theme_AppCompat_NoActionBar_Fullscreen);
    }


    private void launchGameActivity() {
        BlackLog.showLogD("finishAndLaunchGameActivity");
        try {

            Intent launch = new Intent();
            // The target class name comes from GameConfig, not from a fixed class.
            launch.setClassName(that, GameConfig.getGameMainActivity(that));
            if(splashLayout!=null){
                // The reveal starts from a zero-size clip at the centre of the splash.
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeClipRevealAnimation(splashLayout, splashLayout.getWidth() / 2, splashLayout.getHeight() / 2, 0, 0);
                that.startActivity(launch, optionsCompat.toBundle());
            }else{
                that.startActivity(launch);
                that.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } catch (IllegalArgumentException e) {
            BlackLog.showLogE("启动游戏主界面参数异常~");
        } catch (Exception e) {
            BlackLog.Toast(that, "启动游戏主界面异常，请联系GM解决 Plugin~", false);
        } finally {
            if(splashLayout!=null){
                splashLayout.clearAnimation();
                splashLayout.setAnimation(null);
            }
            // Runs on success and on both caught failures, so the splash never stays open after a
            // launch attempt.
            this.that.finish();
        }
    }

    /**
     * A null list counts as all granted; getRequestPermissions returns null when nothing is
     * configured.
     */
    private static boolean hasAllPermissions(@NonNull Context context, @NonNull String... perms) {
        // Before M, permissions are granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (perms != null) {
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
