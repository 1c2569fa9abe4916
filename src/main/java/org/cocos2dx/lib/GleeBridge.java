package org.cocos2dx.lib;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * The named actions that the game's Lua/Js scripts call, and the events and answers sent back to
 * them. Each reaches the script runtime as one evaluated line: GleeBridge.onEvent(name, data) or
 * GleeBridge.onCallback(id, data), with the JSON data as a string literal.
 */
public class GleeBridge {
    /**
     * Keyed by the exact name the script passes, such as "paywrapper:requestPay".
     */
    private static final Map<String, GleeBridgeAction> actions = new HashMap<String, GleeBridgeAction>();

    /** A later registration of a name replaces the earlier one. */
    public static void registerAction(String name, GleeBridgeAction action) {
        actions.put(name, action);
    }

    public static void emit(String event, String data) {
        // JSON.toJSONString quotes and escapes both values, so the evaluated line stays a single
        // valid call. The script receives data as a string, not as an object.
        Cocos2dxJavascriptJavaBridge.evalString("GleeBridge.onEvent(" + JSON.toJSONString(event) + ", " + JSON.toJSONString(data) + ")");
    }

    /**
     * Called by the script runtime: runs the action registered under name with its JSON data; the
     * answer goes back under callbackId. A name nothing registered is logged and not answered.
     */
    public static void callAction(String name, String data, final int callbackId) {
        GleeBridgeAction action = actions.get(name);
        if (action == null) {
            Log.w("GleeBridge", "no action registered for " + name);
            return;
        }
        // The action may answer later or from another thread. If it never answers, the script
        // waits forever. If it answers twice, the script gets two answers.
        action.logic(data, new GleeBridgeCallback() {
            @Override
            public void callback(String answer) {
                // callbackId is an int, so it goes into the line unquoted.
                Cocos2dxJavascriptJavaBridge.evalString("GleeBridge.onCallback(" + callbackId + ", " + JSON.toJSONString(answer) + ")");
            }
        });
    }
}
