/*
 * Stand-in for Facebook's login (a sign-in service, not rebuilt). Logging in starts Facebook's
 * login screen for a result; the host plays that screen: signInResult(userId, token) is its
 * answer for a signed-in user (RESULT_OK), an "error" extra marks a failed one; a cancel is
 * RESULT_CANCELED. Logging out drops the current token, so the next login shows the screen again.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    /**
     * Every token here expires 60 days on (60 * 24 * 3600 * 1000 ms); the real SDK takes the
     * expiry from the server.
     */
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public static Intent signInResult(String userId, String token) {
        return new Intent(LOGIN_ACTION).putExtra("user_id", userId).putExtra("access_token", token)
                .putExtra("expires_at", System.currentTimeMillis() + TOKEN_LIFETIME_MS);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                } else if (data.hasExtra("error")) {
                    callback.onError(new FacebookAuthorizationException(data.getStringExtra("error")));
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra("access_token"),
                            data.getStringExtra("user_id"), data.getLongExtra("expires_at", 0));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(LOGIN_ACTION)
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions)),
                CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
