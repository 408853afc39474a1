package com.valratix.game;

import ads.InterstitialAd;
import ads.RewardedAd;
import android.os.Bundle;
import app.service.GameSettings;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import engine.assets.AssetStore;

/**
 * The Android activity: starts the game and owns the ads
 */
public class AndroidLauncher extends AndroidApplication implements AssetStore {

  public InterstitialAd interstitialAd;
  public RewardedAd rewardedAd;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    interstitialAd = new InterstitialAd();
    interstitialAd.load();
    rewardedAd = new RewardedAd();
    rewardedAd.load();
    AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
    config.useImmersiveMode = true;
    // The launcher passes itself as the asset store, which RewardListener casts back to show ads.
    initialize(new EuchreGame(this), config);
  }

  /** Shows the rewarded ad (on the UI thread); its reward is handed to the game thread as "reward-user". */
  public void showRewardedAd() {
    // The reward callback is posted to the game thread, where the timers' listeners run.
    rewardedAd.show(() -> postRunnable(() -> GameSettings.Holder.INSTANCE.timers.fire("reward-user", true)));
    // Loads the next ad right after showing, so each show uses the one loaded before.
    rewardedAd.load();
  }
}
