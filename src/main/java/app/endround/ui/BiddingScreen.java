/*
 * Runs the deal and trump bidding of a card round. reset builds the arrow, bid and suit buttons
 * and labels, shuffles the cards with the last one as the face-up card, creates computer
 * strategies for seats 1 to 3, and builds a SequenceCommand that update advances each frame with
 * the frame delta. BiddingStep gives each seat a turn in order, starting left of the dealer stored
 * in saved preferences. Seat 0 answers through button listeners that set ready, alone and
 * trumpSuit; the other seats answer through AdvancedStrategy. The result is written back to saved
 * state. reset must run before update, draw or any helper, since they all use the objects it
 * creates.
 */
package app.endround.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import app.actor.button.ScalableButton;
import app.ui.table.ActorTable;
import app.ui.sprite.SpriteWidget;
import app.actor.text.SpriteTextElement;
import app.actor.text.TextElement;
import app.changeable.command.ChangeListenerCommand;
import app.changeable.command.SequenceCommand;
import app.changeable.command.ThresholdCommand;
import engine.scene.action.ActionBuilder;
import app.ui.callback.Callback;
import app.util.filter.Filter;
import app.ui.lifecycle.Resettable;
import app.service.ChangeableManager;
import app.service.GameSettings;
import app.util.task.TaskUtil;
import app.game.layout.HighlightColors;
import app.game.layout.PositionTable;
import app.valratix.ui.GameAssets;
import app.valratix.strategy.AdvancedStrategy;
import app.table.Card;
import app.table.GameState;
import app.game.cards.Seat;
import app.game.cards.Suit;
import data.json.Preferences;
import app.cards.GameRules;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Used for dealing and trump bidding.
 */
public class BiddingScreen implements Resettable {

    /** Strategies for each seat. */
    public AdvancedStrategy[] players;

    /**
     * <p>Use these sprites to animate each of the cards.</p>
     */
    public final Array<Card> seats;

    /** Shows top card on the draw pile during the deal. */
    public Card upCard;

    /** Points at the seat whose turn it is to bid. */
    public SpriteWidget arrow;

    /** Set once the player has made a choice. */
    public boolean ready;

    /** Set to true if the player chooses to go Play Alone. */
    public boolean alone;

    /** Set to the trumps suit if the player selects it, null otherwise. */
    public Suit trumpSuit;

    /** Bidding round, 1 or 2. */
    public int phase;

    /** Seat of the maker, or of the dealer when the card is turned up to the dealer. */
    public int leadSeat;

    /** Suit buttons used in the second bidding round. */
    public Map<Suit, ScalableButton> suitButtons;

    /**
     * These three buttons are created in reset, with accept and pass side by side and alone
     * centred below them. They stay invisible (alpha 0) and untouchable until a bidding step gives
     * seat 0 the turn.
     */
    public ScalableButton acceptButton;
    public ScalableButton passButton;
    public ScalableButton aloneButton;

    /** Asks for a card to discard. */
    public TextElement discardLabel;
    /** Shows a seat's bid over that seat. */
    public TextElement actionLabel;

    /** Index of the player with the turn. */
    public int turnIndex;

    /** A sequence of command that will step the player through the bidding process. */
    public SequenceCommand<Float> sequence;

    /** Use this font for the labels. */
    public BitmapFont font;

    /**
     * reset adds the bid and suit buttons to this stage's root so that scene2d input reaches their
     * listeners, and dispose removes them again.
     */
    public final Stage stage;
    /**
     * Supplies each seat's playerView, which is used to turn hands face up and to place the action
     * label. draw also renders it first, under everything else.
     */
    public final GameState table;

    public final Callback<Boolean> onFinish;

    /**
     * Only stores references. No widget exists until reset runs, so update and draw need reset to
     * have been called first.
     */
    public BiddingScreen(GameState table, Array<Card> seats, Stage stage, Callback<Boolean> onFinish) {
        this.table = table;
        this.seats = seats;
        this.stage = stage;
        this.onFinish = onFinish;
    }

