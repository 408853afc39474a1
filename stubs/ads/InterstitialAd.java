package ads;

/**
 * Stand-in for an ad network's full-screen interstitial ad (no ad SDK is served here): load() readies
 * one ad, show() "shows" the loaded ad and closes it at once, counting each showing.
 */
public class InterstitialAd {

  public boolean loaded;
  public int timesShown;

  public void load() {
    loaded = true;
  }

  public void show() {
    if (loaded) {
      loaded = false;
      timesShown++;
    }
  }
}
