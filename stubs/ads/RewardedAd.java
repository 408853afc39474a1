package ads;

/**
 * Stand-in for an ad network's rewarded ad (no ad SDK is served here): show() "shows" the loaded ad,
 * closes it and reports the reward to the given callback, as a watched-to-the-end ad would.
 */
public class RewardedAd {

  public boolean loaded;
  public int timesShown;

  public void load() {
    loaded = true;
  }

  public void show(Runnable onReward) {
    if (loaded) {
      loaded = false;
      timesShown++;
      onReward.run();
    }
  }
}
