package app.valratix.strategy;

import app.table.Card;
import com.badlogic.gdx.utils.Array;

/**
 * Picks the card a computer player plays from the cards it may legally play.
 */
public interface CardStrategy {

    /**
     * @param legal The playable cards, never empty.
     * @return One of the given cards.
     */
    Card chooseCard(Array<Card> legal);
}
