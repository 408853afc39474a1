/*
 * Starts the game headless with saves cleared and checks that the main menu is current. It also
 * checks the new-game button texture and both themed texture sets, 25 in the card theme.
 */
package com.valratix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.screen.MainMenuScreen;
import app.valratix.ui.GameAssets;
import org.junit.Test;

public class StartTest {

  @Test
  public void startLoadsEverythingAndOpensTheMainMenu() {
    GameHarness.start();
    GameAssets screen = GameAssets.INSTANCE;
    assertTrue(screen.current instanceof MainMenuScreen);
    assertTrue(screen.textures.containsKey("ui/buttons/new_game.png"));
    assertEquals(2, screen.themedTextures.size());
    assertEquals(25, screen.themedTextures.get(screen.cardTheme).size());
  }
}
