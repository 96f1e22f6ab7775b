// Stand-in for AdMob's RewardedVideoAd: no ad server here. loadAd loads on the main looper, or fails
// with the code in system property ads.load.error if set; show() plays opened, started, completed,
// rewarded (ads.reward.amount, default 500, of ads.reward.type, default "coins") and closed.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loading;
    private boolean loaded;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (loading || loaded) {
            return;
        }
        loading = true;
        main.post(() -> {
            loading = false;
            String error = System.getProperty("ads.load.error");
            loaded = error == null;
            if (listener != null && loaded) {
                listener.onRewardedVideoAdLoaded();
            } else if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(Integer.parseInt(error));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardItem reward = new RewardItem(System.getProperty("ads.reward.type", "coins"),
                Integer.parseInt(System.getProperty("ads.reward.amount", "500")));
        main.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(reward);
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
