/*
 * Moves a Positionable element in a straight line toward a target point. Each update derives a
 * speed from the distance covered since construction, the total distance and the duration. It then
 * translates by speed times delta along the angle toward the target. Once the remaining distance
 * fits within one step, or the whole path is shorter than 0.1, finish snaps the element onto the
 * target.
 */
package app.changeable.builder;

import com.badlogic.gdx.math.MathUtils;
import app.ui.component.Positionable;
import app.util.math.MotionMath;

/**
 * Moves the element to the given position.
 *
 * @param <T> element
 */
public class MoveChangeable<T extends Positionable> extends ChangeableWrapper<T> {
    public final float targetX;
    public final float targetY;
    public final float totalDistance;

    public final float startX;
    public final float startY;

    public MoveChangeable(T element, float duration, float targetX, float targetY) {
        super(element, duration);
        this.targetX = targetX;
        this.targetY = targetY;
        // targetX and targetY must be set first because remainingDistance measures from them to
        // the element's current position.
        this.totalDistance = remainingDistance();
        this.startX = element.getX();
        this.startY = element.getY();
    }

    @Override
    public boolean update(float delta) {
        float distanceTraveled = MotionMath.distance(startX, startY, target.getX(), target.getY());
        final float speed = MotionMath.speed(distanceTraveled, totalDistance, duration);
        final float traverseDistance = speed * delta;

        final float distanceLeft = remainingDistance();
        // The 0.1 floors finish near-zero moves at once, so past this point the offset to the
        // target is never zero when the angle is computed.
        if (distanceLeft <= traverseDistance || distanceLeft < 0.1f || totalDistance < 0.1f) {
            finish();
            return true;
        }

        float currentX = target.getX();
        float currentY = target.getY();
        float deltaX = targetX - currentX;
        float deltaY = targetY - currentY;

        float angleRadians = calculateAngle(deltaX, deltaY);

        final float translationX = traverseDistance * MathUtils.cos(angleRadians);
        final float translationY = traverseDistance * MathUtils.sin(angleRadians);

        // The step is also written into the shared static MotionMath.translation vector before the
        // element is moved.
        MotionMath.translation.x = translationX;
        MotionMath.translation.y = translationY;
        target.translate(translationX, translationY);

        return false;
    }

    /**
     * Approximation of atan2(y, x).
     *
     * @param x delta between two points
     * @param y delta between two points
     * @return angle of triangle based on given two points
     */
    private float calculateAngle(final float x, final float y) {
        // A purely vertical offset gives plus or minus π/2, and a zero offset gives 0.
        if (x == 0) {
            if (y > 0) {
                return 1.5707964f;
            }

            if (y != 0) {
                return -1.5707964f;
            }

            return 0;
        }

        final float tan = y / x;
        if (Math.abs(tan) < 1) {
            // For a ratio z = y/x below 1 in magnitude this uses atan(z) ≈ z / (1 + 0.28z²),
            // adding ±π when x is negative to land in the left quadrants.
            final float angle = tan / (1 + 0.28f * tan * tan);
            if (x < 0) {
                return angle + (y < 0 ? -3.1415927f : 3.1415927f);
            }

            return angle;
        }

        // For a ratio of magnitude 1 or more it uses π/2 − z / (z² + 0.28). For example, x = 1 and
        // y = 1 give 1.5708 − 0.78125 ≈ 0.790 against the exact 0.785. A negative y shifts the
        // result down by π.
        final float angle = 1.5707964f - tan / (tan * tan + 0.28f);
        if (y < 0) {
            return angle - 3.1415927f;
        }

        return angle;
    }

    public final float remainingDistance() {
        return MotionMath.distance(targetX, targetY, target.getX(), target.getY());
    }

    @Override
    public void finish() {
        target.setPosition(targetX, targetY);
    }
}
