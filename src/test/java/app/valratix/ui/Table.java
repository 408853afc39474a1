package app.valratix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.endround.ui.BiddingScreen;
import app.endround.ui.TrickStage;
import app.game.layout.HighlightColors;
import app.game.screen.MainMenuScreen;
import app.table.Card;
import app.service.GameSettings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.valratix.game.GameHarness;
import data.json.Preferences;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

/** Shared steps of the game screen tests: the player's moves through the menu, the bidding and the cards. */
final class Table {

  private Table() {
  }

  static MainMenuScreen menu() {
    return (MainMenuScreen) GameAssets.INSTANCE.current;
  }

  /** The game screen's state object, or null when another screen is up. */
  static GameScreen game() {
    // The name is written in full because this package has its own GameScreen class, which is the
    // state object this method returns.
    return GameAssets.INSTANCE.current instanceof app.game.screen.GameScreen
        ? ((app.game.screen.GameScreen) GameAssets.INSTANCE.current).game : null;
  }

  static TrickStage trick() {
    return (TrickStage) game().current;
  }

  /** Main menu: new game, then start with the default rules; runs until the game screen is up. */
  static void newGame() {
    GameHarness.tap(menu().buttons[0]);
    GameHarness.frames(30);
    GameHarness.tap(menu().buttons[9]);
    GameHarness.runUntil(() -> game() != null, 300);
  }

