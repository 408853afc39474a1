/*
 * Runs the table screen of a four-seat trick-taking card round. createCache builds the deal,
 * bidding, trick and round-end stages on request, matching them by class. draw paints the fixed
 * widgets and then at most one active pile or panel on top. The animate methods queue 0.75-second
 * slides on the shared ChangeableManager, and setInputLocked parks or restores those animations
 * while toggling the buttons. trickDoneListener appends each finished trick's state to history,
 * trims it and saves it, while startNewRound pops the latest entry and rebuilds hands, trick and
 * played cards from the one before through buildRoundState.
 */
package app.valratix.ui;

import app.actor.button.ScalableButton;
import app.actor.text.TextElement;
import app.actor.wrapper.ElementDelegate;
import app.actor.wrapper.OffsetElement;
import app.cache.binding.ClassCache;
import app.changeable.command.SequenceCommand;
import app.core.render.Supplier;
import app.core.render.TriFunction;
import app.ui.lifecycle.Resettable;
import app.endround.ui.BiddingScreen;
import app.endround.ui.DealTable;
import app.endround.ui.RoundEndPanel;
import app.endround.ui.TrickStage;
import app.game.cards.Rank;
import app.game.cards.Seat;
import app.game.cards.Suit;
import app.game.layout.HighlightColors;
import app.game.layout.PositionTable;
import app.service.ChangeableManager;
import app.service.GameSettings;
import app.table.Card;
import app.table.CardView;
import app.table.GameState;
import app.table.HandView;
import app.ui.callback.Callback;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DoubleButtonDialog;
import app.ui.text.HelpTextArea;
import app.ui.sprite.SpriteWidget;
import app.ui.table.ActorTable;
import app.util.task.TaskUtil;
import app.cards.GameRules;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import data.json.AssetIndex;
import data.json.Preferences;
import engine.scene.action.ActionBuilder;

import java.util.Map;

public class GameScreen extends ClassCache {
    /**
     * The three ids are drawn once from settings.ids when the class loads, so every instance
     * shares them; release hands them to settings.timers.addPending under fixed names.
     */
    public final static String stateChangedListenerId;
    public final static String rewardUserListenerId;
    public final static String undoListenerId;
    
    static {
        GameSettings settings = GameSettings.Holder.INSTANCE;
        stateChangedListenerId = settings.ids.nextId();
        rewardUserListenerId = settings.ids.nextId();
        undoListenerId = settings.ids.nextId();
    }

    //<editor-fold defaultstate="collapsed" desc=" Fields. ">
    public GameState round;
    /**
     * The full card set; the finder in buildRoundState looks up saved cards here by rank and suit
     * and throws when none matches.
     */
    public Array<Card> cards;
    /**
     * Saved round states, oldest first. trickDoneListener keeps at most 1 or 3 of them,
     * startNewRound pops the newest and peeks the one before, and updateAloneButton grays the
     * alone button while fewer than two are held.
     */
    public Array<Preferences> history;
    public BitmapFont titleFont, labelFont;
    public Stage rootGroup;
    public ScalableButton passButton;
    public ScalableButton orderUpButton;
    public ScalableButton settingsButton;
    public ScalableButton infoButton;
    public ScalableButton aloneButton;
    public ScalableButton nextButton;
    public ScalableButton lastTrickButton;
    public ActorTable trumpPile;
    public ActorTable playedPile;
    public ActorTable deckImage;
    public TextElement winnerLabel;
    public TextElement[] nameLabels;
    public BaseDialog tableCardPanel;
    public SpriteWidget trumpIcon;
    public DoubleButtonDialog bidPanel;
    public BaseDialog lastTrickPanel;
    /**
     * Passed unchanged into the DealTable and TrickStage built by createCache.
     */
    public boolean bidding;
    /**
     * Set only through setInputLocked; while true, update stops advancing ticker.
     */
    public boolean inputLocked;
    public String[] playerNames;
    public OffsetElement<TextElement, SpriteWidget> makerTag;
    public OffsetElement<TextElement, SpriteWidget> aloneLabel;
    public InputProcessor game;
    public Supplier<Void> resourceLoader;
    public SequenceCommand<Float> ticker;
    public HelpTextArea scoreTable;
    /**
     * Given to BiddingScreen and RoundEndPanel. Only a true value acts: it slides the hands and
     * buttons off screen and disables the buttons, while false does nothing here.
     */
    public final Callback<Boolean> lockInputListener = new Callback<Boolean>() {
        @Override
        public void accept(Boolean value) {
            if(value) {
                animateHands(GameScreen.this, false);
                setButtonsTouchable(Touchable.disabled);
            }
        }
    };
    /**
     * Given to TrickStage and called with the state saved after a trick.
     */
    public final Callback<Preferences> trickDoneListener = new Callback<Preferences>() {
        @Override
        public void accept(Preferences value) {
            history.add(value);
            Preferences savedState = GameAssets.INSTANCE.savedState;
            // Worked cap: with alone_US equal to 2 only the newest entry is kept, otherwise the
            // newest three; adding a fourth entry under a cap of 3 drops index 0.
            int maxHistorySize = savedState.getInteger("alone_US") == 2 ? 1 : 3;
            // Keep only the most recent saved states.
            while(history.size > maxHistorySize) {
                history.removeIndex(0);
            }
            // Serialized after trimming, so the stored current state holds the same entries as
            // history.
            GameRules.setCurrentState(TaskUtil.serialize(history));
            GameRules.saveState(savedState);
            // Runs after saving, so the alone button sees the trimmed history size and
            // showLastTrick reads the lastTrick entry just stored.
            updateAloneButton();
            showLastTrick();
        }
    };
    //</editor-fold>

