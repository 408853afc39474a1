package app.endround.ui;

import app.service.GameSettings;
import app.ui.callback.Callback;

/**
 * Once the panel stops changing, subscribes the ad display and schedules the
 * show-ad event
 */
public class AdRequestListener implements Callback<Boolean> {

  @Override
  public void accept(Boolean value) {

    // Show the advert a split second later
    GameSettings ctx = GameSettings.Holder.INSTANCE;

    // Subscribe the handler that shows the ad on the UI thread
    ctx.timers.subscribe("show-ad",
      new UiThreadAdListener(this));

    // Pass the value as a payload with the timer
    ctx.timers.schedule("show-ad", true, 0.45f);
  }

  public AdRequestListener(RoundEndPanel panel) {}
};
