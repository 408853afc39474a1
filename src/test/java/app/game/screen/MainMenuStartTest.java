/*
 * Checks that the menu's start button wipes a saved mid-game board, keeps the rule toggles chosen
 * on the menu and deals a new hand. The test seeds the shared saved-state Preferences and
 * board.json with a game in progress. It changes rules through tapAndSettle so each change lands
 * before the next tap, then starts the game and reads back the written board_settings.json and
 * board.json. It then inspects the live game screen: four five-card hands, bidding under way, a
 * dealer seat in 0..3 and zero scores.
 */
package app.game.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.endround.ui.BiddingScreen;
import app.service.GameSettings;
import app.valratix.ui.GameAssets;
import com.valratix.game.GameHarness;
import data.json.Preferences;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The new game's start button. Its own class (a fresh game per JVM) because a fresh deal stays in
 * bidding, from where the game offers no way back to the menu.
 */
public class MainMenuStartTest {

  /**
   * Relative to the working directory, so the test writes into the same saves folder it later
   * reads board_settings.json and board.json from.
   */
  private static final Path SAVES = Paths.get("saves");

  @Test
  public void startResetsTheBoardWithTheChosenRulesAndDealsAFreshGame() throws IOException {
    GameHarness.start();
    // a game in its third hand, saved mid-trick
    Preferences board = GameAssets.INSTANCE.savedState;
    board.put("hand", 3);
    board.put("dealer", 2);
    board.put("total_US", 7);
    board.put("score_0", 2);
    board.put("name_1", "Ada");
    Files.createDirectories(SAVES);
    // A one-element array stands for a saved trick history; after start the file must hold an
    // empty array.
    Files.writeString(SAVES.resolve("board.json"), "[{\"currentTurn\":1}]");

    MainMenuScreen menu = (MainMenuScreen) GameAssets.INSTANCE.current;
    tapAndSettle(menu.buttons[0]);
    tapAndSettle(menu.buttons[11]); // stick the dealer on
    tapAndSettle(menu.buttons[12]); // turn it up to dealer off
    tapAndSettle(menu.buttons[15]); // Canadian loner on
    tapAndSettle(menu.buttons[17]); // target score up
    // Read after the tap, so the assertion checks whatever value the target button produced rather
    // than a fixed number.
    int target = board.getInt("targetScore");
    // A plain tap, not tapAndSettle, because this one leaves the menu; the wait ends once a
    // GameScreen is current, with a bound of 300.
    GameHarness.tap(menu.buttons[9]);
    GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof GameScreen, 300);

    JSONObject saved = new JSONObject(Files.readString(SAVES.resolve("board_settings.json")));
    assertTrue(saved.getBoolean("stickTheDealer"));
    assertFalse(saved.getBoolean("turnItUpToDealer"));
    assertTrue(saved.getBoolean("canadianLoner"));
    assertEquals(target, saved.getInt("targetScore"));
    assertEquals(1, saved.getInt("hand"));
    // The file is written before a dealer is chosen, so it still holds -1 even though the live
    // board gets a real seat later.
    assertEquals(-1, saved.getInt("dealer"));
    assertEquals(0, saved.getInt("total_US"));
    assertEquals(0, saved.getInt("score_0"));
    assertEquals("", saved.getString("name_1"));
    assertEquals(0, new JSONArray(Files.readString(SAVES.resolve("board.json"))).length());

    app.valratix.ui.GameScreen game = ((GameScreen) GameAssets.INSTANCE.current).game;
    assertTrue(game.bidding);
    for (int seat = 0; seat < 4; seat++) assertEquals(5, game.round.players[seat].cards.size);
    GameHarness.runUntil(() -> game.current instanceof BiddingScreen, 300);
    // Read from the live board after bidding starts, unlike the saved file, which was written
    // while the dealer was still -1.
    int dealer = board.getInt("dealer");
    assertTrue(dealer >= 0 && dealer < 4);
    for (int seat = 0; seat < 4; seat++) {
      assertEquals(0, game.round.players[seat].playerView.getScore());
    }
  }

  /**
   * Waits until the settings' pending changeables are drained, then three more frames, so the menu
   * reflects one toggle before the next tap relies on it.
   */
  private static void tapAndSettle(com.badlogic.gdx.scenes.scene2d.Actor actor) {
    GameHarness.tap(actor);
    GameSettings settings = GameSettings.Holder.INSTANCE;
    GameHarness.runUntil(() -> settings.changeables.changeables.isEmpty(), 300);
    GameHarness.frames(3);
  }
}
