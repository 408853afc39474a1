/*
 * Shared sprite tints; defaultColor is the same gray that marks cards a player cannot play.
 */
package app.game.layout;

import com.badlogic.gdx.graphics.Color;

public class HighlightColors {

    public static final Color turnColor = Color.SKY;
    public static final Color grayColor = Color.GRAY;
    public static final Color defaultColor = grayColor;
    public static final Color selectedColor = Color.CHARTREUSE;
}
