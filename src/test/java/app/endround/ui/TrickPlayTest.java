package app.endround.ui;

import static app.endround.ui.TrickTable.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cards.GameRules;
import app.game.cards.Suit;
import app.game.layout.PositionTable;
import app.table.Card;
import app.table.HandView;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Trick play: the player's touches and drags, the computers' turns, taking tricks and
 * what is saved after them, played from hands saved the way the game saves them.
 */
public class TrickPlayTest {

  /** The middle of the table, in world units (read after the game has set the screen size). */
  private static float tableX() {
    return PositionTable.scaleFactor / 2f;
  }

  /**
   * A drop point on the table well above the hand. A drop at y 250 lands short of the table.
   */
  private static final float TABLE_Y = 520f;

  @Test
  public void playerDragsALegalCardOntoTheTableAndTakesTheTrick() throws Exception {
    // hearts are trump, Ada led a heart: the player must follow with the left bower, a tile
    TrickStage stage = continueHand(new SavedHand("H", 0, 1)
        .hand(0, "JT", "AT", "KC", "QP", "9C")
        .hand(1, "AC", "10C", "KP", "9T")
        .hand(2, "QC", "AP", "10P", "10T")
        .hand(3, "JC", "JP", "9P", "QT")
        .trick(1, 0, null, "9H", "10H", "QH"));
    Array<Card> hand = table().round.players[0].cards;
    // With hearts trump, JT is the left bower and counts as a heart, so it is the only card that
    // follows the lead.
    assertEquals(List.of("JT"), white(hand));
    assertEquals(4, grey(hand).size());

    drag(find(hand, "JT"), tableX(), TABLE_Y);
    // A legal drop puts the card into the player's trick slot at once.
    assertEquals("JT", name(stage.trickState.trickCards[0]));
    untilPlayersTurn();

    // the left bower takes the trick and the player leads the next one with any card
    assertEquals(Arrays.asList(null, null, null, null), names(Arrays.asList(stage.trickState.trickCards)));
    assertEquals(0, stage.trickState.leadPlayerIndex);
    assertEquals(List.of("Won: 1", "Won: 0", "Won: 0", "Won: 0"), wonLabels());
    assertEquals(4, hand.size);
    // A leader may play any card, so all four cards turn white.
    assertEquals(4, white(hand).size());
    JSONObject lastTrick = state().getJSONObject("lastTrick");
    assertEquals(Arrays.asList("JT", "9H", "10H", "QH"), cardsOf(lastTrick));
    assertEquals(0, lastTrick.getInt("winner"));
    // The last trick is also written to board_settings.json, not only kept in the running state.
    assertEquals(Arrays.asList("JT", "9H", "10H", "QH"), cardsOf(savedSettings().getJSONObject("lastTrick")));
    assertEquals("Winner: You", table().winnerLabel.text);
    JSONArray board = savedBoard();
    // board.json holds an array of saved tables, and the newest is last.
    JSONObject saved = board.getJSONObject(board.length() - 1);
    assertEquals(0, saved.getInt("currentTurn"));
    assertEquals(4, saved.getJSONArray("players").getJSONObject(0).getJSONArray("cards").length());
    assertEquals(1, saved.getJSONArray("players").getJSONObject(0).getInt("score"));

    // a card that already has the table's size keeps it when it is moved to the table
    Card card = hand.first();
    card.setSize(168.75f, 229.01785f);
    GameRules.moveCard(table().round, card, 0, true, new Vector2(card.getX(), card.getY()), card.getRotation(), true, false);
    settle();
    assertEquals(168.75f, card.getWidth(), 0.01f);
  }

