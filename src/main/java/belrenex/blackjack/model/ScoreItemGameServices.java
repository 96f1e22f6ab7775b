package belrenex.blackjack.model;

/**
 * One row of the top-scores list. A row with dotState set stands for the gap between the top
 * rows and the rows around the player.
 */
public class ScoreItemGameServices {

    long rank;
    String name;
    long score;
    boolean dotState;

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public boolean isDotState() {
        return dotState;
    }

    public void setDotState(boolean dotState) {
        this.dotState = dotState;
    }
}
