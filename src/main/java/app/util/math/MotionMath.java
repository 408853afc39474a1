package app.util.math;

import com.badlogic.gdx.math.Vector2;

/**
 * Speeds and distances of the moving changeables.
 */
public class MotionMath {

    /**
     * The last step of a move.
     */
    public static final Vector2 translation = new Vector2();

    /**
     * Rate per second, with the sign of total, of a change that has covered progress of total and
     * lasts duration. It eases out: twice the average rate at the start, slowing toward the end,
     * so the whole change takes about duration; never below a tenth of the average rate, so it
     * always arrives. Progress counts by its size, whichever its sign.
     */
    public static float speed(float progress, float total, float duration) {
        // A zero total would divide by zero, and nothing to cover means no speed.
        if (total == 0) {
            return 0;
        }
        float done = Math.min(1f, Math.abs(progress / total));
        // For example, total 100, duration 2, halfway gives 100 * sqrt(0.5), about 70.7 per
        // second. The 0.05 floor, doubled, is the tenth.
        return 2f * total / duration * Math.max(0.05f, (float) Math.sqrt(1f - done));
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return Vector2.dst(x1, y1, x2, y2);
    }

}