  @Test
  public void computersLeadAndFollowAndTheWinnerLeadsTheNextTrick() throws Exception {
    // a fresh hand, hearts trump, Ada (left of the dealer) leads
    TrickStage stage = continueHand(new SavedHand("H", 0, 1)
        .hand(0, "KC", "9H", "QH", "KH", "10H")
        .hand(1, "AC", "9T", "10T", "KT", "QP")
        .hand(2, "9C", "JP", "10P", "QT", "AT")
        .hand(3, "10C", "QC", "JC", "KP", "9P")
        .trick(1, 1, null, null, null, null));
    untilPlayersTurn();
    Card[] trick = stage.trickState.trickCards;
    assertEquals("AC", name(trick[1]));
    assertSame(Suit.C, trick[2].suit);
    assertSame(Suit.C, trick[3].suit);
    Array<Card> hand = table().round.players[0].cards;
    // Hearts are trump, so KC is the only club in the player's hand and the only playable card.
    assertEquals(List.of("KC"), white(hand));

    touch(find(hand, "KC"));
    // The names are taken before the trick is cleared, for comparison with the saved last trick.
    List<String> played = names(Arrays.asList(trick));
    untilPlayersTurn();

    // Ada's ace takes the trick; she leads again and the others follow before the player
    assertEquals(List.of("Won: 0", "Won: 1", "Won: 0", "Won: 0"), wonLabels());
    JSONObject lastTrick = state().getJSONObject("lastTrick");
    assertEquals(played, cardsOf(lastTrick));
    assertEquals(1, lastTrick.getInt("winner"));
    assertEquals(1, stage.trickState.leadPlayerIndex);
    // Seat 0 plays last, so its slot is still empty when its turn comes.
    assertNull(trick[0]);
    // effectiveSuit counts the left bower as trump, so a bower that was led does not count as its
    // printed suit.
    Suit led = trick[1].effectiveSuit(GameRules.trumpSuit());
    for (int seat = 2; seat < 4; seat++) {
      // Each follower has played two of its five cards.
      assertEquals(3, table().round.players[seat].cards.size);
      assertTrue(name(trick[seat]) + " follows or has none of " + led,
          trick[seat].effectiveSuit(Suit.H) == led || !holds(table().round.players[seat], led));
    }
    // the player has no card of the led suit: every card may be played
    assertFalse(holds(table().round.players[0], led));
    assertEquals(4, white(hand).size());
    // the table is saved for undo and continue when the turn comes to the player
    JSONArray board = savedBoard();
    JSONObject saved = board.getJSONObject(board.length() - 1);
    assertEquals(0, saved.getInt("currentTurn"));
    assertEquals(1, saved.getInt("leadPlayerIndex"));
    assertEquals(1, saved.getJSONArray("players").getJSONObject(1).getInt("score"));
    assertEquals(name(trick[1]), name(saved.getJSONArray("trickCards").getJSONObject(1)));
  }

  @Test
  public void greyCardsCannotBeTakenAndACardDroppedShortOfTheTableGoesBack() throws Exception {
    // hearts trump, Ada led a tile: the left bower (a trump) may not follow it, the ten must
    TrickStage stage = continueHand(new SavedHand("H", 0, 1)
        .hand(0, "JT", "10T", "KC", "9H", "QP")
        .hand(1, "AC", "10C", "KP", "9T")
        .hand(2, "QC", "AP", "10P", "QT")
        .hand(3, "JC", "JP", "9P", "10H")
        .trick(1, 0, null, "AT", "KT", "9C"));
    Array<Card> hand = table().round.players[0].cards;
    // JT counts as a heart with hearts trump, so only 10T follows the tile lead. 9H, though trump,
    // must not be played either.
    assertEquals(List.of("10T"), white(hand));
    assertEquals(4, grey(hand).size());

    Card bower = find(hand, "JT");
    float x = bower.getX();
    float y = bower.getY();
    drag(bower, tableX(), TABLE_Y);
    // A grey card does not move when dragged and stays where it lay.
    assertEquals(x, bower.getX(), 0.01f);
    assertEquals(y, bower.getY(), 0.01f);
    assertNull(stage.trickState.trickCards[0]);

    Card ten = find(hand, "10T");
    x = ten.getX();
    y = ten.getY();
    // y 250 is short of TABLE_Y. The card follows the finger but is not played.
    drag(ten, tableX(), 250f);
    // Before settling, the card is still where the drag lifted it, well above its place.
    assertTrue(ten.getY() > y + 50f);
    settle();
    assertNull(stage.trickState.trickCards[0]);
    // The card animates back to its place in the hand, so a looser tolerance applies.
    assertEquals(x, ten.getX(), 0.5f);
    assertEquals(y, ten.getY(), 0.5f);

    touch(ten);
    assertSame(ten, stage.trickState.trickCards[0]);
    // The played card leaves the hand, so five cards become four.
    assertEquals(4, hand.size);
  }

  @Test
  public void theTrickGoesToTheHighestTrumpWithTheBowersHighestElseToTheHighestCardOfTheLedSuit()
      throws Exception {
    // the last trick of hands with hearts trump; the player plays last
    assertLastTrickWinner(1, "JT", "AT", "AH", "9H"); // the left bower led is trump, above the ace
    assertLastTrickWinner(0, "AH", "JT", "KH", "JH"); // the right bower above the left
    assertLastTrickWinner(3, "9C", "AP", "10C", "KT"); // an ace of another suit takes nothing
    assertLastTrickWinner(0, "AC", "KC", "QC", "9H"); // the lowest trump above the led ace
  }

