package app.endround.ui;

import static app.endround.ui.TrickTable.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.actor.text.TextElement;
import app.game.screen.MainMenuScreen;
import app.table.HandView;
import app.ui.table.ActorTable;
import app.valratix.ui.GameAssets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.valratix.game.GameHarness;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The end of a hand: the round end panel's points and totals, its continue and menu
 * buttons, and the end of the game, reached by playing the last trick of a saved hand.
 */
public class RoundEndTest {

  @Test
  public void afterTheLastTrickThePanelShowsPointsAndTotalsAndContinueDealsTheNextHand()
      throws Exception {
    // we made hearts and hold two tricks; the player takes the last one: three tricks, one point
    RoundEndPanel panel = playLastTrick(new SavedHand("H", 2, 0)
        .set("total_US", 3).set("total_THEM", 5)
        .won(1, 1, 1, 1));
    // The saved hand number is 2, and the panel is headed with the hand just finished.
    assertEquals("Hand 2", title(panel));
    // We (seats 0 and 2) held two tricks and take the last, so 3 tricks make 1 point; the total
    // goes from 3 to 4.
    assertEquals(List.of("1", "4"), column(panel, "Us"));
    assertEquals(List.of("0", "5"), column(panel, "Them"));
    JSONObject saved = savedSettings();
    assertEquals(4, saved.getInt("total_US"));
    assertEquals(5, saved.getInt("total_THEM"));
    // After the hand, the hand number advances from 2 to 3 and the dealer moves one seat, from 2
    // to 3.
    assertEquals(3, saved.getInt("hand"));
    assertEquals(3, saved.getInt("dealer"));
    // The saved trump and board are cleared, so continuing from the menu deals a new hand instead
    // of resuming this one.
    assertEquals("", saved.getString("trump"));
    assertEquals(0, savedBoard().length());

    GameHarness.tap(continueButton(panel));
    // the next hand is dealt; the player, left of the new dealer, bids first and accepts
    GameHarness.runUntil(() -> table().current instanceof BiddingScreen
        && ((BiddingScreen) table().current).acceptButton.isTouchable(), 900);
    BiddingScreen bidding = (BiddingScreen) table().current;
    for (HandView player : table().round.players) assertEquals(5, player.cards.size);
    String upSuit = bidding.upCard.suit.name();
    GameHarness.tap(bidding.acceptButton);
    TrickStage stage = untilPlayersTurn();
    assertEquals(upSuit, state().getString("trump"));
    // The player, at seat 0, sits left of dealer 3 ((3 + 1) % 4 = 0) and leads the first trick.
    assertEquals(0, stage.trickState.leadPlayerIndex);
    for (HandView player : table().round.players) {
      assertEquals(5, player.cards.size);
      assertEquals("Won: 0", player.playerView.scoreLabel.text);
    }
    // The totals carry over into the new hand.
    assertEquals(4, state().getInt("total_US"));
  }

