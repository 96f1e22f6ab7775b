// Stand-in for Google Play Games' Achievements API: unlocked ids are kept per player in memory for
// the process; the achievements screen is an Intent listing them.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Achievements {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Map<String, Set<String>> UNLOCKED = new HashMap<>();

    public Achievements() {
    }

    private static Set<String> unlocked(GoogleApiClient client) {
        Player player = Games.Players.getCurrentPlayer(client);
        if (player == null) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return UNLOCKED.computeIfAbsent(player.getDisplayName(), name -> new LinkedHashSet<>());
    }

    /**
     * Any id is accepted and stored here, unlike Play Games, which only unlocks achievements
     * defined for the game.
     */
    public synchronized void unlock(GoogleApiClient client, String id) {
        unlocked(client).add(id);
    }

    public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putExtra("unlocked", unlocked(client).toArray(new String[0]));
    }
}
