package org.botoco.sdk;

import org.json.JSONObject;

/**
 * Stand-in for the Unity bridge's request to the game's server: its arguments, and its cmd.
 */
public class SDKProtocol extends JSONObject {

    private final String cmd;

    public SDKProtocol(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}
