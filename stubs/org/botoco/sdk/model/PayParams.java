/*
 * Missing keys read as NaN, 0 or an empty string through org.json's opt getters.
 */
package org.botoco.sdk.model;

import org.json.JSONObject;

/**
 * Stand-in for the Unity bridge's order, filled from the JSON the game's scripts send.
 */
public class PayParams {

    private final JSONObject json;

    public PayParams(JSONObject json) {
        this.json = json;
    }

    public double getPrice() {
        return json.optDouble("price");
    }

    public String getServerId() {
        return json.optString("serverId");
    }

    public String getServerName() {
        return json.optString("serverName");
    }

    public String getRoleId() {
        return json.optString("roleId");
    }

    public String getRoleName() {
        return json.optString("roleName");
    }

    public int getRoleLevel() {
        return json.optInt("roleLevel");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductName() {
        return json.optString("productName");
    }

    public String getProductDesc() {
        return json.optString("productDesc");
    }

    public String getOrderID() {
        return json.optString("orderID");
    }
}
