/*
 * Lets the user discard one card from seat 0 by touching it. Each call checks for a fresh touch,
 * unprojects it through the game camera and looks for a card sprite under that point. A hit starts
 * a card move towards the leftover cards and registers a listener that ends that move when the
 * card's change completes. It then takes the card out of the hand and adds it to the leftover
 * seats. The handler returns true only on the call that takes a card, so the caller keeps polling
 * until then.
 */
package app.endround.ui;

import app.cards.GameRules;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import engine.scene.action.Changeable;
import app.util.filter.Filter;
import app.service.GameSettings;
import app.util.task.TaskUtil;
import app.table.Card;
import app.valratix.ui.GameAssets;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Discards the user's touched card from seat 0; returns false while nothing valid is touched.
 */
public class TouchPlayHandler implements Filter {

    public final BiddingScreen table;

    public TouchPlayHandler(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public boolean accepts(Object object) {

        // Stays false when there is no fresh touch on this call.
        boolean success = false;

        /* check touch interaction */

        if (GameRules.input.justTouched()) {

            /* get touch point */

            OrthographicCamera camera = GameAssets.INSTANCE.camera;

            Input input = GameRules.input;

            float touchX = input.getX();

            int touchY;

            synchronized (input) {
                touchY = input.getY();
            }

            Vector3 touchPoint = TaskUtil.unproject(camera, touchX, touchY);

            /* ignore touches at or below the hand cut-off */

            if (touchPoint.y <= 165.0f) {
                // Touches at world y 165 or lower are ignored, and no card is taken.
                return false;
            }

            /* respond to user card pick, topmost card first */

            Card card = null;

            Array<Card> cards = table.table.players[0].cards;

            // Scanning from the last index means overlapping cards resolve to the one with the
            // higher index.
            for (int i = cards.size - 1; i >= 0; i--) {
                Card selectCard = cards.get(i);
                if (selectCard.frontSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                    card = selectCard;
                    break;
                }
            }

            if (card == null) {
                return false;
            }

            // The lambda needs an effectively final copy because card is reassigned above.
            final Card selected = card;

            GameRules.beginCardMove();

            // move the chosen card to the leftover cards

            GameRules.moveCard(
                    table.table,
                    card,
                    0,
                    true,
                    new Vector2(GameRules.centerX(168.75f), table.seats.first().getY()),
                    0.0f,
                    false,
                    false
            );

            String eventId = GameSettings.Holder.INSTANCE.ids.nextId();

            GameSettings.Holder.INSTANCE.timers.register(
                    "changing-done",
                    eventId,
                    obj -> {

                        // Every finished change reaches this listener; only the one whose id
                        // matches this card ends the move.
                        if (((Changeable) obj).matches(selected.cardId)) {

                            GameRules.endCardMove();

                            GameSettings.Holder.INSTANCE.timers.addPending("changing-done", eventId);
                        }
                    }
            );

            table.table.players[0].cards.removeValue(card, true);
            table.table.players[0].layoutCards();

            table.seats.add(card);

            BiddingScreen.fadeDiscardLabel(table, false);

            success = true;
        }

        return success;
    }
}
