/*
 * Receives login results per login type: account details on success, a message on failure, or a
 * bare error.
 */
package com.dravitia.core;

public interface LoginCallback {
    void onLoginSuccess(GleeCore.LoginType loginType, String openId, String token, String name, String email, String icon);

    void onLoginFailed(GleeCore.LoginType loginType, String message);

    void onLoginError(GleeCore.LoginType loginType);
}
