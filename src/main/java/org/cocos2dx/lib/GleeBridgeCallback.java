package org.cocos2dx.lib;

/**
 * Hands an action's answer, a JSON string, back to the script that called it.
 */
public interface GleeBridgeCallback {
    /**
     * data reaches the script escaped as a JSON string literal.
     */
    void callback(String data);
}
