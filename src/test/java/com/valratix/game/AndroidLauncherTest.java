package com.valratix.game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import app.game.screen.LoadingScreen;
import app.valratix.ui.GameScreen2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidShadows.ShadowAndroidGraphics.class, AndroidShadows.ShadowAndroidFileHandle.class},
    instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

  @Test
  public void launcherStartsTheGameAndIsItsHost() {
    AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    Gdx.gl = Gdx.gl20 = GameHarness.mockGl();
    ((AndroidGraphics) launcher.getGraphics()).onSurfaceChanged(mock(GL10.class), 1280, 720);
    assertSame(launcher, GameScreen2.INSTANCE.assets);
    assertTrue(GameScreen2.INSTANCE.current instanceof LoadingScreen);
  }
}