  @Test
  public void aSeatWhosePartnerGoesAloneSitsOut() throws Exception {
    // Cleo plays alone: Ada sits out
    TrickStage stage = continueHand(new SavedHand("H", 0, 3)
        .set("alone_THEM", 3)
        .hand(0, "KC", "9H", "QH", "KH", "10H")
        .hand(1, "AC", "9T", "10T", "KT", "QP")
        .hand(2, "9C", "JP", "10P", "QT", "AT")
        .hand(3, "10C", "QC", "JC", "AP", "9P")
        .trick(2, 2, null, null, null, null));
    untilPlayersTurn();
    assertNull(stage.trickState.trickCards[1]);
    touch(find(table().round.players[0].cards, "KC"));
    untilPlayersTurn();
    List<String> lastTrick = cardsOf(state().getJSONObject("lastTrick"));
    // Only three seats play, and Ada's slot is saved as null.
    assertEquals(3, lastTrick.stream().filter(card -> card != null).count());
    assertNull(lastTrick.get(1));
    assertEquals(5, table().round.players[1].cards.size);

    // Bob plays alone: the player sits out, the hand is grey and plays itself out
    continueHand(new SavedHand("H", 3, 2)
        .set("alone_US", 2)
        .hand(0, "KC", "QC", "AT", "AP", "JP")
        .hand(1, "AC")
        .hand(2, "JH")
        .hand(3, "10C")
        .trick(1, 1, null, null, null, null)
        .won(0, 0, 4, 0)
        .played("9H", "10H", "QH", "KH", "9C", "10T", "QT", "KT", "9P", "10P", "QP", "KP"));
    assertEquals(5, grey(table().round.players[0].cards).size());
    assertEquals(Arrays.asList(null, "AC", "JH", "10C"), cardsOf(untilTrickTaken()));
    untilRoundEnd();
    // The seat that sat out still holds its five cards at the end of the hand.
    assertEquals(5, table().round.players[0].cards.size);
  }

  @Test
  public void withClubsTrumpTheJackOfPikesIsTheLeftBowerAndTheBowersRankAboveTheOtherTrumps()
      throws Exception {
    continueHand(new SavedHand("C", 3, 0)
        .hand(0, "JT", "JP", "AH", "9C", "JC")
        .hand(1, "AC", "KC", "9T", "10T", "QT")
        .hand(2, "QC", "10C", "KT", "AT", "9P")
        .hand(3, "10P", "QP", "KP", "AP", "9H")
        .trick(0, 0, null, null, null, null));
    // the game lays the hand out by the rules' order: the bowers at the top
    assertEquals(List.of("JT", "AH", "9C", "JP", "JC"), names(table().round.players[0].cards));
    Array<Card> deck = table().cards;
    int[] keys = new int[9];
    String[] order = {"JC", "JP", "AC", "KC", "QC", "10C", "9C", "AH", "JT"};
    for (int i = 0; i < order.length; i++) keys[i] = GameRules.sortKey(find(deck, order[i]));
    // With clubs trump, the right bower is 13 and the left bower 12, then ace down to nine run
    // from 11 to 7. The off-suit AH is 6 and JT is 3.
    assertEquals("[13, 12, 11, 10, 9, 8, 7, 6, 3]", Arrays.toString(keys));
    assertTrue(GameRules.isTrumpCard(find(deck, "JP")));
    assertFalse(GameRules.isTrumpCard(find(deck, "JT")));
    assertFalse(GameRules.isTrumpCard(find(deck, "AP")));
    // The second argument picks the right bower (true) or the left (false).
    assertTrue(GameRules.isBowerOf(find(deck, "JP"), false, Suit.C));
    assertFalse(GameRules.isBowerOf(find(deck, "JP"), true, Suit.C));
    assertTrue(GameRules.isBowerOf(find(deck, "JC"), true, Suit.C));
    assertTrue(GameRules.isBowerOf(find(deck, "JT"), false, Suit.H));
    assertFalse(GameRules.isBowerOf(find(deck, "JH"), false, Suit.H));
  }

  private static void assertLastTrickWinner(int winner, String lead, String second, String third,
      String players) throws Exception {
    // Seat 0 has one card and plays last. Every seat has one trick, so the winner ends with two.
    continueHand(new SavedHand("H", 0, 0)
        .hand(0, players).hand(1).hand(2).hand(3)
        .trick(1, 0, null, lead, second, third)
        .won(1, 1, 1, 1));
    touch(table().round.players[0].cards.first());
    JSONObject lastTrick = untilTrickTaken();
    assertEquals(Arrays.asList(players, lead, second, third), cardsOf(lastTrick));
    assertEquals(lead + " " + second + " " + third + " " + players, winner, lastTrick.getInt("winner"));
    assertEquals("Won: 2", table().round.players[winner].playerView.scoreLabel.text);
    // Waiting for the round end lets the next continueHand start from the panel's menu button.
    untilRoundEnd();
  }

  /** Whether the hand holds a card of the suit, hearts being trump. */
  private static boolean holds(HandView hand, Suit suit) {
    // The trump is fixed to hearts, so this only holds for hands with hearts trump.
    for (Card card : hand.cards) if (card.effectiveSuit(Suit.H) == suit) return true;
    return false;
  }

  private static List<String> wonLabels() {
    List<String> labels = new java.util.ArrayList<>();
    for (HandView player : table().round.players) labels.add(player.playerView.scoreLabel.text);
    return labels;
  }
}
