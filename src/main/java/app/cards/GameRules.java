/*
 * Static helpers for a four-seat trump card game on libGDX and Android. Rule queries read the
 * trump suit and per-seat scores from the saved state in GameAssets. Card moves build animations
 * that are queued on GameSettings, while the hand and trick bookkeeping changes at once. File
 * helpers resolve asset names to real files, then load and save JSON state through the static
 * files handle, so that handle must be set before any of them runs. The rest converts WorkManager
 * values to ints and back, wraps reflection failures, and probes the platform trace API.
 */
package app.cards;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Predicate;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import app.actor.button.ScalableButton;
import app.changeable.builder.ChangeableBuilder;
import app.changeable.builder.SimpleChangeableBuilder;
import engine.scene.action.ActionBuilder;
import app.ui.component.Positionable;
import app.ui.component.Sizeable;
import app.service.GameSettings;
import com.valratix.engine.core.utils.common.MathUtil;
import app.util.task.TaskUtil;
import com.cardgame.engine.core.util.tuple.Pair;
import app.game.layout.ChangeDoneListener;
import app.game.layout.PositionTable;
import app.table.Card;
import app.table.GameState;
import app.table.HandView;
import app.game.cards.Rank;
import app.game.cards.Seat;
import app.game.cards.Suit;
import app.valratix.ui.GameAssets;
import data.json.AssetIndex;
import data.json.Preferences;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import androidx.work.ContentUriTriggers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static holders used by the helpers below: the backend's objects, which the start copies from
 * Gdx.
 */
public class GameRules {
    public static Application app;
    public static Graphics graphics;
    public static Audio audio;
    public static Input input;
    public static Files files;
    public static GL20 gl;
    public static GL20 gl20;
    public static GL30 gl30;

    /**
     * Adds the saved "score_N" of the given seat to the score of the seat across the table, found
     * as (seat + 2) % 4. For example, seat 1 adds score_1 and score_3, so seats 1 and 3 always get
     * the same total.
     */
    public static int tricksTaken(int seat) {
        Preferences preferences = GameAssets.INSTANCE.savedState;
        int teamAScore = preferences.getInt(TaskUtil.format("score_%d", seat));
        int teamBScore = preferences.getInt(TaskUtil.format("score_%d", ((seat + 2) % 4)));

        return teamAScore + teamBScore;
    }

    // True on API 31 and on preview builds of it.
    public static boolean isAtLeastS() {
        // On release builds CODENAME is "REL", so only SDK_INT decides. On previews the codename
        // is compared as text, so "S" and any codename that sorts after it also pass.
        return Build.VERSION.SDK_INT >= 31 || (!"REL".equals(Build.VERSION.CODENAME) && Build.VERSION.CODENAME.compareTo("S") >= 0);
    }

    /**
     * An empty or missing "trump" entry means no trump is set, so no card counts as trump.
     * Otherwise Card.effectiveSuit decides, compared with the trump suit. A stored name that is
     * not a Suit constant makes valueOf throw IllegalArgumentException.
     */
    public static boolean isTrumpCard(Card card) {
        String trumpStr = GameAssets.INSTANCE.savedState.optString("trump", "");
        if (trumpStr.isEmpty()) {
            return false;
        }
        Suit trump = Suit.valueOf(trumpStr);
        return card.effectiveSuit(trump) == trump;
    }

    /**
     * Non-jacks are rejected before the saved state is read. Without a trump suit no jack is a
     * bower.
     */
    public static boolean isBower(Card card, boolean isRight) {
        if (card.rank != Rank.J) {
            return false;
        }
        String trumpStr = GameAssets.INSTANCE.savedState.optString("trump", "");
        if (!trumpStr.isEmpty()) {
            Suit trump = Suit.valueOf(trumpStr);
            return isBowerOf(card, isRight, trump);
        }
        return false;
    }

    /**
     * The right bower is the jack of the trump suit itself. The other bower is the jack of
     * trump.sameColor().
     */
    public static boolean isBowerOf(Card card, boolean isRight, Suit trump) {
        if (card.rank != Rank.J) {
            return false;
        }

        Suit suit = isRight ? trump : trump.sameColor();
        return card.suit == suit;
    }

    /**
     * Passed to animate as the animation time. The fast setting halves it.
     */
    public static float animationDuration() {
        return GameSettings.Holder.INSTANCE.preferences.getBoolean("fastAnimations") ? 0.25f : 0.5f;
    }

