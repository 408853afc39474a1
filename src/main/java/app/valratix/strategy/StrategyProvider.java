package app.valratix.strategy;

import app.cache.predicate.AllOfPredicate;
import app.cache.predicate.NotPredicate;
import app.cards.GameRules;
import app.game.cards.Rank;
import app.game.cards.Suit;
import app.game.filter.JackOfTeam;
import app.game.filter.RankIs;
import app.game.filter.SeatIs;
import app.table.Card;
import app.table.GameState;
import com.badlogic.gdx.utils.Array;

/**
 * Trick play of one computer seat: one strategy when the seat leads the trick, another when it
 * follows. Cards are compared with GameRules.sortKey under the stored trump.
 */
public class StrategyProvider {

    public final GameState game;
    public final int playerIndex;
    public final CardStrategy leadStrategy;
    public final CardStrategy followStrategy;

    public StrategyProvider(GameState game, int playerIndex) {
        this.game = game;
        this.playerIndex = playerIndex;
        // The method references bind this seat, so each strategy reads this seat's view of the
        // trick.
        this.leadStrategy = this::lead;
        this.followStrategy = this::follow;
    }

    /**
     * Leads the right bower, else an off-suit ace, else the highest trump when holding two or
     * more, else the lowest card.
     */
    private Card lead(Array<Card> legal) {
        // Trump is read on every call, not kept from construction.
        Suit trump = GameRules.trumpSuit();

        Card rightBower = GameRules.findFirst(legal, new JackOfTeam(Rank.J, trump));
        if (rightBower != null) {
            return rightBower;
        }

        Card offAce = GameRules.findFirst(legal,
                new AllOfPredicate<>(new RankIs(Rank.A), new NotPredicate<>(new SeatIs(trump))));
        if (offAce != null) {
            return offAce;
        }

        Array<Card> trumps = GameRules.filter(legal, new SeatIs(trump));
        // With a single trump the seat keeps it and leads its lowest card instead.
        if (trumps.size >= 2) {
            return highest(trumps);
        }
        return lowest(legal);
    }

    /**
     * Plays the lowest card when the partner already wins the trick, else the lowest card that
     * takes the trick, else the lowest card.
     */
    private Card follow(Array<Card> legal) {
        Suit trump = GameRules.trumpSuit();
        // The led suit comes from the lead seat's slot, so follow needs the lead card already in
        // trickCards.
        Suit ledSuit = game.trickCards[game.leadPlayerIndex].effectiveSuit(trump);

        // Starting from the leader, a card must be strictly stronger to take over, and equal power
        // never replaces the current winner.
        int winner = game.leadPlayerIndex;
        for (int i = 0; i < game.trickCards.length; i++) {
            Card card = game.trickCards[i];
            if (card != null && power(card, trump, ledSuit) > power(game.trickCards[winner], trump, ledSuit)) {
                winner = i;
            }
        }

        // When the partner (seat + 2 mod 4) is winning, the seat spends its lowest card.
        if (winner == (playerIndex + 2) % 4) {
            return lowest(legal);
        }

        int toBeat = power(game.trickCards[winner], trump, ledSuit);
        Card cheapestWinner = null;
        for (int i = 0; i < legal.size; i++) {
            Card card = legal.get(i);
            int power = power(card, trump, ledSuit);
            // Of the cards that beat the trick, the one with the least power is kept, so the
            // cheapest winner is played.
            if (power > toBeat && (cheapestWinner == null || power < power(cheapestWinner, trump, ledSuit))) {
                cheapestWinner = card;
            }
        }
        return cheapestWinner != null ? cheapestWinner : lowest(legal);
    }

    /**
     * Strength of a card in the trick: only trump and the led suit can take it.
     */
    private static int power(Card card, Suit trump, Suit ledSuit) {
        Suit suit = card.effectiveSuit(trump);
        // Off-suit cards score 0, so any trump or led-suit card beats them.
        return suit == trump || suit == ledSuit ? GameRules.sortKey(card) : 0;
    }

    private static Card lowest(Array<Card> cards) {
        // first() throws on an empty array, so lowest and highest need at least one card, as legal
        // always has.
        Card lowest = cards.first();
        for (int i = 1; i < cards.size; i++) {
            if (GameRules.sortKey(cards.get(i)) < GameRules.sortKey(lowest)) {
                lowest = cards.get(i);
            }
        }
        return lowest;
    }

    private static Card highest(Array<Card> cards) {
        Card highest = cards.first();
        for (int i = 1; i < cards.size; i++) {
            if (GameRules.sortKey(cards.get(i)) > GameRules.sortKey(highest)) {
                highest = cards.get(i);
            }
        }
        return highest;
    }
}
