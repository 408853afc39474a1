package app.endround.ui;

import app.actor.button.ScalableButton;
import app.cards.GameRules;
import app.game.action.CardHighlightAction;
import app.game.cards.Rank;
import app.game.cards.Suit;
import app.game.layout.HighlightColors;
import app.game.screen.GameScreen;
import app.game.screen.MainMenuScreen;
import app.service.GameSettings;
import app.table.Card;
import app.valratix.ui.GameAssets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.valratix.game.GameHarness;
import data.json.Preferences;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared steps of the trick play and round end tests: a hand saved the way the game saves it and
 * continued from the main menu, and the player's touches on the cards of the hand.
 */
final class TrickTable {

  /**
   * The path is relative to the working directory, where the game also writes its saves.
   */
  static final Path SAVES = Paths.get("saves");

  private TrickTable() {
  }

  /** The table of the game screen. */
  static app.valratix.ui.GameScreen table() {
    // The screen class wraps the table, which is a different class also named GameScreen.
    return ((GameScreen) GameAssets.INSTANCE.current).game;
  }

  static Preferences state() {
    return GameAssets.INSTANCE.savedState;
  }

  /** Renders until nothing moves. */
  static void settle() {
    GameSettings settings = GameSettings.Holder.INSTANCE;
    // Both queues empty means no card movement or queued action is pending.
    GameHarness.runUntil(() -> settings.changeables.changeables.isEmpty()
        && settings.changeables.waiting.isEmpty(), 600);
    GameHarness.frames(2);
  }

