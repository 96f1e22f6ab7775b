/*
 * Defines a flip-out animation for a view: one full turn around the vertical axis, played together
 * with two horizontal-translation animators on the same view.
 */
package belrenex.blackjack.anim;

import android.view.View;

import com.daimajia.androidanimations.library.flippers.FlipOutYAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class Flipoutanim extends FlipOutYAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, -200),
                ObjectAnimator.ofFloat(target, "rotationY", 0, 360),
                ObjectAnimator.ofFloat(target, "translationX", -200, 0)
        );
    }
}
