/*
 * Stand-in for a Play Games player: id, display name, icon and the achievements it has unlocked.
 */
package com.google.android.gms.games;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class Player {
    private final String id;
    private final String name;
    final Set<String> achievements = new HashSet<String>();

    public Player(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getPlayerId() {
        return id;
    }

    public String getDisplayName() {
        return name;
    }

    public Uri getIconImageUri() {
        // Never null; Play Games can return null.
        return Uri.parse("content://com.google.android.gms.games/images/" + id);
    }

    public boolean isUnlocked(String achievementId) {
        return achievements.contains(achievementId);
    }
}
