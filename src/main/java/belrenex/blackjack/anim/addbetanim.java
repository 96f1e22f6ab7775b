/*
 * Pulses a view by scaling it from normal size up to 1.3 times and back, on both axes at once,
 * through the animation library's shared animator set.
 */
package belrenex.blackjack.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class addbetanim extends BaseViewAnimator{
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.3f,1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.3f,1).setDuration(1)
        );
    }
}
