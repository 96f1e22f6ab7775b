package belrenex.blackjack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of the game's result toast.
 */
public class ToastMessageCustomText extends TextView {

    public ToastMessageCustomText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
