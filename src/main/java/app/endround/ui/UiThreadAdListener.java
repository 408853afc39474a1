package app.endround.ui;

import app.ShowAdTask;
import app.valratix.ui.GameAssets;
import app.ui.callback.Callback;
import com.valratix.game.AndroidLauncher;

/**
 * Asks the app to show an ad on the UI thread when the show-ad event fires
 */
public class UiThreadAdListener implements Callback<Boolean> {

  @Override
  public void accept(Boolean value) {
    // Assumes the assets object is the Android launcher; on any other backend this cast throws.
    final AndroidLauncher activity = ((AndroidLauncher) GameAssets.INSTANCE.assets);

    // Show the ad on the UI thread rather than the game thread
    activity.runOnUiThread(new ShowAdTask(activity));
  }

  /**
   * The listener argument is accepted but not kept.
   */
  public UiThreadAdListener(AdRequestListener listener) {}
}
