/*
 * Filter that sums float deltas and accepts once the sum reaches the threshold. For example,
 * threshold 1 with deltas 0.4, 0.4 and 0.4 gives false, false, true.
 */
package app.changeable.command;

import app.util.filter.Filter;

/**
 * Accumulates the given values and accepts once the threshold is reached.
 */
public class ThresholdCommand implements Filter {
    public final float threshold;
    public float accumulated;

    public ThresholdCommand(final float threshold) {
        this.threshold = threshold;
        this.accumulated = 0;
    }

    @Override
    public boolean accepts(final Object object) {
        final float delta = (float) object;
        if ((accumulated + delta) < threshold) {
            accumulated += delta;
            return false;
        }
        // Clamping to the threshold means any later non-negative delta accepts at once.
        accumulated = threshold;
        return true;
    }
}
