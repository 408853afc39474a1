/*
 * Cycles the card theme backward, mirroring NextThemeListener. The current card slides right one
 * width and fades out, while the previous card starts 1.25 widths to the left, transparent, and
 * slides into the old spot. The arrow buttons stay locked until "no-changing" fires. The chosen
 * theme key goes to GameAssets and to preferences, and is saved. cards and cardKeys share
 * selectedIndex.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;
import app.valratix.ui.GameAssets;
import app.service.GameSettings;
import app.ui.callback.Callback;
import app.ui.sprite.SpriteWidget;
import engine.scene.action.ActionBuilder;

public class PreviousThemeListener extends ChangeListener {

    public final MainMenuScreen screen;

    public PreviousThemeListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        SpriteWidget actorNext;
        // The outgoing card is read before the index changes; its X and Y are where the incoming
        // card ends up.
        SpriteWidget actorPrev = this.screen.cards.get(this.screen.selectedIndex);

        // Wraps around: from index 0 the decrement gives -1, which is below 0, so the index
        // becomes cards.size - 1, the last card.
        if (--this.screen.selectedIndex < 0) {
            this.screen.selectedIndex = this.screen.cards.size - 1;
        }

        GameSettings gameSettings = GameSettings.Holder.INSTANCE;
        ActionBuilder builder = GameRules.newActionBuilder(true);

        gameSettings.changeables.add(builder.animate(actorPrev, 0.75f).moveTo(
                actorPrev.getX() + actorPrev.getWidth(), actorPrev.getY()).
                alpha(0).build());

        // animate next actor:
        actorNext = this.screen.cards.get(this.screen.selectedIndex);
        actorNext.setAlpha(0);
        // The incoming card starts a quarter width beyond the left edge of the outgoing slot,
        // opposite to the forward direction.
        actorNext.setPosition(actorPrev.getX() - 1.25f * actorPrev.getWidth(),
                actorPrev.getY());

        gameSettings.changeables.add(builder.animate(actorNext, 0.75f).moveTo(
                actorPrev.getX(), actorPrev.getY()).alpha(1).build());

        // disable input on both directions buttons
        this.screen.buttons[7].setTouchable(Touchable.disabled);
        this.screen.buttons[8].setTouchable(Touchable.disabled);

        // Both arrows are re-enabled only when "no-changing" is published, so a second press
        // cannot start during the slide.
        gameSettings.timers.subscribe("no-changing", new Callback<Boolean>() {
            @Override
            public void accept(Boolean value) {
                // enable input on both directions buttons
                PreviousThemeListener.this.screen.buttons[7].setTouchable(
                        Touchable.enabled);
                PreviousThemeListener.this.screen.buttons[8].setTouchable(
                        Touchable.enabled);
            }
        });

        String currentTheme = this.screen.cardKeys.get(
                this.screen.selectedIndex);

        // The new key is applied right away and saved, so the chosen theme is kept even if the
        // animation is cut short.
        GameAssets.INSTANCE.cardTheme = currentTheme;
        gameSettings.preferences.put("cardsTheme", currentTheme);
        gameSettings.save();
    }
}
