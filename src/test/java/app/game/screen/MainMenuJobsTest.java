/*
 * Drives the main menu through the test harness's taps and key presses, then checks the result in
 * three places: the in-memory settings, the board state kept in GameAssets, and the JSON files
 * under saves. Before each test, the harness is started and any running game is left through the
 * pause panel, so every test begins at the main menu. Buttons are reached by index in the menu's
 * button array. Most steps tap and then settle, because groups and previews animate before their
 * new state can be checked. The continue tests first write a saved game (board keys plus
 * board.json) and then make the menu refresh, since the continue button's colour and touchability
 * are checked only after a refresh.
 */
package app.game.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import app.actor.button.ScalableButton;
import app.cards.GameRules;
import app.game.layout.HighlightColors;
import app.service.GameSettings;
import app.endround.ui.TrickStage;
import app.table.Card;
import app.ui.sprite.SpriteWidget;
import app.valratix.ui.GameAssets;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.valratix.game.GameHarness;
import data.json.Preferences;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The main menu's jobs (sound, settings, new game rules, continue) played through its buttons. */
public class MainMenuJobsTest {

  /**
   * Relative to the working directory; the tests read settings.json from here and write and read
   * board.json here.
   */
  private static final Path SAVES = Paths.get("saves");

  @Before
  public void toMainMenu() {
    GameHarness.start();
    leaveGame();
    settle();
  }

  // ---- the jobs ----

  @Test
  public void soundButtonSwitchesSoundShowsTheOtherButtonAndSaves() throws IOException {
    // Sound is forced on first because the setting carries over from earlier tests, and the button
    // shown depends on it.
    MainMenuScreen menu = menu();
    ensureSound(true);

    // Button 4 shows while sound is on; tapping it must change both the in-memory setting and
    // settings.json.
    GameHarness.tap(menu.buttons[4]);
    assertFalse(settings().getBoolean("sound"));
    assertTrue(menu.buttons[3].isVisible());
    assertFalse(menu.buttons[4].isVisible());
    assertFalse(savedSettings().getBoolean("sound"));

    GameHarness.tap(menu.buttons[3]);
    assertTrue(settings().getBoolean("sound"));
    assertFalse(menu.buttons[3].isVisible());
    assertTrue(menu.buttons[4].isVisible());
    assertTrue(savedSettings().getBoolean("sound"));
  }

  @Test
  public void soundOffPlaysNoSound() {
    MainMenuScreen menu = menu();
    ensureSound(true);
    // Every loaded sound is swapped for a Mockito mock under the same key, so plays can be counted
    // without audio; the click is looked up after the swap, so it is the mock.
    Map<String, Sound> sounds = GameSettings.Holder.INSTANCE.sounds.sounds;
    sounds.replaceAll((key, sound) -> mock(Sound.class));
    Sound click = sounds.get(GameRules.path("sounds", "button"));

    // Counts traced: this tap plays once (1), the silent refresh adds nothing (1), the sound-on
    // tap adds nothing (1), and the last refresh taps two buttons with sound on (3).
    GameHarness.tap(menu.buttons[4]); // sound off: its own click comes while sound is still on
    verify(click, times(1)).play();
    refreshedMenu(); // settings and back: silent
    GameHarness.tap(menu.buttons[3]); // sound on: its own click comes while sound is still off
    verify(click, times(1)).play();

    refreshedMenu();
    verify(click, times(3)).play();
  }

