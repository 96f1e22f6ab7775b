// Stand-in for Google Play Games' Players API: the one local player, while the client is connected.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
    Players() {
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.isConnected() ? Player.local() : null;
    }
}
