/*
 * Filter that schedules a "state-changed" timer naming TrickStage with zero delay and accepts
 * every object.
 */
package app.endround.ui;

import app.util.filter.Filter;
import app.service.GameSettings;

public class StateChangeHandler implements Filter {

    public StateChangeHandler(BiddingScreen table) {
    }

    @Override
    public boolean accepts(Object object) {
        GameSettings.Holder.INSTANCE.timers.schedule("state-changed", TrickStage.class, 0f);
        return true;
    }
}
