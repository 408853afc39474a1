package app.util.task;

import app.cards.GameRules;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import data.json.AssetIndex;
import data.json.Preferences;

import java.util.Locale;

/**
 * Helpers for text keys, stages, touch points and saves.
 */
public class TaskUtil {

    /**
     * String.format without the device locale, so keys and paths always use plain digits.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /**
     * Gives the stage a world of w by h units stretched over the whole screen, so touches land in
     * the same virtual space the screens draw in.
     */
    public static void setupStage(Stage stage, float w, float h) {
        StretchViewport viewport = new StretchViewport(w, h);
        stage.setViewport(viewport);
        // The true flag centres the camera on the world, so world (0, 0) sits at the bottom-left
        // corner of the screen.
        viewport.update(GameRules.graphics.getWidth(), GameRules.graphics.getHeight(), true);
    }

    /**
     * Screen coordinates (y down) to world coordinates of the camera.
     */
    public static Vector3 unproject(Camera camera, float x, float y) {
        // A new vector is made per call, because unproject writes into the vector it is given and
        // returns it.
        return camera.unproject(new Vector3(x, y, 0));
    }

    /**
     * Adds the states in array order to a new index, so an empty array gives a new, unfilled
     * index.
     */
    public static AssetIndex serialize(Array<Preferences> states) {
        AssetIndex result = new AssetIndex();
        for (Preferences state : states) {
            result.add(state);
        }
        return result;
    }

}
