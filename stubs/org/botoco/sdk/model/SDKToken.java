package org.botoco.sdk.model;

import org.json.JSONObject;

/**
 * Stand-in for the Unity bridge's login result, read from the game server's answer:
 * {"state":1,"data":{user fields}} on success.
 */
public class SDKToken {

    private final boolean suc;
    private final JSONObject data;

    public SDKToken(JSONObject answer) {
        suc = answer.optInt("state") == 1;
        data = suc ? answer.optJSONObject("data") : new JSONObject();
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return data.optString("userID");
    }

    public String getSdkUserID() {
        return data.optString("sdkUserID");
    }

    public String getUsername() {
        return data.optString("username");
    }

    public String getSdkUsername() {
        return data.optString("sdkUsername");
    }

    public String getToken() {
        return data.optString("token");
    }
}
