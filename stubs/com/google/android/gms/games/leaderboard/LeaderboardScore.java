// Stand-in for Google Play Games' LeaderboardScore: one ranked entry of a leaderboard.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardScore {
    private final long rank;
    private final String holder;
    private final long rawScore;

    LeaderboardScore(long rank, String holder, long rawScore) {
        this.rank = rank;
        this.holder = holder;
        this.rawScore = rawScore;
    }

    public long getRank() {
        return rank;
    }

    public String getScoreHolderDisplayName() {
        return holder;
    }

    public long getRawScore() {
        return rawScore;
    }
}
