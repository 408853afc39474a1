package com.cardgame.engine.core.util.display;

/**
 * The screen size in pixels, set at start before the layout reads it.
 */
public class ScreenSize {

    /**
     * Set in EuchreGame.create from Gdx.graphics; its resize does nothing.
     */
    public static float width;
    public static float height;

}
