package app.endround.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Plays the click, starts bidding with no suit, then clears the chosen trump suit.
 */
public class ClearSelectionListener extends ChangeListener {

    public final BiddingScreen table;

    public ClearSelectionListener(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {

        // click sound

        GameRules.playClick();

        // start bid play

        BiddingScreen.startBidding(table, null, false);

        // Cleared after startBidding, so that call still sees the earlier trump suit.
        table.trumpSuit = null;
    }
}
