/*
 * Starts the activity under Robolectric with the graphics and file-handle shadows, then checks
 * that the launcher became the game's assets host and that the loading screen is the first screen.
 */
package com.valratix.game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.screen.LoadingScreen;
import app.valratix.ui.GameAssets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidShadows.ShadowAndroidGraphics.class, AndroidShadows.ShadowAndroidFileHandle.class},
    instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

  @Test
  public void launcherStartsTheGameAndIsItsHost() {
    AndroidLauncher launcher = AndroidGame.start();
    assertSame(launcher, GameAssets.INSTANCE.assets);
    assertTrue(GameAssets.INSTANCE.current instanceof LoadingScreen);
  }
}
