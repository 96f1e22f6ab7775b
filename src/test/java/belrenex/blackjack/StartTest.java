/*
 * Launches BaseActivity under Robolectric and follows the first screens shown in its fragment
 * container. A SplashFragment is there straight after setup. After the main looper's clock is
 * advanced, a MenuFragment has replaced it, with its six menu buttons visible.
 */
package belrenex.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import belrenex.blackjack.fragment.MenuFragment;
import belrenex.blackjack.fragment.SplashFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void showsSplashThenMenu() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Animations left running by an earlier test in this sandbox would stall the splash.
        ValueAnimator.clearAllAnimations();
        // setup drives the activity through create, start and resume, so the first fragment is
        // already committed when the assertion runs.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertTrue(current(activity) instanceof SplashFragment);

        // Advances the main looper's clock by 1900 ms so the splash's scheduled work runs and the
        // menu replaces it.
        ShadowLooper.idleMainLooper(1000 + 800 + 100, TimeUnit.MILLISECONDS);

        assertTrue(current(activity) instanceof MenuFragment);
        for (int id : new int[]{R.id.buttonStartGame, R.id.buttonStartGamee, R.id.buttonSettings,
                R.id.buttonHelp, R.id.buttonOthergames, R.id.buttonGameServices}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    /**
     * Returns whichever fragment currently occupies fragment_container, or null if none does.
     */
    private static Fragment current(BaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
