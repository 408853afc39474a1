package com.valratix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.screen.MainMenuScreen;
import app.valratix.ui.GameScreen2;
import org.junit.Test;

public class StartTest {

  @Test
  public void startLoadsEverythingAndOpensTheMainMenu() {
    GameHarness.start();
    GameScreen2 screen = GameScreen2.INSTANCE;
    assertTrue(screen.current instanceof MainMenuScreen);
    assertTrue(screen.textures.containsKey("ui/buttons/new_game.png"));
    assertEquals(2, screen.themedTextures.size());
    assertEquals(25, screen.themedTextures.get(screen.pendingState).size());
  }
}
