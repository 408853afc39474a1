package app.service;

import static org.junit.Assert.assertEquals;

import com.valratix.game.GameHarness;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

/** The game's events: a subscriber is called once, however often its event fires after. */
public class TimerManagerTest {

  @Test
  public void aSubscriberRunsOnceThoughItsEventFiresEveryFrameWithNothingScheduled() {
    // callbacks take their ids from the running game
    GameHarness.start();
    // A fresh manager, so only this test's subscription is in it.
    TimerManager timers = new TimerManager();
    AtomicInteger calls = new AtomicInteger();
    timers.subscribe("no-changing", value -> calls.incrementAndGet());
    for (int frame = 0; frame < 3; frame++) {
      timers.fire("no-changing", true);
      timers.update(1f / 30f);
    }
    // Three fires over three frames still run the subscriber once.
    assertEquals(1, calls.get());
  }
}
