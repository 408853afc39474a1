package app.endround.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.actor.button.ScalableButton;
import app.actor.text.TextElement;
import app.cards.GameRules;
import app.game.cards.Rank;
import app.game.cards.Suit;
import app.game.layout.HighlightColors;
import app.game.layout.PositionTable;
import app.game.screen.MainMenuScreen;
import app.table.Card;
import app.table.CardView;
import app.table.GameState;
import app.ui.actor.Actor;
import app.ui.lifecycle.Resettable;
import app.ui.sprite.SpriteWidget;
import app.valratix.ui.GameScreen;
import app.valratix.ui.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.valratix.game.GameHarness;
import data.json.Preferences;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Dealing and bidding through the running game: main menu, new game, rules, start. Hands are
 * written as rank and suit letter ("JH" jack of hearts, "10T" ten of tiles). To make the computers'
 * bids certain, a test sets the dealer in the board settings before the deal and then lays out the
 * hands and the up card the bidding reads; the up card is always the nine of hearts.
 */
public class DealAndBiddingTest {

  /** Orders up hearts (2.9 expected tricks, 0.25 more or less for the up card) but is no loner. */
  private static final String STRONG = "JH JT AH 9C 9P";
  /** Three hands that pass in both rounds wherever they sit. */
  private static final String WEAK_1 = "9C 10C 9T 9P 10H";
  private static final String WEAK_2 = "QC 10T QT 10P QH";
  private static final String WEAK_3 = "KC KT QP KP KH";
  /** The player's hand beside the weak ones; the aces left over stay in the kitty. */
  private static final String PLAYER = "JH JT JC JP AH";

  @BeforeClass
  public static void boot() {
    // One game runs for the whole class; each test starts from wherever the previous one left it.
    GameHarness.start();
  }

  @Test
  public void newGameDealsFiveCardsToEachSeatAndTurnsUpTheUpCard() {
    // Dealer -1 leaves the first dealer to the game, and no hands are arranged.
    BiddingScreen bidding = newHand(-1, false, true, false);
    int dealer = board().getInt("dealer");
    // Any seat 0 to 3 may deal, so only the range is checked.
    assertTrue("dealer " + dealer, dealer >= 0 && dealer <= 3);
    GameState table = bidding.table;
    for (int seat = 0; seat < 4; seat++) {
      assertEquals("dealer badge of seat " + seat, seat == dealer, hasDealerBadge(table.players[seat].playerView));
      assertEquals(5, table.players[seat].cards.size);
      // Only seat 0, the player, sees its own cards face up.
      for (Card card : table.players[seat].cards) assertEquals(seat == 0, card.faceUp);
    }
    // The player's hand fans out left to right, tilting from left to right; the others stay
    // stacked on their seats.
    Array<Card> hand = table.players[0].cards;
    for (int i = 1; i < hand.size; i++) {
      assertTrue(hand.get(i).getX() > hand.get(i - 1).getX());
      // Every card of the fan sits low on the screen, below y 50.
      assertTrue(hand.get(i).getY() >= 0 && hand.get(i).getY() < 50);
    }
    // Rotation falls from the first card to the last, so the fan tilts one way across the hand.
    assertTrue(hand.first().getRotation() > hand.peek().getRotation());
    for (int seat = 1; seat < 4; seat++) {
      Vector2 spot = PositionTable.positions.get(seat).first;
      // The computer seats stack all five cards on the x of their seat spot.
      for (Card card : table.players[seat].cards) assertEquals(spot.x, card.getX(), 0.01f);
    }
    // The four cards left are stacked on the kitty with the up card face up on top.
    GameHarness.runUntil(() -> Math.abs(bidding.upCard.getY() - 580.15625f) < 0.01f, 90);
    assertEquals(GameRules.centerX(168.75f), bidding.upCard.getX(), 0.01f);
    // The cards left over form the kitty, the up card last so it lies on top.
    assertEquals(4, bidding.seats.size);
    assertSame(bidding.upCard, bidding.seats.peek());
    for (Card card : bidding.seats) {
      assertEquals(card == bidding.upCard, card.faceUp);
      // No kitty card is also in a hand.
      for (int seat = 0; seat < 4; seat++) assertFalse(table.players[seat].cards.contains(card, true));
    }
  }