    /**
     * The face state is set at once and a single animation of animationDuration() moves the card
     * to target. A resize step is added only when the width is more than 0.01 off the target size,
     * which is 168.75 when toPlayer is true and 225 otherwise. A rotation step is added only when
     * the angle is off by 0.1 or more, so properties that are already in place are not animated.
     */
    public static void moveCard(GameState gameState, Card card, int seat, boolean toPlayer, Vector2 target, float rotation, boolean faceUp, boolean relayout) {
        HandView[] players = gameState.players;
        GameSettings instance = GameSettings.Holder.INSTANCE;

        card.faceUp = faceUp;

        ActionBuilder actionBuilder = newActionBuilder(true).animate(card, animationDuration()).moveTo(target);

        if (toPlayer && Math.abs(card.getWidth() - 168.75f) > 0.01f) {
            actionBuilder.resize(168.75f);
        } else if (!toPlayer && Math.abs(card.getWidth() - 225.0f) > 0.01f) {
            actionBuilder.resize(225.0f);
        }

        if (Math.abs(card.getRotation() - rotation) >= 0.1f) {
            actionBuilder.rotate(rotation);
        }

        instance.changeables.add(actionBuilder.build());

        // The bookkeeping does not wait for the animation. With toPlayer true the card leaves the
        // seat's hand and becomes that seat's trick card; with false it goes back into the hand
        // and the trick slot is cleared.
        if (relayout) {
            if (toPlayer) {
                players[seat].cards.removeValue(card, false);
                gameState.trickCards[seat] = card;
            } else {
                players[seat].cards.add(card);
                gameState.trickCards[seat] = null;
            }

            // Only the hand that lost a card is laid out again here.
            if (toPlayer) {
                players[seat].layoutCards();
            }

            // The ChangeDoneListener is registered under "changing-done" with a fresh id from ids,
            // which keys this move's completion work in the timers.
            String eventId = instance.ids.nextId();
            ChangeDoneListener changeDoneListener = new ChangeDoneListener(card, toPlayer, players, seat, eventId);
            instance.timers.register("changing-done", eventId, changeDoneListener);
        }
    }

    /**
     * Returns the left offset that centers width across PositionTable.scaleFactor. For example, a
     * scaleFactor of 1600 and a width of 200 give 700.
     */
    public static float centerX(float width) {
        return (PositionTable.scaleFactor - width) * 0.5f;
    }

    public static float centerX(Sizeable obj) {
        return centerX(obj.getWidth());
    }

    /**
     * Centers against a fixed height of 1000. For example, an object 200 high gives 400.
     */
    public static float centerY(Sizeable obj) {
        float dstHeight = 1000.0f;
        float objHeight = obj.getHeight();
        return (dstHeight - objHeight) * 0.5f;
    }

    /**
     * Non-trump cards keep their plain rank order. The jack of trump.sameColor() gets 12 and the
     * trump jack gets 13, which puts them above every value the trump switch below can give. Other
     * trump cards are shifted by rank ordinal: ordinals 0 and 1 add 6 and ordinals 3 to 5 add 5.
     * Any other ordinal throws.
     */
    public static int sortKey(Card card) {
        if (!isTrumpCard(card)) {
            return card.rank.order;
        } else if (isBower(card, false)) {
            return 12;
        } else if (isBower(card, true)) {
            return 13;
        }

        switch (card.rank.ordinal()) {
            case 0, 1 -> {
                return card.rank.order + 6;
            }
            case 3, 4, 5 -> {
                return card.rank.order + 5;
            }
            default ->
                    throw new IllegalStateException(TaskUtil.format("Unknown rank: %s", card.rank.toString()));
        }
    }

    /**
     * Each sound call runs path(), which lists the "sounds" folder and picks the file whose base
     * name matches. A missing file therefore throws IllegalArgumentException instead of playing
     * nothing.
     */
    public static void playClick() {
        GameSettings instance = GameSettings.Holder.INSTANCE;
        instance.sounds.play(path("sounds", "button"));
    }

    /**
     * Uses the "draw" sound, found by base name in the same way.
     */
    public static void beginCardMove() {
        GameSettings instance = GameSettings.Holder.INSTANCE;
        instance.sounds.play(path("sounds", "draw"));
    }

