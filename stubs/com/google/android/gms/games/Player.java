// Stand-in for Google Play Games' Player: the local player, named by the system property
// games.player.name (default "Player One").
package com.google.android.gms.games;

public final class Player {
    private final String displayName;

    private Player(String displayName) {
        this.displayName = displayName;
    }

    static Player local() {
        return new Player(System.getProperty("games.player.name", "Player One"));
    }

    public String getDisplayName() {
        return displayName;
    }
}
