package com.valratix.engine.core.utils.common;

/**
 * Angle helpers.
 */
public class MathUtil {

    /**
     * The angle brought into [0, period).
     */
    public static float normalize(float angle, float period) {
        float result = angle % period;
        // % keeps the sign of angle, e.g. -90 % 360 = -90, plus 360 gives 270.
        return result < 0 ? result + period : result;
    }

}
