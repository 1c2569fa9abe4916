/*
 * Stand-in for Tapjoy's connect listener interface.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