  @Test
  public void settingsFastCardsHalveCardMovesAndAreSaved() throws IOException {
    MainMenuScreen menu = menu();
    openSettings();
    // Opening settings shows the option buttons and hides all of the main buttons.
    for (int i : MainMenuScreen.OPTION_BUTTONS) assertShown(menu.buttons[i]);
    for (int i : MainMenuScreen.ZERO_TO_FOUR) assertHidden(menu.buttons[i]);
    // The preview at the selected index must match the current card theme and be fully visible.
    SpriteWidget preview = menu.cards.get(menu.selectedIndex);
    assertEquals(GameAssets.INSTANCE.cardTheme, menu.cardKeys.get(menu.selectedIndex));
    assertEquals(1f, preview.getAlpha(), 0f);
    assertTrue(GameRules.isActive(preview));

    // Fast cards give a duration of 0.25 instead of 0.5; the chosen button turns white and the
    // other grey.
    GameHarness.tap(menu.buttons[6]);
    assertTrue(settings().getBoolean("fastAnimations"));
    assertTrue(savedSettings().getBoolean("fastAnimations"));
    assertEquals(0.25f, GameRules.animationDuration(), 0f);
    assertColors(menu, 6, 5);

    GameHarness.tap(menu.buttons[5]);
    assertFalse(settings().getBoolean("fastAnimations"));
    assertFalse(savedSettings().getBoolean("fastAnimations"));
    assertEquals(0.5f, GameRules.animationDuration(), 0f);
    assertColors(menu, 5, 6);

    tapAndSettle(menu.buttons[18]);
  }

  @Test
  public void settingsArrowsSlideThePreviewAndChangeTheSavedCardTheme() throws IOException {
    MainMenuScreen menu = menu();
    openSettings();
    String before = GameAssets.INSTANCE.cardTheme;
    int index = menu.selectedIndex;
    SpriteWidget old = menu.cards.get(index);
    float centre = old.getX();

    // While the preview slides, both arrows stay untouchable so that a second tap cannot start
    // another slide.
    GameHarness.tap(menu.buttons[8]);
    assertEquals(Touchable.disabled, menu.buttons[7].getTouchable());
    assertEquals(Touchable.disabled, menu.buttons[8].getTouchable());
    settle();
    // The next theme wraps around: with three themes and index 2, (2 + 1) % 3 gives 0.
    String next = menu.cardKeys.get((index + 1) % menu.cards.size);
    assertEquals(next, GameAssets.INSTANCE.cardTheme);
    assertEquals(next, settings().getString("cardsTheme"));
    assertEquals(next, savedSettings().getString("cardsTheme"));
    SpriteWidget shown = menu.cards.get(menu.selectedIndex);
    assertEquals(1f, shown.getAlpha(), 0f);
    // The new preview ends at the old centre, and the old one ends one card width to the left,
    // faded out.
    assertEquals(centre, shown.getX(), 0.01f);
    assertEquals(0f, old.getAlpha(), 0f);
    assertEquals(centre - old.getWidth(), old.getX(), 0.01f);
    assertEquals(Touchable.enabled, menu.buttons[7].getTouchable());
    assertEquals(Touchable.enabled, menu.buttons[8].getTouchable());

    // The left arrow undoes the step, bringing back the earlier theme and sliding the old preview
    // back to the centre.
    tapAndSettle(menu.buttons[7]);
    assertEquals(before, GameAssets.INSTANCE.cardTheme);
    assertEquals(before, savedSettings().getString("cardsTheme"));
    assertEquals(1f, old.getAlpha(), 0f);
    assertEquals(centre, old.getX(), 0.01f);

    // The theme is set to the next one again before continuing, so the game's cards must take
    // their front and back textures from that theme.
    tapAndSettle(menu.buttons[8]);
    saveGameAtTrickPlay();
    tapAndSettle(menu.buttons[18]);
    assertTexturesOfTheme(continueGame(), next);
  }

  @Test
  public void backButtonAndBackKeyCloseSettingsAndShowTheMainButtons() {
    MainMenuScreen menu = menu();
    openSettings();
    tapAndSettle(menu.buttons[18]);
    assertMainButtonsBack(menu, MainMenuScreen.OPTION_BUTTONS);

    openSettings();
    // The back key goes straight to the input processor, with no touch involved.
    GameHarness.input.processor.keyUp(Input.Keys.BACK);
    settle();
    assertMainButtonsBack(menu, MainMenuScreen.OPTION_BUTTONS);
  }