  @Test
  public void theMakersScoreByTheirTricksAndEuchredMakersGiveTheDefendersTwo() throws Exception {
    // all five tricks: two points
    RoundEndPanel panel = playLastTrick(new SavedHand("H", 2, 0).won(2, 0, 2, 0));
    // Four saved tricks plus the last make all five, worth 2; both totals started at 0.
    assertEquals(List.of("2", "2"), column(panel, "Us"));
    assertEquals(List.of("0", "0"), column(panel, "Them"));

    // all five tricks alone (Bob sits out): four points
    panel = playLastTrick(new SavedHand("H", 2, 0).set("alone_US", 0).won(4, 0, 0, 0));
    // Seat 0 is alone with 4 saved tricks plus the last, so all five alone score 4.
    assertEquals(List.of("4", "4"), column(panel, "Us"));

    // they made it and took two tricks only: two points for us
    panel = playLastTrick(new SavedHand("H", 2, 1).won(1, 1, 1, 1).set("total_US", 4));
    // Maker 1 is their side, which ends with two tricks against our three: a euchre, so we get 2
    // on top of 4 and reach 6.
    assertEquals(List.of("2", "6"), column(panel, "Us"));
    assertEquals(List.of("0", "0"), column(panel, "Them"));

    // the menu button goes back to the main menu, where the game can be continued
    GameHarness.tap(menuButton(panel));
    GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof MainMenuScreen, 600);
    settle();
    MainMenuScreen menu = (MainMenuScreen) GameAssets.INSTANCE.current;
    // The game is not over, so the menu's continue button stays enabled.
    assertEquals(Touchable.enabled, menu.buttons[1].getTouchable());
  }

  @Test
  public void reachingTheTargetScoreEndsTheGameShowsTheWinnerAndClearsTheSavedGame()
      throws Exception {
    RoundEndPanel panel = playLastTrick(new SavedHand("H", 2, 0)
        .set("total_US", 9).set("total_THEM", 7)
        .won(1, 1, 1, 1));
    assertEquals("We Won!", title(panel));
    // The 1 point added to 9 reaches the target score of 10 set by SavedHand.
    assertEquals(List.of("1", "10"), column(panel, "Us"));
    assertNull(continueButton(panel));
    JSONObject saved = savedSettings();
    // Ending the game resets the saved totals and the hand number.
    assertEquals(0, saved.getInt("total_US"));
    assertEquals(0, saved.getInt("total_THEM"));
    assertEquals(1, saved.getInt("hand"));
    assertEquals(0, savedBoard().length());

    GameHarness.tap(menuButton(panel));
    GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof MainMenuScreen, 600);
    settle();
    MainMenuScreen menu = (MainMenuScreen) GameAssets.INSTANCE.current;
    // With the saved game cleared, the menu disables continue and tints it away from white.
    assertEquals(Touchable.disabled, menu.buttons[1].getTouchable());
    assertTrue(!menu.buttons[1].getColor().equals(Color.WHITE));
  }

  /**
   * Continues the hand at its last trick, where Ada led a low club, the others followed and the
   * player takes it with the ace; returns the round end panel.
   */
  private static RoundEndPanel playLastTrick(SavedHand hand) throws Exception {
    // alone_US set to 0 means seat 0 plays alone, so its partner at seat 2 sits out.
    boolean bobOut = hand.settings.getInt("alone_US") == 0;
    hand.hand(2);
    // A seat that sits out never plays, so it still holds five cards in the last trick. Any other
    // seat has none left.
    if (bobOut) hand.hand(2, "9H", "10H", "QH", "KH", "AH");
    // Ada leads with seat 0 to play last, and no trump is on the table. The player's ace of clubs
    // takes the trick.
    continueHand(hand.hand(0, "AC").hand(1).hand(3)
        .trick(1, 0, null, "9C", bobOut ? null : "10C", "QC"));
    // The player holds one card, so the first card is the only one.
    touch(table().round.players[0].cards.first());
    RoundEndPanel panel = untilRoundEnd();
    assertNotNull(menuButton(panel));
    return panel;
  }

  /** The heading of the panel: the hand number or the game's result. */
  private static String title(RoundEndPanel panel) {
    for (app.ui.actor.Actor child : panel.background.getChildren()) {
      if (child instanceof TextElement) {
        String text = ((TextElement) child).text;
        // "Hand" and "Total" are row headings, so any other text on the background is the title.
        // The method returns null when no title is found.
        if (!text.equals("Hand") && !text.equals("Total")) return text;
      }
    }
    return null;
  }

  /** A side's column of the panel: the points of the hand, then the total. */
  private static List<String> column(RoundEndPanel panel, String side) {
    for (app.ui.actor.Actor child : panel.background.getChildren()) {
      if (!(child instanceof ActorTable)) continue;
      List<TextElement> labels = new ArrayList<>();
      for (app.ui.actor.Actor label : ((ActorTable) child).getChildren()) {
        if (label instanceof TextElement) labels.add((TextElement) label);
      }
      // World y grows upward, so sorting by y descending reads the labels from top to bottom: the
      // heading, the hand points, then the total.
      labels.sort(Comparator.comparing(TextElement::getY).reversed());
      if (!labels.isEmpty() && labels.get(0).text.equals(side)) {
        return List.of(labels.get(1).text, labels.get(2).text);
      }
    }
    throw new AssertionError("no column " + side);
  }
}
