package app.valratix.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.action.CardPlayAction;
import app.game.cards.Rank;
import app.game.cards.Suit;
import app.table.Card;
import app.table.GameState;
import app.table.HandView;
import app.valratix.ui.GameAssets;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.valratix.game.GameHarness;
import data.json.Preferences;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The computer players: bidding and discarding as BiddingScreen asks AdvancedStrategy, and trick
 * play as CardPlayAction asks StrategyProvider for a card from the legal ones. Cards are written
 * as rank and suit letter: "JH" is the jack of hearts, "10T" the ten of tiles.
 */
public class StrategyTest {

  /**
   * The score at which these tests treat a hand as ordering up.
   */
  private static final float ORDER_UP = 2.5f;

  @BeforeClass
  public static void boot() {
    // Cards draw their ids from the running game, and the strategies read its board settings.
    GameHarness.start();
  }

  @Test
  public void ordersUpOnAStrongTrumpHandAndPassesOnAWeakOne() {
    rules(0, false);
    assertTrue(bidder(1, "JH JT AH KH 9C").scoreSuit(Suit.H, card("9H")) >= ORDER_UP);
    assertTrue(bidder(1, "9C 10T 9P KP 10C").scoreSuit(Suit.H, card("9H")) < ORDER_UP);
  }

  @Test
  public void theUpCardCountsForTheSeatThatTakesIt() {
    String hand = "AH 9H AC 9T 9P";
    // Dealer 3 takes the up card: half its worth for the dealer's partner (1), minus half for
    // the other side (2); the dealer itself trades its weakest card (9T) for it.
    rules(3, true);
    // Dealer 3's partner is seat 1: 2.0 + 0.325 = 2.325. Opponent seat 2 gets 2.0 - 0.325 = 1.675.
    assertEquals(2.0f + 0.325f, bidder(1, hand).scoreSuit(Suit.H, card("KH")), 1e-4);
    assertEquals(2.0f - 0.325f, bidder(2, hand).scoreSuit(Suit.H, card("KH")), 1e-4);
    assertEquals(2.85f, bidder(3, hand).scoreSuit(Suit.H, card("KH")), 1e-4);
    // Without turn it up to dealer, the maker takes it: the same hand now orders up.
    rules(3, false);
    // The maker's 2.85 is at least 2.5, so the hand orders up.
    assertEquals(2.85f, bidder(2, hand).scoreSuit(Suit.H, card("KH")), 1e-4);
  }

  @Test
  public void goesAloneFromFourExpectedTricks() {
    rules(0, false);
    assertTrue(bidder(1, "JH JT AH KH QH").wantsToGoAlone(Suit.H));
    assertFalse(bidder(1, "JH JT AH 9C 9P").wantsToGoAlone(Suit.H));
  }

  @Test
  public void namesTheBestOtherSuitInRoundTwo() {
    rules(0, false);
    // The second argument is false: hearts are turned down and the seat is not forced to name a
    // suit.
    assertEquals(Suit.C, bidder(1, "JC JP AC 9H 10H").pickUpSuit(Suit.H, false));
  }

  @Test
  public void passesInRoundTwoOnAWeakHandButNamesAnotherSuitWhenStuck() {
    rules(0, false);
    // All hearts and hearts turned down: no other suit is worth naming.
    AdvancedStrategy strategy = bidder(1, "AH KH QH 10H 9H");
    assertNull(strategy.pickUpSuit(Suit.H, false));
    // Forced (true), it names some suit other than the turned-down hearts.
    Suit named = strategy.pickUpSuit(Suit.H, true);
    assertNotNull(named);
    assertNotEquals(Suit.H, named);
  }

  @Test
  public void discardsTheLowestPlainCardFromTheShortestSuit() {
    rules(0, false);
    Array<Card> hand = cards("JT AC 9H 10C QC 10P");
    // toString gives rank name:suit name. With hearts trump, JT and 9H are trumps; clubs hold
    // three cards and tiles one, so 10P goes.
    assertEquals("_10:P", bidder(1, "").chooseDiscard(Suit.H, hand).toString());
  }

  @Test
  public void discardsAnAceOnlyWithTrumpsAndAcesLeftAndATrumpOnlyWithTrumpsLeft() {
    rules(0, false);
    // The left bower (JT) is trump, so the ace goes although a plain jack would rank lower.
    assertEquals("A:C", bidder(1, "").chooseDiscard(Suit.H, cards("JT 9H 10H AC KH QH")).toString());
    // All trumps: the lowest, 9H, goes.
    assertEquals("_9:H", bidder(1, "").chooseDiscard(Suit.H, cards("JT JH 10H AH KH 9H")).toString());
  }

