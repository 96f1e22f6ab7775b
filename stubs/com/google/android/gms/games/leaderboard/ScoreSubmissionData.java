// Stand-in for Google Play Games' ScoreSubmissionData: the result of a recorded submission.
package com.google.android.gms.games.leaderboard;

public final class ScoreSubmissionData {
    ScoreSubmissionData() {
    }
}
