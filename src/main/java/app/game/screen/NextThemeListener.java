/*
 * Cycles the card theme forward. The current card slides left one width and fades out, while the
 * next card starts 1.25 widths to the right, transparent, and slides into the old spot. The arrow
 * buttons stay locked until "no-changing" fires. The new theme key is then set on GameAssets,
 * written to preferences and saved. cards and cardKeys are read with the same selectedIndex, so
 * they must line up.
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

public class NextThemeListener extends ChangeListener {

    public final MainMenuScreen screen;

    public NextThemeListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        SpriteWidget actorNext;
        // The outgoing card is taken before the index moves; its position is also the target for
        // the incoming card.
        SpriteWidget actorPrev = this.screen.cards.get(this.screen.selectedIndex);

        // Wraps around: with three cards and index 2, the increment gives 3, which equals size, so
        // the index goes back to 0.
        if (++this.screen.selectedIndex == this.screen.cards.size) {
            this.screen.selectedIndex = 0;
        }

        GameSettings gameSettings = GameSettings.Holder.INSTANCE;
        ActionBuilder builder = GameRules.newActionBuilder(true);

        gameSettings.changeables.add(builder.animate(actorPrev, 0.75f).moveTo(
                actorPrev.getX() - actorPrev.getWidth(), actorPrev.getY()).
                alpha(0).build());

        // animate next actor:
        actorNext = this.screen.cards.get(this.screen.selectedIndex);
        actorNext.setAlpha(0);
        // The incoming card starts a quarter width beyond the right edge of the outgoing card's
        // slot, so the two do not overlap at the start.
        actorNext.setPosition(actorPrev.getX() + 1.25f * actorPrev.getWidth(),
                actorPrev.getY());

        gameSettings.changeables.add(builder.animate(actorNext, 0.75f).moveTo(
                actorPrev.getX(), actorPrev.getY()).alpha(1).build());

        // disable input on both directions buttons
        this.screen.buttons[7].setTouchable(Touchable.disabled);
        this.screen.buttons[8].setTouchable(Touchable.disabled);

        // Both arrows are unlocked again only once the timers publish "no-changing", so a new turn
        // cannot start during the slide.
        gameSettings.timers.subscribe("no-changing", new Callback<Boolean>() {
            @Override
            public void accept(Boolean value) {
                // enable input on both directions buttons
                NextThemeListener.this.screen.buttons[7].setTouchable(
                        Touchable.enabled);
                NextThemeListener.this.screen.buttons[8].setTouchable(
                        Touchable.enabled);
            }
        });

        String currentTheme = this.screen.cardKeys.get(
                this.screen.selectedIndex);

        // The theme changes at once in GameAssets and in preferences, while the slide is still
        // running.
        GameAssets.INSTANCE.cardTheme = currentTheme;
        gameSettings.preferences.put("cardsTheme", currentTheme);
        gameSettings.save();
    }
}
