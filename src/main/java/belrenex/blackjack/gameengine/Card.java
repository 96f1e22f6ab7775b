/*
 * Builds a card view from an id and copies the point value that the image lookup leaves in a
 * shared static field.
 */
package belrenex.blackjack.gameengine;

import android.content.Context;

public class Card extends CardImageCreator {

    public int id, point;

    public Card(Context context, int id) {
        super(context);
        this.id = id;
        setId(id);
        setimage(id);
        // Read right after setimage, since the next card built overwrites the static value.
        point = CardImageCreator.point;
    }
}
