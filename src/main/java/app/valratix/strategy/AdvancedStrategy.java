package app.valratix.strategy;

import app.cache.predicate.AllOfPredicate;
import app.cache.predicate.NotPredicate;
import app.cards.GameRules;
import app.game.cards.Rank;
import app.game.cards.Suit;
import app.game.filter.JackOfTeam;
import app.game.filter.NotAce;
import app.game.filter.OwnerMatches;
import app.game.filter.RankIs;
import app.game.filter.SeatIs;
import app.table.Card;
import app.table.GameState;
import app.valratix.ui.GameAssets;
import com.badlogic.gdx.utils.Array;
import data.json.Preferences;

/**
 * Bidding and discarding of one computer seat. A hand is scored in expected tricks: trumps by
 * rank, off-suit aces and kings, and short suits when holding trumps to ruff with.
 */
public class AdvancedStrategy {

    /** Score from which a seat makes trump. */
    private static final float ORDER_UP = 2.5f;
    /** Score from which a seat plays alone. */
    private static final float GO_ALONE = 4.0f;

    /** Worth of a trump by rank strength (9, 10, J, Q, K, A); the jacks are the bowers. */
    private static final float[] TRUMP_VALUES = {0.5f, 0.55f, 0f, 0.6f, 0.65f, 0.8f};

    public final GameState state;
    public final int seat;

    public AdvancedStrategy(GameState state, int seat) {
        this.state = state;
        this.seat = seat;
    }

    /**
     * Scores this seat's hand with the given trump. The up card counts for this seat when it
     * would take it (the maker, or the dealer under turnItUpToDealer), trading it for the card it
     * would discard; when the dealer takes it, it counts half for the dealer's team.
     *
     * @param upCard The card turned up, or null when no card goes to a hand.
     */
    public float scoreSuit(Suit suit, Card upCard) {
        // This is a copy, so adding the up card and discarding never change the seat's real hand.
        Array<Card> cards = new Array<>(state.players[seat].cards);
        float bonus = 0f;
        if (upCard != null) {
            Preferences preferences = GameAssets.INSTANCE.savedState;
            // With turnItUpToDealer the dealer takes the up card whoever is scoring. Otherwise the
            // scoring seat is taken to be the maker.
            int taker = preferences.getBoolean("turnItUpToDealer") ? preferences.getInt("dealer") : seat;
            if (taker == seat) {
                cards.add(upCard);
                // Identity removal drops the exact card chooseDiscard returned, which may be the
                // up card itself.
                cards.removeValue(chooseDiscard(suit, cards), true);
            } else if (new SeatIs(suit).evaluate(upCard)) {
                float half = trumpValue(upCard, suit) / 2f;
                // The partner is seat + 2 mod 4, so seat 3's partner is 1. A partner taker adds
                // half and an opponent subtracts half.
                bonus = taker == (seat + 2) % 4 ? half : -half;
            }
        }
        return handValue(cards, suit) + bonus;
    }

    /**
     * True when the hand alone is clearly above the order-up level.
     */
    public boolean wantsToGoAlone(Suit trump) {
        // Only the cards now held count here, without the up card.
        return handValue(state.players[seat].cards, trump) >= GO_ALONE;
    }

    /**
     * Names trump in round two: the best scoring suit other than the turned down one, or null to
     * pass when it scores below the order-up level and the seat may pass.
     */
    public Suit pickUpSuit(Suit turnedDown, boolean mustChoose) {
        Suit best = null;
        float bestScore = 0f;
        for (Suit suit : Suit.values()) {
            if (suit == turnedDown) {
                continue;
            }
            float score = scoreSuit(suit, null);
            // The first suit is taken whatever its score, so best is never null. Ties keep the
            // earlier suit in declared order.
            if (best == null || score > bestScore) {
                best = suit;
                bestScore = score;
            }
        }
        // Below ORDER_UP the seat passes, unless it must choose.
        return mustChoose || bestScore >= ORDER_UP ? best : null;
    }

    /**
     * The card to discard after taking the up card: the lowest off-suit card that is not an ace,
     * from the shortest suit on equal rank; else the lowest off-suit ace; else the lowest trump.
     */
    public Card chooseDiscard(Suit trump, Array<Card> hand) {
        SeatIs isTrump = new SeatIs(trump);
        Array<Card> candidates = GameRules.filter(hand,
                new AllOfPredicate<>(new NotPredicate<>(isTrump), new NotAce(Rank.A)));
        // When every card is trump or an ace, the off-suit aces become candidates, and when every
        // card is trump, any card is.
        if (candidates.isEmpty()) {
            candidates = GameRules.filter(hand, new NotPredicate<>(isTrump));
        }
        if (candidates.isEmpty()) {
            candidates = hand;
        }

        Card weakest = null;
        float weakestWorth = 0f;
        int weakestLength = 0;
        for (int i = 0; i < candidates.size; i++) {
            Card card = candidates.get(i);
            // Trumps are worth 1 plus their value, so they rank above every off-suit card, whose
            // strength / 10 is at most 0.5.
            float worth = isTrump.evaluate(card) ? 1f + trumpValue(card, trump) : card.rank.strength / 10f;
            // Length counts the hand's cards sharing this card's effective suit under trump.
            int length = GameRules.countMatching(hand, new OwnerMatches(trump, card.effectiveSuit(trump)));
            // Strictly lower worth wins. On equal worth the shorter suit wins, and a full tie
            // keeps the earlier card.
            if (weakest == null || worth < weakestWorth || (worth == weakestWorth && length < weakestLength)) {
                weakest = card;
                weakestWorth = worth;
                weakestLength = length;
            }
        }
        return weakest;
    }

    /**
     * Expected tricks of the cards with the given trump.
     */
    private static float handValue(Array<Card> cards, Suit trump) {
        SeatIs isTrump = new SeatIs(trump);
        float value = 0f;
        Array<Card> trumps = GameRules.filter(cards, isTrump);
        for (int i = 0; i < trumps.size; i++) {
            value += trumpValue(trumps.get(i), trump);
        }

        NotPredicate<Card> offSuit = new NotPredicate<>(isTrump);
        // Two off-suit aces and one off-suit king, for example, add 1.4 + 0.25 = 1.65.
        value += 0.7f * GameRules.countMatching(cards, new AllOfPredicate<>(new RankIs(Rank.A), offSuit));
        value += 0.25f * GameRules.countMatching(cards, new AllOfPredicate<>(new RankIs(Rank.K), offSuit));

        // A void lets the seat ruff, which needs trumps to spare.
        if (trumps.size >= 2) {
            for (Suit suit : Suit.values()) {
                // Each off suit with no card adds 0.2, so two trumps and two voids add 0.4.
                if (suit != trump && GameRules.countMatching(cards, new OwnerMatches(trump, suit)) == 0) {
                    value += 0.2f;
                }
            }
        }
        return value;
    }

    /**
     * Worth of a card that counts as trump: right bower 1, left bower 0.9, then by rank.
     */
    private static float trumpValue(Card card, Suit trump) {
        // Both bowers return before the table lookup, whose jack slot is 0.
        if (new JackOfTeam(Rank.J, trump).evaluate(card)) {
            return 1f;
        }
        if (new JackOfTeam(Rank.J, trump.sameColor()).evaluate(card)) {
            return 0.9f;
        }
        // The index is rank strength, from 0 for the 9 up to 5 for the ace.
        return TRUMP_VALUES[card.rank.strength];
    }
}