  @Test
  public void newGameRuleButtonsSwitchTheRulesAndColourTheChoice() {
    MainMenuScreen menu = menu();
    openRules();
    Preferences board = GameAssets.INSTANCE.savedState;
    String[] rules = {"stickTheDealer", "turnItUpToDealer", "canadianLoner"};
    for (int r = 0; r < rules.length; r++) {
      // Each rule has a pair of buttons from 10 upward: off at 10 + 2r and on at the next index.
      // For example, canadianLoner (r = 2) uses 12 and 13.
      int off = 10 + 2 * r;
      int on = off + 1;
      GameHarness.tap(menu.buttons[on]);
      // Rule values live in the board state, not in the sound and animation settings.
      assertTrue(rules[r], board.getBoolean(rules[r]));
      assertColors(menu, on, off);
      GameHarness.tap(menu.buttons[off]);
      assertFalse(rules[r], board.getBoolean(rules[r]));
      assertColors(menu, off, on);
    }
    tapAndSettle(menu.buttons[18]);
  }

  @Test
  public void targetScoreStepsAndWrapsBetweenNineAndTwentyOne() {
    MainMenuScreen menu = menu();
    openRules();
    Preferences board = GameAssets.INSTANCE.savedState;
    int start = board.getInt("targetScore");
    GameHarness.tap(menu.buttons[17]);
    assertEquals(String.valueOf(start + 1), menu.labelBackground.text);
    assertEquals(start + 1, board.getInt("targetScore"));
    while (board.getInt("targetScore") > 9) GameHarness.tap(menu.buttons[16]);
    assertEquals("9", menu.labelBackground.text);
    GameHarness.tap(menu.buttons[16]);
    assertEquals("21", menu.labelBackground.text);
    assertEquals(21, board.getInt("targetScore"));
    GameHarness.tap(menu.buttons[17]);
    assertEquals("9", menu.labelBackground.text);
    assertEquals(9, board.getInt("targetScore"));
    tapAndSettle(menu.buttons[18]);
  }

  @Test
  public void backKeyClosesTheRulesGroup() {
    MainMenuScreen menu = menu();
    openRules();
    GameHarness.input.processor.keyUp(Input.Keys.BACK);
    settle();
    // Back closes the rules group itself as well as hiding its buttons.
    assertFalse(GameRules.isActive(menu.buttonGroup));
    assertMainButtonsBack(menu, MainMenuScreen.RULES_BUTTONS);
  }

  @Test
  public void continueIsGreyAndUntouchableWithoutASavedGameButNotBetweenHands() throws IOException {
    // No board file on hand 1 means there is nothing to continue: the button is grey, untouchable,
    // and a tap leaves the menu in place.
    Files.deleteIfExists(SAVES.resolve("board.json"));
    GameAssets.INSTANCE.savedState.put("hand", 1);
    MainMenuScreen menu = refreshedMenu();
    assertEquals(HighlightColors.grayColor, menu.buttons[1].getColor());
    assertEquals(Touchable.disabled, menu.buttons[1].getTouchable());
    tapAndSettle(menu.buttons[1]);
    assertSame(menu, GameAssets.INSTANCE.current);
    assertMainButtonsBack(menu, MainMenuScreen.OPTION_BUTTONS);

    // a finished hand leaves no board but the next hand's number: the game goes on
    GameAssets.INSTANCE.savedState.put("hand", 2);
    // The refresh is needed; without it the button would keep the colour it had before.
    refreshedMenu();
    assertEquals(Color.WHITE, menu.buttons[1].getColor());
    assertEquals(Touchable.enabled, menu.buttons[1].getTouchable());
  }

  @Test
  public void continueOpensTheSavedGameWhereItStopped() throws IOException {
    // The saved game sets hand 2 and writes board.json, which enables continue.
    saveGameAtTrickPlay();
    MainMenuScreen menu = refreshedMenu();
    assertEquals(Color.WHITE, menu.buttons[1].getColor());
    assertEquals(Touchable.enabled, menu.buttons[1].getTouchable());

    app.valratix.ui.GameScreen game = continueGame();
    assertFalse(game.bidding);
    // The hand is compared sorted, so the order in which the game lays it out does not matter.
    assertEquals(List.of("9_C", "A_H", "J_H", "Q_T"), hand(game, 0));
    for (int seat = 1; seat < 4; seat++) assertEquals(4, game.round.players[seat].cards.size);
    // Scores come from the players' score fields in board.json: 1 for seats 0 and 1.
    assertEquals(List.of(1, 1, 0, 0), scores(game));
    assertEquals(0, game.round.currentTurn);
    // Seat 1's name comes from name_1 in the board state.
    assertEquals("Ada", game.round.players[1].playerView.frame.text);
  }

