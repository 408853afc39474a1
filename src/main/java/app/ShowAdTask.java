package app;

import com.valratix.game.AndroidLauncher;

/**
 * Shows the launcher's interstitial ad on the UI thread, then loads the next one
 */
public class ShowAdTask implements Runnable {

  public final AndroidLauncher launcher;

  public ShowAdTask(AndroidLauncher launcher) {
    this.launcher = launcher;
  }

  @Override
  public void run() {
    // Load follows show, so the next ad is requested after the current one is used.
    launcher.interstitialAd.show();
    launcher.interstitialAd.load();
  }
}
