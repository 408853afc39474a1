/*
 * Plays a card automatically for its seat. reset builds a four-step sequence: a 0.5 threshold,
 * choosing and playing a card, waiting for that card's change through a change listener, and a
 * 0.25 threshold; update then feeds each frame's delta into it. The card comes from the lead
 * strategy when this seat leads and from the follow strategy otherwise, chosen among the hand
 * cards that CardFilter accepts.
 */
package app.game.action;

import app.changeable.command.ChangeListenerCommand;
import app.changeable.command.SequenceCommand;
import app.changeable.command.ThresholdCommand;
import app.util.filter.Filter;
import app.core.render.Supplier;
import app.valratix.strategy.StrategyProvider;
import app.table.Card;
import app.table.GameState;
import app.cards.GameRules;
import com.badlogic.gdx.utils.Array;

public class CardPlayAction extends PlayerAction {

    public final StrategyProvider selector;
    /**
     * Built by reset, so update must not run before reset has been called.
     */
    public SequenceCommand<Float> progress;

    public CardPlayAction(GameState game, int playerIndex) {
        super(game, playerIndex);
        selector = new StrategyProvider(game, playerIndex);
    }

    @Override
    public boolean update(float delta) {
        return progress.accepts(delta);
    }

    @Override
    public void reset() {
        /* Wait, choose and play a card, wait for its change, then wait again */
        progress = new SequenceCommand<>(new Array<>(new Filter[]{
                new ThresholdCommand(.5f),
                new Filter() {
                    @Override
                    public boolean accepts(Object object) {
                        GameRules.beginCardMove();
                        boolean trump = hasWinningCard();
                        /* The leading player and the following players use different strategies */
                        Card choice = (selector.game.leadPlayerIndex == selector.playerIndex
                                ? selector.leadStrategy : selector.followStrategy).chooseCard(
                                GameRules.filter(hand.cards,
                                        new CardFilter(CardPlayAction.this, trump)));
                        GameRules.playCard(game, choice, playerIndex, true);
                        return true;
                    }
                },
                new ChangeListenerCommand<>(new Supplier() {
                    @Override
                    public Object get() {
                        // Read when called rather than captured, because progress is only assigned
                        // after this array is built; it then returns the sequence from the latest
                        // reset.
                        return progress;
                    }
                }),
                new ThresholdCommand(.25f)
        }));
    }
}
