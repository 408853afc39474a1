package app.game.action;

import app.table.Card;
import com.badlogic.gdx.utils.Predicate;

/**
 * Adapts canPlay to the Predicate interface so GameRules.filter can narrow a hand to legal cards.
 */
public class CardFilter implements Predicate {
    public final CardPlayAction owner;
    public final boolean checkTrump;

    public CardFilter(CardPlayAction owner, boolean checkTrump) {
        this.owner = owner;
        this.checkTrump = checkTrump;
    }

    @Override
    public boolean evaluate(Object object) {
        // Callers must pass Card objects; anything else fails the cast.
        return owner.canPlay((Card) object, checkTrump);
    }
}
