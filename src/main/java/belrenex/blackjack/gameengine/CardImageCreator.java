/*
 * Maps a card id from 1 to 52 to a drawable and a point value for an ImageView. The ids run in
 * four blocks of thirteen: clubs 1–13, diamonds 14–26, hearts 27–39 and spades 40–52. setimage
 * passes the id to all four suit methods, and only the one whose block contains it does anything.
 * The result reaches callers through the static point field, not a return value, so it must be
 * read before another lookup runs.
 */
package belrenex.blackjack.gameengine;

import android.content.Context;
import android.widget.ImageView;

import belrenex.blackjack.R;

public class CardImageCreator extends ImageView {

    /**
     * Static, so one value is shared by every instance and holds whatever the latest matching
     * lookup set; an id outside 1–52 leaves it unchanged from the previous card.
     */
    static int point;

    public CardImageCreator(Context context) {
        super(context);
    }

    /**
     * Calls all four suit methods in turn rather than choosing one; each ignores ids outside its
     * block, so at most one sets the image and point, and an out-of-range id sets neither.
     */
    public void setimage(int id) {
        setclubimage(id);
        setdiamondimage(id);
        setspadeimage(id);
        setheartimage(id);
    }

    /**
     * Within each block the offset picks the drawable number: offset 0 gives image 2 and offset 12
     * gives image 14, e.g. id 45 is offset 5, so it gives spade7 and 7 points.
     */
    private void setspadeimage(int id) {
        if (id == 40) {
            setImageResource(R.drawable.spade2);
            point = 2;
        } else if (id == 41) {
            setImageResource(R.drawable.spade3);
            point = 3;
        } else if (id == 42) {
            setImageResource(R.drawable.spade4);
            point = 4;
        } else if (id == 43) {
            setImageResource(R.drawable.spade5);
            point = 5;
        } else if (id == 44) {
            setImageResource(R.drawable.spade6);
            point = 6;
        } else if (id == 45) {
            setImageResource(R.drawable.spade7);
            point = 7;
        } else if (id == 46) {
            setImageResource(R.drawable.spade8);
            point = 8;
        } else if (id == 47) {
            setImageResource(R.drawable.spade9);
            point = 9;
        } else if (id == 48) {
            setImageResource(R.drawable.spade10);
            point = 10;
        } else if (id == 49) {
            setImageResource(R.drawable.spade11);
            point = 10;
        } else if (id == 50) {
            setImageResource(R.drawable.spade12);
            point = 10;
        } else if (id == 51) {
            setImageResource(R.drawable.spade13);
            point = 10;
        } else if (id == 52) {
            // Image 14 is the only one in the suit that scores 11.
            setImageResource(R.drawable.spade14);
            point = 11;
        }
    }

    /**
     * Same pattern for diamonds on ids 14–26: e.g. id 23 is offset 9, so it shows diamond11 and
     * scores 10.
     */
    protected void setdiamondimage(int id) {

        if (id == 14) {
            setImageResource(R.drawable.diamond2);
            point = 2;
        } else if (id == 15) {
            setImageResource(R.drawable.diamond3);
            point = 3;
        } else if (id == 16) {
            setImageResource(R.drawable.diamond4);
            point = 4;
        } else if (id == 17) {
            setImageResource(R.drawable.diamond5);
            point = 5;
        } else if (id == 18) {
            setImageResource(R.drawable.diamond6);
            point = 6;
        } else if (id == 19) {
            setImageResource(R.drawable.diamond7);
            point = 7;
        } else if (id == 20) {
            setImageResource(R.drawable.diamond8);
            point = 8;
        } else if (id == 21) {
            setImageResource(R.drawable.diamond9);
            point = 9;
        } else if (id == 22) {
            setImageResource(R.drawable.diamond10);
            point = 10;
        } else if (id == 23) {
            setImageResource(R.drawable.diamond11);
            point = 10;
        } else if (id == 24) {
            setImageResource(R.drawable.diamond12);
            point = 10;
        } else if (id == 25) {
            setImageResource(R.drawable.diamond13);
            point = 10;
        } else if (id == 26) {
            setImageResource(R.drawable.diamond14);
            point = 11;
        }
    }

    /**
     * Same pattern for hearts on ids 27–39: e.g. id 39 is the last in the block, so it shows
     * heart14 and scores 11.
     */
    protected void setheartimage(int id) {

        if (id == 27) {
            setImageResource(R.drawable.heart2);
            point = 2;
        } else if (id == 28) {
            setImageResource(R.drawable.heart3);
            point = 3;
        } else if (id == 29) {
            setImageResource(R.drawable.heart4);
            point = 4;
        } else if (id == 30) {
            setImageResource(R.drawable.heart5);
            point = 5;
        } else if (id == 31) {
            setImageResource(R.drawable.heart6);
            point = 6;
        } else if (id == 32) {
            setImageResource(R.drawable.heart7);
            point = 7;
        } else if (id == 33) {
            setImageResource(R.drawable.heart8);
            point = 8;
        } else if (id == 34) {
            setImageResource(R.drawable.heart9);
            point = 9;
        } else if (id == 35) {
            setImageResource(R.drawable.heart10);
            point = 10;
        } else if (id == 36) {
            setImageResource(R.drawable.heart11);
            point = 10;
        } else if (id == 37) {
            setImageResource(R.drawable.heart12);
            point = 10;
        } else if (id == 38) {
            setImageResource(R.drawable.heart13);
            point = 10;
        } else if (id == 39) {
            setImageResource(R.drawable.heart14);
            point = 11;
        }
    }

    /**
     * Clubs start at id 1 rather than 0, so id 0 matches no suit and leaves the view without an
     * image.
     */
    protected void setclubimage(int id) {

        if (id == 1) {
            setImageResource(R.drawable.club2);
            point = 2;
        } else if (id == 2) {
            setImageResource(R.drawable.club3);
            point = 3;
        } else if (id == 3) {
            setImageResource(R.drawable.club4);
            point = 4;
        } else if (id == 4) {
            setImageResource(R.drawable.club5);
            point = 5;
        } else if (id == 5) {
            setImageResource(R.drawable.club6);
            point = 6;
        } else if (id == 6) {
            setImageResource(R.drawable.club7);
            point = 7;
        } else if (id == 7) {
            setImageResource(R.drawable.club8);
            point = 8;
        } else if (id == 8) {
            setImageResource(R.drawable.club9);
            point = 9;
        } else if (id == 9) {
            setImageResource(R.drawable.club10);
            point = 10;
        } else if (id == 10) {
            setImageResource(R.drawable.club11);
            point = 10;
        } else if (id == 11) {
            setImageResource(R.drawable.club12);
            point = 10;
        } else if (id == 12) {
            setImageResource(R.drawable.club13);
            point = 10;
        } else if (id == 13) {
            setImageResource(R.drawable.club14);
            point = 11;
        }
    }
}