  /** From the game screen (in the trick play) or the main menu: pause, menu; runs until the main menu is up. */
  static void toMenu() {
    if (game() != null) {
      GameHarness.tap(game().orderUpButton);
      GameHarness.frames(30);
      GameHarness.tap(game().settingsButton);
    }
    // Waiting until the changeables list is also empty keeps the next step from starting while
    // work from the old screen is still pending.
    GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof MainMenuScreen
        && GameSettings.Holder.INSTANCE.changeables.changeables.isEmpty(), 600);
  }

  /**
   * Goes to the main menu, puts a saved game in place as the game keeps it (saves/board.json, and
   * the board settings in saves/board_settings.json and in memory) and continues it; runs until
   * the trick play is on and every panel has slid in.
   */
  static void continueWith(String board, String boardSettings) {
    toMenu();
    Gdx.files.local("saves/board.json").writeString(board, false);
    Gdx.files.local("saves/board_settings.json").writeString(boardSettings, false);
    Preferences savedState = GameAssets.INSTANCE.savedState;
    // Keys are copied into a list before removal, so the key set is not changed while it is being
    // iterated. The in-memory state is then refilled to match the file just written.
    for (String key : new ArrayList<>(savedState.keySet())) savedState.remove(key);
    JSONObject saved = new JSONObject(boardSettings);
    for (String key : saved.keySet()) savedState.put(key, saved.get(key));
    // A continue button that takes no touch means the menu has not seen the new saves yet.
    if (!menu().buttons[1].isTouchable()) {
      // new game and back again: the menu reads the saves anew
      GameHarness.tap(menu().buttons[0]);
      GameHarness.frames(30);
      GameHarness.tap(menu().buttons[18]);
      GameHarness.frames(30);
    }
    GameHarness.tap(menu().buttons[1]);
    GameHarness.runUntil(() -> game() != null && game().current instanceof TrickStage, 600);
    GameHarness.frames(60);
  }

  /**
   * Plays the deal through: orders up in the first round when asked, passes in the second,
   * discards the first card when the player picks the up card up; runs until the trick play has
   * begun and every panel has slid in.
   */
  static void untilTrickPlay() {
    // The loop is capped at 6000 frames. The assertion below fails if trick play never starts.
    for (int i = 0; i < 6000 && !(game().current instanceof TrickStage); i++) {
      if (game().current instanceof BiddingScreen) {
        BiddingScreen bidding = (BiddingScreen) game().current;
        if (bidding.turnIndex == 0 && !bidding.ready && bidding.acceptButton.isTouchable()) {
          // Phase 1 is answered with accept and any other phase with pass, and only when the
          // player is to act and the accept button takes touch.
          GameHarness.tap(bidding.phase == 1 ? bidding.acceptButton : bidding.passButton);
        } else if (bidding.leadSeat == 0 && bidding.discardLabel.color.a == 1f) {
          press(game().round.players[0].cards.first());
        }
      }
      GameHarness.frames(1);
    }
    assertTrue(game().current instanceof TrickStage);
    GameHarness.frames(60);
  }

  /** Runs until it is the player's turn in the trick play, with nothing moving any more. */
  static void untilPlayersTurn() {
    GameHarness.runUntil(() -> game().current instanceof TrickStage && game().round.currentTurn == 0
        && !trick().waiting && GameSettings.Holder.INSTANCE.changeables.changeables.isEmpty(), 3000);
  }

  /**
   * On the player's turn, with the player leading: plays the first playable card and runs until
   * the other seats have played, then until the player's turn again; returns the trick's cards by
   * seat.
   */
  static Card[] playTrick() {
    untilPlayersTurn();
    playCard();
    Card[] trick = new Card[4];
    GameHarness.runUntil(() -> {
      // The trick is copied on every frame, so the array still holds all four cards once they are
      // down, even after the table clears them when the trick is taken.
      System.arraycopy(game().round.trickCards, 0, trick, 0, 4);
      return trick[0] != null && trick[1] != null && trick[2] != null && trick[3] != null;
    }, 1000);
    untilPlayersTurn();
    return trick;
  }

  /** The hand's cards as rank:suit, sorted. */
  static List<String> cards(Array<Card> hand) {
    List<String> names = new ArrayList<>();
    for (Card card : hand) names.add(card.toString());
    Collections.sort(names);
    return names;
  }

  /** Whether the button is on (white, touchable) or off (grey, untouchable); fails on any other mix. */
  static boolean enabled(Button button) {
    boolean white = button.getColor().equals(Color.WHITE);
    // Colour and touchability must agree, so a white button that ignores touch, or a grey one that
    // takes it, fails here.
    assertEquals(white ? Touchable.enabled : Touchable.disabled, button.getTouchable());
    assertTrue(white || button.getColor().equals(HighlightColors.grayColor));
    return white;
  }

  /** The device back key, pressed and let go. */
  static void back() {
    GameHarness.input.processor.keyDown(Input.Keys.BACK);
    GameHarness.input.processor.keyUp(Input.Keys.BACK);
    GameHarness.frames(30);
  }

  /** Plays the first playable (white) card of the player's hand; returns it. */
  static Card playCard() {
    for (Card card : game().round.players[0].cards) {
      if (card.frontSprite.getColor().equals(Color.WHITE)) {
        press(card);
        return card;
      }
    }
    throw new AssertionError("no playable card");
  }

  /** A finger pressed on the card's uncovered left strip for one frame, then lifted. */
  static void press(Card card) {
    // One frame first makes the sprite's bounds reflect its current layout before the touch point
    // is computed.
    GameHarness.frames(1);
    Rectangle box = card.frontSprite.getBoundingRectangle();
    // The point is 30 pixels in from the card's left edge and 40 below its top. Cards overlap in
    // the hand, and only that corner is sure to belong to this card.
    Vector3 point = GameAssets.INSTANCE.camera.project(new Vector3(box.x + 30f, box.y + box.height - 40f, 0f));
    GameHarness.input.x = (int) point.x;
    // The camera projects with y pointing up, while touch input counts y downward from the top of
    // a 720-pixel screen.
    GameHarness.input.y = 720 - (int) point.y;
    GameHarness.input.touched = true;
    GameHarness.input.justTouched = true;
    GameHarness.frames(1);
    GameHarness.input.justTouched = false;
    GameHarness.input.touched = false;
    GameHarness.frames(1);
  }
}
