package app.game.action;

import app.core.render.Drawable;
import app.table.Card;
import app.table.GameState;
import app.table.HandView;
import app.game.cards.Suit;
import app.cards.GameRules;

import com.badlogic.gdx.graphics.g2d.Batch;

/** Action chosen specific to the hand (client or AI) when the player object interacts with the game */
public abstract class PlayerAction implements Drawable {

        public final GameState game;
        public final int playerIndex;
        public final HandView hand;

        public PlayerAction(GameState game, int playerIndex) {
            this.game = game;
            this.playerIndex = playerIndex;
            this.hand = game.players[playerIndex];
        }

        public abstract void reset();

        /**
         * Client to implement specific user interaction / turn
         */
        public abstract boolean update(float delta);

        @Override
        public void draw(Batch batch) {

        }

        /**
         * True when this player holds a card of the led suit, with the bower counted as trump;
         * always false for the leader.
         */
        public boolean hasWinningCard() {
            /* The leading player may play any card */
            if (playerIndex == game.leadPlayerIndex) {
                return false;
            }
            Suit trump = GameRules.trumpSuit();
            // Uses trump before the null check below, so a null trump reaches effectiveSuit first.
            Suit trickSuit = game.trickCards[game.leadPlayerIndex].effectiveSuit(trump);
            if (trump == null) {
                throw new IllegalStateException("Trump should be set before game state!");
            }
            for (Card card : hand.cards) {
                if (card.effectiveSuit(trump) == trickSuit) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Any card is allowed for the leader or when checkTrump is false; otherwise only the led
         * suit as resolved under trump.
         */
        public boolean canPlay(Card card, boolean checkTrump) {
            boolean trumpPick = true;
            if (game.leadPlayerIndex != playerIndex && checkTrump) {
                Suit trump = GameRules.trumpSuit();
                Suit cardSuit = card.effectiveSuit(trump);
                if (cardSuit != game.trickCards[game.leadPlayerIndex].effectiveSuit(trump)) {
                    trumpPick = false;
                }
            }
            return trumpPick;
        }
    }
