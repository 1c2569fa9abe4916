package org.cocos2dx.lib;

/**
 * An action that the game's script calls by name through GleeBridge; it answers through the
 * callback.
 */
public interface GleeBridgeAction {
    /**
     * data is the JSON string the script sent. Answer only through callback.
     */
    void logic(String data, GleeBridgeCallback callback);
}
