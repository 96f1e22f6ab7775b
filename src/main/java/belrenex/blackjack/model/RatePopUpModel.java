package belrenex.blackjack.model;

/**
 * The game count is kept as a string. rateOpen is boxed and reads null until set.
 */
public class RatePopUpModel {

    String rateGameCount;
    Boolean rateOpen;

    public Boolean getRateOpen() {
        return rateOpen;
    }

    public void setRateOpen(Boolean id) {
        this.rateOpen = id;
    }

    public String getRateGameCount() {
        return rateGameCount;
    }

    public void setRateGameCount(String id) {
        this.rateGameCount = id;
    }
}