    /**
     * Uses the "place" sound, found by base name in the same way.
     */
    public static void endCardMove() {
        GameSettings instance = GameSettings.Holder.INSTANCE;
        instance.sounds.play(path("sounds", "place"));
    }

    /**
     * The action comes from the shared pool and fades to full opacity. The caller attaches it to
     * an actor.
     */
    public static AlphaAction fadeIn(float duration, Interpolation interpolation) {
        AlphaAction action = obtainAction(AlphaAction.class);
        action.setAlpha(1.0f);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    /**
     * A new container is given to a child only when it already has an actor. Otherwise the
     * children keep whatever actor they had. The first action runs to the end before the second
     * one starts.
     */
    public static SequenceAction sequence(Action first, Action second) {
        SequenceAction action = obtainAction(SequenceAction.class);
        action.getActions().add(first);
        Actor firstActor = action.getActor();
        if (firstActor != null) {
            first.setActor(firstActor);
        }
        action.getActions().add(second);
        Actor secondActor = action.getActor();
        if (secondActor != null) {
            second.setActor(secondActor);
        }
        return action;
    }

    /**
     * Children are bound to the actor in the same way as in sequence, but both run at the same
     * time.
     */
    public static ParallelAction parallel(Action first, Action second) {
        ParallelAction action = obtainAction(ParallelAction.class);
        action.getActions().add(first);
        Actor firstActor = action.getActor();
        if (firstActor != null) {
            first.setActor(firstActor);
        }
        action.getActions().add(second);
        Actor secondActor = action.getActor();
        if (secondActor != null) {
            second.setActor(secondActor);
        }
        return action;
    }

    /**
     * The pooled delay comes back with no duration set, so the caller sets it.
     */
    public static DelayAction newDelayAction() {
        return obtainAction(DelayAction.class);
    }

    /**
     * The border is a tenth of the size, so size 40 gives a border width of 4. The generator is
     * disposed as soon as the font is made. The caller owns the returned font and must dispose it.
     */
    public static BitmapFont createFont(int size) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.borderWidth = size / 10f;
        FileHandle fontFile = files.internal("fonts/default_font.ttf");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);

        BitmapFont bitmapFont = generator.generateFont(parameter);
        generator.dispose();