  /** Back to the main menu the way a player goes: the round end panel's menu, or pause and menu. */
  static MainMenuScreen toMenu() {
    GameHarness.start();
    if (GameAssets.INSTANCE.current instanceof GameScreen) {
      settle();
      app.valratix.ui.GameScreen table = table();
      if (table.current instanceof RoundEndPanel) {
        GameHarness.tap(menuButton((RoundEndPanel) table.current));
      } else {
        GameHarness.tap(table.orderUpButton);
        settle();
        GameHarness.tap(table.settingsButton);
      }
      GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof MainMenuScreen, 600);
    }
    settle();
    return (MainMenuScreen) GameAssets.INSTANCE.current;
  }

  static ScalableButton menuButton(RoundEndPanel panel) {
    return button(panel, "menu");
  }

  static ScalableButton continueButton(RoundEndPanel panel) {
    return button(panel, "continue");
  }

  /** The panel's button showing ui/buttons/NAME, or null. */
  private static ScalableButton button(RoundEndPanel panel, String name) {
    // The buttons carry no name, so they are told apart by their up texture, compared by reference
    // with the loaded one.
    Texture texture = GameAssets.INSTANCE.textures.get(GameRules.path("ui/buttons", name));
    for (app.ui.actor.Actor child : panel.background.getChildren()) {
      if (child instanceof ScalableButton) {
        ScalableButton button = (ScalableButton) child;
        if (((TextureRegionDrawable) button.getStyle().up).getRegion().getTexture() == texture) {
          return button;
        }
      }
    }
    // Null is expected, for example, for continue once the game has ended.
    return null;
  }

  /** A hand saved in the middle of trick play. */
  static final class SavedHand {
    final JSONObject settings = new JSONObject();
    /**
     * Every seat must be set through hand(), even with no cards. saveBoard iterates each array and
     * fails on a null one.
     */
    final String[][] hands = new String[4][];
    final String[] trick = new String[4];
    final List<String> played = new ArrayList<>();
    final int[] won = new int[4];
    /**
     * lead and turn stay 0 unless trick() sets them.
     */
    int lead;
    int turn;

    SavedHand(String trump, int dealer, int maker) {
      // hand 2 lets the menu enable continue. -1 means nobody plays alone. An empty lastTrick is
      // what untilTrickTaken waits on.
      settings.put("trump", trump).put("dealer", dealer).put("maker", maker).put("hand", 2)
          .put("alone_US", -1).put("alone_THEM", -1).put("total_US", 0).put("total_THEM", 0)
          .put("targetScore", 10).put("lastTrick", new JSONObject());
    }

    SavedHand hand(int seat, String... cards) {
      hands[seat] = cards;
      return this;
    }

    /** The cards on the table, seat by seat (null for none), the leading seat and the seat to play. */
    SavedHand trick(int lead, int turn, String... cards) {
      this.lead = lead;
      this.turn = turn;
      // Every call passes four cards. Passing fewer would leave earlier slots in place.
      System.arraycopy(cards, 0, trick, 0, cards.length);
      return this;
    }

    SavedHand won(int... tricks) {
      // At least four values are needed, and any beyond four are ignored.
      System.arraycopy(tricks, 0, won, 0, 4);
      return this;
    }

    SavedHand played(String... cards) {
      played.addAll(Arrays.asList(cards));
      return this;
    }

    SavedHand set(String key, Object value) {
      settings.put(key, value);
      return this;
    }

    /** Writes the board settings into the game's state (where the game keeps them while it runs). */
    void saveSettings() {
      Preferences board = state();
      // The constructor puts every key, so each hand overwrites the values an earlier test left in
      // the shared state.
      for (String key : settings.keySet()) board.put(key, settings.get(key));
      // Seat 0 gets no name, because it is the player, shown as "You".
      board.put("name_1", "Ada");
      board.put("name_2", "Bob");
      board.put("name_3", "Cleo");
      // score_N mirrors the tricks won that saveBoard writes per seat.
      for (int seat = 0; seat < 4; seat++) board.put("score_" + seat, won[seat]);
    }

    /** Writes the table into saves/board.json, as the game saves it at the player's turn. */
    void saveBoard() throws IOException {
      JSONArray players = new JSONArray();
      for (int seat = 0; seat < 4; seat++) {
        JSONArray cards = new JSONArray();
        for (String card : hands[seat]) cards.put(json(card));
        players.put(new JSONObject().put("cards", cards).put("score", won[seat]));
      }
      JSONArray table = new JSONArray();
      // JSON null keeps all four slots, so positions stay seat numbers.
      for (String card : trick) table.put(card == null ? JSONObject.NULL : json(card));
      JSONArray playedCards = new JSONArray();
      for (String card : played) playedCards.put(json(card));
      JSONObject round = new JSONObject().put("players", players).put("trickCards", table)
          .put("playedCards", playedCards).put("leadPlayerIndex", lead).put("currentTurn", turn);
      Files.createDirectories(SAVES);
      // The file is written as a one-entry array. Readers take the last entry.
      Files.writeString(SAVES.resolve("board.json"), new JSONArray().put(round).toString());
    }
  }

  /**
   * Saves the hand and continues it from the main menu; returns once the trick stage runs and
   * the cards lie still.
   */
  static TrickStage continueHand(SavedHand hand) throws IOException {
    // The run first returns to the menu, so nothing of an earlier hand is still playing when the
    // state is replaced.
    MainMenuScreen menu = toMenu();
    hand.saveSettings();
    // the menu enables continue (a hand after the first) when it refreshes its buttons: open the
    // settings and go back
    GameHarness.tap(menu.buttons[2]);
    settle();
    GameHarness.tap(menu.buttons[18]);
    settle();
    hand.saveBoard();
    GameHarness.tap(menu.buttons[1]);
    GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof GameScreen
        && table().current instanceof TrickStage, 900);
    settle();
    return (TrickStage) table().current;
  }

  /** Renders until the player has a fresh turn in the trick stage and the cards lie still. */
  static TrickStage untilPlayersTurn() {
    GameHarness.runUntil(TrickTable::playersTurn, 1500);
    settle();
    return (TrickStage) table().current;
  }

  private static boolean playersTurn() {
    if (!(table().current instanceof TrickStage)) return false;
    TrickStage stage = (TrickStage) table().current;
    // The turn counts as fresh only while seat 0's highlight action has not finished and the stage
    // is not waiting.
    return stage.trickState.currentTurn == 0 && !stage.waiting
        && !((CardHighlightAction) stage.seatHandlers[0]).finished;
  }

  /** Renders until a trick is taken and saved as the last trick; returns the saved trick. */
  static JSONObject untilTrickTaken() {
    // This only detects the first trick taken after continueHand, since lastTrick starts as an
    // empty object.
    GameHarness.runUntil(() -> state().getJSONObject("lastTrick").has("cards"), 900);
    return state().getJSONObject("lastTrick");
  }

  /** Renders until the round end panel is shown and lies still. */
  static RoundEndPanel untilRoundEnd() {
    GameHarness.runUntil(() -> table().current instanceof RoundEndPanel, 900);
    settle();
    return (RoundEndPanel) table().current;
  }

  /** The cards of the hand tinted white (playable), in hand order. */
  static List<String> white(Array<Card> hand) {
    List<String> names = new ArrayList<>();
    // Tints are compared by exact colour equality.
    for (Card card : hand) if (card.frontSprite.getColor().equals(Color.WHITE)) names.add(name(card));
    return names;
  }

  /** The cards of the hand tinted grey, in hand order. */
  static List<String> grey(Array<Card> hand) {
    List<String> names = new ArrayList<>();
    for (Card card : hand) {
      if (card.frontSprite.getColor().equals(HighlightColors.grayColor)) names.add(name(card));
    }
    return names;
  }

  /** The cards of a saved trick, seat by seat. */
  static List<String> cardsOf(JSONObject trick) {
    List<String> names = new ArrayList<>();
    JSONArray cards = trick.getJSONArray("cards");
    for (int i = 0; i < cards.length(); i++) {
      JSONObject card = cards.optJSONObject(i);
      // A JSON null slot, from a seat that sat out or has not played, gives a null name.
      names.add(card == null ? null : name(card));
    }
    return names;
  }

  static String name(JSONObject card) {
    // The name is the rank symbol in upper case followed by the suit's enum name, the form the
    // tests write.
    return Rank.valueOf(card.getString("r")).symbol.toUpperCase() + card.getString("s");
  }

  static JSONObject savedSettings() throws IOException {
    return new JSONObject(Files.readString(SAVES.resolve("board_settings.json")));
  }

  static JSONArray savedBoard() throws IOException {
    return new JSONArray(Files.readString(SAVES.resolve("board.json")));
  }

  static JSONObject json(String card) {
    return new JSONObject().put("r", rank(card).name()).put("s", suit(card).name());
  }

  static Rank rank(String card) {
    String rank = card.substring(0, card.length() - 1);
    // An enum constant cannot start with a digit, so "10C" becomes "10" and then Rank._10, while
    // "JT" becomes J.
    return Character.isDigit(rank.charAt(0)) ? Rank.valueOf("_" + rank) : Rank.valueOf(rank);
  }

  static Suit suit(String card) {
    // The suit is always the last character: "10C" gives C.
    return Suit.valueOf(card.substring(card.length() - 1));
  }

  static String name(Card card) {
    return card.rank.symbol.toUpperCase() + card.suit.name();
  }

  static List<String> names(Iterable<Card> cards) {
    List<String> names = new ArrayList<>();
    for (Card card : cards) names.add(card == null ? null : name(card));
    return names;
  }

  static Card find(Array<Card> cards, String name) {
    for (Card card : cards) if (name(card).equals(name)) return card;
    throw new AssertionError(name + " not in " + names(cards));
  }

  // ---- the player's touches ----

  /** A world point on the part of the card that no card drawn after it covers, above the hand cut-off. */
  static Vector3 pointOn(Card card, Array<Card> hand) {
    Rectangle own = card.frontSprite.getBoundingRectangle();
    // The point sits three quarters up the card but never below y 200. A card at y 100 with height
    // 200 gives y 250.
    float y = Math.max(own.y + own.height * 0.75f, 200f);
    // Cards later in the hand are drawn over this one. The lookup is by identity.
    int index = hand.indexOf(card, true);
    float bestStart = 0f;
    float bestLength = -1f;
    float start = Float.NaN;
    // The scan steps one unit at a time inside a one-unit margin, looking for the longest run of
    // uncovered columns.
    for (float x = own.x + 1f; x <= own.x + own.width - 1f; x += 1f) {
      boolean covered = false;
      for (int i = index + 1; i < hand.size; i++) {
        if (hand.get(i).frontSprite.getBoundingRectangle().contains(x, y)) covered = true;
      }
      if (!covered && Float.isNaN(start)) start = x;
      // A run closes at a covered column or at the last column scanned.
      if ((covered || x + 1f > own.x + own.width - 1f) && !Float.isNaN(start)) {
        if (x - start > bestLength) {
          bestLength = x - start;
          bestStart = start;
        }
        start = Float.NaN;
      }
    }
    // bestLength is still -1 only when every column is covered.
    if (bestLength < 0) throw new AssertionError(name(card) + " is covered");
    // The point is the middle of the longest run: uncovered from 110 to 150 gives x 130.
    return new Vector3(bestStart + bestLength / 2f, y, 0f);
  }

  /** Puts the finger at a world point (the input holds screen pixels, y down). */
  static void finger(float worldX, float worldY, boolean down) {
    Vector3 screen = GameAssets.INSTANCE.camera.project(new Vector3(worldX, worldY, 0f));
    GameHarness.input.x = Math.round(screen.x);
    // Screen y runs downward over 720 rows, 0 to 719. A projected y of 0 becomes row 719.
    GameHarness.input.y = Math.round(720 - 1 - screen.y);
    // justTouched is set only on the frame the finger goes down.
    GameHarness.input.justTouched = down && !GameHarness.input.touched;
    GameHarness.input.touched = down;
  }

  /** Touches a card of the player's hand and lifts the finger at once. */
  static void touch(Card card) {
    Array<Card> hand = table().round.players[0].cards;
    Vector3 point = pointOn(card, hand);
    // One frame runs between input changes, so the game sees the press and the release in separate
    // frames.
    GameHarness.frames(1);
    finger(point.x, point.y, true);
    GameHarness.frames(1);
    finger(point.x, point.y, false);
    GameHarness.frames(1);
  }

  /** Drags a card of the player's hand to a world point over some frames and lets it go there. */
  static void drag(Card card, float toX, float toY) {
    Array<Card> hand = table().round.players[0].cards;
    Vector3 point = pointOn(card, hand);
    GameHarness.frames(1);
    finger(point.x, point.y, true);
    GameHarness.frames(1);
    // Ten steps of one frame each let the card follow the finger instead of jumping to the target.
    int steps = 10;
    for (int i = 1; i <= steps; i++) {
      finger(point.x + (toX - point.x) * i / steps, point.y + (toY - point.y) * i / steps, true);
      GameHarness.frames(1);
    }
    finger(toX, toY, false);
    GameHarness.frames(1);
  }
}