  @Test
  public void computersPassInTurnFromTheDealersLeftAndThePlayerOrdersUpAsDealerAndDiscards() {
    // Dealer 0 is the player, so the bidding starts at seat 1 and reaches seat 0 last.
    BiddingScreen bidding = newHand(0, false, true, false, "9H", PLAYER, WEAK_1, WEAK_2, WEAK_3);
    assertEquals(Arrays.asList(1, 2, 3, 0), turnsUntilPlayersTurn(bidding));
    // An empty trump string means nobody has made trump yet.
    assertEquals("", board().getString("trump"));
    for (ScalableButton button : Arrays.asList(bidding.acceptButton, bidding.passButton, bidding.aloneButton)) {
      assertTrue(enabled(button));
    }

    GameHarness.tap(bidding.acceptButton);
    // The dealer takes the up card and is asked for a discard; the hidden pass button takes no tap.
    GameHarness.runUntil(() -> asksForDiscard(bidding), 120);
    assertFalse(bidding.passButton.isTouchable());
    Array<Card> hand = bidding.table.players[0].cards;
    // Five dealt cards plus the up card.
    assertEquals(6, hand.size);
    assertTrue(hand.contains(card("9H"), true));
    // Any card may go; the last card of the hand is discarded.
    Card discard = hand.peek();
    touchCard(discard);
    assertEquals(5, hand.size);
    assertFalse(hand.contains(discard, true));
    // The discard goes to the kitty.
    assertTrue(bidding.seats.contains(discard, true));

    toTrickPlay();
    assertEquals("H", board().getString("trump"));
    assertEquals(0, board().getInt("maker"));
    assertTrickLabels(Suit.H, "You", false);
    // Saved once the computers have led round to the player.
    GameHarness.runUntil(() -> savedBoard().optString("trump", "").equals("H"), 300);
    assertEquals(0, savedBoard().getInt("maker"));
  }

  @Test
  public void aComputerOrdersUpAndTheDealerTakesTheUpCardAndDiscardsItsWeakestCard() {
    // Dealer 2: seat 3 bids first and orders up; under turn it up to dealer seat 2 takes the nine
    // and lets go of the ten of pikes (a ten from its shortest plain suit).
    BiddingScreen bidding = newHand(2, false, true, false, "9H", null, null, WEAK_2, STRONG);
    // Waits up to 300 frames for a computer to make trump.
    GameHarness.runUntil(() -> !board().getString("trump").isEmpty(), 300);
    assertEquals("Accept", bidding.actionLabel.text);
    assertEquals(1f, bidding.actionLabel.color.a, 0f);
    assertEquals("H", board().getString("trump"));
    assertEquals(3, board().getInt("maker"));

    toTrickPlay();
    // Dealer seat 2 let go of 10P for 9H; seat 3 keeps its hand.
    assertHand(2, "QC 10T QT QH 9H");
    assertHand(3, STRONG);
    // The maker label shows the name newHand set for seat 3.
    assertTrickLabels(Suit.H, board().getString("name_3"), false);
  }

  @Test
  public void withoutTurnItUpToDealerTheMakerTakesTheUpCard() {
    // Same deal as the test above, with turn it up to dealer off.
    newHand(2, false, false, false, "9H", null, null, WEAK_2, STRONG);
    toTrickPlay();
    assertEquals(3, board().getInt("maker"));
    // The dealer's hand is unchanged.
    assertHand(2, WEAK_2);
    Array<Card> maker = game().round.players[3].cards;
    assertEquals(5, maker.size);
    // Four of STRONG's cards plus 9H: the maker took the up card and let one card go.
    for (String code : "JH JT AH 9H".split(" ")) assertTrue(code, maker.contains(card(code), true));
  }