        return bitmapFont;
    }

    /**
     * Copies defaults from the bundled board settings file into boardPrefs and overwrites any keys
     * already there. First come the single values, then totals and alone counts for the first two
     * Seat constants, then a score and a name for each seat from 0 to 3. loadInternalPreferences
     * throws if the default file is missing.
     */
    public static void initBoardSettings(Preferences boardPrefs) {
        Preferences preferences = loadInternalPreferences("configs/game/board_settings_default_save.json");
        boardPrefs.put("dealer", preferences.getInt("dealer"));
        boardPrefs.put("maker", preferences.getInt("maker"));
        boardPrefs.put("hand", preferences.getInt("hand"));
        boardPrefs.put("trump", preferences.getString("trump"));
        boardPrefs.put("lastTrick", preferences.getChild("lastTrick"));

        Seat[] seats = Seat.values();
        for (int i = 0; i < 2; i++) {
            Seat seat = seats[i];
            String key = TaskUtil.format("total_%s", seat.toString());
            String alone = TaskUtil.format("alone_%s", seat.toString());

            boardPrefs.put(key, preferences.getInt(key));
            boardPrefs.put(alone, preferences.getInt(alone));
        }

        for (int i = 0; i < 4; i++) {
            String score = TaskUtil.format("score_%d", i);
            boardPrefs.put(score, preferences.getInt(score));
            String name = TaskUtil.format("name_%d", i);
            boardPrefs.put(name, preferences.getString(name));
        }
    }

    /**
     * A missing local file gives an empty Preferences, so a first run works without a save. The
     * internal loaders below throw in that case.
     */
    public static Preferences loadSettings(String path) {
        FileHandle storageFile = files.local(path);
        if (!storageFile.exists()) {
            return new Preferences();
        }
        return new Preferences(storageFile.readString());
    }

    public static Preferences loadInternalPreferences(String path) {
        FileHandle storageFile = files.internal(path);
        if (!storageFile.exists()) {
            throw new IllegalArgumentException(TaskUtil.format("No file named %s is found in internal", path));
        }
        return new Preferences(storageFile.readString());
    }

    /**
     * Reads an index from the bundled assets and fails loudly when the file is absent.
     */
    public static AssetIndex loadIndex(String path) {
        FileHandle storageFile = files.internal(path);
        if (!storageFile.exists()) {
            throw new IllegalArgumentException(TaskUtil.format("No file named %s is found in internal", path));
        }
        return new AssetIndex(storageFile.readString());
    }

    /**
     * Face up uses the second position of the seat's pair and a rotation that depends on the seat.
     * Face down uses the first position and the current angle, normalized and turned by π. The
     * card is shown face up when faceUp is true or the seat is 0. faceUp is also passed as
     * toPlayer, so a face-up play moves the card from the hand into the trick slot.
     */
    public static void playCard(GameState gameState, Card card, int seatToPlace, boolean faceUp) {
        Pair<Vector2, Vector2> pair = PositionTable.positions.get(seatToPlace);
        Vector2 target;
        float rotation;
        if (faceUp) {
            target = pair.second;
            rotation = rotateForSeat(card, seatToPlace);
        } else {
            target = pair.first;
            rotation = MathUtil.normalize(card.getRotation(), 3.1415927F) + 3.1415927F;
        }

        moveCard(gameState, card, seatToPlace, faceUp, target, rotation, faceUp || seatToPlace == 0, true);
    }

    /**
     * Returns null when no trump is saved. Callers must check for null before comparing suits.
     */
    public static Suit trumpSuit() {
        String trump = GameAssets.INSTANCE.savedState.optString("trump", "");
        return trump.isEmpty() ? null : Suit.valueOf(trump);
    }

    /**
     * Returns an angle in radians. Seat 1 gets 3π/2 and every other seat outside 0 and 2 gets π/2,
     * including negative seats. In both cases the card's angle is reset to 0 first, so the
     * animation starts from 0. Seats 0 and 2 keep their current angle, normalized and turned by π.
     */
    public static float rotateForSeat(Card card, int seat) {
        switch (seat) {
            case 1 -> {
                card.setRotation(0.0F);
                return 4.712389F;
            }
            case 0, 2 -> {
                return MathUtil.normalize(card.getRotation(), 3.1415927F) + 3.1415927F;
            }
            default -> {
                card.setRotation(0.0F);
                return 1.5707964F;
            }
        }
    }

    /**
     * For example, theme "classic" gives "ui/card_themes/classic".
     */
    public static String cardThemeDir(String theme) {
        return TaskUtil.format("%s/%s", "ui/card_themes", theme);
    }

    public static String themeFolder() {
        String res = GameAssets.INSTANCE.cardTheme;
        return cardThemeDir(res);
    }

    /**
     * Returns the first listed file whose name without extension equals assetName, as a path
     * relative to the asset root. With an empty directory only the file's name is returned. Throws
     * when nothing matches.
     */
    public static String path(String relativeDir, String assetName) {
        FileHandle folderHandle = files.internal(relativeDir);
        // The order of list() decides which file wins when two share a base name, such as
        // button.ogg and button.wav.
        for (FileHandle file : folderHandle.list()) {
            if (!file.nameWithoutExtension().equals(assetName)) {
                continue;
            }
            // With an empty directory the bare file name is returned, so the result has no leading
            // slash.
            if (relativeDir.isEmpty()) {
                return file.name();
            } else {
                return TaskUtil.format("%s/%s", relativeDir, file.name());
            }
        }
        throw new IllegalArgumentException(TaskUtil.format("No file found in %s with %s name", relativeDir, assetName));
    }

    /**
     * Maps the six states to the codes 0 to 5, with ENQUEUED as 0. toWorkState maps the same codes
     * back.
     */
    public static int stateToInt(WorkInfo.State state) {
        switch (state) {
            case RUNNING -> {
                return 1;
            }
            case SUCCEEDED -> {
                return 2;
            }
            case FAILED -> {
                return 3;
            }
            case BLOCKED -> {
                return 4;
            }
            case CANCELLED -> {
                return 5;
            }
            case ENQUEUED -> {
                return 0;
            }
            default ->
                    throw new IllegalArgumentException("Could not convert " + state + " to int");
        }
    }

    /**
     * Builds a new HashMap that holds the same value references. The cast is unchecked, so a value
     * of the wrong type fails only when the caller reads it as T.
     */
    public static <T> Map<String, T> copyMap(Map<String, Object> map) {
        Map<String, T> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), (T) entry.getValue());
        }
        return result;
    }

    /**
     * Returns null both when nothing matches and when the matching element is itself null, so the
     * two cases look the same.
     */
    public static <T> T findFirst(Iterable<T> iterable, Predicate<T> predicate) {
        T result = null;

        Iterator<T> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();

            if (predicate.evaluate(next)) {
                result = next;
                break;
            }
        }

        return result;
    }

    /**
     * Counts every element that matches. An empty iterable gives 0.
     */
    public static <T> int countMatching(Iterable<T> iterable, Predicate<T> predicate) {
        int count = 0;

        Iterator<T> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();

            if (predicate.evaluate(next)) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Always returns null, so a caller can write field = release(field) to dispose and clear the
     * reference in one statement. A null argument is ignored.
     */
    public static <T extends Disposable> T release(T disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
        return null;
    }

    /**
     * The rescaled alpha is ORed onto the original bits, not swapped in for them.
     */
    public static int colorBits(float floatColor) {
        int bits = Float.floatToRawIntBits(floatColor);
        // Rescales the packed alpha from 0-254 back to 0-255.
        return bits | (int) ((bits >>> 24) * 1.003937F) << 24;
    }

    /**
     * True when the rectangle overlaps the area 0 to scaleFactor wide and 0 to 1000 high. Touching
     * an edge counts as outside: x = -w gives x + w = 0, which is false.
     */
    public static <T extends Sizeable & Positionable> boolean isActive(T object) {
        float dstWidth = PositionTable.scaleFactor;
        float dstHeight = 1000.0f;

        Positionable positionable = object;
        float x = positionable.getX();
        float y = positionable.getY();
        float w = object.getWidth();
        float h = object.getHeight();

        return x + w > 0.0 && x < dstWidth && y + h > 0.0 && y < dstHeight;
    }

    /**
     * Reads an int count, then a UTF URI string and a descendant flag for each trigger. A null
     * array or a count of zero or less gives no triggers. On a read error the trace is printed and
     * any triggers read before the error are kept.
     */
    public static ContentUriTriggers parseTriggers(byte[] bytes) {
        ContentUriTriggers result = new ContentUriTriggers();

        if (bytes == null) {
            return result;
        }

        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        ObjectInputStream stream = null;

        try {
            stream = new ObjectInputStream(input);
            int size = stream.readInt();

            for (; size > 0; size--) {
                Uri uri = Uri.parse(stream.readUTF());
                boolean isDescendantUri = stream.readBoolean();
                result.add(uri, isDescendantUri);
            }
        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
            }

            try {
                input.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }

        return result;
    }

    /**
     * These are filled by the first reflective lookup in isTraceEnabled and reused on later calls.
     */
    public static long traceTag;
    public static Method traceTagMethod;

    /**
     * Calls Trace.isEnabled directly until a reflective method has been cached. Where that API is
     * absent, the call throws NoSuchMethodError or NoClassDefFoundError, and the code falls back
     * to TRACE_TAG_APP and isTagEnabled through reflection.
     */
    @SuppressLint("NewApi")
    public static boolean isTraceEnabled() {
        try {
            if (traceTagMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError ignore) {}

        boolean result = false;

        try {
            if (traceTagMethod == null) {
                Field traceTagField = Trace.class.getField("TRACE_TAG_APP");
                traceTag = traceTagField.getLong(null);
                traceTagMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }

            Boolean resultObject = (Boolean) traceTagMethod.invoke(null, traceTag);
            result = resultObject;
        } catch (Exception ex) {
            // Errors thrown inside isTagEnabled are rethrown unchecked. Lookup failures are only
            // logged, and the method then returns false.
            if (ex instanceof InvocationTargetException) {
                Throwable cause = ex.getCause();

                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }

                throw new RuntimeException(cause);
            }

            Log.v("Trace", "Unable to call isTagEnabled via reflection", ex);
        }

        return result;
    }

    /**
     * Accepts only the codes 0 to 5 that stateToInt produces. Any other value throws.
     */
    public static WorkInfo.State toWorkState(int state) {
        WorkInfo.State result = null;

        if (state == 0) {
            result = WorkInfo.State.ENQUEUED;
        } else if (state == 1) {
            result = WorkInfo.State.RUNNING;
        } else if (state == 2) {
            result = WorkInfo.State.SUCCEEDED;
        } else if (state == 3) {
            result = WorkInfo.State.FAILED;
        } else if (state == 4) {
            result = WorkInfo.State.BLOCKED;
        } else if (state == 5) {
            result = WorkInfo.State.CANCELLED;
        } else {
            throw new IllegalArgumentException("Could not convert " + state + " to State");
        }

        return result;
    }

    /**
     * Code 0 falls back to non-expedited work and code 1 drops the request. Any other code throws.
     */
    public static OutOfQuotaPolicy toOutOfQuotaPolicy(int outOfQuotaPolicy) {
        OutOfQuotaPolicy result = null;

        if (outOfQuotaPolicy == 0) {
            result = OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
        } else if (outOfQuotaPolicy == 1) {
            result = OutOfQuotaPolicy.DROP_WORK_REQUEST;
        } else {
            throw new IllegalArgumentException("Could not convert " + outOfQuotaPolicy + " to OutOfQuotaPolicy");
        }

        return result;
    }

    /**
     * Code 5 is accepted only on API 30 or later. On older platforms it throws like any unknown
     * code.
     */
    public static NetworkType toNetworkType(int networkType) {
        NetworkType result = null;

        if (networkType == 0) {
            result = NetworkType.NOT_REQUIRED;
        } else if (networkType == 1) {
            result = NetworkType.CONNECTED;
        } else if (networkType == 2) {
            result = NetworkType.UNMETERED;
        } else if (networkType == 3) {
            result = NetworkType.NOT_ROAMING;
        } else if (networkType == 4) {
            result = NetworkType.METERED;
        } else if (Build.VERSION.SDK_INT >= 30 && networkType == 5) {
            result = NetworkType.TEMPORARILY_UNMETERED;
        } else {
            throw new IllegalArgumentException("Could not convert " + networkType + " to NetworkType");
        }

        return result;
    }

    /**
     * Only codes 0 (exponential) and 1 (linear) are valid.
     */
    public static BackoffPolicy toBackoffPolicy(int backoffPolicy) {
        BackoffPolicy result = null;

        if (backoffPolicy == 0) {
            result = BackoffPolicy.EXPONENTIAL;
        } else if (backoffPolicy == 1) {
            result = BackoffPolicy.LINEAR;
        } else {
            throw new IllegalArgumentException("Could not convert " + backoffPolicy + " to BackoffPolicy");
        }

        return result;
    }

    /**
     * Class.forName also initializes the class. A missing class is rethrown as ReflectionException
     * with its name.
     */
    public static Class loadClass(String classname) throws ReflectionException {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException ex) {
            throw new ReflectionException("Class not found: " + classname, ex);
        }
    }

    /**
     * Clears bit 24, the lowest alpha bit of the packed value, before the bits are read back as a
     * float. This keeps alpha to even values from 0 to 254, which colorBits later rescales.
     */
    public static float maskedFloatFromBits(int bits) {
        return Float.intBitsToFloat(bits & 0xFEFFFFFF);
    }

    /**
     * true gives a ChangeableBuilder and false gives a SimpleChangeableBuilder. moveCard always
     * passes true.
     */
    public static ActionBuilder newActionBuilder(boolean arvoSplit) {
        ActionBuilder result = null;

        if (arvoSplit) {
            result = new ChangeableBuilder();
        } else {
            result = new SimpleChangeableBuilder();
        }

        return result;
    }

    /**
     * If the plain name is not found, it is retried in backticks, so "order" is looked up as
     * "`order`". getColumnIndexOrThrow throws when neither form exists.
     */
    public static int columnIndexOf(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        return columnIndex >= 0 ? columnIndex : cursor.getColumnIndexOrThrow('`' + column + '`');
    }

    /**
     * Both reflection failures are rethrown as ReflectionException with the class name.
     */
    public static <T> T newInstance(Class<T> type) throws ReflectionException {
        try {
            return type.newInstance();
        } catch (InstantiationException ex) {
            throw new ReflectionException("Could not instantiate instance of class: " + type.getName(), ex);
        } catch (IllegalAccessException ex) {
            throw new ReflectionException("Could not instantiate instance of class: " + type.getName(), ex);
        }
    }

    /**
     * Actions come from a per-type pool given by Pools.get, and the pool is recorded on the action.
     */
    public static <T extends Action> T obtainAction(Class<T> type) {
        Pool<T> pool = Pools.get(type);
        T result = pool.obtain();
        result.setPool(pool);
        return result;
    }

    /**
     * Returns a new Array of the matching elements in the same order they were iterated.
     */
    public static <T> Array<T> filter(Iterable<T> iterable, Predicate<T> predicate) {
        Array<T> array = new Array<>();

        for (T element : iterable) {
            if (predicate.evaluate(element)) {
                array.add(element);
            }
        }

        return array;
    }

    /**
     * Looks up the public constructor first, which throws NoSuchMethodException when it is absent.
     * Its parameter types are then passed to ClassReflection.
     */
    public static Constructor publicConstructor(Class type, Class... parameterTypes) throws ReflectionException {
        try {
            java.lang.reflect.Constructor constructor = type.getConstructor(parameterTypes);
            return ClassReflection.getConstructor(type, constructor.getParameterTypes());
        } catch (SecurityException ex) {
            throw new ReflectionException("Security violation occurred while getting constructor for class: \'" + type.getName() + "\'.", ex);
        } catch (NoSuchMethodException ex) {
            throw new ReflectionException("Constructor not found for class: " + type.getName(), ex);
        }
    }

    /**
     * Like publicConstructor, but it also finds non-public constructors declared on the type
     * itself.
     */
    public static Constructor declaredConstructor(Class type, Class... parameterTypes) throws ReflectionException {
        try {
            return ClassReflection.getDeclaredConstructor(type, type.getDeclaredConstructor(parameterTypes).getParameterTypes());
        } catch (SecurityException ex) {
            throw new ReflectionException("Security violation while getting constructor for class: " + type.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new ReflectionException("Constructor not found for class: " + type.getName(), ex);
        }
    }

    /**
     * Splits each entry at its last '/' into a directory and a base name and resolves them through
     * path(). For example, "sounds/button" becomes "sounds/button.ogg" when that file is listed.
     * An entry with no slash is looked up at the asset root. One entry that cannot be resolved
     * throws and drops the whole result.
     */
    public static AssetIndex resolvePaths(AssetIndex paths) {
        AssetIndex resolvedPaths = new AssetIndex();
        for (int i = 0; i < paths.length(); ++i) {
            String path = paths.getPath(i);
            int pathIndex = path.lastIndexOf("/");
            String resolved;

            if (pathIndex == -1) {
                resolved = path("", path);
            } else {
                String dir = path.substring(0, pathIndex);
                String name = path.substring(pathIndex + 1);
                resolved = path(dir, name);
            }

            resolvedPaths.add(resolved);
        }
        return resolvedPaths;
    }

    /**
     * Anonymous classes have an empty simple name, so the text after the last '.' of the
     * full name is used instead. The '{' appended here is left open. A null reference appends only
     * "null".
     */
    public static void appendRef(Object obj, StringBuilder builder) {
        String name;
        if (obj == null) {
            name = "null";
        } else {
            String className = obj.getClass().getSimpleName();

            if (className.length() <= 0) {
                className = obj.getClass().getName();
                int index = className.lastIndexOf('.');

                if (index > 0) {
                    className = className.substring(index + 1);
                }
            }

            builder.append(className);
            builder.append('{');
            name = Integer.toHexString(System.identityHashCode(obj));
        }

        builder.append(name);
    }

    /**
     * Returns an empty index when no board save exists. setCurrentState overwrites the same file.
     */
    public static AssetIndex loadIndex() {
        FileHandle boardFile = files.local("saves/board.json");
        return !boardFile.exists() ? new AssetIndex() : new AssetIndex(boardFile.readString());
    }

    public static void setCurrentState(AssetIndex boardState) {
        FileHandle boardFile = files.local("saves/board.json");
        boardFile.writeString(boardState.toString(), false);
    }

    /**
     * Overwrites board_settings.json, which loadSettings can read back when given that path.
     */
    public static void saveState(Preferences boardSettings) {
        FileHandle boardFile = files.local("saves/board_settings.json");
        boardFile.writeString(boardSettings.toString(), false);
    }

    /**
     * The label is a base name in ui/buttons. The resolved path is the key used to fetch the
     * texture from GameAssets.
     */
    public static ScalableButton createButton(String label) {
        TextureRegionDrawable drawable = new TextureRegionDrawable(GameAssets.INSTANCE.textures.get(path("ui/buttons", label)));
        return new ScalableButton(drawable);
    }
}