    @Override
    public <T> Resettable createCache(Class<T> cls) {
        // Classes are matched by simple name, not identity, so another class with the same simple
        // name in a different package also matches; any unmatched class yields null.
        String clsName = cls.getSimpleName();
        if(clsName.equals(DealTable.class.getSimpleName())) {
            return new DealTable(round, cards, bidding);
        }
        else if(clsName.equals(BiddingScreen.class.getSimpleName())) {
            return new BiddingScreen(round,
                GameRules.filter(cards, new LeftoverCardFilter(this)),
                rootGroup,
                lockInputListener);
        }
        else if(clsName.equals(TrickStage.class.getSimpleName())) {
            // The trump suit must already be chosen, since its symbol selects the icon texture; a
            // null trump throws before any widget is built.
            Suit trump = GameRules.trumpSuit();
            if(trump == null) {
                throw new IllegalStateException("Trump should be chosen before showing!");
            }
            GameAssets host = GameAssets.INSTANCE;
            trumpIcon = new SpriteWidget(host.textures.get(GameRules.path("ui/buttons", trump.symbol)));
            trumpIcon.setSize(125, 125);
            // With a 125 by 125 icon this places it at x 31.25 and y -187.5, the hidden spot used
            // by animateTrumpIcon, which then slides it to y 31.25.
            trumpIcon.setPosition(0.25f * trumpIcon.getWidth(), -1.5f * trumpIcon.getHeight());
            Preferences savedState = host.savedState;
            int maker = savedState.getInteger("maker");
            makerTag = new OffsetElement<>(new TextElement(round.players[maker].playerView.frame.text, titleFont),
                trumpIcon);
            // The maker plays alone when the maker's seat-keyed alone entry equals the maker's
            // index. Then makerTag and an "Alone" label sit stacked beside the icon; otherwise
            // makerTag alone is centered vertically on it.
            if(maker == savedState.getInt(TaskUtil.format("alone_%s", Seat.fromIndex(maker).toString()))) {
                aloneLabel = new OffsetElement<>(new TextElement("Alone", titleFont), trumpIcon);
                // Both labels start 140.625 (125 times 1.125) right of the icon. For a tag 20
                // high, the stacked layout puts it at 102.5 above the icon's base, while the
                // single layout centers it at (125 - 20) / 2 = 52.5.
                makerTag.offsetX = trumpIcon.getWidth() * 1.125f;
                makerTag.offsetY = trumpIcon.getHeight() - makerTag.getHeight() * 1.125f;
                aloneLabel.offsetX = trumpIcon.getWidth() * 1.125f;
                aloneLabel.offsetY = aloneLabel.getHeight() * 0.125f;
            }
            else {
                makerTag.offsetX = trumpIcon.getWidth() * 1.125f;
                makerTag.offsetY = (trumpIcon.getHeight() - makerTag.getHeight()) * 0.5f;
            }
            animateTrumpIcon(true);
            return new TrickStage(
                round,
                trickDoneListener,
                bidding);
        }
        else if(clsName.equals(RoundEndPanel.class.getSimpleName())) {
            // Before the round-end panel appears, all buttons are disabled, the alone button among
            // them.
            Touchable touchable = Touchable.disabled;
            setButtonsTouchable(touchable);
            aloneButton.setTouchable(touchable);
            return new RoundEndPanel(round, rootGroup, lockInputListener);
        }
        return null;
    }

