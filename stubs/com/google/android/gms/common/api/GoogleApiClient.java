/*
 * Stand-in for Google Play services' client (a sign-in service, not rebuilt). It connects once an
 * account is signed in to Play Games on the device; otherwise the connection fails with the
 * sign-in screen as its resolution. The host plays that screen: signInResult signs the player in
 * and gives the screen's result data (RESULT_OK); a cancel is RESULT_CANCELED and a failed
 * sign-in the result code 10002. Connecting and its callbacks run on the main looper, as on a
 * device.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.games.SIGN_IN";

    /** The account signed in to Play Games on the device, and its email. */
    private static Player signedInPlayer;
    private static String signedInEmail;

    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connecting;
    private Player player;

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    GoogleApiClient(Builder builder) {
        callbacks = builder.callbacks;
        failedListeners = builder.failedListeners;
    }

    /** The sign-in screen's answer when the user signs in as player with that email. */
    public static Intent signInResult(Player player, String email) {
        signedInPlayer = player;
        signedInEmail = email;
        return new Intent(SIGN_IN_ACTION).putExtra("authAccount", email);
    }

    public void connect() {
        if (player != null || connecting)
            return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting)
                    return;
                connecting = false;
                if (signedInPlayer != null) {
                    player = signedInPlayer;
                    for (ConnectionCallbacks c : new ArrayList<ConnectionCallbacks>(callbacks))
                        c.onConnected(null);
                } else {
                    Intent signIn = new Intent(SIGN_IN_ACTION).setPackage("com.google.android.gms");
                    for (OnConnectionFailedListener l : new ArrayList<OnConnectionFailedListener>(failedListeners))
                        l.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        player = null;
    }

    public boolean isConnected() {
        return player != null;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** The connected player; the APIs need a connected client. */
    public Player getPlayer() {
        if (player == null)
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        return player;
    }

    public String getEmail() {
        getPlayer();
        return signedInEmail;
    }

    /** Signs the account out of Play Games on the device: the next connection asks again. */
    public void signOut() {
        getPlayer();
        signedInPlayer = null;
        signedInEmail = null;
    }

    public static class Builder {
        final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        /**
         * The context is ignored; the device-wide sign-in state above serves every client.
         */
        public Builder(Context context) {
        }

        /** Uses the device's default account (the only one the stand-in knows). */
        public Builder useDefaultAccount() {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks c) {
            callbacks.add(c);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
            failedListeners.add(l);
            return this;
        }

        /**
         * Ignored here, and build() accepts a client with no API, which the real builder refuses.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
