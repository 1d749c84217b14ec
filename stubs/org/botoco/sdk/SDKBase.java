/*
 * Declares the lifecycle, touch and script hooks an adapter implements; in this stub
 * executeProtocol builds the login reply locally and calls the listener before returning.
 */
package org.botoco.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import org.botoco.sdk.model.PayParams;
import org.botoco.sdk.model.SDKToken;
import org.botoco.sdk.model.UserExtraData;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Unity bridge's base of a game's SDK adapter: the hooks SDKUnityContext and
 * the game's scripts call, and the game's login server, answered here as that server would.
 */
public abstract class SDKBase {

    public interface ProtocolExecutionListener {
        void onFinish(String response);
    }

    protected abstract SDKUnityContext getSDKUnityContext();

    public abstract void onActivityCreate(SDKUnityContext unityContext, Bundle savedInstanceState);

    public abstract void onActivityRestart(SDKUnityContext unityContext);

    public abstract void onActivityStart(SDKUnityContext unityContext);

    public abstract void onActivityResume(SDKUnityContext unityContext);

    public abstract void onActivityPause(SDKUnityContext unityContext);

    public abstract void onActivityStop(SDKUnityContext unityContext);

    public abstract void onActivityDestroy(SDKUnityContext unityContext);

    public abstract void onActivityNewIntent(Intent intent);

    public abstract void onActivityConfigurationChanged(Configuration newConfig);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onActivityBackPressed();

    public abstract void onActivityWindowFocusChanged(boolean hasFocus);

    public abstract void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract boolean dispatchTouchEvent(MotionEvent ev);

    public abstract void init();

    public abstract void login();

    public abstract void loginCustom(String extraData);

    public abstract void switchLogin();

    public abstract void showAccountCenter();

    public abstract void logout(String serverid, String roleid, String rolename, String rolelv);

    public abstract void submitExtraData(UserExtraData data);

    public abstract boolean isSupportExit();

    public abstract void exit();

    public abstract boolean isSupportAccountCenter();

    public abstract boolean isSupportLogout();

    public abstract void pay(PayParams param);

    public abstract void FBShare();

    public abstract void playAD();

    public abstract void goToShop();

    public abstract void giveALike();

    public abstract void Invite(String serverid, String roleid, String rolename, String rolelv, String inviteCode);

    public SDKToken parseSDKToken(String response) throws JSONException {
        return new SDKToken(new JSONObject(response));
    }

    /**
     * The game's server. It knows cmd 10005, login: a non-empty sessionId is a signed-in player,
     * whose game account is derived from that session. Anything else is refused.
     */
    public void executeProtocol(SDKProtocol protocol, ProtocolExecutionListener listener) throws JSONException {
        JSONObject answer = new JSONObject();
        String session = protocol.optString("sessionId");
        if ("10005".equals(protocol.getCmd()) && !session.isEmpty()) {
            // The mask clears the sign bit, so the id is never negative: a hash of -5 gives
            // 2147483643.
            String userId = String.valueOf(session.hashCode() & Integer.MAX_VALUE);
            answer.put("state", 1).put("data", new JSONObject()
                    .put("userID", userId)
                    .put("sdkUserID", session)
                    .put("username", "player" + userId)
                    .put("sdkUsername", "guest-" + session)
                    .put("token", Integer.toHexString((userId + session).hashCode())));
        } else {
            answer.put("state", 0).put("msg", "refused: cmd " + protocol.getCmd());
        }
        listener.onFinish(answer.toString());
    }
}