    /**
     * Builds every widget and the bid sequence from scratch, then reads the dealer from saved
     * state to pick the first bidder.
     */
    @Override
    public void reset() {
        Texture arrowTexture = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "arrow"));
        this.arrow = new SpriteWidget(arrowTexture);
        this.arrow.setSize(112.5f, 112.5f);
        float px = GameRules.centerX(this.arrow);
        // Centres the arrow vertically on y 643.13617: with a height of 112.5, its bottom edge
        // sits at 643.13617 - 56.25 = 586.88617.
        float py = 643.13617f - (this.arrow.getHeight() * 0.5f);
        this.arrow.setPosition(px, py);
        // The origin is centred so that the rotations set in BiddingStep turn the arrow about its
        // middle. Alpha 0 hides it until the first turn.
        this.arrow.setOriginCenter();
        this.arrow.setAlpha(0f);

        // Array.peek returns the last element, so after the shuffle the up card is whichever card
        // ended up last.
        this.seats.shuffle();
        this.upCard = this.seats.peek();

        float cpx, cpy;

        // stack the cards at the deck position
        cpx = PositionTable.scaleFactor + 112.5f;
        // The same deck position is used by slideSeats when it moves cards back out, so the two
        // values must stay in step.
        cpy = 1152.6786f;
        this.upCard.setPosition(cpx, cpy);
        this.upCard.faceUp = true;
        // The loop stops at size - 1 because the last element is the up card, which was already
        // placed above.
        for (int seat = 0; seat < this.seats.size - 1; seat++) {
            this.seats.get(seat).setPosition(cpx, cpy);
        }

        this.font = GameRules.createFont(50);
        this.suitButtons = new HashMap<>();
        this.acceptButton = GameRules.createButton("accept");
        this.passButton = GameRules.createButton("pass");
        this.aloneButton = GameRules.createButton("play_alone");
        this.suitButtons.put(Suit.C, GameRules.createButton("clovers"));
        this.suitButtons.put(Suit.T, GameRules.createButton("tiles"));
        this.suitButtons.put(Suit.P, GameRules.createButton("pikes"));
        this.suitButtons.put(Suit.H, GameRules.createButton("hearts"));

        BitmapFont font = this.font;
        Texture bgTexture = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "label_background"));
        Sprite bgSprite = new Sprite(bgTexture);
        // The discard prompt is drawn over a background sprite and padded below. The action label
        // starts empty and gets its text in showActionLabel.
        this.discardLabel = new SpriteTextElement("Choose a card\nto discard", font, bgSprite);

        font = this.font;
        this.actionLabel = new TextElement("", font);

        this.acceptButton.setSize(350.0f, 95.0f);
        this.passButton.setSize(350.0f, 95.0f);
        this.aloneButton.setSize(350.0f, 95.0f);

        float ssbs = 162.10527f;
        this.suitButtons.get(Suit.C).setSize(ssbs, ssbs);
        this.suitButtons.get(Suit.T).setSize(ssbs, ssbs);
        this.suitButtons.get(Suit.P).setSize(ssbs, ssbs);
        this.suitButtons.get(Suit.H).setSize(ssbs, ssbs);

        this.discardLabel.setSize(
                this.discardLabel.width + 10f + 100f,
                this.discardLabel.height + 10f + 50f);

        // Accept's right edge sits 0.05 button widths left of scaleFactor * 0.5, and pass's left
        // edge sits 0.05 widths right of it. For 350-wide buttons that leaves a 35-unit gap. Both
        // bottoms are at 500 - 95 * 0.29 = 472.45.
        this.acceptButton.setPosition(
                PositionTable.scaleFactor * 0.5f - this.acceptButton.getWidth() * 1.05f,
                500f - this.acceptButton.getHeight() * 0.29f);
        this.passButton.setPosition(
                PositionTable.scaleFactor * 0.5f + this.passButton.getWidth() * 0.05f,
                500f - this.passButton.getHeight() * 0.29f);
        // The x value is (passWidth + acceptX + passX - aloneWidth) / 2, which is the midpoint
        // between accept's left edge and pass's right edge minus half of alone's width. That
        // centres it under the pair, 1.125 heights (106.875) lower.
        this.aloneButton.setPosition(
                (this.passButton.getWidth() + (this.acceptButton.getX() + this.passButton.getX())
                        - this.aloneButton.getWidth()) * 0.5f,
                500f - this.passButton.getHeight() * 0.29f - this.aloneButton.getHeight() * 1.125f);

        this.discardLabel.setPosition(GameRules.centerX(this.discardLabel), GameRules.centerY(this.discardLabel));
        // Everything starts transparent. draw skips the three bid buttons while accept's alpha is
        // 0, and fade helpers raise alpha later.
        this.acceptButton.alpha = 0f;
        this.passButton.alpha = 0f;
        this.aloneButton.alpha = 0f;
        this.suitButtons.get(Suit.C).alpha = 0;
        this.suitButtons.get(Suit.T).alpha = 0;
        this.suitButtons.get(Suit.P).alpha = 0;
        this.suitButtons.get(Suit.H).alpha = 0;
        this.discardLabel.setAlpha(0f);
        this.actionLabel.setAlpha(0f);

        // Each suit button gets its own SuitClickListener carrying its suit, which toggles
        // trumpSuit. The bid button listeners receive this screen.
        this.acceptButton.addListener(new PlayerCardsListener(this));
        this.passButton.addListener(new ClearSelectionListener(this));
        this.aloneButton.addListener(new PlayerSelectListener(this));
        this.suitButtons.get(Suit.C).addListener(new SuitClickListener(Suit.C));
        this.suitButtons.get(Suit.T).addListener(new SuitClickListener(Suit.T));
        this.suitButtons.get(Suit.P).addListener(new SuitClickListener(Suit.P));
        this.suitButtons.get(Suit.H).addListener(new SuitClickListener(Suit.H));
        // Disabled up front so no click registers before the first BiddingStep enables them for
        // seat 0's turn.
        this.setBidButtonsTouchable(Touchable.disabled);
        this.setSuitButtonsTouchable(Touchable.disabled);

        this.stage.getRoot().addActor(this.acceptButton);
        this.stage.getRoot().addActor(this.passButton);
        this.stage.getRoot().addActor(this.aloneButton);
        for (ScalableButton sb : this.suitButtons.values()) {
            this.stage.getRoot().addActor(sb);
        }

        //set up the strategies of the players
        this.players = new AdvancedStrategy[4];
        // Seat 0 has no strategy because it is decided by the buttons. BiddingStep only reads
        // players[turnIndex] when turnIndex is not 0.
        this.players[0] = null;
        for (int seat = 1; seat < this.players.length; seat++) this.players[seat] = new AdvancedStrategy(this.table, seat);

        // A single HandSupplier instance is shared by every ChangeListenerCommand in the sequence.
        HandSupplier handSupplier = new HandSupplier(this);
        this.phase = 1;
        // The steps run in the listed order: a 0.5 threshold, a hand display, a first BiddingStep,
        // the deal handler, a second BiddingStep, then reset, next dealer and play steps separated
        // by further thresholds. Each BiddingStep keeps its own elapsed timer.
        this.sequence = new SequenceCommand<>(new Array<>(new Filter[] {
                new ThresholdCommand(0.5f),
                new HandShowHandler(this),
                new ChangeListenerCommand<>(handSupplier),
                new BiddingStep(),

                new ChangeListenerCommand<>(handSupplier),
                new DealHandler(this),

                new ChangeListenerCommand<>(handSupplier),
                new BiddingStep(),

                new IdleRoundReset(this),

                new ChangeListenerCommand<>(handSupplier),
                new NextDealerRound(this),

                new ThresholdCommand(0.75f),
                new ChangeListenerCommand<>(handSupplier),
                new IdleRedraw(this),
                new PlayCardHandler(this),
                new TouchPlayHandler(this),

                new ChangeListenerCommand<>(handSupplier),
                new ThresholdCommand(0.5f),
                new HandEnableHandler(this),

                new ChangeListenerCommand<>(handSupplier),
                new ThresholdCommand(0.5f),
                new StateChangeHandler(this),
        }));

        Preferences settings = GameAssets.INSTANCE.savedState;
        // The first bidder sits left of the dealer. For example, dealer 3 gives (3 + 1) % 4 = 0,
        // so seat 0 bids first.
        this.turnIndex = (settings.getInt("dealer") + 1) % 4;
    }

    /**
     * Sets the touchable state of the bid buttons. The pass button stays disabled when the
     * human dealer has to call under stick the dealer.
     *
     * @param touchable Touchable state for the buttons.
     */
    public final void setBidButtonsTouchable(Touchable touchable) {
        // Touchability is set for all three buttons first. The pass button's final state is then
        // overridden by setButtonEnabled below.
        this.acceptButton.setTouchable(touchable);
        this.passButton.setTouchable(touchable);
        this.passButton.setColor(Color.WHITE);
        this.aloneButton.setTouchable(touchable);

        Preferences preferences = GameAssets.INSTANCE.savedState;
        int dealer = preferences.getInt("dealer");
        boolean hasDealerPasses = dealer == 0 && this.turnIndex == 0;
        boolean isStickTheDealer = preferences.getBoolean("stickTheDealer");
        // canPass is false only when seat 0 is both dealer and the current turn and stickTheDealer
        // is on. For example, with dealer 0, turnIndex 0 and stickTheDealer true, pass is grayed
        // and untouchable even when touchable is enabled.
        boolean canPass = !hasDealerPasses || !isStickTheDealer;
        this.setButtonEnabled(this.passButton, canPass && touchable == Touchable.enabled);
    }

    /**
     * Sets the touchable state of the suit buttons. The button of the up card's suit always
     * stays disabled.
     *
     * @param touchable Touchable state for the buttons.
     */
    public final void setSuitButtonsTouchable(Touchable touchable) {
        // The up card's suit cannot be named after it was turned down, so its button is forced to
        // disabled whatever argument is given.
        Suit upSuit = this.upCard.suit;
        for (Map.Entry<Suit, ScalableButton> entry : this.suitButtons.entrySet()) {
            Touchable butt = entry.getKey() == upSuit ? Touchable.disabled : touchable;
            entry.getValue().setTouchable(butt);
        }
    }

    /**
     * Enables the buttons that fit the current bidding round.
     *
     * @param on False to disable all buttons.
     */
    public static void updateButtons(BiddingScreen v, boolean on) {
        // Reads the dealer from saved state on each call, so the enabled set reflects the current
        // preferences.
        Preferences preferences = GameAssets.INSTANCE.savedState;
        int dealer = preferences.getInt("dealer");

        if (v.phase == 1) {
            // With canadianLoner on and the dealer at seat 2 (seat 0's partner, opposite it),
            // accept stays gray and only pass and alone remain for seat 0 in round one.
            boolean aEnabled = on && (!preferences.getBoolean("canadianLoner") || dealer != 2);
            v.setButtonEnabled(v.acceptButton, aEnabled);
            v.setButtonEnabled(v.passButton, on);
            v.setButtonEnabled(v.aloneButton, on);
        } else if (v.phase == 2) {
            // In round two, accept and alone need a chosen suit first. Accept is also blocked
            // under the same canadianLoner rule.
            boolean aEnable = on && v.trumpSuit != null;
            aEnable = aEnable && (!preferences.getBoolean("canadianLoner") || dealer != 2);

            v.setButtonEnabled(v.acceptButton, aEnable);
            // Pass is grayed in round two when seat 0 deals and stickTheDealer is on, so the
            // dealer must name a suit.
            v.setButtonEnabled(v.passButton, on && (dealer != 0 || !preferences.getBoolean("stickTheDealer")));
            v.setButtonEnabled(v.aloneButton, on && v.trumpSuit != null);

            Suit upSuit = v.upCard.suit;
            for (Map.Entry<Suit, ScalableButton> entry : v.suitButtons.entrySet()) {
                ScalableButton butt = entry.getValue();
                Suit suit = entry.getKey();

                // Suit buttons are touchable only when on is true and the suit differs from the up
                // card's suit. The chosen trump is tinted with the selected colour and all others
                // are white.
                Touchable touchable = on && upSuit != suit ? Touchable.enabled : Touchable.disabled;
                butt.setTouchable(touchable);
                butt.setColor(suit == v.trumpSuit ? HighlightColors.selectedColor : Color.WHITE);
            }
        } else {
            // Any phase other than 1 or 2 throws an IllegalStateException. That includes -1, which
            // dispose sets.
            throw new IllegalStateException(TaskUtil.format("Da hell is deciding round %d?!", v.phase));
        }
    }

    /**
     * Touchability and tint follow the same flag, so a gray button is never clickable.
     */
    public final void setButtonEnabled(ScalableButton button, boolean enabled) {
        button.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
        button.setColor(enabled ? Color.WHITE : HighlightColors.grayColor);
    }

    /**
     * Setting ready ends seat 0's wait in BiddingStep. A suit already picked with the suit buttons
     * is kept; otherwise ast is used. For example, in round one with trumpSuit null and ast equal
     * to the up suit, trump becomes the up suit.
     */
    public static void startBidding(BiddingScreen v, Suit ast, boolean ba) {
        v.ready = true;
        v.trumpSuit = v.trumpSuit != null ? v.trumpSuit : ast;
        v.alone = ba;
    }

    /**
     * Queues a 0.75 s alpha animation per button on the shared ChangeableManager, so alpha changes
     * over later frames rather than at once.
     */
    public static void fadeBidButtons(BiddingScreen v, boolean in) {
        ChangeableManager changeMachine = GameSettings.Holder.INSTANCE.changeables;
        ActionBuilder ap = GameRules.newActionBuilder(false);
        float a = in ? 1f : 0f;
        for (ScalableButton sb : Arrays.asList(v.acceptButton, v.passButton, v.aloneButton)) {
            changeMachine.add(ap.animate(sb, 0.75f).alpha(a).build());
        }
    }

    /**
     * Skips the up suit's button, so its alpha stays at the 0 set in reset and it is never faded
     * in.
     */
    public static void fadeSuitButtons(BiddingScreen v, boolean in) {
        ChangeableManager changeMachine = GameSettings.Holder.INSTANCE.changeables;
        ActionBuilder ap = GameRules.newActionBuilder(false);
        float a = in ? 1f : 0f;
        Suit upSuit = v.upCard.suit;
        for (Map.Entry<Suit, ScalableButton> entry : v.suitButtons.entrySet()) {
            if (entry.getKey() == upSuit) continue;

            changeMachine.add(ap.animate(entry.getValue(), 0.75f).alpha(a).build());
        }
    }

    /**
     * Fades the discard prompt the same way over 0.75 s. draw only renders it while its colour
     * alpha is above 0.
     */
    public static void fadeDiscardLabel(BiddingScreen v, boolean in) {
        ChangeableManager changeMachine = GameSettings.Holder.INSTANCE.changeables;
        changeMachine.add(GameRules.newActionBuilder(false).animate(v.discardLabel, 0.75f).alpha(in ? 1f : 0f).build());
    }

    /**
     * Shows a message in the designated seat. And sets a listener to hide the message after
     * a short time.
     *
     * @param action Message to display.
     * @param seat Seat to display the message over.
     */
    public static void showActionLabel(BiddingScreen v, String action, int seat) {
        // Seat 0 gets no label. Only computer seats show their bids.
        if (seat == 0) return;
        ActorTable seatTable = v.table.players[seat].playerView;

        v.actionLabel.setText(action);
        // The label is centred in a 165-unit square at the seat bounds' origin when it fits the
        // bounds' width, and always for seat 2. Otherwise seat 1 aligns it 8.25 from the left edge
        // and seat 3 aligns it 8.25 from the right edge. For example, a 200-wide label over
        // 165-wide bounds at seat 1 gets x = bounds.x + 8.25.
        if (seat == 2 || v.actionLabel.getWidth() <= seatTable.bounds.width) {
            float ax = seatTable.bounds.x + (165f - v.actionLabel.getWidth()) * 0.5f;
            float ay = seatTable.bounds.y + (165f - v.actionLabel.getHeight()) * 0.5f;
            v.actionLabel.setPosition(ax, ay);
        } else if (seat == 1) {
            float ax = seatTable.bounds.x + 8.25f;
            float ay = seatTable.bounds.y + (165f - v.actionLabel.getHeight()) * 0.5f;
            v.actionLabel.setPosition(ax, ay);
        } else {
            float ax = seatTable.bounds.x + seatTable.bounds.width - v.actionLabel.getWidth() - 8.25f;
            float ay = seatTable.bounds.y + (165f - v.actionLabel.getHeight()) * 0.5f;
            v.actionLabel.setPosition(ax, ay);
        }
        v.actionLabel.setAlpha(1.0f);

        GameSettings services = GameSettings.Holder.INSTANCE;
        // Subscribes under the key "hide-action-label" on every call and schedules that key to
        // fire 0.75 s later with an ArrowFadeListener bound to this screen.
        services.timers.subscribe("hide-action-label", new ArrowFadeListener(v));
        services.timers.schedule("hide-action-label", Boolean.TRUE, 0.75f);
    }

    /**
     * Sliding in moves every remaining card to the horizontal centre at y 580.15625 with size
     * 168.75. Sliding out returns them to the deck position used in reset, at size 225.
     */
    public static void slideSeats(BiddingScreen v, boolean in) {
        ChangeableManager changeMachine = GameSettings.Holder.INSTANCE.changeables;
        ActionBuilder ap = GameRules.newActionBuilder(true);
        for (Card name : v.seats) {
            changeMachine.add(ap.animate(name, 0.75f)
                    .moveTo(in ? GameRules.centerX(168.75f) : PositionTable.scaleFactor + 112.5f,
                            in ? 580.15625f : 1152.6786f)
                    .resize(in ? 168.75f : 225.0f)
                    .build());
        }
    }

    @Override
    public void update(float delta) {
        // The frame delta is passed as the signal, and BiddingStep casts it back to Float, so only
        // Float values may be fed in.
        this.sequence.accepts(delta);
    }

    @Override
    public void draw(Batch batch) {
        // The table is drawn first so that the cards, arrow, buttons and labels all appear on top
        // of it.
        this.table.draw(batch);

        // Each card draws its front or back sprite according to faceUp. The up card was turned
        // face up in reset.
        for (Card name : this.seats) {
            (name.faceUp ? name.frontSprite : name.backSprite).draw(batch);
        }

        if (this.arrow.getAlpha() > 0) this.arrow.draw(batch);

        // Accept's alpha gates all three bid buttons. They are always faded together, so one check
        // is enough.
        if (this.acceptButton.alpha > 0f) {
            this.acceptButton.draw(batch, this.acceptButton.alpha);
            this.passButton.draw(batch, this.passButton.alpha);
            this.aloneButton.draw(batch, this.aloneButton.alpha);
        }

        // In round two the suit buttons are drawn every frame. The up suit's button still has
        // alpha 0.
        if (this.phase == 2) {
            this.passButton.draw(batch, this.passButton.alpha);
            this.aloneButton.draw(batch, this.aloneButton.alpha);
            for (ScalableButton butt : this.suitButtons.values()) {
                butt.draw(batch, butt.alpha);
            }
        }

        if (this.discardLabel.color.a > 0f) {
            this.discardLabel.draw(batch);
        }

        if (this.actionLabel.color.a > 0f) {
            this.actionLabel.draw(batch);
        }
    }

    @Override
    public void dispose() {
        // Clears references and resets the state fields to -1 or false. After this, update and
        // draw need a new reset.
        this.upCard = null;
        this.arrow = null;

        this.sequence = null;
        this.turnIndex = -1;
        this.players = null;

        if (this.acceptButton != null) this.acceptButton.remove();
        GameRules.release(this.acceptButton); this.acceptButton = null;

        if (this.passButton != null) this.passButton.remove();
        GameRules.release(this.passButton); this.passButton = null;

        if (this.aloneButton != null) this.aloneButton.remove();
        GameRules.release(this.aloneButton); this.aloneButton = null;

        // The null check lets dispose run before reset has ever created the map.
        if (this.suitButtons != null) {
            for (ScalableButton sb : this.suitButtons.values()) sb.remove();
            this.suitButtons = null;
        }
        GameRules.release(this.discardLabel); this.discardLabel = null;

        GameRules.release(this.font); this.font = null;

        this.ready = false;
        this.alone = false;
        this.trumpSuit = null;
        this.phase = -1;
        this.leadSeat = -1;
    }

    /**
     * One bidding round. Each seat in turn accepts or passes; returns true once trump has been
     * made or every seat has passed.
     */
    public class BiddingStep implements Filter {

        /**
         * A value of 0 marks the start of a seat's turn. It goes back to 0 after each pass so that
         * the next seat gets its own setup and delay.
         */
        public float elapsed = 0f;

        @Override
        public boolean accepts(Object signal) {
            float delta = (Float)signal;

            final Touchable ENABLED = Touchable.enabled, DISABLED = Touchable.disabled;

            boolean humanTurn = BiddingScreen.this.turnIndex == 0;

            // Turn setup runs once per seat: the arrow is shown and pointed, the seat's hand is
            // revealed, and the buttons are faded and enabled only when seat 0 is to act.
            if (this.elapsed == 0) {
                BiddingScreen.this.arrow.setAlpha(1.0f);
                // The rotation values equal π, π/2, 0 and 3π/2 for seats 0, 1, 2 and 3.
                BiddingScreen.this.arrow.setRotation(
                        BiddingScreen.this.turnIndex == 0 ? 3.1415927f :
                                BiddingScreen.this.turnIndex == 1 ? 1.5707964f :
                                        BiddingScreen.this.turnIndex == 2 ? 0.0f : 4.712389f);
                BiddingScreen.this.table.players[BiddingScreen.this.turnIndex].playerView.setFaceUp(true);
                BiddingScreen.fadeBidButtons(BiddingScreen.this, humanTurn);
                BiddingScreen.this.setBidButtonsTouchable(humanTurn ? ENABLED : DISABLED);

                if (BiddingScreen.this.phase == 2) {
                    BiddingScreen.fadeSuitButtons(BiddingScreen.this, humanTurn);
                    BiddingScreen.this.setSuitButtonsTouchable(humanTurn ? ENABLED : DISABLED);
                }

                BiddingScreen.updateButtons(BiddingScreen.this, humanTurn);
            }
            this.elapsed += delta;

            // computer seats decide after a short delay
            boolean complete = !humanTurn && this.elapsed >= 0.75f;
            // the human decides by pressing a button
            complete = complete || humanTurn && BiddingScreen.this.ready;
            if (!complete) return false;

            Suit selectedSuit;
            if (humanTurn) {
                // Seat 0's choice is whatever trumpSuit holds, and null counts as a pass.
                selectedSuit = BiddingScreen.this.trumpSuit;

                BiddingScreen.fadeBidButtons(BiddingScreen.this, false);
                if (BiddingScreen.this.phase == 2) {
                    BiddingScreen.fadeSuitButtons(BiddingScreen.this, false);
                }
            } else if (BiddingScreen.this.phase == 1) {
                Preferences settings = GameAssets.INSTANCE.savedState;

                // With canadianLoner on and the partner dealing, a computer seat orders up only if
                // it would go alone. For example, turnIndex 1 and dealer 3 give (1 + 2) % 4 = 3,
                // so partnerDeals is true.
                boolean partnerDeals = settings.getBoolean("canadianLoner");
                partnerDeals = partnerDeals && settings.getInt("dealer") == (BiddingScreen.this.turnIndex + 2) % 4;

                if (partnerDeals) {
                    boolean wantsToGoAlone = BiddingScreen.this.players[BiddingScreen.this.turnIndex]
                            .wantsToGoAlone(BiddingScreen.this.upCard.suit);
                    selectedSuit = !wantsToGoAlone ? null : BiddingScreen.this.upCard.suit;
                } else {
                    // Otherwise a computer seat bids the up suit when scoreSuit rates it at 2.5 or
                    // higher.
                    boolean wantsToBid = BiddingScreen.this.players[BiddingScreen.this.turnIndex]
                            .scoreSuit(BiddingScreen.this.upCard.suit, BiddingScreen.this.upCard) >= 2.5f;
                    selectedSuit = !wantsToBid ? null : BiddingScreen.this.upCard.suit;
                }
            } else if (BiddingScreen.this.turnIndex == GameAssets.INSTANCE.savedState.getInt("dealer") &&
                    GameAssets.INSTANCE.savedState.getBoolean("stickTheDealer")) {

                selectedSuit = BiddingScreen.this.players[BiddingScreen.this.turnIndex]
                        .pickUpSuit(BiddingScreen.this.upCard.suit, true);
            } else {
                selectedSuit = BiddingScreen.this.players[BiddingScreen.this.turnIndex]
                        .pickUpSuit(BiddingScreen.this.upCard.suit, false);
            }

            // Hides the hand revealed at turn start, whether the seat passed or bid.
            BiddingScreen.this.table.players[BiddingScreen.this.turnIndex].playerView.setFaceUp(false);
            if (selectedSuit != null) {
                // Going alone comes from the alone field for seat 0, or from the strategy for the
                // chosen suit.
                boolean ba = humanTurn ? alone : BiddingScreen.this.players[BiddingScreen.this.turnIndex]
                        .wantsToGoAlone(selectedSuit);

                // The lead seat is normally the maker. When turnItUpToDealer is set, it becomes
                // the dealer instead.
                BiddingScreen.this.leadSeat = BiddingScreen.this.turnIndex;
                if (GameAssets.INSTANCE.savedState.getBoolean("turnItUpToDealer")) {
                    BiddingScreen.this.leadSeat = GameAssets.INSTANCE.savedState.getInt("dealer");
                }

                // Only in round one is the up card played to leadSeat and removed from seats,
                // after which draw no longer renders it.
                if (BiddingScreen.this.phase == 1) {
                    GameRules.beginCardMove();
                    GameRules.playCard(BiddingScreen.this.table, BiddingScreen.this.upCard, BiddingScreen.this.leadSeat, false);
                    BiddingScreen.this.seats.removeValue(BiddingScreen.this.upCard, true);
                }

                BiddingScreen.this.arrow.setAlpha(0f);
                // Saved state records the trump name, the maker seat and, for a loner, an
                // alone_<seat> key holding the maker's index.
                GameAssets.INSTANCE.savedState.put("trump", selectedSuit.toString());
                GameAssets.INSTANCE.savedState.put("maker", BiddingScreen.this.turnIndex);
                if (ba) {
                    Seat alone = Seat.fromIndex(BiddingScreen.this.turnIndex);
                    GameAssets.INSTANCE.savedState.put(TaskUtil.format("alone_%s", alone.toString()), BiddingScreen.this.turnIndex);
                }

                BiddingScreen.showActionLabel(BiddingScreen.this, ba ? "Alone" : "Accept", BiddingScreen.this.turnIndex);

                BiddingScreen.fadeBidButtons(BiddingScreen.this, false);
                BiddingScreen.this.setBidButtonsTouchable(DISABLED);

                if (BiddingScreen.this.phase == 2) {
                    BiddingScreen.fadeSuitButtons(BiddingScreen.this, false);
                    BiddingScreen.this.setSuitButtonsTouchable(DISABLED);
                }

                return true;
            }
            // Reaching this point means the seat passed: its label is shown and the turn moves on.
            BiddingScreen.showActionLabel(BiddingScreen.this, "Pass", BiddingScreen.this.turnIndex);

            this.elapsed = 0f;
            // pass the turn to the next seat
            BiddingScreen.this.turnIndex = (BiddingScreen.this.turnIndex + 1) % 4;
            // The round ends when the turn comes back to the seat left of the dealer, meaning all
            // four seats passed. For example, with dealer 2 the turns go 3, 0, 1, 2, and turnIndex
            // then becomes 3 = passEnd, so the step returns true.
            int passEnd = (GameAssets.INSTANCE.savedState.getInt("dealer") + 1) % 4;
            return BiddingScreen.this.turnIndex == passEnd;
        }

    }

    public class SuitClickListener extends ChangeListener {

        public final Suit suit;

        public SuitClickListener(Suit suit) {
            this.suit = suit;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            GameRules.playClick();
            // Clicking the selected suit clears it, and clicking another suit replaces it.
            // updateButtons then refreshes the highlight and whether accept and alone can be
            // pressed.
            BiddingScreen.this.trumpSuit = BiddingScreen.this.trumpSuit == this.suit ? null : this.suit;
            BiddingScreen.updateButtons(BiddingScreen.this, true);
        }
    }

}