  @Test
  public void afterFourPassesAndFourMoreTheDealPassesToTheNextDealer() {
    BiddingScreen bidding = newHand(1, false, true, false, "9H", PLAYER, WEAK_3, WEAK_1, WEAK_2);
    // Dealer 1: seats 2, 3 and 0 bid before the dealer.
    assertEquals(Arrays.asList(2, 3, 0), turnsUntilPlayersTurn(bidding));
    GameHarness.tap(bidding.passButton);

    // The dealer passes too; in round two the up card leaves the table and the player may name
    // one of the three other suits.
    assertEquals(Arrays.asList(1, 2, 3, 0), turnsUntilPlayersTurn(bidding));
    assertEquals(2, bidding.phase);
    // 1000 is the top of the view, so the up card is off screen.
    assertTrue(bidding.upCard.getY() >= 1000f);
    for (Suit suit : Suit.values()) {
      ScalableButton button = bidding.suitButtons.get(suit);
      // Hearts, the up card's suit, cannot be named in round two.
      assertEquals(suit.toString(), suit != Suit.H, button.isTouchable());
    }
    // Gives the suit buttons time to fade to their final alpha.
    GameHarness.frames(25);
    for (Suit suit : Suit.values()) {
      assertEquals(suit.toString(), suit != Suit.H ? 1f : 0f, bidding.suitButtons.get(suit).alpha, 0.01f);
    }
    // Accept stays off until a suit is chosen.
    assertFalse(enabled(bidding.acceptButton));
    GameHarness.tap(bidding.passButton);

    GameScreen before = game();
    // A redeal builds a new game screen; the test waits for it and its bidding stage.
    GameHarness.runUntil(() -> game() != before && stage() instanceof BiddingScreen, 600);
    // The deal passes from seat 1 to seat 2.
    assertEquals(2, board().getInt("dealer"));
    assertEquals("", board().getString("trump"));
    for (int seat = 0; seat < 4; seat++) {
      assertEquals(seat == 2, hasDealerBadge(game().round.players[seat].playerView));
      assertEquals(5, game().round.players[seat].cards.size);
    }
  }

  @Test
  public void stickTheDealerKeepsThePlayerFromPassingInRoundTwoSoThePlayerNamesASuit() {
    BiddingScreen bidding = newHand(0, true, true, false, "9H", PLAYER, WEAK_1, WEAK_2, WEAK_3);
    turnsUntilPlayersTurn(bidding);
    // The player, as dealer, passes in round one.
    GameHarness.tap(bidding.passButton);
    assertEquals(Arrays.asList(1, 2, 3, 0), turnsUntilPlayersTurn(bidding));
    // Under stick the dealer, the dealer cannot pass in round two.
    assertFalse(enabled(bidding.passButton));
    assertEquals(HighlightColors.grayColor, bidding.passButton.getColor());

    // Pikes is one of the three suits the player may name.
    GameHarness.tap(bidding.suitButtons.get(Suit.P));
    assertTrue(enabled(bidding.acceptButton));
    GameHarness.tap(bidding.acceptButton);
    toTrickPlay();
    assertEquals("P", board().getString("trump"));
    assertEquals(0, board().getInt("maker"));
    // Nobody takes the up card in round two.
    assertHand(0, PLAYER);
    assertTrickLabels(Suit.P, "You", false);
  }

  @Test
  public void stickTheDealerMakesAComputerDealerNameItsBestOtherSuit() {
    // Dealer 3: after the player passes in both rounds, the computer dealer must name a suit.
    BiddingScreen bidding = newHand(3, true, true, false, "9H", PLAYER, WEAK_1, WEAK_2, WEAK_3);
    turnsUntilPlayersTurn(bidding);
    GameHarness.tap(bidding.passButton);
    // Round two comes back to the player before the dealer.
    turnsUntilPlayersTurn(bidding);
    GameHarness.tap(bidding.passButton);
    toTrickPlay();
    // Seat 3 holds kings and queens only; pikes (queen and king) score best besides hearts.
    assertEquals("P", board().getString("trump"));
    assertEquals(3, board().getInt("maker"));
  }

  @Test
  public void canadianLonerLetsThePlayerWhosePartnerDealsOrderUpOnlyAlone() {
    // Dealer 2 is the player's partner; seat 1 gets left-over cards.
    BiddingScreen bidding = newHand(2, false, true, true, "9H", PLAYER, null, WEAK_2, WEAK_3);
    turnsUntilPlayersTurn(bidding);
    // Under Canadian loner, ordering up with the partner is shut off and only going alone remains.
    assertFalse(enabled(bidding.acceptButton));
    assertEquals(HighlightColors.grayColor, bidding.acceptButton.getColor());
    assertTrue(enabled(bidding.passButton));
    assertTrue(enabled(bidding.aloneButton));

    GameHarness.tap(bidding.aloneButton);
    toTrickPlay();
    assertEquals("H", board().getString("trump"));
    assertEquals(0, board().getInt("maker"));
    assertEquals(0, board().getInt("alone_US"));
    assertTrickLabels(Suit.H, "You", true);
  }

