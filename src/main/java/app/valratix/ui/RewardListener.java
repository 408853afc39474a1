package app.valratix.ui;

import app.service.GameSettings;
import app.ui.callback.Callback;
import com.valratix.game.AndroidLauncher;

/**
 * "Yes" of the undo dialog: asks the launcher for a rewarded ad. The launcher fires "reward-user"
 * on the game thread once the ad rewards the player, and that fires "undo". The listener for
 * "reward-user" is kept under {@link GameScreen#rewardUserListenerId}, which
 * {@link GameScreen#release()} removes.
 */
public class RewardListener implements Callback<Boolean> {

  /**
   * The screen argument is accepted but not kept.
   */
  public RewardListener(GameScreen screen) {
    // A new screen registers under the same id, so it replaces the listener of the previous one.
    GameSettings.Holder.INSTANCE.timers.register("reward-user", GameScreen.rewardUserListenerId, new Callback<Boolean>() {
      // Runs on the game thread, since the launcher posts the "reward-user" fire through
      // postRunnable.
      @Override
      public void accept(Boolean value) {
        // The value passed on is always true; the "undo" listener ignores it.
        GameSettings.Holder.INSTANCE.timers.fire("undo", true);
      }
    });
  }

  @Override
  public void accept(Boolean value) {
    // Assumes the assets object is the Android launcher; the desktop example sets none, so this
    // throws there.
    final AndroidLauncher activity = ((AndroidLauncher) GameAssets.INSTANCE.assets);

    // The ad is shown on the UI thread rather than the game thread
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Each call shows one ad; the launcher loads the next one right after.
        activity.showRewardedAd();
      }
    });
  }
}
