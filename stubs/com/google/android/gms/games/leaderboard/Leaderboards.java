// Stand-in for Google Play Games' Leaderboards API: each leaderboard id keeps every player's best
// submitted score in memory for the process; loads return them ranked, highest first, ranks 1..n.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Leaderboards {
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";

    /**
     * Scores are keyed by display name here, so players sharing a name share one entry, unlike
     * Play Games, which keeps them per player account.
     */
    private static final Map<String, Map<String, Long>> BEST = new HashMap<>();

    public Leaderboards() {
    }

    /** Keeps the holder's score if it beats their previous one; shared with LeaderboardsClient. */
    public static synchronized ScoreSubmissionData record(String leaderboardId, String holder, long score) {
        Map<String, Long> board = BEST.computeIfAbsent(leaderboardId, id -> new LinkedHashMap<>());
        Long previous = board.get(holder);
        if (previous == null || score > previous) {
            board.put(holder, score);
        }
        return new ScoreSubmissionData();
    }

    private static synchronized List<LeaderboardScore> ranked(String leaderboardId) {
        List<Map.Entry<String, Long>> entries =
                new ArrayList<>(BEST.getOrDefault(leaderboardId, Collections.emptyMap()).entrySet());
        // Higher always ranks first here, unlike Play Games, where a leaderboard can be set up so
        // lower scores rank higher.
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<LeaderboardScore> scores = new ArrayList<>();
        for (Map.Entry<String, Long> entry : entries) {
            scores.add(new LeaderboardScore(scores.size() + 1, entry.getKey(), entry.getValue()));
        }
        return scores;
    }

    /** The first maxResults ranked scores; shared with LeaderboardsClient. */
    public static LeaderboardScoreBuffer top(String leaderboardId, int maxResults) {
        List<LeaderboardScore> scores = ranked(leaderboardId);
        return new LeaderboardScoreBuffer(scores.subList(0, Math.min(maxResults, scores.size())));
    }

    private static String holder(GoogleApiClient client) {
        Player player = Games.Players.getCurrentPlayer(client);
        if (player == null) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return player.getDisplayName();
    }

    private static LeaderboardScore find(List<LeaderboardScore> scores, String holder) {
        for (LeaderboardScore score : scores) {
            if (score.getScoreHolderDisplayName().equals(holder)) {
                return score;
            }
        }
        return null;
    }

    /**
     * timeSpan and collection are ignored here, unlike Play Games, which reads the matching
     * variant of the leaderboard; the same holds for the other loads.
     */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
        LeaderboardScore score = find(ranked(leaderboardId), holder(client));
        return new PendingResult<>(new LoadPlayerScoreResult(score));
    }

    public PendingResult<Status> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        record(leaderboardId, holder(client), score);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
                                                         int timeSpan, int collection, int maxResults) {
        holder(client);
        return new PendingResult<>(new LoadScoresResult(top(leaderboardId, maxResults)));
    }

    /** Up to maxResults scores around the player's own; none if the player has no score. */
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
            int timeSpan, int collection, int maxResults, boolean forceReload) {
        // forceReload is ignored as well, since the ranking is always rebuilt from memory.
        List<LeaderboardScore> scores = ranked(leaderboardId);
        LeaderboardScore own = find(scores, holder(client));
        List<LeaderboardScore> window = new ArrayList<>();
        if (own != null) {
            int start = Math.max(0, Math.min(scores.indexOf(own) - maxResults / 2, scores.size() - maxResults));
            window = scores.subList(start, Math.min(start + maxResults, scores.size()));
        }
        return new PendingResult<>(new LoadScoresResult(new LeaderboardScoreBuffer(window)));
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        holder(client);
        return new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
    }

    public static final class LoadPlayerScoreResult implements Result {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    public static final class LoadScoresResult implements Result {
        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}
