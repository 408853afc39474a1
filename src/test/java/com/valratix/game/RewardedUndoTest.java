/*
 * Resumes a game saved after two tricks, then drives the bid panel opened by aloneButton twice.
 * The second button leaves the history, hand and ad count as they were. The first button shows the
 * rewarded ad once and takes the game back one trick.
 */
package com.valratix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.valratix.ui.GameAssets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidShadows.ShadowAndroidGraphics.class, AndroidShadows.ShadowAndroidFileHandle.class},
    instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RewardedUndoTest {

  @Test
  public void noKeepsTheTableAndYesUndoesTheLastTrickAfterTheRewardedAd() throws Exception {
    AndroidGame.saveGameAfterTwoTricks();
    app.valratix.ui.GameScreen game = AndroidGame.continueSavedGame();
    AndroidLauncher launcher = AndroidGame.launcher;
    assertEquals(2, game.history.size);
    assertTrue(game.aloneButton.isTouchable());

    AndroidGame.tap(game.aloneButton);
    // The 30 frames between taps let the panel open and the result settle before the next tap or
    // check.
    AndroidGame.frames(30);
    AndroidGame.tap(game.bidPanel.secondButton);
    AndroidGame.frames(30);
    assertEquals(0, launcher.rewardedAd.timesShown);
    assertEquals(2, game.history.size);
    // Two tricks played leave player 0 with 3 cards. Undoing one trick hands one back, so the
    // count goes from 3 to 4 below.
    assertEquals(3, game.round.players[0].cards.size);

    AndroidGame.tap(game.aloneButton);
    AndroidGame.frames(30);
    AndroidGame.tap(game.bidPanel.firstButton);
    AndroidGame.frames(30);
    assertEquals(1, launcher.rewardedAd.timesShown);
    assertEquals(1, game.history.size);
    assertEquals(4, game.round.players[0].cards.size);
    // The saved state is read after the undo, so score_0 has to match the rolled-back score.
    assertEquals(1, GameAssets.INSTANCE.savedState.getInt("score_0"));
  }
}
