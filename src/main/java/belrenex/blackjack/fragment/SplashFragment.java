/*
 * Shows a splash image and plays a one-second DropOut animation on it. About 800 ms after the
 * animation ends, it replaces itself with the menu screen without adding a back-stack entry. The
 * isExit flag, the handler and the animation handle are kept in fields so that onDestroy can halt
 * each stage: the start runnable that has not run yet, the running animation, or the pending
 * delayed switch.
 */
package belrenex.blackjack.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import belrenex.blackjack.R;
import belrenex.blackjack.helper.Logger;

public class SplashFragment extends BaseFragment {

    public static final String TAG = "SplashFragment";

    private ImageView splashLight;
    private YoYo.YoYoString rope;

    private boolean isExit;
    private Handler handlerFinish;

    public SplashFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Logger.i("SplashFragment - onCreateView()");
        View view = inflater.inflate(R.layout.fragment_splash, container,
                false);

        initViews(view);
        // Posting queues the animation start on the view's message queue instead of running it
        // during inflation.
        splashLight.post(lightRunnable);

        return view;
    }

    public void initViews(View view) {
        splashLight = (ImageView) view.findViewById(R.id.splashLight);
    }

    private Runnable lightRunnable = new Runnable() {
        @Override
        public void run() {
            // The menu appears about 1000 ms of animation plus 800 ms of delay, roughly 1.8 s,
            // after this runnable starts.
            rope = YoYo.with(Techniques.DropOut).duration(1000).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    handlerFinish = new Handler();
                    handlerFinish.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the callback runs, because onDestroy may happen while
                            // it waits, and without the flag the switch would still start after
                            // the fragment is destroyed.
                            if (!isExit) {
                                getBaseActivity().startFragmentWithoutBackStack(new MenuFragment());
                            }
                        }
                    }, 800);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            }).playOn(splashLight);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        isExit = true;

        if (handlerFinish != null) {
            // A null token removes every pending callback and message on this handler, including
            // the delayed menu switch.
            handlerFinish.removeCallbacksAndMessages(null);
        }

        if (rope != null) {
            rope.stop(true);
        }

        if (splashLight != null && splashLight.getHandler() != null) {
            // Removes the start runnable if it has not run yet. getHandler returns null once the
            // view is detached, hence the null check.
            splashLight.getHandler().removeCallbacks(lightRunnable);
        }
    }
}
