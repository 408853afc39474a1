package app.cards;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.util.Log;

import b.l.BackoffPolicy;
import b.l.NetworkType;
import b.l.OutOfQuotaPolicy;
import b.l.t;

import c.b.a.o.p;
import c.b.a.o.q;
import c.b.a.r.d0;
import c.b.a.r.e0;
import c.b.a.r.f0;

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
import com.valratix.engine.core.utils.common.TaskUtil;
import com.valratix.engine.core.utils.tuple.Pair;
import app.game.layout.ChangeDoneListener;
import app.game.layout.PositionTable;
import app.table.Card;
import app.table.GameState;
import app.table.HandView;
import app.game.cards.Rank;
import app.game.cards.Seat;
import app.game.cards.Suit;
import app.valratix.ui.GameScreen2;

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
 * Static holders used by the helpers below. Several methods cast files to c.b.a.l.a.j, so whatever
 * is stored there must be of that type.
 */
public class GameRules {
    public static c.b.a.a_2 app;
    public static c.b.a.d_2 graphics;
    public static c.b.a.l.a.f audio;
    public static c.b.a.e input;
    public static c.b.a.c_2 files;
    public static GL20 gl;
    public static GL20 gl20;
    public static GL30 gl30;

    /**
     * Adds the stored scores of a seat and its partner across the table, (seat + 2) % 4. For
     * example, seat 3 pairs with seat 1, and both give the same total.
     */
    public static int teamScore(int seat) {
        d.a.c_2 preferences = GameScreen2.INSTANCE.preferences;
        int teamAScore = preferences.e(TaskUtil.format("score_%d", seat));
        int teamBScore = preferences.e(TaskUtil.format("score_%d", ((seat + 2) % 4)));

        return teamAScore + teamBScore;
    }

    // True on API 31 and on preview builds of it.
    public static boolean isAtLeastS() {
        return Build.VERSION.SDK_INT >= 31 || (!"REL".equals(Build.VERSION.CODENAME) && Build.VERSION.CODENAME.compareTo("S") >= 0);
    }

    /**
     * Trump is stored as a Suit name. An empty string means none is set, so nothing counts as
     * trump. An unknown name makes Suit.valueOf throw. effectiveSuit lets a card whose printed
     * suit differs still count as trump.
     */
    public static boolean isTrumpCard(Card card) {
        String trumpStr = GameScreen2.INSTANCE.preferences.y("trump", "");
        if (trumpStr.isEmpty()) {
            return false;
        }
        Suit trump = Suit.valueOf(trumpStr);
        return card.effectiveSuit(trump) == trump;
    }

    public static boolean isBower(Card card, boolean isRight) {
        if (card.rank != Rank.J) {
            return false;
        }
        String trumpStr = GameScreen2.INSTANCE.preferences.y("trump", "");
        if (!trumpStr.isEmpty()) {
            Suit trump = Suit.valueOf(trumpStr);
            return isBowerOf(card, isRight, trump);
        }
        return false;
    }

    /**
     * The right bower is the jack of trump. The left bower is the jack of trump.sameColor().
     */
    public static boolean isBowerOf(Card card, boolean isRight, Suit trump) {
        if (card.rank != Rank.J) {
            return false;
        }

        Suit suit = isRight ? trump : trump.sameColor();
        return card.suit == suit;
    }

    /**
     * Passed to forActor as the animation time. The fast setting halves it.
     */
    public static float animationSpeed() {
        return GameSettings.Holder.INSTANCE.settings.isEnabled("fastAnimations") ? 0.25f : 0.5f;
    }

