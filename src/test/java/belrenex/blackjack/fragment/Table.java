package belrenex.blackjack.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import belrenex.blackjack.R;
import belrenex.blackjack.gameengine.Card;

/**
 * Plays one of the three table copies (GameFragment, deneme, MultiplayerGameActivity) through its
 * own views, with chosen cards put on top of its deck.
 */
final class Table {
    /** The default game speed (SharedPreferencesHelper): toast at 1x, reset at 2x + 1000 ms. */
    static final int GAME_DURATION = 800;

    private final View root;
    private final Card[] cards;

    Table(View root, Card[] cards) {
        this.root = root;
        this.cards = cards;
    }

    /** Card ids: clubs 1-13, diamonds 14-26, hearts 27-39 for ranks 2..14 (14 = ace). */
    static int c(int rank) {
        return rank - 1;
    }

    static int d(int rank) {
        return rank + 12;
    }

    static int h(int rank) {
        return rank + 25;
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    <T extends View> T view(int id) {
        return root.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString().trim();
    }

    int balance() {
        return Integer.parseInt(text(R.id.texttreasure).replace("$", ""));
    }

    /** Puts the cards with these ids on top of the deck, in dealing order. */
    void stack(int... ids) {
        for (int i = 0; i < ids.length; i++) {
            for (int j = i; j < cards.length; j++) {
                if (cards[j].id == ids[i]) {
                    Card top = cards[i];
                    cards[i] = cards[j];
                    cards[j] = top;
                    break;
                }
            }
        }
    }

    /** Bets a 100 chip and deals player, player, dealer, dealer from the stacked ids. */
    void deal(int... ids) {
        click(R.id.button100coin);
        stack(ids);
        click(R.id.buttondeal);
    }

    /**
     * Bets a 100 chip, deals player, player, dealer, dealer from the stacked ids (the rest are hits
     * and dealer draws), hits ('h') or stands ('s'), and waits for the reset. Returns the result
     * toast's text.
     */
    String round(String moves, int... ids) {
        ShadowToast.reset();
        deal(ids);
        for (char move : moves.toCharArray()) {
            click(move == 'h' ? R.id.buttonhit : R.id.buttonstand);
        }
        idle(2 * GAME_DURATION + 1000);
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.textdeneme)).getText().toString();
    }

    private void expect(boolean toasts, String result, int change, String moves, int... ids) {
        int before = balance();
        String toast = round(moves, ids);
        String what = moves + " " + Arrays.toString(ids);
        assertEquals(what, before + change, balance());
        if (toasts) {
            assertEquals(what, result, toast);
        }
    }

    /**
     * The round rules: payouts (win 2x the bet, draw the bet, loss nothing), dealer draws below 17
     * and stands on 17, aces drop from 11 to 1, 21 ends the round at once.
     */
    void assertRules(boolean toasts) {
        // dealer stands on 17: drawing the h4 would make 21
        expect(toasts, "You win!", 100, "s", c(10), c(8), d(10), d(7), h(4));
        // dealer draws on 16 to 20
        expect(toasts, "You lose!", -100, "s", c(10), c(9), d(10), d(6), h(4));
        expect(toasts, "Draw!", 0, "s", c(10), c(8), d(10), d(8));
        expect(toasts, "Blackjack!", 100, "", c(14), c(13), d(10), d(7));
        expect(toasts, "Busted!", -100, "h", c(10), c(6), d(10), d(7), h(10));
        // player's ace drops to 1 at 26, then 16 + 5 = 21
        expect(toasts, "Blackjack!", 100, "hh", c(14), c(5), d(10), d(8), h(10), h(5));
        // dealer's ace drops to 1 at 26, dealer draws on to 20
        expect(toasts, "You lose!", -100, "s", c(10), c(9), d(14), d(5), h(13), h(4));
        expect(toasts, "You win!", 100, "s", c(10), c(9), d(10), d(6), h(13));
        expect(toasts, "You lose!", -100, "s", c(10), c(12), d(10), d(5), h(6));
        expect(toasts, "Draw!", 0, "", c(14), c(13), d(14), d(13));
    }
}
