/*
 * Lets the human player drag a playable card from the hand onto the table. reset tints the cards
 * that may legally be played white and the rest grey, turning all of them white if none qualify.
 * update runs once per frame: a fresh touch above y 165 picks the topmost white card under it,
 * later touched frames keep it under the finger, and the release either animates it back or plays
 * it. Once a card is played, update waits for a "changing-done" event matching that card, then
 * greys the whole hand and returns true; draw paints only the dragged card.
 */
package app.game.action;

import engine.scene.action.Changeable;
import app.ui.callback.Callback;
import app.service.ChangeableManager;
import app.service.GameSettings;
import app.util.task.TaskUtil;
import app.game.layout.HighlightColors;
import app.table.Card;
import app.table.GameState;
import app.valratix.ui.GameAssets;
import app.util.TextUtil;
import app.cards.GameRules;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;

public class CardHighlightAction extends PlayerAction {

    /**
     * Card currently under the finger; null between drags and cleared after every release.
     */
    public Card draggedCard = null;
    public float dragTime = 0f;
    /**
     * False after a frame with no touch and true after a touched frame, so a touched frame that
     * follows a false value is treated as a new touch.
     */
    public boolean canRelease = true;
    public float startX;
    public float startY;
    /**
     * Set by the callback once the played card's change finishes; update returns it for as long as
     * finished is true.
     */
    public boolean won = false;
    public boolean finished = false;

    public CardHighlightAction(GameState game, int playerIndex) {
        super(game, playerIndex);
    }

    @Override
    public void reset() {
        draggedCard = null;
        dragTime = 0;
        startX = startY = 0f;
        canRelease = true;
        won = finished = false;
        // This local hand shadows the field, which is the player's HandView.
        Array<Card> hand = this.hand.cards;
        /* Whether the player can follow the led suit */
        final boolean trump = hasWinningCard();
        /* Only cards that may be played are highlighted */
        int accepted = 0;
        for (Card card : hand) {
            if (canPlay(card, trump)) {
                card.frontSprite.setColor(Color.WHITE);
                accepted++;
            } else {
                card.frontSprite.setColor(HighlightColors.defaultColor);
            }
        }
        /* If no card is playable, enable all of them */
        if (accepted == 0) {
            for (Card card : hand) {
                card.frontSprite.setColor(Color.WHITE);
            }
        }
    }

    @Override
    public boolean update(float delta) {
        GameSettings settings = GameSettings.Holder.INSTANCE;
        if (finished) {
            /* Card played, wait for its change to be done */
            if (won) {
                for (Card card : hand.cards) {
                    card.frontSprite.setColor(HighlightColors.defaultColor);
                }
            }
            // Until the callback fires, every call returns false and the hand keeps its tints.
            return won;
        }
        if (draggedCard != null) {
            dragTime += delta;
        }
        /* Touch released */
        if (!GameRules.input.isTouched()) {
            if (draggedCard != null) {
                /* Held too long without reaching the table: move the card back */
                if (dragTime > .15f && draggedCard.getY() < 198.48213f) {
                    ChangeableManager changeables = settings.changeables;
                    TextUtil.moveTo(
                            GameRules.newActionBuilder(false).animate(draggedCard, GameRules.animationDuration()),
                            startX, startY, changeables);
                } else {
                    GameRules.playCard(game, draggedCard, playerIndex, true);
                    finished = true;
                    // Captured before draggedCard is cleared below, since the callback runs on a
                    // later frame.
                    final String cardId = draggedCard.cardId;
                    final String changingId = settings.ids.nextId();
                    // The fresh id keeps this registration apart from others under the same event
                    // name, and it is handed to addPending once the matching event arrives.
                    settings.timers.register("changing-done", changingId, new Callback() {
                        @Override
                        public void accept(Object event) {
                            /* Done once the change of the played card has finished */
                            if (((Changeable) event).matches(cardId)) {
                                won = true;
                                GameSettings.Holder.INSTANCE.timers.addPending("changing-done", changingId);
                            }
                        }
                    });
                }
                draggedCard = null;
                dragTime = 0;
                startX = startY = 0f;
            }
            // Records that this frame had no touch, so the next touched frame starts a new pick.
            canRelease = false;
            return false;
        }
        OrthographicCamera camera = GameAssets.INSTANCE.camera;
        float touchX = GameRules.input.getX();
        Input input = GameRules.input;
        int touchY;
        synchronized (input) {
            touchY = input.getY();
        }
        Vector3 projected = TaskUtil.unproject(camera, touchX, touchY);
        /* Touch has just started */
        if (draggedCard == null && !canRelease) {
            if (projected.y > 165f) {
                Card issue = null;
                Array<Card> hand = this.hand.cards;
                /* The topmost card is drawn last, so search from the end */
                int index = hand.size;
                while (--index >= 0) {
                    final Card card = hand.get(index);
                    if (card.frontSprite.getBoundingRectangle()
                            .contains(projected.x, projected.y)) {
                        // Only cards that reset tinted white are playable; a grey card on top
                        // still ends the search, so cards beneath it are not picked.
                        if (card.frontSprite.getColor().equals(Color.WHITE)) {
                            issue = card;
                        }
                        break;
                    }
                }
                if (issue != null) {
                    GameRules.beginCardMove();
                    draggedCard = issue;
                    dragTime = 0f;
                    /* Cancel any change event over the card before any further action */
                    String cardId = draggedCard.cardId;
                    ChangeableManager changeables = settings.changeables;
                    // Finishing the change first means startX and startY below read the card's
                    // final position rather than one taken partway through the change.
                    if (changeables.contains(cardId)) {
                        changeables.finish(cardId);
                    }
                    /* Remembered to move the card back if it is not played */
                    startX = draggedCard.getX();
                    startY = draggedCard.getY();
                }
            }
        }
        if (draggedCard != null) {
            /* Centre the card under the touch */
            draggedCard.setPosition(
                    projected.x - 112.5f,
                    projected.y - 152.67857f);
        }
        canRelease = true;
        return false;
    }

    @Override
    public void draw(Batch batch) {
        if (draggedCard != null) {
            (draggedCard.faceUp ?
                    draggedCard.frontSprite : draggedCard.backSprite)
                    .draw(batch);
        }
    }
}
