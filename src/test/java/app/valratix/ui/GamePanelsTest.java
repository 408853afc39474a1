/*
 * Drives the game screen's overlay panels with taps, finger drags and the back key, on one game
 * started for the whole class. Most tests restore the fixed hand in BOARD and BOARD_SETTINGS
 * through continueSavedHand and advance it with the Table helper. Each test then opens a panel and
 * checks that it shows (GameRules.isActive), what it contains, and that assertLocked reports play
 * locked while it is open and unlocked after. As the code uses them, passButton opens help,
 * orderUpButton pause, nextButton scores, lastTrickButton the last trick and aloneButton the undo
 * question.
 */
package app.valratix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.actor.button.ScalableButton;
import app.actor.text.TextElement;
import app.cards.GameRules;
import app.endround.ui.TrickStage;
import app.game.screen.MainMenuScreen;
import app.table.Card;
import app.table.HandView;
import app.ui.actor.Actor;
import app.ui.dialog.SingleButtonDialog;
import app.ui.sprite.SpriteWidget;
import app.ui.table.ActorTable;
import app.util.task.TaskUtil;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.valratix.game.GameHarness;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The panels of the game screen (help, pause, scores, last trick, undo), the back key, and going
 * back to the main menu and on with the game, played through the screen's buttons and the
 * player's cards.
 */
public class GamePanelsTest {

  /** A hand as the game saves it when the player leads the first trick: dealer 3, hearts trump. */
  private static final String BOARD = """
      [{"currentTurn":0,"leadPlayerIndex":0,"playedCards":[],"trickCards":[null,null,null,null],"players":[
      {"score":0,"cards":[{"r":"A","s":"C"},{"r":"K","s":"T"},{"r":"_9","s":"P"},{"r":"Q","s":"H"},{"r":"J","s":"H"}]},
      {"score":0,"cards":[{"r":"_10","s":"C"},{"r":"Q","s":"T"},{"r":"A","s":"P"},{"r":"_9","s":"H"},{"r":"_9","s":"C"}]},
      {"score":0,"cards":[{"r":"K","s":"C"},{"r":"_9","s":"T"},{"r":"K","s":"P"},{"r":"J","s":"T"},{"r":"_10","s":"T"}]},
      {"score":0,"cards":[{"r":"Q","s":"C"},{"r":"A","s":"T"},{"r":"_10","s":"P"},{"r":"A","s":"H"},{"r":"J","s":"C"}]}]}]
      """;
  /**
   * The team totals 4 and 7 and the seat names are what the scores panel and the resumed table are
   * checked against.
   */
  private static final String BOARD_SETTINGS = """
      {"dealer":3,"maker":1,"hand":3,"trump":"H","lastTrick":{},"total_US":4,"total_THEM":7,"alone_US":-1,
      "alone_THEM":-1,"score_0":0,"score_1":0,"score_2":0,"score_3":0,"name_0":"You","name_1":"Ada","name_2":"Bob",
      "name_3":"Cleo","stickTheDealer":false,"turnItUpToDealer":true,"canadianLoner":false,"targetScore":10}
      """;

  @BeforeClass
  public static void startGame() {
    GameHarness.start();
  }

  /**
   * Overwrites the running game with the fixed save each time, so tests sharing the class's single
   * game still start from the same hand.
   */
  private static GameScreen continueSavedHand() {
    Table.continueWith(BOARD, BOARD_SETTINGS);
    return Table.game();
  }

  private static boolean shown(ActorTable panel) {
    return GameRules.isActive(panel);
  }

  /** Play is locked: the ticker stands still and the screen's buttons take no touch. */
  private static void assertLocked(GameScreen game, boolean locked) {
    // Checks the flag and also that the three screen buttons stop taking touches, since a locked
    // flag alone would not stop a tap.
    assertEquals(locked, game.inputLocked);
    Touchable touchable = locked ? Touchable.disabled : Touchable.enabled;
    assertEquals(touchable, game.orderUpButton.getTouchable());
    assertEquals(touchable, game.nextButton.getTouchable());
    assertEquals(touchable, game.passButton.getTouchable());
  }

