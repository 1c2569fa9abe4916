/*
 * Stand-in for the Play Games API (a sign-in service, not rebuilt): the signed-in account's email
 * and player, sign-out, and achievements kept on the player. Like the real API it needs a
 * connected client.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    /** API */
    public static final Api d = new Api();
    /** the games scope */
    public static final Api b = new Api();

    /** getCurrentAccountName */
    public static String b(GoogleApiClient client) {
        return client.getEmail();
    }

    /** signOut */
    public static void c(GoogleApiClient client) {
        client.signOut();
    }

    public static final class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.getPlayer();
        }
    }

    public static final class Achievements {
        public static void unlock(GoogleApiClient client, String id) {
            client.getPlayer().achievements.add(id);
        }
    }
}
