package app.endround.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import app.util.filter.Filter;
import app.service.GameSettings;
import app.actor.button.ScalableButton;
import app.game.cards.Suit;

import java.util.Map;

/**
 * With no trump made in round one, resets bidding to phase 2 and lays out the suit buttons;
 * otherwise moves the hand sequence on three steps.
 */
public class DealHandler implements Filter {

    public final BiddingScreen table;

    public DealHandler(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public boolean accepts(Object object) {

        // branch on whether trump was made in round one

        if (GameRules.trumpSuit() == null) {

            // reset state

            table.ready = false;
            table.trumpSuit = null;
            table.alone = false;

            table.phase = 2;

            // slide the arrow up by half its height

            GameSettings.Holder.INSTANCE.changeables.add(
                    GameRules.newActionBuilder(false)
                            .animate(table.arrow, 0.75f)
                            .moveTo(table.arrow.getX(), table.arrow.getY() + table.arrow.getHeight() * 0.5f)
                            .build()
            );

            // deactivate pickup buttons

            table.setBidButtonsTouchable(Touchable.disabled);

            // position suit change buttons

            Suit upSuit = table.upCard.suit;

            float buttonWidth = table.suitButtons.get(Suit.C).getWidth();

            float selectX = table.acceptButton.getX();
            float selectWidth = table.passButton.getX() + table.passButton.getWidth() - table.acceptButton.getX();
            // Centers 3.5 button widths in the span from accept to pass: three buttons 1.25 widths
            // apart take 1.25 + 1.25 + 1 = 3.5 widths.
            float selectIndent = (selectWidth - 3.5f * buttonWidth) * 0.5f;
            float selectY = table.acceptButton.getY() + 1.125f * table.acceptButton.getHeight();

            float startX = selectX + selectIndent;

            for (Map.Entry<Suit, ScalableButton> entry : table.suitButtons.entrySet()) {

                // The up card's suit is skipped, so only the other three buttons are placed,
                // each 1.25 widths to the right of the last.
                if (upSuit == entry.getKey()) {
                    continue;
                }

                entry.getValue().setPosition(startX, selectY);

                startX += 1.25f * buttonWidth;
            }

            // slide cards out

            BiddingScreen.slideSeats(table, false);

        }

        /* advance the hand sequence three steps */

        else {

            table.sequence.advance();

            table.sequence.advance();

            table.sequence.advance();

        }

        return true;
    }
}
