/*
 * Plays out the tricks of a round. reset builds a hidden arrow and one action handler per seat in
 * play, then picks the first leader. update polls the current seat's handler and, once it reports
 * true, passes the turn on, skipping seats that sit out. When every seat in play has a card,
 * update picks the winner, points the arrow and schedules send-cards, which saves and scores the
 * trick and animates its cards to the winner. A changing-done listener counts those cards down
 * through trickCards; once they are gone, the round either ends or play resumes.
 */
package app.endround.ui;

import com.badlogic.gdx.graphics.g2d.Batch;

import app.cards.GameRules;
import com.badlogic.gdx.math.Vector2;
import engine.scene.action.ActionBuilder;
import engine.scene.action.Changeable;
import app.ui.callback.Callback;
import app.ui.callback.CallbackRegistry;
import app.ui.lifecycle.Resettable;
import app.service.ChangeableManager;
import app.service.GameSettings;
import app.util.task.TaskUtil;
import com.cardgame.engine.core.util.tuple.Pair;
import app.ui.sprite.SpriteWidget;
import app.game.action.CardHighlightAction;
import app.game.action.CardPlayAction;
import app.game.action.PlayerAction;
import app.game.layout.HighlightColors;
import app.game.layout.PositionTable;
import app.table.Card;
import app.table.GameState;
import app.game.cards.Seat;
import app.game.cards.Suit;
import app.valratix.ui.GameAssets;
import data.json.AssetIndex;
import data.json.Preferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TrickStage implements Resettable {

    // static constants

    public static final String doneEventId = GameSettings.Holder.INSTANCE.ids.nextId();

    /**
     * Both ids are drawn once when the class loads and are shared by every instance, so each reset
     * registers under the same ids and dispose passes those same ids back.
     */
    public static final String sendCardsEventId = GameSettings.Holder.INSTANCE.ids.nextId();

    // member variables

    public final GameState trickState;

    /**
     * Receives trickState.toJson() from finishRoundIfDone and from the game-over path in the
     * send-cards listener.
     */
    public final Callback<Preferences> onRoundEnd;

    /**
     * When true, reset makes the seat after the dealer lead; when false, reset keeps whatever
     * currentTurn trickState already holds.
     */
    public final boolean leadsFirst;

    /**
     * Set in reset when the saved alone_US equals 2; it makes finishRoundIfDone report on every
     * call and tints the user's cards.
     */
    public boolean aloneUs;

    /**
     * True from trick completion until the flying cards empty and play resumes; update does
     * nothing meanwhile.
     */
    public boolean waiting;

    /**
     * Indexed by seat 0 to 3; a seat sitting out holds null, so it must not become currentTurn.
     */
    public PlayerAction[] seatHandlers;

    /**
     * Cards of a finished trick still flying to the winner, keyed by card id; the changing-done
     * listener removes them and draw renders them.
     */
    public Map<String, Card> trickCards;

    /**
     * Seats sitting out while another plays alone; turn passing, the all-played check and the
     * game-over check skip them.
     */
    public Set<Integer> aloneSeats;

    public SpriteWidget arrow;

    // constructor

    public TrickStage(GameState trickState, Callback<Preferences> onRoundEnd, boolean leadsFirst) {
        this.trickState = trickState;
        this.onRoundEnd = onRoundEnd;
        this.leadsFirst = leadsFirst;
    }

    // UI visuals cycle

    @Override
    public void reset() {

        // initialize fields

        waiting = false;
        trickCards = new HashMap<>();

        // create arrow sprite

        GameAssets table = GameAssets.INSTANCE;

        arrow = new SpriteWidget(table.textures.get(GameRules.path("ui/other", "arrow")));
        arrow.setSize(150.0f, 150.0f);

        float arrowX = GameRules.centerX(arrow);
        // The arrow's y is the mean of this sum and 76.33929; for example, y values 100 and 600
        // give (700 + 76.33929) * 0.5 = 388.17.
        float cardTopSum = PositionTable.positions.get(0).second.y + PositionTable.positions.get(2).second.y;

        arrow.setPosition(arrowX, (cardTopSum + 76.33929f) * 0.5f);
        arrow.setAlpha(0.0f);
        // A centred origin makes the rotation set in update turn the arrow about its middle.
        arrow.setOriginCenter();

        // create action handlers

        Preferences statePrefs = table.savedState;
        seatHandlers = new PlayerAction[4];
        aloneSeats = new HashSet<>();

        for (int i = 0; i < seatHandlers.length; i++) {

            // seats sitting out while another seat plays alone get no handler

            int alone = statePrefs.getInt(TaskUtil.format("alone_%s", Seat.fromIndex(i).toString()));

            // The key is read per seat, and -1 means no alone play. Otherwise the seat sits out
            // unless its index equals the stored value: with 2 stored, seat 0 sits out while seat
            // 2 gets a handler.
            if (alone != -1 && i != alone) {

                seatHandlers[i] = null;

                aloneSeats.add(i);

                continue;
            }

            PlayerAction player = (i == 0) ?
                    new CardHighlightAction(trickState, i) :
                    new CardPlayAction(trickState, i);

            seatHandlers[i] = player;
        }

        // read alone and dealer state

        GameAssets game = GameAssets.INSTANCE;

        aloneUs = (game.savedState.getInteger("alone_US") == 2);

        if (leadsFirst) {

            // Example: dealer 3 gives (3 + 1) % 4 = 0, so seat 0 leads unless it sits out.
            trickState.currentTurn = (game.savedState.getInteger("dealer") + 1) % 4;

            // Steps forward, wrapping 4 back to 0, until it finds a seat in play; this needs at
            // least one seat outside aloneSeats.
            while (aloneSeats.contains(trickState.currentTurn)) {
                if (++trickState.currentTurn == seatHandlers.length) {
                    trickState.currentTurn = 0;
                }
            }

            trickState.leadPlayerIndex = trickState.currentTurn;

            // report state when it is the user's turn

            finishRoundIfDone();
        }

        // Requires currentTurn to be a seat with a handler, including when leadsFirst is false and
        // the value came in with trickState.
        trickState.players[trickState.currentTurn].playerView.setFaceUp(true);
        seatHandlers[trickState.currentTurn].reset();

        // tint the user's hand

        if (aloneUs) {
            for (Card card : trickState.players[0].cards) {
                card.frontSprite.setColor(HighlightColors.defaultColor);
            }
        }

        /* timer subscribers */

        // drop landed cards and signal once all of them are gone

        GameSettings.Holder.INSTANCE.timers.register(
                "changing-done",
                doneEventId,
                obj -> {

                    Changeable changeable = (Changeable) obj;

                    if (trickCards != null) {

                        // Sampling emptiness before the removal means the signal fires only on the
                        // change from non-empty to empty, not for events that arrive while the map
                        // is already empty.
                        boolean empty = trickCards.isEmpty();

                        // remove from cards map

                        trickCards.remove(changeable.getId());

                        // check if map is now empty

                        if (!empty && trickCards.isEmpty()) {
                            // Looked up at call time; if nothing has subscribed to
                            // flying-cards-emptied yet, the transition passes with no signal.
                            CallbackRegistry emptied = GameSettings.Holder.INSTANCE.timers.callbacks.get("flying-cards-emptied");
                            if (emptied != null) {
                                emptied.complete(true);
                            }
                        }
                    }
                }
        );

        // save the trick, score it and send the cards to the winner

        GameSettings.Holder.INSTANCE.timers.register(
                "send-cards",
                sendCardsEventId,
                obj -> {

                    // get params

                    GameSettings settings = GameSettings.Holder.INSTANCE;
                    GameAssets app = GameAssets.INSTANCE;

                    int winnerIndex = trickState.currentTurn;
                    Pair<Vector2, Vector2> startPos = PositionTable.positions.get(winnerIndex);

                    // save current trick

                    AssetIndex saveCards = new AssetIndex();

                    // Null slots for seats sitting out are saved as null, so saved positions still
                    // match seat indexes.
                    for (Card card : trickState.trickCards) {
                        saveCards.add(card == null ? null : card.toJson());
                    }

                    Preferences trickSave = new Preferences();

                    trickSave.putObject("cards", saveCards);
                    trickSave.putObject("winner", winnerIndex);

                    app.savedState.putObject("lastTrick", trickSave);
                    GameRules.saveState(app.savedState);

                    // update score

                    int playerLead = trickState.currentTurn;

                    // Shows the saved score plus one; score_N itself is rewritten later, when
                    // saveScores copies the view scores back.
                    trickState.players[playerLead].playerView.showWins(
                            app.savedState.getInt(TaskUtil.format("score_%d", playerLead)) + 1
                    );

                    // add to played cardsMap

                    for (int i = 0; i < trickState.trickCards.length; i++) {

                        Card card = trickState.trickCards[i];

                        if (card != null) {
                            trickState.playedCards.add(card);
                            // Putting each card in trickCards here gives the changing-done
                            // listener something to count down.
                            trickCards.put(card.cardId, card);
                        }
                    }

                    // send trick cards towards the winner

                    Vector2 endPos = (winnerIndex == 0) ?
                            new Vector2(GameRules.centerX(trickState.trickCards[0]), -610.7143f) :
                            startPos.first;

                    ChangeableManager changeables = settings.changeables;

                    // One builder is reused: each card moves to endPos and resizes to 225. When
                    // the user wins, the cards go to the screen centre at y -610.7143; otherwise
                    // they go to the winner's first position vector.
                    ActionBuilder toWinner = GameRules.newActionBuilder(true);

                    for (int i = 0; i < trickState.trickCards.length; i++) {
                        if (trickState.trickCards[i] != null) {
                            changeables.add(
                                    toWinner.animate(trickState.trickCards[i], GameRules.animationDuration())
                                            .moveTo(endPos)
                                            .resize(225.0f)
                                            .build()
                            );
                            trickState.trickCards[i] = null;
                        }
                    }

                    // reset player handler

                    seatHandlers[trickState.currentTurn].reset();

                    // subscribe

                    settings.timers.subscribe(
                            "flying-cards-emptied",
                            finished -> {

                                // a seat still in play has an empty hand

                                boolean gameOver = false;

                                // The round ends once any seat in play has an empty hand; seats
                                // sitting out never play, so their hands are ignored.
                                for (int i = 0; i < trickState.players.length; i++) {
                                    if (!aloneSeats.contains(i) && trickState.players[i].cards.isEmpty()) {
                                        gameOver = true;
                                        break;
                                    }
                                }

                                if (gameOver) {

                                    // schedule end panel

                                    saveScores();
                                    onRoundEnd.accept(trickState.toJson());

                                    // The end panel follows 0.75 after the callback, and the early
                                    // return leaves waiting true, so update stays idle.
                                    GameSettings.Holder.INSTANCE.timers.schedule(
                                            "state-changed",
                                            RoundEndPanel.class,
                                            0.75f
                                    );

                                    return;
                                }

                                finishRoundIfDone();

                                // resume play

                                waiting = false;

                                trickState.players[trickState.currentTurn].playerView.setFaceUp(true);
                            }
                    );
                }
        );
    }

    @Override
    public void update(float dt) {

        // Returns at once while a trick resolves or while the current handler's update returns
        // false.
        if (waiting || !seatHandlers[trickState.currentTurn].update(dt)) {
            return;
        }

        trickState.players[trickState.currentTurn].playerView.setFaceUp(false);

        /* check whether every seat in play has played */

        boolean allPlayed = true;

        // A trick is complete when every slot is filled except those of seats sitting out.
        for (int i = 0; i < trickState.trickCards.length; i++) {
            if (trickState.trickCards[i] == null && !aloneSeats.contains(i)) {
                allPlayed = false;
                break;
            }
        }

        if (!allPlayed) {

            // next player turn

            do {
                // The do-while always moves at least one seat, wrapping 3 to 0, then keeps
                // skipping seats that sit out.
                if (++trickState.currentTurn == seatHandlers.length) {
                    trickState.currentTurn = 0;
                }
            } while (aloneSeats.contains(trickState.currentTurn));

            trickState.players[trickState.currentTurn].playerView.setFaceUp(true);

            seatHandlers[trickState.currentTurn].reset();

            finishRoundIfDone();

            return;
        }

        waiting = true;

        // get trick winner

        Suit startSuit = trickState.trickCards[trickState.leadPlayerIndex].suit;

        // A card beats the best so far if it follows the lead suit or is trump and has a higher
        // sortKey; for example, lead key 5, trump 12 and follower 7 make the trump seat win.
        int highStrength = -1;
        int winnerIndex = -1;

        for (int i = 0; i < trickState.trickCards.length; i++) {

            Card card = trickState.trickCards[i];

            if (card == null) {
                continue;
            }

            int strength = GameRules.sortKey(card);

            if ((card.suit == startSuit && strength > highStrength) || (GameRules.isTrumpCard(card) && strength > highStrength)) {
                highStrength = strength;
                winnerIndex = i;
            }
        }

        // trick winner leads the next trick

        trickState.currentTurn = winnerIndex;
        trickState.leadPlayerIndex = trickState.currentTurn;

        /* animate arrow */

        arrow.setAlpha(1.0f);

        float arrowRotation;

        // Seat 0 gets π, seat 1 π/2, seat 2 zero and seat 3 1.5π; any other index throws.
        switch (trickState.currentTurn) {
            case 0:
                arrowRotation = (float)Math.PI;
                break;
            case 1:
                arrowRotation = (float)Math.PI * 0.5f;
                break;
            case 2:
                arrowRotation = 0f;
                break;
            case 3:
                arrowRotation = (float)Math.PI * 1.5f;
                break;
            default:
                throw new IllegalArgumentException(TaskUtil.format("Player index %d is not supported", trickState.currentTurn));
        }

        arrow.setRotation(arrowRotation);

        GameSettings settings = GameSettings.Holder.INSTANCE;

        // The fade starts 0.5 after scheduling and lasts 0.125, so it ends at 0.625, the same
        // delay send-cards gets.
        settings.timers.subscribe(
                "arrow-disappear",
                finished -> GameSettings.Holder.INSTANCE.changeables.add(
                        GameRules.newActionBuilder(false).animate(arrow, 0.125f).alpha(0f).build()
                )
        );

        settings.timers.schedule("arrow-disappear", true, 0.5f);
        settings.timers.schedule("send-cards", true, 0.625f);
    }

    @Override
    public void draw(Batch batch) {

        trickState.draw(batch);

        seatHandlers[trickState.currentTurn].draw(batch);

        // draw cards

        for (Card card : trickCards.values()) {
            (card.faceUp ? card.frontSprite : card.backSprite).draw(batch);
        }

        if (arrow.getAlpha() != 0f) {
            arrow.draw(batch);
        }
    }

    @Override
    public void dispose() {
        seatHandlers = null;
        trickState.currentTurn = -1;
        aloneUs = false;
        waiting = false;
        trickCards = null;
        arrow = null;
        aloneSeats = null;
        GameSettings settings = GameSettings.Holder.INSTANCE;
        // Both fixed ids go to addPending, the same call the handlers' changing-done listeners
        // make once their card lands.
        settings.timers.addPending("changing-done", doneEventId);
        settings.timers.addPending("send-cards", sendCardsEventId);
    }

    // helpers

    public final void finishRoundIfDone() {
        // Reports the round whenever the turn is at seat 0 or aloneUs holds; since it runs after
        // each turn change, the callback can fire several times in a round.
        if (trickState.currentTurn == 0 || aloneUs) {
            saveScores();
            onRoundEnd.accept(trickState.toJson());
        }
    }

    /**
     * Copies the four seat views' scores into score_0 to score_3 of the saved state; it does not
     * itself call GameRules.saveState.
     */
    public final void saveScores() {

        // save scores

        Preferences prefs = GameAssets.INSTANCE.savedState;

        for (int i = 0; i < 4; i++) {
            prefs.putInt(
                    TaskUtil.format("score_%d", i),
                    trickState.players[i].playerView.getScore()
            );
        }
    }
}
