/*
 * Stand-in for Google Play services' OAuth tokens (a sign-in service, not rebuilt), kept in the
 * device's AccountManager: a token is one granted to that Google account for the scope; without
 * one the consent screen has to be shown; an account not on the device is refused.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleAuthUtil {
    static final String ACCOUNT_TYPE = "com.google";

    /**
     * Unlike the real call, which refuses to run on the main thread, this stub runs anywhere.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        AccountManager manager = AccountManager.get(context);
        for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                String token = manager.peekAuthToken(account, scope);
                if (token == null)
                    throw new UserRecoverableAuthException("NeedPermission",
                            new Intent("com.google.android.gms.auth.CONSENT").putExtra("authAccount", accountName));
                return token;
            }
        }
        throw new GoogleAuthException("BadUsername");
    }

    public static void invalidateToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(ACCOUNT_TYPE, token);
    }
}