    /**
     * Fixed widgets are drawn first. Then the first active one of played pile, trump pile, bid
     * panel, table card panel and last trick panel is drawn last, so it is on top; any others
     * active at the same time are skipped.
     */
    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        deckImage.draw(batch);
        orderUpButton.draw(batch, orderUpButton.alpha);
        nextButton.draw(batch, nextButton.alpha);
        // makerTag is set together with trumpIcon in createCache and cleared with it in release,
        // so it is non-null whenever the icon is.
        if(trumpIcon != null) {
            trumpIcon.draw(batch);
            makerTag.delegate.draw(batch);
            if(aloneLabel != null) {
                aloneLabel.delegate.draw(batch);
            }
        }
        ActorTable dest;
        if(GameRules.isActive(playedPile)) {
            dest = playedPile;
        }
        else if(GameRules.isActive(trumpPile)) {
            dest = trumpPile;
        }
        else {
            ElementDelegate delegate;
            if(GameRules.isActive(bidPanel)) {
                delegate = bidPanel;
            }
            else if(GameRules.isActive(tableCardPanel)) {
                delegate = tableCardPanel;
            }
            else if(GameRules.isActive(lastTrickPanel)) {
                delegate = lastTrickPanel;
            }
            else {
                return;
            }
            delegate.delegate.draw(batch);
            return;
        }
        dest.draw(batch);
    }

    /**
     * Clears the round data, resets the three panels, then releases and nulls every widget and
     * both fonts. draw, update and the animate methods read these fields, so they must be set
     * again before the screen is used.
     */
    @Override
    public void release() {
        history = null;
        cards = null;
        bidding = false;
        inputLocked = false;
        round = null;
        // The panels are reset before GameRules.release gets them, while they are still non-null.
        if(bidPanel != null) {
            bidPanel.reset();
        }
        if(tableCardPanel != null) {
            tableCardPanel.reset();
        }
        if(lastTrickPanel != null) {
            lastTrickPanel.reset();
        }
        GameRules.release(passButton);
        passButton = null;
        GameRules.release(orderUpButton);
        orderUpButton = null;
        GameRules.release(settingsButton);
        settingsButton = null;
        GameRules.release(infoButton);
        infoButton = null;
        GameRules.release(aloneButton);
        aloneButton = null;
        GameRules.release(lastTrickButton);
        lastTrickButton = null;
        GameRules.release(nextButton);
        nextButton = null;
        GameRules.release(deckImage);
        deckImage = null;
        GameRules.release(playedPile);
        playedPile = null;
        GameRules.release(trumpPile);
        trumpPile = null;
        GameRules.release(bidPanel);
        bidPanel = null;
        GameRules.release(tableCardPanel);
        tableCardPanel = null;
        GameRules.release(lastTrickPanel);
        lastTrickPanel = null;
        GameRules.release(titleFont);
        titleFont = null;
        GameRules.release(labelFont);
        labelFont = null;
        GameRules.release(rootGroup);
        rootGroup = null;
        game = null;
        ticker = null;
        trumpIcon = null;
        makerTag = null;
        aloneLabel = null;
        // Queues the three static listener ids with the timers under the names state-changed,
        // reward-user and undo.
        GameSettings settings = GameSettings.Holder.INSTANCE;
        settings.timers.addPending("state-changed", stateChangedListenerId);
        settings.timers.addPending("reward-user", rewardUserListenerId);
        settings.timers.addPending("undo", undoListenerId);
    }

    /**
     * Passing false slides every seat, the order-up and next buttons, the deck, active hand cards
     * and the trump icon off screen; true brings the seats, buttons and deck back. The hidden
     * targets for seats 1 to 3 (x -330, y 1165, x scaleFactor + 165) are the same spots where
     * positionFace first places those seats.
     */
    public static void animateHands(GameScreen screen, boolean reset) {
        HandView[] players = screen.round.players;
        ChangeableManager changeables = GameSettings.Holder.INSTANCE.changeables;
        ActionBuilder builder = GameRules.newActionBuilder(false);
        changeables.add(builder.animate(players[0].playerView, 0.75f)
            .moveTo(players[0].playerView.bounds.x,
                reset ? 0 : -330)
            .build());
        changeables.add(builder.animate(players[1].playerView, 0.75f)
            .moveTo(reset ? 0 : -330,
                players[1].playerView.bounds.y)
            .build());
        changeables.add(builder.animate(players[2].playerView, 0.75f)
            .moveTo(players[2].playerView.bounds.x,
                reset ? 835 : 1165)
            .build());
        changeables.add(builder.animate(players[3].playerView, 0.75f)
            .moveTo(reset ? PositionTable.scaleFactor - 165 : PositionTable.scaleFactor + 165,
                players[3].playerView.bounds.y)
            .build());
        // Order-up hides at minus 1.5 deck widths and returns to a quarter of its own width from
        // the left edge.
        changeables.add(builder.animate(screen.orderUpButton, 0.75f)
            .moveTo(reset ? screen.orderUpButton.getWidth() * 0.25f : -screen.deckImage.bounds.width * 1.5f,
                screen.orderUpButton.getY())
            .build());
        changeables.add(builder.animate(screen.nextButton, 0.75f)
            .moveTo(reset ? PositionTable.scaleFactor - screen.nextButton.getWidth() * 1.25f
                    : PositionTable.scaleFactor + screen.nextButton.getWidth() * 1.5f,
                screen.nextButton.getY())
            .build());
        changeables.add(builder.animate(screen.deckImage, 0.75f)
            .moveTo(screen.deckImage.bounds.x,
                reset ? 0 : -screen.deckImage.bounds.height * 1.5f)
            .build());
        // Only when hiding: cards that are active or already animating slide down to y -458.0357
        // and the trump icon hides. Returning them is left to other calls.
        if(!reset) {
            for(Card card : screen.cards) {
                if(GameRules.isActive(card) || changeables.contains(card.cardId)) {
                    changeables.add(builder.animate(card, 0.75f)
                        .moveTo(card.getX(), -458.0357f)
                        .build());
                }
            }
            screen.animateTrumpIcon(false);
        }
    }

    /**
     * Does nothing while the played pile is active, so the top and side piles never slide at once.
     * Showing (reset true) locks input and moves the trump pile to y 0; hiding unlocks and sends
     * it to y 1250.
     */
    public static void animateTopPile(GameScreen screen, boolean reset) {
        if(GameRules.isActive(screen.playedPile)) {
            return;
        }
        // Locking parks the queued animations first, so the pile slide queued afterwards is not
        // among the parked ones.
        screen.setInputLocked(reset);
        ChangeableManager changeables = GameSettings.Holder.INSTANCE.changeables;
        changeables.add(GameRules.newActionBuilder(false).animate(screen.trumpPile, 0.75f)
            .moveTo(0, reset ? 0 : 1250)
            .build());
    }

    /**
     * Only acts while the current stage is a TrickStage and the trump pile is inactive. Showing
     * locks input and centers the played pile vertically; hiding sends it up to 1000 plus half its
     * height.
     */
    public static void animateSidePile(GameScreen screen, boolean reset) {
        if(!(screen.current instanceof TrickStage)) {
            return;
        }
        else if(GameRules.isActive(screen.trumpPile)) {
            return;
        }
        screen.setInputLocked(reset);
        ChangeableManager changeables = GameSettings.Holder.INSTANCE.changeables;
        ActionBuilder builder = GameRules.newActionBuilder(false);
        changeables.add(builder.animate(screen.playedPile, 0.75f)
            .moveTo(screen.playedPile.bounds.x,
                reset ? GameRules.centerY(screen.playedPile) : 1000 + screen.playedPile.bounds.height * 0.5f)
            .build());
    }
    
    // Drops the latest saved state and restores the table from the previous one.
    public static void startNewRound(GameScreen screen) {
        // Popping first makes peek return the state before the newest one.
        screen.history.pop();
        Preferences gameState = GameAssets.INSTANCE.savedState;
        GameState newState = screen.buildRoundState(screen.history.peek());
        for(int i = 0; i < screen.round.players.length; ++i) {
            // Each seat's restored score goes to both the saved score_i entry and the seat's
            // label.
            int score = newState.players[i].playerView.getScore();
            gameState.putInt(TaskUtil.format("score_%d", i), score);
            screen.round.players[i].playerView.showWins(score);
            screen.round.players[i].cards.clear();
            screen.round.players[i].cards.addAll(newState.players[i].cards);
            screen.round.players[i].layoutCards();
            // Seat 0 keeps its cards where they are and finishes any animation still running on
            // them; the other seats snap their cards to their hand position.
            if(i == 0) {
                ChangeableManager changeables = GameSettings.Holder.INSTANCE.changeables;
                for(Card card : screen.round.players[i].cards) {
                    String cardId = card.cardId;
                    if(changeables.contains(cardId)) {
                        changeables.finish(cardId);
                    }
                }
            }
            else {
                Vector2 handPosition = PositionTable.positions.get(i).first;
                for(Card card : screen.round.players[i].cards) {
                    card.setPosition(handPosition.x, handPosition.y);
                }
            }
            for(Card card : screen.round.players[i].cards) {
                // Hand cards go back to full size; trick cards below use 0.75 of both sides,
                // 168.75 by 229.01785.
                card.setSize(225, 305.35715f);
            }
        }
        for(int i = 0; i < screen.round.trickCards.length; ++i) {
            screen.round.trickCards[i] = newState.trickCards[i];
            if(screen.round.trickCards[i] != null) {
                Vector2 trickPosition = PositionTable.positions.get(i).second;
                screen.round.trickCards[i].setPosition(trickPosition.x, trickPosition.y);
                screen.round.trickCards[i].setRotation(GameRules.rotateForSeat(screen.round.trickCards[i], i));
                screen.round.trickCards[i].setSize(225 * 0.75f, 229.01785f);
            }
        }
        screen.round.playedCards.clear();
        screen.round.playedCards.addAll(newState.playedCards);
        screen.round.leadPlayerIndex = newState.leadPlayerIndex;
        screen.round.currentTurn = newState.currentTurn;
        // Clearing lastTrick to an empty entry makes showLastTrick gray and disable the last trick
        // button.
        gameState.put("lastTrick", new Preferences());
        GameRules.saveState(gameState);
        GameRules.setCurrentState(TaskUtil.serialize(screen.history));
        screen.updateAloneButton();

        screen.showLastTrick();
        TrickStage stage = (TrickStage)screen.current;
        // The seat whose handler is reset comes from the stage's own trick state, not from
        // screen.round.
        int startIndex = stage.trickState.currentTurn;
        stage.seatHandlers[startIndex].reset();
    }

    /**
     * Builds a fresh GameState from one history entry. It expects a players array with four
     * entries holding score and cards, plus trickCards, playedCards, leadPlayerIndex and
     * currentTurn. It also creates new seat views on each call through createSeat and
     * positionFace.
     */
    public final GameState buildRoundState(Preferences state) {
        TriFunction<Rank, Suit, Card> finder = new TriFunction<Rank, Suit, Card>() {
            public Card apply(Rank rank, Suit suit) {
                for(Card card : cards) {
                    if(card.rank == rank && card.suit == suit) {
                        return card;
                    }
                }
                throw new IllegalStateException(TaskUtil.format("No card found with rank %s and suit %s", rank, suit));
            }
        };
        HandView[] players = new HandView[4];
        Preferences playerData;
        AssetIndex playersArray = state.getArray("players");
        AssetIndex trickArray = state.getArray("trickCards");
        AssetIndex cardsArray = state.getArray("playedCards");
        AssetIndex cardArray;
        Card card;
        for(int i = 0; i < players.length; ++i) {
            playerData = playersArray.get(i);
            // Only seat 0's hand is built face up; trick cards are face up and played cards face
            // down.
            boolean faceUp = i == 0;
            String name = GameAssets.INSTANCE.savedState.getString(TaskUtil.format("name_%d", i));
            // Bot seats load faces from "ui/faces/bot_faces/" plus their saved name; createSeat
            // later takes the text after the last slash as the label, which is that name.
            String type = i == 0 ? "ui/faces" : TaskUtil.format("%s/%s", "ui/faces/bot_faces", name);
            CardView playerView = createSeat(type, i);
            positionFace(playerView, i);
            HandView player = new HandView(playerView, i);
            player.playerView.showWins(playerData.getInteger("score"));
            cardArray = playerData.getArray("cards");
            for(int j = 0; j < cardArray.size(); ++j) {
                card = Card.fromJson(cardArray.get(j),
                    finder,
                    faceUp);
                player.cards.add(card);
            }
            players[i] = player;
        }
        GameState gameState = new GameState(players);
        Preferences cardData;
        for(int i = 0; i < gameState.trickCards.length; ++i) {
            // A slot that is missing from the array or holds Preferences.NULL becomes an empty
            // trick slot.
            cardData = trickArray.getOrNull(i);
            gameState.trickCards[i] = cardData == null || cardData == Preferences.NULL ? null :
                Card.fromJson(cardData,
                    finder,
                    true);
        }
        for(int i = 0; i < cardsArray.size(); ++i) {
            cardData = cardsArray.get(i);
            gameState.playedCards.add(Card.fromJson(cardData, finder, false));
        }
        gameState.leadPlayerIndex = state.getInteger("leadPlayerIndex");
        gameState.currentTurn = state.getInteger("currentTurn");
        return gameState;
    }

    /**
     * Builds a seat's face sprites, name and score labels and, for the dealer only, a dealer
     * marker. Face size is 55 * 5 * 0.6 = 165, so both sprites are 165 square, centered
     * horizontally at y (1000 - 165) / 2 = 417.5.
     */
    public final CardView createSeat(String parentDir, int seat) {
        GameAssets parent = GameAssets.INSTANCE;
        Preferences state = parent.savedState;
        int numCards = 5;
        float cardSize = 55 * numCards * 0.6f;
        Map<String, Texture> textures = parent.textures;
        SpriteWidget revealedCards = new SpriteWidget(textures.get(GameRules.path(parentDir, "active")));
        SpriteWidget cardBacks = new SpriteWidget(textures.get(GameRules.path(parentDir, "inactive")));
        revealedCards.setSize(cardSize, cardSize);
        cardBacks.setSize(cardSize, cardSize);
        revealedCards.setPosition(GameRules.centerX(revealedCards), (1000-revealedCards.getHeight())*0.5f);
        cardBacks.setPosition(GameRules.centerX(cardBacks), (1000-cardBacks.getHeight())*0.5f);

        TextElement nameLabel;
        if(seat == 0) {
            nameLabel = new TextElement("You", labelFont);
        }
        else {
            String name = parentDir.substring(parentDir.lastIndexOf("/") + 1);
            nameLabel = new TextElement(name, labelFont);
        }
        TextElement scoreLabel = new TextElement(TaskUtil.format("Won: %d",
                state.getInt(TaskUtil.format("score_%d", seat))),
            labelFont);
        float calc;
        // Seat 0 centers its name above the face, with the score to the right. Seats 1 and 3 put
        // name above and score below, left-aligned for seat 1 and right-aligned for seat 3. Seat 2
        // puts both to the right. Seats outside 0 to 3 leave the labels where they were created.
        switch (seat) {
            case 0:
                calc = 0.25f;
                nameLabel.x = (revealedCards.getWidth() - nameLabel.width) * 0.5f + revealedCards.getX();
                nameLabel.y = revealedCards.getY() + revealedCards.getHeight() + nameLabel.height * calc;
                scoreLabel.x = revealedCards.getX() + revealedCards.getWidth() + 82.5f*0.1f;
                scoreLabel.y = revealedCards.getY() + 82.5f*1 - scoreLabel.height;
                break;
            case 1:
            case 3:
                calc = seat == 1 ? 0 : revealedCards.getWidth() - nameLabel.width;
                nameLabel.x = revealedCards.getX() + calc;
                nameLabel.y = revealedCards.getY() + revealedCards.getHeight() + nameLabel.height * 0.5f;
                calc = seat == 1 ? 0 : revealedCards.getWidth() - scoreLabel.width;
                scoreLabel.x = revealedCards.getX() + calc;
                scoreLabel.y = revealedCards.getY() - scoreLabel.height * 1.5f;
                break;
            case 2:
                calc = 82.5f*0.1f;
                nameLabel.x = revealedCards.getX() + revealedCards.getWidth() + calc;
                nameLabel.y = revealedCards.getY() + revealedCards.getHeight() - nameLabel.height * 1.25f;
                scoreLabel.x = revealedCards.getX() + revealedCards.getWidth() + calc;
                // Seat 2's score is centered on the 165 face height and then lowered by one
                // name-label height.
                scoreLabel.y = (cardSize - scoreLabel.height) * 0.5f + revealedCards.getY() -
                    nameLabel.height;
                break;
        }
        SpriteWidget dealerSprite = null;
        // Only the saved dealer seat gets the marker, 82.5 * 0.65 = 53.625 square, placed right of
        // the face for seats 0 and 1 and left of it for seats 2 and 3.
        if(seat == GameAssets.INSTANCE.savedState.getInteger("dealer")) { // Create dealer sprite.
            dealerSprite = new SpriteWidget(textures.get(GameRules.path("ui/other", "dealer")));
            dealerSprite.setSize(82.5f * 0.65f, 82.5f * 0.65f);
            switch(seat) {
                case 0:
                case 1:
                    calc = dealerSprite.getWidth() * 0.125f;
                    dealerSprite.setPosition(revealedCards.getX() + revealedCards.getWidth() + calc,
                        revealedCards.getY() + revealedCards.getHeight() - dealerSprite.getHeight() * 1.125f);
                    break;
                case 2:
                case 3:
                    calc = dealerSprite.getWidth() * 1.125f;
                    dealerSprite.setPosition(revealedCards.getX() - calc,
                        revealedCards.getY() + revealedCards.getHeight() - dealerSprite.getHeight() * 1.125f);
                    break;
            }
        }
        return new CardView(nameLabel, revealedCards, cardBacks, scoreLabel, dealerSprite, seat);
    }

    /**
     * Locking moves every queued animation into waiting and empties the queue; unlocking moves
     * them back. putAll replaces entries with equal keys, so a waiting animation overwrites a
     * queued one of the same key on unlock. Buttons follow the lock state.
     */
    public final void setInputLocked(boolean locked) {
        inputLocked = locked;
        ChangeableManager manager = GameSettings.Holder.INSTANCE.changeables;
        if(locked) {
            manager.waiting.putAll(manager.changeables);
            manager.changeables.clear();
        }
        else {
            manager.changeables.putAll(manager.waiting);
            manager.waiting.clear();
        }
        setButtonsTouchable(locked ? Touchable.disabled : Touchable.enabled);
    }

    /**
     * Settings and info buttons are left alone. The alone button stays disabled while it is gray,
     * which only updateAloneButton sets, and the last trick button stays disabled while no
     * nonempty lastTrick is saved.
     */
    public final void setButtonsTouchable(Touchable touchable) {
        Touchable disabled = Touchable.disabled;
        passButton.setTouchable(touchable);
        orderUpButton.setTouchable(touchable);
        aloneButton.setTouchable(aloneButton.getColor().equals(HighlightColors.grayColor) ? disabled : touchable);
        GameAssets host = GameAssets.INSTANCE;
        Preferences savedState = host.savedState;
        Preferences lastTrick = savedState.getChild("lastTrick");
        lastTrickButton.setTouchable(lastTrick == Preferences.NULL ||
            lastTrick.size() == 0 ? disabled : touchable);
        nextButton.setTouchable(touchable);
    }

    /**
     * Seat 0 starts at its shown spot on the bottom edge; seats 1, 2 and 3 start off screen at the
     * targets animateHands hides them to, so they appear once it runs with reset true.
     */
    public final void positionFace(CardView playerFace, int seat) {
        float offset;
        switch(seat) {
            case 0: offset = GameRules.centerX(165);
                playerFace.setPosition(offset, 0);
                break;
            case 1: offset = -330;
                playerFace.setPosition(offset, 516.5f);
                break;
            case 2: offset = GameRules.centerX(165);
                playerFace.setPosition(offset, 1165);
                break;
            case 3: offset = PositionTable.scaleFactor + 165;
                playerFace.setPosition(offset, 516.5f);
                break;
        }
    }

    /**
     * Does nothing before TrickStage creation makes the icon. With height 125 it shows at y 31.25
     * and hides at y -187.5.
     */
    public final void animateTrumpIcon(boolean reset) {
        if(trumpIcon == null) {
            return;
        }
        ChangeableManager changeables = GameSettings.Holder.INSTANCE.changeables;
        changeables.add(GameRules.newActionBuilder(false)
            .animate(trumpIcon, 0.75f)
            .moveTo(trumpIcon.getX(),
                reset ? trumpIcon.getHeight() * 0.25f : -trumpIcon.getHeight() * 1.5f)
            .build());
    }

    /**
     * Reads the saved lastTrick: up to four cards, each with "r" and "s" enum names, plus the
     * winner's seat index. It fills the last trick panel and enables its button, or grays and
     * disables the button when there is nothing to show.
     */
    public final void showLastTrick() {
        GameAssets host = GameAssets.INSTANCE;
        Preferences savedState = host.savedState;
        Preferences trick = savedState.getChild("lastTrick");
        // Returns before touching the panel or resourceLoader, so the previous cards stay until a
        // nonempty trick arrives.
        if(trick == null || trick == Preferences.NULL || trick.size() == 0) {
            lastTrickButton.setTouchable(Touchable.disabled);
            lastTrickButton.setColor(HighlightColors.grayColor);
            return;
        }
        lastTrickButton.setTouchable(Touchable.enabled);
        lastTrickButton.setColor(Color.WHITE);
        AssetIndex cards = trick.getArray("cards");
        String theme = host.cardTheme;
        // Takes the previous last trick's cards off the panel.
        resourceLoader.get();
        Map<String, Texture> textures = host.themedTextures.get(theme);
        SpriteWidget[] pile = new SpriteWidget[4];
        Preferences cardJson;
        // Slots with no card stay null and are skipped in layout and when adding children.
        for(int i = 0; i < 4; ++i) {
            cardJson = cards.getOrNull(i);
            if(cardJson == Preferences.NULL || cardJson == null) {
                continue;
            }
            Rank rank = Rank.valueOf(cardJson.getString("r"));
            Suit suit = Suit.valueOf(cardJson.getString("s"));
            pile[i] = new SpriteWidget(textures.get(GameRules.path(GameRules.themeFolder(),
                TaskUtil.format("%s_%s", rank.symbol, suit.code))));
            pile[i].setSize(225 * 0.75f, 229.01785f);
        }

        // Cards are laid out in a cross around the panel's center, one per seat.
        float centerOffset = (lastTrickPanel.getWidth() - 225 * 0.75f) * 0.5f + lastTrickPanel.getX();
        float offset;
        if(pile[0] != null) {
            offset = lastTrickPanel.getY() + lastTrickPanel.getHeight() * 0.5f;
            pile[0].setPosition(centerOffset, offset - 183.21428f - 3.0535715f);
        }
        if(pile[1] != null) {
            offset = lastTrickPanel.getY() + lastTrickPanel.getHeight() * 0.5f;
            pile[1].setPosition(centerOffset - 225 * 0.75f - 3.0535715f, offset - 68.70536f);
        }
        if(pile[2] != null) {
            offset = lastTrickPanel.getY() + lastTrickPanel.getHeight() * 0.5f;
            pile[2].setPosition(centerOffset, offset + 45.80357f + 3.0535715f);
        }
        if(pile[3] != null) {
            offset = lastTrickPanel.getY() + lastTrickPanel.getHeight() * 0.5f;
            pile[3].setPosition(centerOffset + 225 * 0.75f + 3.0535715f, offset - 68.70536f);
        }

        for(int i = 0; i < pile.length; ++i) {
            if(pile[i] != null) {
                lastTrickPanel.delegate.addChild(pile[i]);
            }
        }

        // The winner index selects the seat's name text; the label is centered horizontally and
        // placed 1.25 label heights below the panel's top.
        String winnerName = round.players[trick.getInteger("winner")].playerView.frame.text;
        winnerLabel.setText(TaskUtil.format("Winner: %s", winnerName));
        lastTrickPanel.delegate.setChildPosition(winnerLabel.id,
            (lastTrickPanel.getWidth() - winnerLabel.getWidth()) * 0.5f,
            lastTrickPanel.getHeight() - winnerLabel.getHeight() * 1.25f);
    }

    /**
     * A gray color is what setButtonsTouchable reads to keep the button disabled, so color and
     * touchability are always set together here.
     */
    public final void updateAloneButton() {
        boolean gray = history.size < 2 ||
            GameAssets.INSTANCE.savedState.getInteger("alone_US").intValue() == 2;
        aloneButton.setTouchable(gray ? Touchable.disabled : Touchable.enabled);
        aloneButton.setColor(gray ? HighlightColors.grayColor : Color.WHITE);
    }

    /**
     * The maker and alone labels keep updating while input is locked; only ticker pauses.
     */
    @Override
    public void update(float delta) {
        if(makerTag != null) {
            makerTag.update(delta);
            if(aloneLabel != null) {
                aloneLabel.update(delta);
            }
        }
        if(inputLocked) {
            return;
        }
        ticker.accepts(delta);
    }
}
