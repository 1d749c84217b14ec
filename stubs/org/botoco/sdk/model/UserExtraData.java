package org.botoco.sdk.model;

import org.json.JSONObject;

/**
 * Stand-in for the Unity bridge's role data, filled from the JSON the game's scripts send.
 */
public class UserExtraData {

    private final JSONObject json;

    public UserExtraData(JSONObject json) {
        this.json = json;
    }

    public int getDataType() {
        return json.optInt("dataType");
    }

    public int getServerID() {
        return json.optInt("serverID");
    }

    public String getServerName() {
        return json.optString("serverName");
    }

    public String getRoleID() {
        return json.optString("roleID");
    }

    public String getRoleName() {
        return json.optString("roleName");
    }

    public String getRoleLevel() {
        return json.optString("roleLevel");
    }
}
