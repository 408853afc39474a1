/*
 * Turns a Rotatable element toward an absolute target rotation, stepping by speed times delta and
 * snapping to the target when the rest fits in one step.
 */
package app.changeable.builder;

import app.ui.component.Rotatable;
import app.util.math.MotionMath;

/**
 * Rotates the element to the given rotation.
 *
 * @param <T> element
 */
public class RotateChangeable<T extends Rotatable> extends ChangeableWrapper<T> {
    public final float targetRotation;

    public final float rotationDelta;
    public final float startRotation;

    public RotateChangeable(final T target, final float duration, final float targetRotation) {
        super(target, duration);
        this.targetRotation = targetRotation;
        // The delta is a plain difference with no wrap-around, so going from 350 to 10 gives −340
        // and turns back through every value in between.
        this.rotationDelta = targetRotation - target.getRotation();
        this.startRotation = target.getRotation();
    }

    @Override
    public boolean update(final float delta) {
        final float speed = MotionMath.speed(startRotation - target.getRotation(), rotationDelta, duration);
        final float angleTranslation = speed * delta;

        // A zero delta finishes on the first update.
        if (Math.abs(targetRotation - target.getRotation()) <= Math.abs(angleTranslation) || rotationDelta == 0) {
            finish();
            return true;
        }

        target.rotate(angleTranslation);
        return false;
    }

    @Override
    public void finish() {
        target.setRotation(targetRotation);
    }
}
