/*
 * Shows a loading percentage while a set of DataStores fill. reset() creates the font and label
 * and pulls the store and callback pairs from the loader. update() polls every store each frame;
 * once all report ready, it schedules a switch to MainMenuScreen and hands each store's values to
 * its paired callback. reset() must run before update() or draw(), because label and entries stay
 * null until then.
 */
package app.game.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;

import app.actor.text.TextElement;
import app.cards.GameRules;
import app.core.render.Supplier;
import app.data.store.DataStore;
import app.game.layout.PositionTable;
import app.service.GameSettings;
import app.ui.callback.Callback;
import app.ui.lifecycle.Resettable;
import com.cardgame.engine.core.util.tuple.Pair;
import app.util.task.TaskUtil;

import java.util.Map;

public class LoadingScreen implements Resettable {

    /**
     * Called on every reset, so each showing of the screen gets a fresh list of stores to wait on.
     */
    public final Supplier<Array<Pair<DataStore, Callback<Map<String, Object>>>>> loader;

    /**
     * Each pair joins a store whose progress is summed with the callback that receives that
     * store's values once loading ends.
     */
    public Array<Pair<DataStore, Callback<Map<String, Object>>>> entries;

    /**
     * Owned by this screen: it is created in reset and released in dispose, which also nulls it so
     * a second dispose does nothing.
     */
    public BitmapFont font;

    public TextElement label;

    public LoadingScreen(Supplier<Array<Pair<DataStore, Callback<Map<String, Object>>>>> loader) {
        this.loader = loader;
    }

    @Override
    public void dispose() {
        if (this.font != null) this.font.dispose();
        this.font = null;
    }

    @Override
    public void draw(Batch batch) {
        this.label.draw(batch);
    }

    @Override
    public void update(float delta) {
        // Percentage shown is the summed progress divided by the entry count; for progress 40 and
        // 60 over two entries the label reads "Loading 50%". An empty entries array makes done
        // stay true, so the division below is never reached.
        int total = 0;
        // Starts true and is cleared by any store that is not yet ready, so only all stores ready
        // ends loading.
        boolean done = true;

        for (Pair<DataStore, Callback<Map<String, Object>>> r : entries) {
            DataStore dataStore = r.first;
            total += dataStore.getProgress();

            if (!dataStore.isReady()) {
                done = false;
            }
        }

        if (done) {
            // The switch to the menu is scheduled before the callbacks run, and the method returns
            // without updating the label.
            GameSettings.Holder.INSTANCE.timers.schedule("state-changed",
                    MainMenuScreen.class, 0);

            for (Pair<DataStore, Callback<Map<String, Object>>> r : entries) {
                DataStore dataStore = r.first;
                r.second.accept(dataStore.getValues());
            }

            return;
        }

        // Integer division drops the fraction, so a summed progress of 125 over two entries shows
        // "Loading 62%".
        this.label.setText(TaskUtil.format(
                "Loading %d%%", total / this.entries.size));

        // Re-centres on each update because the text width changes as the percentage grows; the Y
        // set in reset is kept.
        this.label.setPosition((PositionTable.scaleFactor
                - this.label.getWidth()) * .5f, this.label.getY());
    }

    @Override
    public void reset() {
        this.font = GameRules.createFont(100);
        this.label = new TextElement("Loading 0%", this.font);
        // Centres the label horizontally within PositionTable.scaleFactor and vertically within a
        // height of 1000.
        this.label.setPosition((PositionTable.scaleFactor
                        - this.label.getWidth()) * .5f,
                (1000f - this.label.getHeight()) * .5f);

        this.entries = this.loader.get();
    }
}
