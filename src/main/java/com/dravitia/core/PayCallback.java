/*
 * Receives purchase results; failures add a PayErrorCode and a message.
 */
package com.dravitia.core;

public interface PayCallback {
    void onPaySuccess(int source, String message);

    void onPayFailed(int source, PayErrorCode code, String message);
}