  /**
   * Collects only direct TextElement children; text nested in child tables is not seen.
   */
  private static List<String> texts(ActorTable table) {
    List<String> texts = new ArrayList<>();
    for (Actor child : table.getChildren()) {
      if (child instanceof TextElement) texts.add(((TextElement) child).text);
    }
    return texts;
  }

  @Test
  public void helpSlidesInWithTheHelpTextThatADragScrollsAndLocksPlayUntilOk() {
    GameScreen game = continueSavedHand();
    Table.untilPlayersTurn();

    GameHarness.tap(game.passButton);
    GameHarness.frames(30);
    // After 30 frames the help panel (trumpPile) must have finished sliding to y 0.
    assertEquals(0f, game.trumpPile.getY(), 0f);
    // Carriage returns are stripped from the file so the comparison holds whatever line endings
    // the text file has.
    assertEquals(Gdx.files.internal("configs/game/help.txt").readString().replace("\r", ""), game.scoreTable.getText());
    assertLocked(game, true);

    // a finger dragged up the screen shows later lines, dragged down the first again
    assertEquals(0, game.scoreTable.getFirstLineShowing());
    drag(500, 200);
    assertTrue(game.scoreTable.getFirstLineShowing() > 0);
    drag(200, 700);
    assertEquals(0, game.scoreTable.getFirstLineShowing());

    // the player's card stays in the hand while the help shows
    Table.press(game.round.players[0].cards.first());
    GameHarness.frames(30);
    assertEquals(5, game.round.players[0].cards.size);

    // Play resumes only through the panel's OK; the card played after it must land on the table as
    // seat 0's trick card.
    GameHarness.tap(okButton(game.trumpPile));
    GameHarness.frames(30);
    assertFalse(shown(game.trumpPile));
    assertLocked(game, false);
    Card played = Table.playCard();
    GameHarness.frames(5);
    assertSame(played, game.round.trickCards[0]);
  }

  /**
   * Returns the first ScalableButton child, which is the panel's OK.
   */
  private static ScalableButton okButton(ActorTable table) {
    for (Actor child : table.getChildren()) {
      if (child instanceof ScalableButton) return (ScalableButton) child;
    }
    throw new AssertionError("no button");
  }

  /** A finger drag across the screen from y0 to y1 (screen pixels, y down), through the screen's input. */
  private static void drag(int y0, int y1) {
    // Pointer 0 at x 640; the ten steps use integer division, e.g. 500 to 200 passes 470, 440,
    // down to 200, before the finger lifts at y1.
    GameHarness.input.processor.touchDown(640, y0, 0, 0);
    for (int i = 1; i <= 10; i++) {
      GameHarness.input.processor.touchDragged(640, y0 + (y1 - y0) * i / 10, 0);
    }
    GameHarness.input.processor.touchUp(640, y1, 0, 0);
    GameHarness.frames(1);
  }

