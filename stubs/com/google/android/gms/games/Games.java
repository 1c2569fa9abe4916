/*
 * Stand-in for the Play Games API (a sign-in service, not rebuilt): the signed-in account's email
 * and player, sign-out, and achievements kept on the player. Like the real API it needs a
 * connected client.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static String getCurrentAccountName(GoogleApiClient client) {
        return client.getEmail();
    }

    public static void signOut(GoogleApiClient client) {
        client.signOut();
    }

    public static final class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.getPlayer();
        }
    }

    public static final class Achievements {
        public static void unlock(GoogleApiClient client, String id) {
            // Kept only on this object; Play Games stores unlocks online.
            client.getPlayer().achievements.add(id);
        }
    }
}