  // ---- helpers ----

  private static MainMenuScreen menu() {
    return (MainMenuScreen) GameAssets.INSTANCE.current;
  }

  /** From a game at trick play, back key, then the pause panel's menu button. */
  private static void leaveGame() {
    // Returns when no game is shown, so the set-up also works when starting from the menu.
    if (!(GameAssets.INSTANCE.current instanceof GameScreen)) return;
    app.valratix.ui.GameScreen game = ((GameScreen) GameAssets.INSTANCE.current).game;
    // Back opens the pause panel, whose settings button leads to the menu; the wait is capped at
    // 300 frames.
    GameHarness.input.processor.keyUp(Input.Keys.BACK);
    settle();
    GameHarness.tap(game.settingsButton);
    GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof MainMenuScreen, 300);
  }

  /** The menu after its colours were refreshed the way the menu does it: open a group and go back. */
  private static MainMenuScreen refreshedMenu() {
    openSettings();
    tapAndSettle(menu().buttons[18]);
    return menu();
  }

  /**
   * A game stopped after the first trick of hand 2: hearts are trump, Ada made it, seat 1 won the
   * trick and it is the player's turn.
   */
  private static void saveGameAtTrickPlay() throws IOException {
    // Board keys and board.json must agree: hand 2, hearts trump, dealer 0, maker 1, and seats 0
    // and 1 at one trick each.
    Preferences board = GameAssets.INSTANCE.savedState;
    board.put("dealer", 0);
    board.put("maker", 1);
    board.put("hand", 2);
    board.put("trump", "H");
    board.put("alone_US", -1);
    board.put("alone_THEM", -1);
    board.put("name_1", "Ada");
    board.put("name_2", "Bob");
    board.put("name_3", "Cleo");
    board.put("score_1", 1);
    board.put("score_0", 1);
    String[][] hands = {
      {"J_H", "A_H", "9_C", "Q_T"},
      {"J_T", "K_H", "10_C", "9_P"},
      {"Q_H", "A_C", "K_T", "10_P"},
      {"9_H", "J_C", "A_T", "Q_P"}};
    JSONArray players = new JSONArray();
    for (int seat = 0; seat < 4; seat++) {
      JSONArray cards = new JSONArray();
      for (String card : hands[seat]) cards.put(card(card));
      players.put(new JSONObject().put("cards", cards).put("score", seat < 2 ? 1 : 0));
    }
    JSONArray trick = new JSONArray();
    // Four JSON nulls keep a slot for every seat in the empty trick.
    for (int seat = 0; seat < 4; seat++) trick.put(JSONObject.NULL);
    // The first trick's four cards; with the sixteen cards in hand, twenty cards are accounted
    // for.
    JSONArray played = new JSONArray().put(card("10_H")).put(card("A_P")).put(card("K_C")).put(card("9_T"));
    JSONObject state = new JSONObject().put("players", players).put("trickCards", trick)
        .put("playedCards", played).put("leadPlayerIndex", 0).put("currentTurn", 0);
    Files.createDirectories(SAVES);
    Files.writeString(SAVES.resolve("board.json"), new JSONArray().put(state).toString());
  }

  private static JSONObject card(String rankSuit) {
    // Digit ranks get a leading underscore: "10_H" gives rank "_10" and suit "H", while "A_P"
    // gives rank "A".
    String[] parts = rankSuit.split("_");
    String rank = Character.isDigit(parts[0].charAt(0)) ? "_" + parts[0] : parts[0];
    return new JSONObject().put("r", rank).put("s", parts[1]);
  }

  private static app.valratix.ui.GameScreen continueGame() {
    GameHarness.tap(menu().buttons[1]);
    // Waits for the game screen and then for the trick stage, up to 300 frames each, and settles
    // so the cards lie still.
    GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof GameScreen, 300);
    app.valratix.ui.GameScreen game = ((GameScreen) GameAssets.INSTANCE.current).game;
    GameHarness.runUntil(() -> game.current instanceof TrickStage, 300);
    settle();
    return game;
  }

  private static List<String> hand(app.valratix.ui.GameScreen game, int seat) {
    List<String> names = new ArrayList<>();
    for (Card card : game.round.players[seat].cards) {
      // Rank names lose their underscore before the suit is added, so rank _9 with suit C gives
      // "9_C", the form used in the assertions.
      names.add(card.rank.name().replace("_", "") + "_" + card.suit.name());
    }
    Collections.sort(names);
    return names;
  }

  private static List<Integer> scores(app.valratix.ui.GameScreen game) {
    List<Integer> scores = new ArrayList<>();
    for (int seat = 0; seat < 4; seat++) scores.add(game.round.players[seat].playerView.getScore());
    return scores;
  }

  private static void assertTexturesOfTheme(app.valratix.ui.GameScreen game, String theme) {
    // Every card's front and back textures must be among the textures loaded for that theme.
    Map<String, Texture> themed = GameAssets.INSTANCE.themedTextures.get(theme);
    for (Card card : game.cards) {
      assertTrue(themed.containsValue(card.frontSprite.getTexture()));
      assertTrue(themed.containsValue(card.backSprite.getTexture()));
    }
  }

  private static Preferences settings() {
    return GameSettings.Holder.INSTANCE.preferences;
  }

  private static JSONObject savedSettings() throws IOException {
    // The settings file is reread from disk, so the assertions check what was saved, not the
    // in-memory copy.
    return new JSONObject(Files.readString(SAVES.resolve("settings.json"), StandardCharsets.UTF_8));
  }

  private static void ensureSound(boolean on) {
    MainMenuScreen menu = menu();
    // Taps only when the setting differs: button 3 turns sound on and button 4 turns it off.
    if (settings().getBoolean("sound") != on) GameHarness.tap(menu.buttons[on ? 3 : 4]);
  }

  /** Renders until nothing moves and the "no-changing" listeners have run. */
  private static void settle() {
    GameSettings settings = GameSettings.Holder.INSTANCE;
    // Waits up to 300 frames for no moving or waiting actors, then renders three more frames so
    // the listeners that run afterwards have fired.
    GameHarness.runUntil(() -> settings.changeables.changeables.isEmpty()
        && settings.changeables.waiting.isEmpty(), 300);
    GameHarness.frames(3);
  }

  private static void tapAndSettle(Actor actor) {
    GameHarness.tap(actor);
    settle();
  }

  private static void openSettings() {
    tapAndSettle(menu().buttons[2]);
  }

  private static void openRules() {
    tapAndSettle(menu().buttons[0]);
    assertTrue(GameRules.isActive(menu().buttonGroup));
  }

  private static void assertShown(ScalableButton button) {
    assertTrue(GameRules.isActive(button));
    assertEquals(Touchable.enabled, button.getTouchable());
  }

  private static void assertHidden(ScalableButton button) {
    assertFalse(GameRules.isActive(button));
  }

  private static void assertColors(MainMenuScreen menu, int white, int grey) {
    assertEquals(Color.WHITE, menu.buttons[white].getColor());
    assertEquals(HighlightColors.grayColor, menu.buttons[grey].getColor());
  }

  private static void assertMainButtonsBack(MainMenuScreen menu, int[] closedGroup) {
    for (int i : closedGroup) {
      assertHidden(menu.buttons[i]);
      assertEquals(Touchable.disabled, menu.buttons[i].getTouchable());
    }
    // Buttons 0, 2, 3 and 4 must be active and touchable again.
    for (int i : new int[] {0, 2, 3, 4}) {
      assertTrue(GameRules.isActive(menu.buttons[i]));
      assertEquals(Touchable.enabled, menu.buttons[i].getTouchable());
    }
    // Continue only has to be active, because its touchability depends on whether a game is saved.
    assertTrue(GameRules.isActive(menu.buttons[1]));
  }
}
