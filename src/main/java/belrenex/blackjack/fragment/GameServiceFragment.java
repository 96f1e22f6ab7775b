/*
 * Shows the game-services screen: two buttons that pass achievement and leaderboard requests to
 * the host activity, and two images that play an effect when tapped. onCreateView inflates the
 * layout, finds the four views, then registers this fragment as their shared click listener, and
 * onClick routes each tap by view id. Every tap plays the same click animation on the tapped view.
 * For the two buttons, the activity request waits until that animation ends.
 */
package belrenex.blackjack.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import belrenex.blackjack.R;

public class GameServiceFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = "GameServiceFragment";

    private ImageButton btnAchievements;
    private ImageButton btnLeaderboard;
    private ImageView imageViewShowCup;
    private ImageView imageViewShowMedallion;

    public GameServiceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_service, container, false);

        initViews(rootView);

        setClickListeners();

        return rootView;
    }

    private void initViews(View rootView) {
        btnAchievements = (ImageButton) rootView.findViewById(R.id.btnAchievements);
        btnLeaderboard = (ImageButton) rootView.findViewById(R.id.btnLeaderboard);
        imageViewShowCup = (ImageView) rootView.findViewById(R.id.imageViewShowCup);
        imageViewShowMedallion = (ImageView) rootView.findViewById(R.id.imageViewShowMedallion);
    }

    private void setClickListeners() {
        btnAchievements.setOnClickListener(this);
        btnLeaderboard.setOnClickListener(this);
        imageViewShowCup.setOnClickListener(this);
        imageViewShowMedallion.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();

        // A fresh animation is loaded for each click, so the listener attached below applies only
        // to this tap. The image taps get no listener.
        final Animation myAnim = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.image_click);

        // Only the two service buttons defer their action to the end of the animation, so the
        // press effect is seen before the activity request is made.
        if (id == R.id.btnAchievements || id == R.id.btnLeaderboard) {
            myAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (id == R.id.btnAchievements) {
                        baseActivity.onShowAchievementsRequested();
                    } else if (id == R.id.btnLeaderboard) {
                        baseActivity.onShowLeaderboardsRequested();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (id == R.id.imageViewShowCup) {
            // The cup and medallion images play a library effect in addition to the shared click
            // animation started below.
            YoYo.with(Techniques.Wobble).playOn(imageViewShowCup);
        } else if (id == R.id.imageViewShowMedallion) {
            YoYo.with(Techniques.Flash).playOn(imageViewShowMedallion);

        }

        // This runs for every id, including one that matches no branch. For the two buttons it is
        // what later fires the deferred handler.
        view.startAnimation(myAnim);
    }
}