  @Test
  public void pauseSlidesInDuringTrickPlayContinueSlidesItAwayAndMenuReturnsToTheMainMenuWithTheGameSaved() {
    GameScreen game = continueSavedHand();
    // A trick is played first so the pause opens during trick play rather than at the start of the
    // hand.
    Table.playTrick();

    GameHarness.tap(game.orderUpButton);
    GameHarness.frames(30);
    assertTrue(shown(game.playedPile));
    assertLocked(game, true);
    GameHarness.tap(game.infoButton);
    GameHarness.frames(30);
    assertFalse(shown(game.playedPile));
    assertLocked(game, false);

    // The history is serialized before leaving so the written board.json can be compared with it
    // exactly.
    String saved = TaskUtil.serialize(game.history).toString();
    // The deck image and every seat's view are collected so the test can check that all of them
    // are hidden once the menu is shown.
    List<ActorTable> table = new ArrayList<>();
    table.add(game.deckImage);
    for (HandView hand : game.round.players) table.add(hand.playerView);
    GameHarness.tap(game.orderUpButton);
    GameHarness.frames(30);
    GameHarness.tap(game.settingsButton);
    GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof MainMenuScreen, 300);
    for (ActorTable part : table) assertFalse(shown(part));
    assertEquals(saved, Gdx.files.local("saves/board.json").readString());
    // With a game saved, the menu's second button (the one that continues) must be enabled.
    assertTrue(Table.enabled(Table.menu().buttons[1]));
  }

  @Test
  public void backKeyClosesTheOpenPanelElseOpensThePause() {
    GameScreen game = continueSavedHand();
    Table.untilPlayersTurn();

    // With no panel open, the first back press opens the pause panel (playedPile) and locks play;
    // the second closes it.
    Table.back();
    assertTrue(shown(game.playedPile));
    assertLocked(game, true);
    Table.back();
    assertFalse(shown(game.playedPile));
    assertLocked(game, false);

    GameHarness.tap(game.passButton);
    GameHarness.frames(30);
    // With help or scores open, back only closes that panel and must not open the pause panel as
    // well.
    Table.back();
    assertFalse(shown(game.trumpPile));
    assertFalse(shown(game.playedPile));
    assertLocked(game, false);

    GameHarness.tap(game.nextButton);
    GameHarness.frames(30);
    Table.back();
    assertFalse(shown(game.tableCardPanel.delegate));
    assertFalse(shown(game.playedPile));
    assertLocked(game, false);
  }

  @Test
  public void scoresShowBothSidesTricksThisHandAndTotalScoreUntilOk() {
    GameScreen game = continueSavedHand();
    Table.playTrick();

    GameHarness.tap(game.nextButton);
    GameHarness.frames(30);
    assertTrue(shown(game.tableCardPanel.delegate));
    assertLocked(game, true);
    // After one trick the tricks shown for the two sides must sum to 1.
    assertScores(game, 1);
    // Each column shows its side's name and its saved total from BOARD_SETTINGS: 4 for Us, 7 for
    // Them.
    assertTrue(texts(column(game, 0)).containsAll(List.of("Us", "4")));
    assertTrue(texts(column(game, 1)).containsAll(List.of("Them", "7")));
    assertTrue(texts(game.tableCardPanel.delegate).containsAll(List.of("Tricks won", "Total score")));

    GameHarness.tap(((SingleButtonDialog) game.tableCardPanel).button);
    GameHarness.frames(30);
    assertFalse(shown(game.tableCardPanel.delegate));
    assertLocked(game, false);
  }

  @Test
  public void scoresShowTheTricksTheTableShowsRightAfterATrickIsTaken() {
    GameScreen game = continueSavedHand();
    Table.playTrick();
    Table.playCard();
    // Waits, with a bound of 1000, until a second trick has been taken, so the labels are read
    // right after the table's Won counts change.
    GameHarness.runUntil(() -> won(game, 0) + won(game, 1) + won(game, 2) + won(game, 3) == 2, 1000);

    GameHarness.tap(game.nextButton);
    GameHarness.frames(30);
    // The labels are captured while the panel is open and compared with the seats' counts after it
    // closes.
    String us = game.nameLabels[0].text;
    String them = game.nameLabels[1].text;
    GameHarness.tap(((SingleButtonDialog) game.tableCardPanel).button);
    GameHarness.frames(30);
    assertEquals(String.valueOf(won(game, 0) + won(game, 2)), us);
    assertEquals(String.valueOf(won(game, 1) + won(game, 3)), them);
  }

  private static int won(GameScreen game, int seat) {
    return game.round.players[seat].playerView.getScore();
  }

  /** The tricks in the scores panel are the sums of the seats' "Won" on the table, tricks in all. */
  private static void assertScores(GameScreen game, int tricks) {
    // Seats 0 and 2 form one side and seats 1 and 3 the other.
    int us = won(game, 0) + won(game, 2);
    int them = won(game, 1) + won(game, 3);
    assertEquals(tricks, us + them);
    assertEquals(String.valueOf(us), game.nameLabels[0].text);
    assertEquals(String.valueOf(them), game.nameLabels[1].text);
    assertTrue(texts(column(game, 0)).contains(String.valueOf(us)));
    assertTrue(texts(column(game, 1)).contains(String.valueOf(them)));
  }

  private static ActorTable column(GameScreen game, int side) {
    // Each side's column is the panel child named by playerNames for that side.
    return (ActorTable) game.tableCardPanel.delegate.getChild(game.playerNames[side]);
  }

  @Test
  public void lastTrickOpensOnceATrickIsPlayedWithItsFourCardsAndWinnerAndDoesNotPileUp() {
    GameScreen game = continueSavedHand();
    // Before any trick there is nothing to show, so the button starts disabled.
    assertFalse(Table.enabled(game.lastTrickButton));

    // Two rounds, so a second opening is checked for leftover children from the first.
    for (int round = 0; round < 2; round++) {
      Card[] trick = Table.playTrick();
      assertTrue(Table.enabled(game.lastTrickButton));
      GameHarness.tap(game.lastTrickButton);
      GameHarness.frames(30);
      assertTrue(shown(game.lastTrickPanel.delegate));
      assertLocked(game, true);
      assertLastTrick(game, trick);
      GameHarness.tap(((SingleButtonDialog) game.lastTrickPanel).button);
      GameHarness.frames(30);
      assertFalse(shown(game.lastTrickPanel.delegate));
      assertLocked(game, false);
    }
  }

  /**
   * Four cards, the trick's, in a cross around the panel's centre (each on its seat's side, all
   * inside the panel), and the winner (who leads now) named; nothing else drawn but the ok.
   */
  private static void assertLastTrick(GameScreen game, Card[] trick) {
    ActorTable panel = game.lastTrickPanel.delegate;
    int drawn = 0;
    // Counts the entries in every z-bucket so the z-index lists are checked to hold exactly the
    // same six actors as the children: four cards, the winner label and the OK.
    for (Array<ActorTable.ChildEntry> z : panel.childrenByZ.values()) drawn += z.size;
    assertEquals(6, panel.getChildren().size);
    assertEquals(6, drawn);
    float[] x = new float[4];
    float[] y = new float[4];
    int cards = 0;
    for (Actor child : panel.getChildren()) {
      if (!(child instanceof SpriteWidget)) continue;
      SpriteWidget sprite = (SpriteWidget) child;
      int seat = 0;
      while (trick[seat].frontSprite.getTexture() != sprite.getTexture()) seat++;
      assertTrue(panel.bounds.contains(sprite.getBoundingRectangle()));
      // x is measured from the panel's centre; y is the sprite's absolute centre.
      x[seat] = sprite.getX() + sprite.getWidth() / 2 - (panel.getX() + panel.getWidth() / 2);
      y[seat] = sprite.getY() + sprite.getHeight() / 2;
      cards++;
    }
    assertEquals(4, cards);
    // Seats 0 and 2 sit centred, 1 more than 100 left and 3 more than 100 right at the same
    // height; y rises from seat 0 through 1 to 2.
    assertEquals(0f, x[0], 1f);
    assertEquals(0f, x[2], 1f);
    assertTrue(x[1] < -100 && x[3] > 100);
    assertEquals(y[1], y[3], 1f);
    assertTrue(y[0] < y[1] && y[1] < y[2]);
    // The trick's winner leads the next trick, so leadPlayerIndex names the seat whose name must
    // appear.
    String winner = game.round.players[game.round.leadPlayerIndex].playerView.frame.text;
    assertEquals("Winner: " + winner, game.winnerLabel.text);
  }

  @Test
  public void undoOpensOnceTwoTableStatesAreSavedAndNoClosesItAndPlayGoesOn() {
    GameScreen game = continueSavedHand();
    // Undo needs saved table states, so aloneButton stays disabled until a trick has been played.
    assertFalse(Table.enabled(game.aloneButton));
    Table.playTrick();
    assertTrue(Table.enabled(game.aloneButton));

    String saved = TaskUtil.serialize(game.history).toString();
    GameHarness.tap(game.aloneButton);
    GameHarness.frames(30);
    assertTrue(shown(game.bidPanel.delegate));
    assertTrue(texts(game.bidPanel.delegate).contains("Watch an ad for extra undo?"));
    assertLocked(game, true);
    // Answering with the second button must leave the history exactly as serialized and the hand
    // at four cards, one having gone to the finished trick.
    GameHarness.tap(game.bidPanel.secondButton);
    GameHarness.frames(30);
    assertFalse(shown(game.bidPanel.delegate));
    assertLocked(game, false);
    assertEquals(saved, TaskUtil.serialize(game.history).toString());
    assertEquals(4, game.round.players[0].cards.size);
    Card played = Table.playCard();
    GameHarness.frames(5);
    assertSame(played, game.round.trickCards[0]);
  }

  @Test
  public void undoQuestionLeftWithTheBackKeyOrATapBesideItGivesPlayBack() {
    GameScreen game = continueSavedHand();
    Table.playTrick();

    GameHarness.tap(game.aloneButton);
    GameHarness.frames(30);
    Table.back();
    assertFalse(shown(game.bidPanel.delegate));
    assertLocked(game, false);

    GameHarness.tap(game.aloneButton);
    GameHarness.frames(30);
    // A tap at (20, 20), beside the question, must close it and unlock play like the back key.
    GameHarness.input.processor.touchDown(20, 20, 0, 0);
    GameHarness.input.processor.touchUp(20, 20, 0, 0);
    GameHarness.frames(30);
    assertFalse(shown(game.bidPanel.delegate));
    assertLocked(game, false);
  }

  @Test
  public void menuAndContinueBringBackTheSameBotsAndTheSavedTable() {
    // Starts a new game from the menu and plays until the history holds an entry, with a bound of
    // 3000.
    Table.toMenu();
    Table.newGame();
    Table.untilTrickPlay();
    GameScreen game = Table.game();
    GameHarness.runUntil(() -> game.history.size > 0, 3000);
    List<String> bots = new ArrayList<>();
    for (int i = 1; i < 4; i++) bots.add(game.round.players[i].playerView.frame.text);

    Table.toMenu();
    JSONObject boardSettings = new JSONObject(Gdx.files.local("saves/board_settings.json").readString());
    JSONArray board = new JSONArray(Gdx.files.local("saves/board.json").readString());
    for (int i = 1; i < 4; i++) {
      assertEquals(bots.get(i - 1), boardSettings.getString("name_" + i));
      // Each saved bot name must match a folder of faces under ui/faces/bot_faces.
      assertTrue(Gdx.files.internal("ui/faces/bot_faces/" + bots.get(i - 1)).isDirectory());
    }
    // The menu's second button resumes; the wait ends once trick play is showing, with a bound of
    // 600.
    GameHarness.tap(Table.menu().buttons[1]);
    GameHarness.runUntil(() -> Table.game() != null && Table.game().current instanceof TrickStage, 600);
    GameScreen resumed = Table.game();
    // The last entry in board.json is the state the resumed table must match.
    JSONObject last = board.getJSONObject(board.length() - 1);
    for (int i = 0; i < 4; i++) {
      if (i > 0) assertEquals(bots.get(i - 1), resumed.round.players[i].playerView.frame.text);
      JSONArray cards = last.getJSONArray("players").getJSONObject(i).getJSONArray("cards");
      List<String> saved = new ArrayList<>();
      for (int c = 0; c < cards.length(); c++) {
        // Saved cards become rank:suit strings such as _9:P and are sorted before comparing with
        // the resumed hand.
        saved.add(cards.getJSONObject(c).getString("r") + ":" + cards.getJSONObject(c).getString("s"));
      }
      Collections.sort(saved);
      assertEquals(saved, Table.cards(resumed.round.players[i].cards));
    }
    assertEquals(last.getInt("currentTurn"), resumed.round.currentTurn);
  }
}
