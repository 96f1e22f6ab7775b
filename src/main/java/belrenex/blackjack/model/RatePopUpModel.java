/*
 * Mutable holder for a game count kept as a String and a boxed open flag, which stays null until
 * its setter is called.
 */
package belrenex.blackjack.model;

public class RatePopUpModel {

    String rateGameCount;
    Boolean rateOpen;

    public Boolean getRateOpen() {
        return rateOpen;
    }

    public void setRateOpen(Boolean rateOpen) {
        this.rateOpen = rateOpen;
    }

    public String getRateGameCount() {
        return rateGameCount;
    }

    public void setRateGameCount(String rateGameCount) {
        this.rateGameCount = rateGameCount;
    }
}
