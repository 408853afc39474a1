package app.valratix.ui;

import app.cards.GameRules;
import app.service.GameSettings;
import app.ui.callback.Callback;

import java.util.Map;

/**
 * Hands the finished sound load to the sound manager, keyed by the sounds' paths.
 */
public class SoundMapListener implements Callback {

  @Override
  @SuppressWarnings("unchecked")
  public void accept(Object data) {
    // The raw Map from the loader; the copy replaces the whole previous sound map.
    GameSettings.Holder.INSTANCE.sounds.sounds = GameRules.copyMap((Map) data);
  }
}
