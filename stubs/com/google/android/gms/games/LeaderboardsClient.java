// Stand-in for Google Play Games' LeaderboardsClient: Task-based access to the in-memory
// leaderboards that Games.Leaderboards also uses; scores are held by the local player.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

    LeaderboardsClient() {
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboard_id", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        Leaderboards.record(leaderboardId, Player.local().getDisplayName(), score);
    }

    /**
     * The returned data is empty here, unlike Play Games, where it reports the score's standing.
     */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        return Tasks.forResult(Leaderboards.record(leaderboardId, Player.local().getDisplayName(), score));
    }

    /**
     * timeSpan and collection are ignored here, unlike Play Games, which loads that variant of the
     * leaderboard.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int timeSpan,
                                                                 int collection, int maxResults) {
        LeaderboardScores scores = new LeaderboardScores(Leaderboards.top(leaderboardId, maxResults));
        return Tasks.forResult(new AnnotatedData<>(scores));
    }

    public static final class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}
