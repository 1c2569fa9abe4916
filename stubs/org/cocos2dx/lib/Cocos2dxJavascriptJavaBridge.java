/*
 * Stand-in for the Cocos2d-x engine's script bridge: the script runtime is not rebuilt, so each
 * string that Java hands to it is printed as one line.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * Prints the string, unlike the engine's bridge, which runs it as JavaScript.
     */
    public static void evalString(String value) {
        System.out.println(value);
    }
}