  @Test
  public void followsSuitWithTheCheapestWinningCardElseTheLowest() {
    // Every trick test below uses hearts as trump.
    trump("H");
    // Seat 1 led the king of clubs; seat 2 must follow clubs and takes the trick with the ace.
    assertEquals("A:C", follow(2, 1, "9H AC QC 10T", "KC"));
    // Clubs it cannot beat: the lowest club, not the trump it is not allowed to play.
    assertEquals("_9:C", follow(2, 1, "QC AH 9C", "KC"));
    // No clubs: the lowest trump takes the trick.
    assertEquals("_9:H", follow(2, 1, "KH 9H 10T", "KC"));
    // Tiles led and the left bower (JT) is a heart: void in tiles, it trumps in.
    assertEquals("J:T", follow(2, 1, "JT 10C", "9T"));
  }

  @Test
  public void playsLowWhenThePartnerIsWinning() {
    trump("H");
    // Seat 0 leads the queen of clubs, seat 1 plays the nine: seat 2 keeps its king.
    assertEquals("_10:C", follow(2, 0, "KC 10C", "QC", "9C"));
  }

  @Test
  public void leadsTheRightBowerThenAnOffAceThenTheHighestOfTwoTrumps() {
    trump("H");
    assertEquals("J:H", lead("9C AC JH 10H"));
    assertEquals("A:C", lead("9C AC JT 10H"));
    assertEquals("J:T", lead("9C KC JT 10H"));
    // One trump only: the lowest card.
    assertEquals("_9:C", lead("9C KC 10H QP"));
  }

  // --- helpers ---

  /** Sets the dealer and the turn it up rule the strategies read from the board settings. */
  private static void rules(int dealer, boolean turnItUpToDealer) {
    Preferences state = GameAssets.INSTANCE.savedState;
    state.put("dealer", dealer);
    state.put("turnItUpToDealer", turnItUpToDealer);
    // Overwrites any trump left by a trick test, since all tests share these board settings.
    state.put("trump", "");
  }

  private static void trump(String suit) {
    GameAssets.INSTANCE.savedState.put("trump", suit);
  }

  private static GameState table() {
    HandView[] hands = new HandView[4];
    for (int i = 0; i < 4; i++) hands[i] = new HandView(null, i);
    return new GameState(hands);
  }

  /** A computer seat holding the given cards. */
  private static AdvancedStrategy bidder(int seat, String hand) {
    GameState state = table();
    state.players[seat].cards.addAll(cards(hand));
    return new AdvancedStrategy(state, seat);
  }

  /**
   * Seat plays to a trick that seat leader opened with the given cards (one per seat after the
   * leader), through the computer player's turn action; returns the card it put on the table.
   */
  private static String follow(int seat, int leader, String hand, String... played) {
    GameState state = table();
    state.leadPlayerIndex = leader;
    // Trick cards are indexed by seat, starting at the leader: with leader 0, "QC" goes to seat 0
    // and "9C" to seat 1.
    for (int i = 0; i < played.length; i++) state.trickCards[(leader + i) % 4] = card(played[i]);
    return play(state, seat, hand);
  }

  private static String lead(String hand) {
    GameState state = table();
    // Seat 1 leads to an empty trick.
    state.leadPlayerIndex = 1;
    return play(state, 1, hand);
  }

  private static String play(GameState state, int seat, String hand) {
    state.players[seat].cards.addAll(cards(hand));
    CardPlayAction turn = new CardPlayAction(state, seat);
    turn.reset();
    // Half a second of thought, then the card is chosen and played.
    turn.update(0.5f);
    turn.update(1f / 30f);
    // The played card is placed at the player's own seat in the trick.
    Card played = state.trickCards[seat];
    assertNotNull("no card played", played);
    return played.toString();
  }

  private static Array<Card> cards(String text) {
    Array<Card> cards = new Array<>();
    for (String code : text.trim().split("\\s+")) {
      // An empty string splits to a single "", which is skipped, so bidder(1, "") holds no cards.
      if (!code.isEmpty()) cards.add(card(code));
    }
    return cards;
  }

  private static Card card(String code) {
    // The last character is the suit and the rest is the rank: "10T" gives rank _10 and suit T.
    String rank = code.substring(0, code.length() - 1);
    Suit suit = Suit.valueOf(code.substring(code.length() - 1));
    Rank r = rank.matches("\\d+") ? Rank.valueOf("_" + rank) : Rank.valueOf(rank);
    return new Card(r, suit, new Sprite(), new Sprite(), false);
  }
}
