package com.valratix.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the same game on the desktop (LWJGL3); run it with src/main/assets as the working directory.
 * It has no ad host.
 */
public class DesktopLauncher {

  public static void main(String[] args) {
    Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
    config.setTitle("Euchre");
    config.setWindowedMode(1280, 720);
    config.setResizable(false);
    // No asset store is passed, so the ad code has no launcher on the desktop.
    new Lwjgl3Application(new EuchreGame(null), config);
  }
}