    public static void animateCard(GameState gameState, Card card, int seat, boolean toPlayer, p path, float rotation, boolean faceUp, boolean relayout) {
        HandView[] players = gameState.players;
        GameSettings instance = GameSettings.Holder.INSTANCE;

        card.faceUp = faceUp;

        ActionBuilder actionBuilder = newChangeableBuilder(true).forActor(card, animationSpeed()).withPath(path);

        // Sizes are compared with a small tolerance so floating drift doesn't queue a needless
        // resize. 168.75 is three quarters of 225.
        if (toPlayer && Math.abs(card.getWidth() - 168.75f) > 0.01f) {
            actionBuilder.withSize(168.75f);
        } else if (Math.abs(card.getWidth() - 225.0f) > 0.01f) {
            actionBuilder.withSize(225.0f);
        }

        // A rotation step is added only when the change is at least 0.1.
        if (Math.abs(card.getRotation() - rotation) >= 0.1f) {
            actionBuilder.withRotation(rotation);
        }

        instance.changeables.add(actionBuilder.build());

        // Hand and trick bookkeeping runs only on relayout, so a purely visual move leaves
        // gameState unchanged.
        if (relayout) {
            if (toPlayer) {
                players[seat].cards.x(card, false);
                gameState.trickCards[seat] = card;
            } else {
                players[seat].cards.h(card);
                gameState.trickCards[seat] = null;
            }

            if (toPlayer) {
                players[seat].layoutCards();
            }

            // Each animation gets a fresh id so its "changing-done" listener fires for this move
            // only.
            String eventId = instance.ids.nextId();
            ChangeDoneListener changeDoneListener = new ChangeDoneListener(card, toPlayer, players, seat, eventId);
            instance.timers.addListener("changing-done", eventId, changeDoneListener);
        }
    }

    /**
     * PositionTable.scaleFactor serves as the width of the virtual screen.
     */
    public static float horizontalCenter(float width) {
        return (PositionTable.scaleFactor - width) * 0.5f;
    }

    public static float horizontalCenter(Sizeable obj) {
        return horizontalCenter(obj.getWidth());
    }

    /**
     * Centres in a 1000-high virtual screen. For example, height 225 gives (1000 - 225) * 0.5 =
     * 387.5.
     */
    public static float verticalCenter(Sizeable obj) {
        float dstHeight = 1000.0f;
        float objHeight = obj.getHeight();
        return (dstHeight - objHeight) * 0.5f;
    }

    /**
     * Non-trump cards keep rank.order. The left bower ranks 12 and the right bower 13. Other
     * trumps are shifted above every non-trump value.
     */
    public static int rankValue(Card card) {
        // The bower checks must stay before the switch, because a trump jack has to return here.
        // Ordinal 2 or any unlisted ordinal reaching the switch throws.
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

    public static void playButtonSound() {
        GameSettings instance = GameSettings.Holder.INSTANCE;
        instance.sounds.play(findAssetPath("sounds", "button"));
    }

    public static void playDrawSound() {
        GameSettings instance = GameSettings.Holder.INSTANCE;
        instance.sounds.play(findAssetPath("sounds", "draw"));
    }

    public static void playPlaceSound() {
        GameSettings instance = GameSettings.Holder.INSTANCE;
        instance.sounds.play(findAssetPath("sounds", "place"));
    }

    public static c.b.a.q.a.j.a_2 fadeIn(float duration, c.b.a.o.g interpolation) {
        c.b.a.q.a.j.a_2 action = obtainAction(c.b.a.q.a.j.a_2.class);
        action.j = 1.0f;
        action.d = duration;
        action.f = interpolation;
        return action;
    }

    public static c.b.a.q.a.j.b_2 sequence(c.b.a.q.a.a_2 first, c.b.a.q.a.a_2 second) {
        c.b.a.q.a.j.b_2 action = obtainAction(c.b.a.q.a.j.b_2.class);
        action.d.h(first);
        c.b.a.q.a.b_2 firstActor = action.a;
        if (firstActor != null) {
            first.c(firstActor);
        }
        action.d.h(second);
        c.b.a.q.a.b_2 secondActor = action.a;
        if (secondActor != null) {
            second.c(secondActor);
        }
        return action;
    }

    public static c.b.a.q.a.j.f parallel(c.b.a.q.a.a_2 first, c.b.a.q.a.a_2 second) {
        c.b.a.q.a.j.f action = obtainAction(c.b.a.q.a.j.f.class);
        action.d.h(first);
        c.b.a.q.a.b_2 firstActor = action.a;
        if (firstActor != null) {
            first.c(firstActor);
        }
        action.d.h(second);
        c.b.a.q.a.b_2 secondActor = action.a;
        if (secondActor != null) {
            second.c(secondActor);
        }
        return action;
    }

    public static c.b.a.q.a.j.c_2 newDelayAction() {
        return obtainAction(c.b.a.q.a.j.c_2.class);
    }

    public static BitmapFont createFont(int size) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        // The border is one tenth of the size. For example, size 32 gives 3.2.
        parameter.borderWidth = size / 10f;
        AssetManager assets = ((c.b.a.l.a.j) files).c_4;
        c.b.a.l.a.i fontFile = new c.b.a.l.a.i(assets, "fonts/default_font.ttf", c.b.a.c_2.a_2.Internal);
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);

