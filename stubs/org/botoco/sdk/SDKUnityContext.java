/*
 * Creates the adapter by reflection in onCreate and forwards each activity callback to it, mostly
 * after calling super; in this stub back presses and permission results go to the adapter alone.
 */
package org.botoco.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Stand-in for the Unity bridge's game activity: it loads the game's SDK adapter
 * ({@code <application id>.SDK}) and hands it the activity's hooks. What the adapter sends to
 * Unity is logged under the tag "Unity".
 */
public class SDKUnityContext extends Activity {

    private SDKBase sdk;

    /**
     * The adapter, which the game's Unity scripts call.
     */
    public SDKBase getSDK() {
        return sdk;
    }

    public void sendCallback(String name, String data) {
        Log.i("Unity", data == null ? name : name + " " + data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            sdk = (SDKBase) Class.forName(getPackageName() + ".SDK").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no SDK adapter in " + getPackageName(), e);
        }
        sdk.onActivityCreate(this, savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onActivityRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onActivityDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onActivityNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onActivityConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        sdk.onActivityBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        sdk.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdk.onActivityWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdk.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