  @Test
  public void canadianLonerMakesTheDealersPartnerPassWithoutALoneHand() {
    // Dealer 3: seat 1 would order up hearts (3.15) but is not strong enough to go alone.
    BiddingScreen bidding = newHand(3, false, true, true, "9H", null, STRONG, WEAK_1, WEAK_2);
    turnsUntilPlayersTurn(bidding);
    GameHarness.tap(bidding.passButton);
    // Either seat 1's pass moves the turn on to seat 2, or trump gets made; the asserts tell
    // which.
    GameHarness.runUntil(() -> bidding.turnIndex == 2 || !board().getString("trump").isEmpty(), 300);
    assertEquals("", board().getString("trump"));
    // The action label shows that seat 1 passed.
    assertEquals("Pass", bidding.actionLabel.text);
  }

  // --- driving the game ---

  /**
   * From wherever the last test left the game, back to the main menu, then new game with the
   * given rules and start. A dealer of -1 leaves the first dealer to the game; otherwise it is set
   * in the board settings before the deal, as a game in progress has it. With hands given (null
   * for any seat: cards left over, in deck order), they and the up card are laid out before the
   * first bid.
   */
  private static BiddingScreen newHand(int dealer, boolean stick, boolean turnItUp, boolean canadian,
      String... upAndHands) {
    toMenu();
    MainMenuScreen menu = (MainMenuScreen) GameAssets.INSTANCE.current;
    GameHarness.tap(menu.buttons[0]);
    GameHarness.frames(30);
    // Each rule is a pair of buttons, the higher index turning it on, as the asserts below check.
    GameHarness.tap(menu.buttons[stick ? 11 : 10]);
    GameHarness.tap(menu.buttons[turnItUp ? 13 : 12]);
    GameHarness.tap(menu.buttons[canadian ? 15 : 14]);
    GameHarness.tap(menu.buttons[9]);
    assertEquals(stick, board().getBoolean("stickTheDealer"));
    assertEquals(turnItUp, board().getBoolean("turnItUpToDealer"));
    assertEquals(canadian, board().getBoolean("canadianLoner"));
    if (dealer >= 0) {
      // Written before the deal, which reads the dealer from the board settings.
      board().put("dealer", dealer);
      // Fixed names so tests can check the maker label; seat 0 keeps its own.
      for (int seat = 1; seat < 4; seat++) board().put("name_" + seat, new String[] {"Ada", "Bob", "Cleo"}[seat - 1]);
    }
    // Up to 900 frames for the game screen and its bidding stage.
    GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof app.game.screen.GameScreen
        && stage() instanceof BiddingScreen, 900);
    BiddingScreen bidding = (BiddingScreen) stage();
    if (upAndHands.length > 0) {
      // Element 0 is the up card, and elements 1 to 4 are the seats' hands.
      arrange(bidding, upAndHands[0], Arrays.copyOfRange(upAndHands, 1, 5));
    }
    return bidding;
  }

  /**
   * Gives each seat its hand and puts the up card on top of the kitty, each card taking the place
   * (and face) of the dealt card whose slot it fills.
   */
  private static void arrange(BiddingScreen bidding, String up, String[] hands) {
    GameState table = bidding.table;
    Array<Card> placed = new Array<>();
    // Every named card is pulled from the deck below, so the left-over pool holds no duplicates.
    for (String hand : hands) if (hand != null) placed.addAll(cards(hand));
    Card upCard = card(up);
    // A copy of the deck, so removing from it leaves the game's cards untouched.
    Array<Card> rest = new Array<>(game().cards);
    rest.removeAll(placed, true);
    rest.removeValue(upCard, true);

    // slots and chosen line up index by index (four hands of five, then the four kitty cards), so
    // each given hand needs five cards.
    Array<Card> slots = new Array<>();
    Array<Card> chosen = new Array<>();
    for (int seat = 0; seat < 4; seat++) {
      slots.addAll(table.players[seat].cards);
      Array<Card> hand = hands[seat] != null ? cards(hands[seat]) : take(rest, 5);
      chosen.addAll(hand);
      table.players[seat].cards.clear();
      table.players[seat].cards.addAll(hand);
    }
    slots.addAll(bidding.seats);
    // Three left-over cards go under the up card, which is added last so it lies on top.
    Array<Card> kitty = take(rest, 3);
    kitty.add(upCard);
    chosen.addAll(kitty);
    bidding.seats.clear();
    bidding.seats.addAll(kitty);
    bidding.upCard = upCard;

    // All looks are read first, because a card may be both an old slot and a chosen card.
    float[][] looks = new float[slots.size][];
    for (int i = 0; i < slots.size; i++) {
      Card old = slots.get(i);
      looks[i] = new float[] {old.getX(), old.getY(), old.getRotation(), old.getWidth(), old.getHeight(), old.faceUp ? 1 : 0};
    }
    for (int i = 0; i < chosen.size; i++) {
      Card card = chosen.get(i);
      card.setSize(looks[i][3], looks[i][4]);
      card.setRotation(looks[i][2]);
      card.setPosition(looks[i][0], looks[i][1]);
      // The face comes from the slot too, so the up card's slot keeps it face up.
      card.faceUp = looks[i][5] == 1;
    }
  }

  private static Array<Card> take(Array<Card> from, int count) {
    Array<Card> taken = new Array<>();
    // Takes from the front, so left-over cards come in deck order; throws if fewer than count
    // remain.
    for (int i = 0; i < count; i++) taken.add(from.removeIndex(0));
    return taken;
  }

  /**
   * Runs the bidding until the player's turn; returns the seats, in order, whose face turned
   * active for their turn, checking that only that face was active then.
   */
  private static List<Integer> turnsUntilPlayersTurn(BiddingScreen bidding) {
    List<Integer> turns = new ArrayList<>();
    GameHarness.runUntil(() -> {
      int turn = bidding.turnIndex;
      // A seat is recorded once per turn, though its face stays active over many frames.
      if (faceActive(bidding.table, turn) && (turns.isEmpty() || turns.get(turns.size() - 1) != turn)) {
        turns.add(turn);
        for (int seat = 0; seat < 4; seat++) assertEquals(seat == turn, faceActive(bidding.table, seat));
      }
      return turn == 0 && faceActive(bidding.table, 0);
    }, 900);
    return turns;
  }

  /** The discard label is up and the hand waits for the player's touch. */
  private static boolean asksForDiscard(BiddingScreen bidding) {
    // Needs both the label fully shown and the touch step current, so a touch now counts as the
    // discard.
    return bidding.discardLabel.color.a >= 1f
        && bidding.sequence.commands.get(bidding.sequence.index) instanceof TouchPlayHandler;
  }

  private static boolean faceActive(GameState table, int seat) {
    CardView view = table.players[seat].playerView;
    // Exact alpha checks: a face in the middle of a fade counts as not active.
    return view.faceUpImage.getAlpha() == 1f && view.faceDownImage.getAlpha() == 0f;
  }

  /** Runs the game until trick play, acting for the player as needed. */
  private static void toTrickPlay() {
    // One frame per loop, at most 6000, acting for the player whenever the bidding waits on it.
    for (int i = 0; i < 6000 && !(stage() instanceof TrickStage); i++) {
      if (stage() instanceof BiddingScreen) actAsPlayer((BiddingScreen) stage());
      GameHarness.frames(1);
    }
    assertTrue("trick play not reached", stage() instanceof TrickStage);
  }

  /** The player discards the last card when asked, and otherwise makes trump alone. */
  private static void actAsPlayer(BiddingScreen bidding) {
    if (asksForDiscard(bidding)) {
      touchCard(bidding.table.players[0].cards.peek());
    } else if (bidding.turnIndex == 0 && faceActive(bidding.table, 0) && !bidding.ready) {
      // With no suit named yet in round two, any suit the buttons allow will do.
      if (bidding.phase == 2 && bidding.trumpSuit == null) {
        for (ScalableButton button : bidding.suitButtons.values()) {
          if (button.isTouchable()) {
            GameHarness.tap(button);
            break;
          }
        }
      }
      // Goes alone whenever allowed; otherwise the player does nothing this frame.
      if (bidding.aloneButton.isTouchable()) GameHarness.tap(bidding.aloneButton);
    }
  }

  private static void toMenu() {
    // Already at the menu: nothing is left to undo from the last test.
    if (GameAssets.INSTANCE.current instanceof MainMenuScreen) return;
    // The buttons used below are reached from trick play.
    toTrickPlay();
    GameScreen game = game();
    // Waits for the button to slide on screen and take touches before tapping.
    GameHarness.runUntil(() -> game.orderUpButton.getX() > 0 && game.orderUpButton.isTouchable(), 300);
    GameHarness.tap(game.orderUpButton);
    GameHarness.frames(30);
    GameHarness.tap(game.settingsButton);
    GameHarness.runUntil(() -> GameAssets.INSTANCE.current instanceof MainMenuScreen, 900);
    GameHarness.frames(40);
  }

  /** Touches the upper part of a card of the player's hand, as a finger would. */
  private static void touchCard(Card card) {
    Rectangle bounds = card.frontSprite.getBoundingRectangle();
    // Projects a point three quarters up the card's face from view units to screen pixels.
    Vector3 point = GameAssets.INSTANCE.camera.project(
        new Vector3(bounds.x + bounds.width * 0.5f, bounds.y + bounds.height * 0.75f, 0));
    GameHarness.input.x = (int) point.x;
    // Input y grows downwards while projected y grows upwards, so y is flipped.
    GameHarness.input.y = Gdx.graphics.getHeight() - (int) point.y;
    GameHarness.input.touched = GameHarness.input.justTouched = true;
    // Held for exactly one frame, then released so the next frame sees no touch.
    GameHarness.frames(1);
    GameHarness.input.touched = GameHarness.input.justTouched = false;
  }

  // --- reading the game ---

  private static Preferences board() {
    // The live board state, not yet saved; the tests change it directly.
    return GameAssets.INSTANCE.savedState;
  }

  private static Preferences savedBoard() {
    FileHandle file = Gdx.files.local("saves/board_settings.json");
    // With no saved file yet, the board reads as empty.
    return file.exists() ? new Preferences(file.readString()) : new Preferences();
  }

  private static GameScreen game() {
    // Throws ClassCastException when the current screen is not the game screen.
    return ((app.game.screen.GameScreen) GameAssets.INSTANCE.current).game;
  }

  private static Resettable stage() {
    return game().current;
  }

  private static boolean enabled(ScalableButton button) {
    // A button counts as enabled only when it takes touches and shows white, not gray.
    return button.isTouchable() && button.getColor().equals(Color.WHITE);
  }

  private static boolean hasDealerBadge(CardView view) {
    Texture badge = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "dealer"));
    for (Actor child : view.getChildren()) {
      // Compared by identity with the shared dealer texture.
      if (child instanceof SpriteWidget && ((SpriteWidget) child).getTexture() == badge) return true;
    }
    return false;
  }

  private static void assertHand(int seat, String expected) {
    Array<Card> hand = game().round.players[seat].cards;
    assertEquals(5, hand.size);
    // Only size and membership are checked, not order.
    for (Card card : cards(expected)) assertTrue(card.toString(), hand.contains(card, true));
  }

  /** The trump icon and, beside it, the maker's name and "Alone" when the maker went alone. */
  private static void assertTrickLabels(Suit trump, String maker, boolean alone) {
    GameScreen game = game();
    assertNotNull(game.trumpIcon);
    assertSame(GameAssets.INSTANCE.textures.get(GameRules.path("ui/buttons", trump.symbol)), game.trumpIcon.getTexture());
    assertEquals(maker, ((TextElement) game.makerTag.delegate).text);
    if (alone) {
      assertEquals("Alone", ((TextElement) game.aloneLabel.delegate).text);
    } else {
      // Without going alone, the label is never created.
      assertNull(game.aloneLabel);
    }
  }

  private static Array<Card> cards(String text) {
    Array<Card> cards = new Array<>();
    for (String code : text.split(" ")) cards.add(card(code));
    return cards;
  }

  /** The game's own card of that rank and suit. */
  private static Card card(String code) {
    String rank = code.substring(0, code.length() - 1);
    // Numeric ranks map to enum names with a leading underscore, e.g. "10" to _10.
    Rank r = rank.matches("\\d+") ? Rank.valueOf("_" + rank) : Rank.valueOf(rank);
    Suit suit = Suit.valueOf(code.substring(code.length() - 1));
    // Returns the game's own object, so tests can compare cards by identity.
    for (Card card : game().cards) if (card.rank == r && card.suit == suit) return card;
    throw new AssertionError("no card " + code);
  }
}
