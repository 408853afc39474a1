/*
 * Starts the Android game on a save two tricks into hand 1. For hands 3 to 7 it sets the saved
 * state so that the makers hold three tricks, schedules the state-changed timer for RoundEndPanel,
 * runs 90 frames and records how often the interstitial has been shown.
 */
package com.valratix.game;

import static org.junit.Assert.assertEquals;

import app.endround.ui.RoundEndPanel;
import app.service.GameSettings;
import app.valratix.ui.GameAssets;
import data.json.Preferences;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidShadows.ShadowAndroidGraphics.class, AndroidShadows.ShadowAndroidFileHandle.class},
    instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AdAfterHandTest {

  @Test
  public void theInterstitialShowsAfterHandFourAndEveryThirdHandAfter() throws Exception {
    AndroidGame.saveGameAfterTwoTricks();
    AndroidGame.continueSavedGame();
    Preferences board = GameAssets.INSTANCE.savedState;
    List<Integer> shown = new ArrayList<>();
    for (int hand = 3; hand <= 7; hand++) {
      // the hand ends as the trick stage ends it: the makers took three tricks
      board.put("hand", hand);
      board.put("maker", 0);
      board.put("score_0", 3);
      GameSettings.Holder.INSTANCE.timers.schedule("state-changed", RoundEndPanel.class, 0f);
      AndroidGame.frames(90);
      shown.add(AndroidGame.launcher.interstitialAd.timesShown);
    }
    // The counts are cumulative: 0 after hand 3, 1 after hands 4 to 6, and 2 after hand 7.
    assertEquals(Arrays.asList(0, 1, 1, 1, 2), shown);
  }
}
