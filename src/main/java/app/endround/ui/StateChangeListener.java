package app.endround.ui;

import app.service.GameSettings;
import app.service.TimerManager;
import app.util.filter.Filter;

/**
 * Last step of the deal animation; moves on to the bidding or trick stage
 * depending on whether a fresh hand was dealt
 */
public class StateChangeListener implements Filter {

  public final DealTable table;

  /**
   * The progress value is ignored; returning true lets the sequence finish with this step. Both
   * branches fire the same "state-changed" event and differ only in the target screen.
   */
  @Override
  public boolean accepts(Object value) {
    Float progress = (Float) value;
    GameSettings ctx = GameSettings.Holder.INSTANCE;
    TimerManager timers = ctx.timers;
    
    // Schedule a timer to resume
    if (table.fullDeal) {
      timers.schedule("state-changed",
        BiddingScreen.class, 0.0f);
    }
    else {
      timers.schedule("state-changed",
        TrickStage.class, 0.0f);
    }
    return true;
  }

  public StateChangeListener(DealTable dealTable) {
    this.table = dealTable;
  }
};
