/*
 * Per-seat layout anchors keyed 0 to 3. Each key maps to a pair of Vector2 positions, and the
 * table is built once when the class loads, from scaleFactor and fixed offsets.
 */
package app.game.layout;

import com.cardgame.engine.core.util.display.ScreenSize;
import com.cardgame.engine.core.util.tuple.Pair;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;
import java.util.Map;

public class PositionTable {

    /**
     * The screen's width-to-height ratio scaled by 1000, which gives the horizontal extent the
     * positions below are measured against.
     */
    public static final float scaleFactor = ScreenSize.width / ScreenSize.height * 1000f;

    public static final Map<Integer, Pair<Vector2, Vector2>> positions =
            new HashMap<Integer, Pair<Vector2, Vector2>>() {{
                // Half of the horizontal space left over, which centres a span: with a scaleFactor
                // of 1600, extraXLeft is (1600 - 225) * 0.5 = 687.5 and extraXRight is (1600 -
                // 168.75) * 0.5 = 715.625.
                float extraXLeft = (scaleFactor - 225f) * 0.5f;
                float extraXRight = (scaleFactor - 168.75f) * 0.5f;
                Pair<Vector2, Vector2> value;
                Integer key;
                key = 0;
                value = new Pair<>(
                        new Vector2(extraXLeft, 0),
                        new Vector2(extraXRight, 332.05356f)
                );
                put(key, value);
                key = 1;
                // The first vector of seats 1 and 3 lies outside the 0 to scaleFactor range, left
                // of zero here and past scaleFactor for seat 3.
                value = new Pair<>(
                        new Vector2(-381.69644f, 347.3214f),
                        new Vector2(scaleFactor * 0.5f - 450f, 465.64734f)
                );
                put(key, value);
                key = 2;
                value = new Pair<>(
                        new Vector2(extraXLeft, 1076.3392f),
                        new Vector2(extraXRight, 599.2411f)
                );
                put(key, value);
                key = 3;
                value = new Pair<>(
                        new Vector2(76.33929f + scaleFactor, 347.3214f),
                        new Vector2(scaleFactor * 0.5f + 225f, 465.64734f)
                );
                put(key, value);
            }};
}