        BitmapFont bitmapFont = generator.generateFont(parameter);
        // The generator is freed as soon as the font is built, so create one generator per font.
        generator.dispose();

        return bitmapFont;
    }

    /**
     * Copies defaults from a bundled asset and throws if that asset is missing. total_ and alone_
     * keys exist only for the first two Seat values. score_ and name_ keys exist for all four
     * seats.
     */
    public static void initBoardSettings(d.a.c_2 boardPrefs) {
        d.a.c_2 preferences = loadInternalPreferences("configs/game/board_settings_default_save.json");
        boardPrefs.B("dealer", preferences.h("dealer").intValue());
        boardPrefs.B("maker", preferences.h("maker").intValue());
        boardPrefs.B("hand", preferences.h("hand").intValue());
        boardPrefs.B("trump", preferences.i("trump"));
        boardPrefs.B("lastTrick", preferences.g("lastTrick"));

        Seat[] seats = Seat.values();
        for (int i = 0; i < 2; i++) {
            Seat seat = seats[i];
            String key = TaskUtil.format("total_%s", seat.toString());
            String alone = TaskUtil.format("alone_%s", seat.toString());

            boardPrefs.A(key, preferences.e(key));
            boardPrefs.A(alone, preferences.e(alone));
        }

        for (int i = 0; i < 4; i++) {
            String score = TaskUtil.format("score_%d", i);
            boardPrefs.A(score, preferences.e(score));
            String name = TaskUtil.format("name_%d", i);
            boardPrefs.B(name, preferences.i(name));
        }
    }

    /**
     * A missing file yields empty settings, unlike the internal loaders, which throw.
     */
    public static d.a.c_2 loadSettings(String path) {
        c.b.a.l.a.j fileStorage = (c.b.a.l.a.j) files;
        c.b.a.m.a_2 storageFile = fileStorage.d(path);
        if (!storageFile.b()) {
            return new d.a.c_2();
        }
        return new d.a.c_2(storageFile.p());
    }

    public static d.a.c_2 loadInternalPreferences(String path) {
        c.b.a.l.a.j fileStorage = (c.b.a.l.a.j) files;
        c.b.a.l.a.i storageFile = new c.b.a.l.a.i(fileStorage.c_4, path, c.b.a.c_2.a_2.Internal);
        if (!storageFile.b()) {
            throw new IllegalArgumentException(TaskUtil.format("No file named %s is found in internal", path));
        }
        return new d.a.c_2(storageFile.p());
    }

    public static d.a.a_2 loadInternalIndex(String path) {
        c.b.a.l.a.j fileStorage = (c.b.a.l.a.j) files;
        c.b.a.l.a.i storageFile = new c.b.a.l.a.i(fileStorage.c_4, path, c.b.a.c_2.a_2.Internal);
        if (!storageFile.b()) {
            throw new IllegalArgumentException(TaskUtil.format("No file named %s is found in internal", path));
        }
        return new d.a.a_2(storageFile.p());
    }

    /**
     * The pair's second path is for face-up placement and its first for face-down. Seat 0 always
     * gets the card face up. faceUp is also passed as toPlayer, which drives the hand and trick
     * bookkeeping.
     */
    public static void placeCard(GameState gameState, Card card, int seatToPlace, boolean faceUp) {
        Pair pair = PositionTable.positions.get(seatToPlace);
        p path;
        float rotation;
        if (faceUp) {
            path = (p) pair.second;
            rotation = rotateForSeat(card, seatToPlace);
        } else {
            path = (p) pair.first;
            rotation = MathUtil.normalize(card.getRotation(), 3.1415927F) + 3.1415927F;
        }

        animateCard(gameState, card, seatToPlace, faceUp, path, rotation, faceUp || seatToPlace == 0, true);
    }

    public static Suit trumpSuit() {
        String trump = GameScreen2.INSTANCE.preferences.y("trump", "");
        return trump.isEmpty() ? null : Suit.valueOf(trump);
    }

    /**
     * Seats 1 and 3 reset the card to 0 before returning 3π/2 or π/2, so their animation starts
     * from an upright card. Seats 0 and 2 keep the current angle and add π.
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

    public static String cardThemeDir(String theme) {
        return TaskUtil.format("%s/%s", "ui/card_themes", theme);
    }

    public static String cardThemePath() {
        String res = GameScreen2.INSTANCE.cardTheme;
        return cardThemeDir(res);
    }

    /**
     * Returns the first listed file whose j() equals assetName, as a path relative to the asset
     * root. With an empty directory only the file's i() is returned. Throws when nothing matches.
     */
    public static String findAssetPath(String relativeDir, String assetName) {
        c.b.a.l.a.i folderHandle = new c.b.a.l.a.i(((c.b.a.l.a.j) files).c_4, relativeDir, c.b.a.c_2.a_2.Internal);
        for (c.b.a.m.a_2 file : folderHandle.f()) {
            if (!file.j().equals(assetName)) {
                continue;
            }
            if (relativeDir.isEmpty()) {
                return file.i();
            } else {
                return TaskUtil.format("%s/%s", relativeDir, file.i());
            }
        }
        throw new IllegalArgumentException(TaskUtil.format("No file found in %s with %s name", relativeDir, assetName));
    }

    /**
     * Must remain the exact inverse of toWorkState, since stored ints are read back through it.
     */
    public static int stateToInt(t state) {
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
     * Shallow copy with an unchecked cast. A value of the wrong type fails only later, where the
     * value is used as T.
     */
    public static <T> Map<String, T> copyMap(Map<String, Object> map) {
        Map<String, T> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), (T) entry.getValue());
        }
        return result;
    }

    /**
     * Stops at the first match. Returns null for an empty iterable or no match, which can't be
     * told apart from a matching null element.
     */
    public static <T> T findFirst(Iterable<T> iterable, f0<T> predicate) {
        T result = null;

        Iterator<T> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();

            if (predicate.a(next)) {
                result = next;
                break;
            }
        }

        return result;
    }

    public static <T> int countMatching(Iterable<T> iterable, f0<T> predicate) {
        int count = 0;

        Iterator<T> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();

            if (predicate.a(next)) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Always returns null so a caller can dispose and clear a field in one assignment.
     */
    public static <T extends c.b.a.r.h> T disposeSafely(T disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
        return null;
    }

    public static int colorBits(float floatColor) {
        int bits = Float.floatToRawIntBits(floatColor);
        // Rescales the packed alpha from 0-254 back to 0-255.
        return bits | (int) ((bits >>> 24) * 1.003937F) << 24;
    }

    public static <T extends Sizeable & Positionable> boolean isOnScreen(T object) {
        float dstWidth = PositionTable.scaleFactor;
        float dstHeight = 1000.0f;
        q camera = TaskUtil.camera;

        Positionable positionable = object;
        float x = positionable.getX();
        float y = positionable.getY();
        float w = object.getWidth();
        float h = object.getHeight();

        return x + w > 0.0 && x < dstWidth && y + h > 0.0 && y < dstHeight;
    }

    /**
     * Expects an int count followed by that many pairs of a UTF URI and a boolean. Null bytes or a
     * count of zero or less give an empty result. An IOException part way through keeps the
     * triggers already read.
     */
    public static b.l.e parseTriggers(byte[] bytes) {
        b.l.e result = new b.l.e();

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
                b.l.e.a_2 trigger = new b.l.e.a_2(uri, isDescendantUri);
                result.a.add(trigger);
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

    public static long traceTag;
    public static Method traceTagMethod;

    /**
     * Trace.isEnabled is newer than some supported platforms, so a missing method or class falls
     * through to reflection.
     */
    @SuppressLint("NewApi")
    public static boolean isTraceEnabled() {
        try {
            // Once the reflective method is cached, the direct call is skipped on later calls.
            if (traceTagMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError ignore) {}

        boolean result = false;

        try {
            // The hidden field and method are looked up once and kept in statics.
            if (traceTagMethod == null) {
                Field traceTagField = Trace.class.getField("TRACE_TAG_APP");
                traceTag = traceTagField.getLong(null);
                traceTagMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }

            Boolean resultObject = (Boolean) traceTagMethod.invoke(null, traceTag);
            result = resultObject;
        } catch (Exception ex) {
            // An exception thrown inside isTagEnabled is unwrapped, and a RuntimeException is
            // rethrown as is. Lookup failures are only logged and give false.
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
     * Inverse of stateToInt. Any value outside 0-5 throws.
     */
    public static t toWorkState(int state) {
        t result = null;

        if (state == 0) {
            result = t.ENQUEUED;
        } else if (state == 1) {
            result = t.RUNNING;
        } else if (state == 2) {
            result = t.SUCCEEDED;
        } else if (state == 3) {
            result = t.FAILED;
        } else if (state == 4) {
            result = t.BLOCKED;
        } else if (state == 5) {
            result = t.CANCELLED;
        } else {
            throw new IllegalArgumentException("Could not convert " + state + " to State");
        }

        return result;
    }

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

    public static Class loadClass(String classname) throws c.b.a.r.v0.d_2 {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException ex) {
            throw new c.b.a.r.v0.d_2("Class not found: " + classname, ex);
        }
    }

    /**
     * Clearing bit 24 means the exponent bits can never all be set, so the result is never NaN or
     * infinity. As a side effect, the low bit of the top byte, such as a packed alpha, is lost.
     */
    public static float maskedFloatFromBits(int bits) {
        return Float.intBitsToFloat(bits & 0xFEFFFFFF);
    }

    public static ActionBuilder newChangeableBuilder(boolean arvoSplit) {
        ActionBuilder result = null;

        if (arvoSplit) {
            result = new ChangeableBuilder();
        } else {
            result = new SimpleChangeableBuilder();
        }

        return result;
    }

    /**
     * Retries with the name in backticks in case the cursor reports a quoted column name. If
     * neither form exists, getColumnIndexOrThrow throws.
     */
    public static int columnIndexOf(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        return columnIndex >= 0 ? columnIndex : cursor.getColumnIndexOrThrow('`' + column + '`');
    }

    /**
     * Both reflection failures are rethrown as c.b.a.r.v0.d_2 with the class name.
     */
    public static <T> T newInstance(Class<T> type) throws c.b.a.r.v0.d_2 {
        try {
            return type.newInstance();
        } catch (InstantiationException ex) {
            throw new c.b.a.r.v0.d_2("Could not instantiate instance of class: " + type.getName(), ex);
        } catch (IllegalAccessException ex) {
            throw new c.b.a.r.v0.d_2("Could not instantiate instance of class: " + type.getName(), ex);
        }
    }

    /**
     * Actions come from a per-type pool given by e0.b, and the pool is recorded on the action.
     */
    public static <T extends c.b.a.q.a.a_2> T obtainAction(Class<T> type) {
        d0 pool = e0.b(type);
        c.b.a.q.a.a_2 result = (c.b.a.q.a.a_2) pool.obtain();
        result.c_4 = pool;
        return (T) result;
    }

    public static <T> c.b.a.r.a_2<T> filter(Iterable<T> iterable, f0<T> predicate) {
        c.b.a.r.a_2<T> array = new c.b.a.r.a_2<>();

        for (T element : iterable) {
            if (predicate.a(element)) {
                array.h(element);
            }
        }

        return array;
    }

    public static c.b.a.r.v0.a_2 publicConstructor(Class type, Class... parameterTypes) throws c.b.a.r.v0.d_2 {
        try {
            java.lang.reflect.Constructor constructor = type.getConstructor(null);
            return new c.b.a.r.v0.a_2(constructor);
        } catch (SecurityException ex) {
            throw new c.b.a.r.v0.d_2("Security violation occurred while getting constructor for class: \'" + type.getName() + "\'.", ex);
        } catch (NoSuchMethodException ex) {
            throw new c.b.a.r.v0.d_2("Constructor not found for class: " + type.getName(), ex);
        }
    }

    public static c.b.a.r.v0.a_2 declaredConstructor(Class type, Class... parameterTypes) throws c.b.a.r.v0.d_2 {
        try {
            return new c.b.a.r.v0.a_2(type.getDeclaredConstructor(parameterTypes));
        } catch (SecurityException ex) {
            throw new c.b.a.r.v0.d_2("Security violation while getting constructor for class: " + type.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new c.b.a.r.v0.d_2("Constructor not found for class: " + type.getName(), ex);
        }
    }

    /**
     * Splits each entry at its last '/'. For example, "ui/buttons/ok" searches "ui/buttons" for
     * "ok", and an entry without '/' searches the asset root. Any entry that can't be found throws
     * and aborts the whole list.
     */
    public static d.a.a_2 resolvePaths(d.a.a_2 paths) {
        d.a.a_2 resolvedPaths = new d.a.a_2();
        for (int i = 0; i < paths.l(); ++i) {
            String path = paths.j(i);
            int pathIndex = path.lastIndexOf("/");
            String resolved;

            if (pathIndex == -1) {
                resolved = findAssetPath("", path);
            } else {
                String dir = path.substring(0, pathIndex);
                String name = path.substring(pathIndex + 1);
                resolved = findAssetPath(dir, name);
            }

            resolvedPaths.r(resolved);
        }
        return resolvedPaths;
    }

    /**
     * Anonymous classes have an empty simple name, so the text after the last '.' (char 46) of the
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
                int index = className.lastIndexOf(46);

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
     * A missing save gives an empty board.
     */
    public static d.a.a_2 loadBoard() {
        c.b.a.m.a_2 boardFile = ((c.b.a.l.a.j) files).d("saves/board.json");
        return !boardFile.b() ? new d.a.a_2() : new d.a.a_2(boardFile.p());
    }

    public static void saveBoard(d.a.a_2 boardState) {
        c.b.a.m.a_2 boardFile = ((c.b.a.l.a.j) files).d("saves/board.json");
        boardFile.t(boardState.toString(), false);
    }

    public static void saveBoardSettings(d.a.c_2 boardSettings) {
        c.b.a.m.a_2 boardFile = ((c.b.a.l.a.j) files).d("saves/board_settings.json");
        boardFile.t(boardSettings.toString(), false);
    }

    /**
     * The label is resolved inside ui/buttons, and the resulting path is the key for the texture
     * lookup.
     */
    public static ScalableButton createButton(String label) {
        c.b.a.q.a.k.n drawable = new c.b.a.q.a.k.n(GameScreen2.INSTANCE.textures.get(findAssetPath("ui/buttons", label)));
        return new ScalableButton(drawable);
    }
}
