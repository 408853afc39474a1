/*
 * Fades a Transparent element from its alpha at construction to a target alpha. Each update steps
 * by speed times delta and snaps to the exact target once the remaining gap fits in one step.
 */
package app.changeable.builder;

import app.ui.component.Transparent;
import app.util.math.MotionMath;

/**
 * Fades the element to the given alpha.
 *
 * @param <T> element
 */
public class FadeChangeable<T extends Transparent> extends ChangeableWrapper<T> {
    public final float endAlpha;

    public final float alphaDelta;
    public final float startAlpha;

    public FadeChangeable(final T target, final float duration, final float endAlpha) {
        super(target, duration);
        this.endAlpha = endAlpha;
        this.alphaDelta = endAlpha - target.getAlpha();
        this.startAlpha = target.getAlpha();
    }

    @Override
    public boolean update(final float delta) {
        final float speed = MotionMath.speed(startAlpha - target.getAlpha(), alphaDelta, duration);
        final float alphaTranslation = speed * delta;

        // Example: with a target of 1.0, a current alpha of 0.95 and a step of 0.1, this finishes
        // and sets exactly 1.0. A zero alphaDelta finishes on the first update.
        if (Math.abs(endAlpha - target.getAlpha()) <= Math.abs(alphaTranslation) || alphaDelta == 0) {
            finish();
            return true;
        }

        target.fadeTo(alphaTranslation);
        return false;
    }

    @Override
    public void finish() {
        target.setAlpha(endAlpha);
    }
}
