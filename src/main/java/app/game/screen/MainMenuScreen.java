/*
 * Builds and runs the main menu: a stage with nineteen fixed-slot buttons, one preview card per
 * card theme, and a group of rule rows with labels. reset creates every actor off screen, wires
 * the listeners, colours the option buttons from stored settings and slides the main group in.
 * animateGroup moves one of three button groups in or out, chosen by which constant array is
 * passed. goBack closes whichever submenu is active and reopens the main group. draw renders only
 * the groups whose anchor actor is active, and dispose releases resources until reset rebuilds
 * them.
 */
package app.game.screen;

import app.actor.button.ScalableButton;
import app.actor.text.SpriteTextElement;
import app.actor.text.TextElement;
import app.valratix.ui.GameAssets;
import app.game.cards.Suit;
import data.json.Preferences;
import app.cards.GameRules;
import app.service.ChangeableManager;
import app.service.GameSettings;
import engine.scene.action.ActionBuilder;
import app.ui.lifecycle.Resettable;
import app.ui.sprite.SpriteWidget;
import app.ui.table.ActorTable;
import app.util.task.TaskUtil;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;
import java.util.Map;

import static app.game.layout.HighlightColors.grayColor;
import static app.game.layout.PositionTable.scaleFactor;

public class MainMenuScreen
		implements Resettable
{

	public BitmapFont font;
	public ActorTable buttonGroup;
	/**
	 * Slots are fixed: 0 to 4 are the main menu, 5 to 8 the options screen, 9 to 17 the rules
	 * screen, and 18 is the back button shared by options and rules.
	 */
	public final ScalableButton[] buttons = new ScalableButton[19];
	/**
	 * Parallel to cardKeys: the card at index i previews the theme named at index i.
	 */
	public Array<SpriteWidget> cards;
	public Array<String> cardKeys;
	/**
	 * Index into cards of the theme equal to GameAssets.cardTheme; if no theme matches, reset
	 * leaves it unchanged.
	 */
	public int selectedIndex;
	public Stage cardTask;
	/**
	 * animateGroup compares arrays with ==, so callers must pass this exact constant; an equal
	 * copy animates nothing.
	 */
	public static final int[] OPTION_BUTTONS = new int[] {
			5,6,7,8, 18 };
	public static final int[] ZERO_TO_FOUR = new int[] {
			0, 1, 2, 3, 4 };
	public static final int[] RULES_BUTTONS = new int[] {
			9,10,11,12,13,14,15,16,17, 18
	};
	public TextElement fastCardsLabel;
	/**
	 * Shows the target score as text and sits between the two target-score arrow buttons.
	 */
	public TextElement labelBackground;

	@Override
	public void reset()
	{
		font = GameRules.createFont(60);
		TaskUtil.setupStage(cardTask = new MenuStage(this),
													scaleFactor,1000);
		GameRules.input.setInputProcessor(cardTask);
		// The main menu does not catch the back key; goBack restores this same setting when
		// returning here.
		GameRules.input.setCatchKey(Keys.BACK, false);
		cards = new Array<SpriteWidget>();
		cardKeys = new Array<String>();
		GameAssets app = GameAssets.INSTANCE;
		String currentCardTheme = app.cardTheme;
		for(Map.Entry<String, Map<String, Texture>> entry :
						app.themedTextures.entrySet())
		{
			String theme = entry.getKey();
			Map<String, Texture> textures = entry.getValue();
			// the king of a random suit represents each card theme
			String themedKey = GameRules.path(GameRules.cardThemeDir(theme),
							TaskUtil.format("%s_%s", new Object[] { "k",
											Suit.values()[MathUtils.random(Suit.values().length - 1)].code }));
			Texture texture = textures.get(themedKey);
			SpriteWidget card = new SpriteWidget(texture);
			// Width is 15% of scaleFactor and height keeps the texture's aspect ratio, e.g. a
			// 200x300 texture with scaleFactor 1000 becomes 150 wide and 225 tall.
			card.setSize(
							scaleFactor * 0.15f,
							((float)texture.getHeight() / (float)texture.getWidth()) *
							(scaleFactor * 0.15f)
			);
			// Starts above y 1000, the position the options animation uses when closed, so the
			// cards slide down when options open.
			card.setPosition(
							GameRules.centerX(card), 1000 + card.getHeight() * 0.5f
			);
			// Only the current theme's card is opaque; draw skips cards with zero alpha.
			// selectedIndex takes cards.size before the add, which is this card's index.
			if(theme.equals(currentCardTheme))
			{
				card.setAlpha(1.0f);
				selectedIndex = cards.size;
			}
			else
			{
				card.setAlpha(0.0f);
			}
			cards.add(card);
			cardKeys.add(theme);
		}
		// Some asset names repeat: "off"/"on" serve slots 5, 6 and 10 to 15, and "left"/"right"
		// serve 7, 8, 16 and 17. Each slot still gets its own button.
		buttons[0] = GameRules.createButton("new_game");
		buttons[1] = GameRules.createButton("continue");
		buttons[2] = GameRules.createButton("settings");
		buttons[3] = GameRules.createButton("sound_off");
		buttons[4] = GameRules.createButton("sound_on");
		buttons[5] = GameRules.createButton("off");
		buttons[6] = GameRules.createButton("on");
		buttons[7] = GameRules.createButton("left");
		buttons[8] = GameRules.createButton("right");
		buttons[9] = GameRules.createButton("start");
		buttons[10] = GameRules.createButton("off");
		buttons[11] = GameRules.createButton("on");
		buttons[12] = GameRules.createButton("off");
		buttons[13] = GameRules.createButton("on");
		buttons[14] = GameRules.createButton("off");
		buttons[15] = GameRules.createButton("on");
		buttons[16] = GameRules.createButton("left");
		buttons[17] = GameRules.createButton("right");
		buttons[18] = GameRules.createButton("back");
		setButtonSizes(150, 150, 2, 3, 4, 5, 6, 10, 11, 12, 13, 14, 15);
		setButtonSizes(600, 150, 0, 1, 9);
		setButtonSizes(115, 115, 7, 8, 18, 16, 17);
		// The horizontal start of the options and rules controls; the "on" buttons sit 187.5 to
		// its right.
		float inset = scaleFactor * 0.5f;
		// Main buttons start off screen (below, above, left and right). animateGroup(true,
		// ZERO_TO_FOUR) at the end of reset slides them in, and closing returns them to these
		// spots.
		buttons[0].setPosition( GameRules.centerX(buttons[0]), -225 );
		buttons[1].setPosition( GameRules.centerX(buttons[1]), 1075 );
		buttons[2].setPosition( -225, 37.5f );
		buttons[3].setPosition
			(scaleFactor + 75, 37.5f );
		buttons[4].setPosition
			(scaleFactor + 75, 37.5f );
		buttons[5].setPosition
			(inset, -buttons[5].getHeight() * 1.5f);
		buttons[6].setPosition
			(inset + 187.5f, -buttons[6].getHeight() * 1.5f );
		buttons[7].setPosition
			( -buttons[7].getWidth() * 1.5f,
						(GameRules.centerY(buttons[8])) );
		buttons[8].setPosition
			( scaleFactor + buttons[8].getWidth() * 0.5f,
				(GameRules.centerY(buttons[8])));
		// Rule rows step down by 172.5 from y 800 to 282.5, with the "off" button at inset and the
		// "on" button 187.5 to its right.
		buttons[10].setPosition(inset, 800);
		buttons[11].setPosition(inset + 187.5f , 800);
		buttons[12].setPosition(inset, 627.5f);
		buttons[13].setPosition(inset + 187.5f, 627.5f);
		buttons[14].setPosition(inset, 455);
		buttons[15].setPosition(inset + 187.5f, 455);
		buttons[16].setPosition(inset, 282.5f);
		// The right arrow sits at inset + 322.5, past labelBackground, which spans inset + 143.75
		// to inset + 293.75 beside the 115-wide left arrow.
		buttons[17].setPosition(172.5f + inset + 150, 282.5f);
		buttons[9].setPosition(
						GameRules.centerX(buttons[9]), -buttons[9].getHeight() * 1.5f);
		buttons[18].setPosition( -buttons[18].getWidth() * 1.5f,
						1000 - buttons[18].getHeight() * 1.25f);
		TextElement stickTheDealerText = new TextElement("Stick the\nDealer:", font);
		TextElement turnItUpText = new TextElement("Turn it Up to\nDealer:", font);
		TextElement canadianLonerText = new TextElement("Canadian\nLoner:", font);
		TextElement targetScoreText = new TextElement("Target\nScore:", font);
		labelBackground = new SpriteTextElement("", font, new Sprite(
				app.textures.get(GameRules.path("ui/other",
												"label_background"))
		));
		fastCardsLabel = new TextElement("Fast\ncards:", font);
		stickTheDealerText.align = 8;
		turnItUpText.align = 8;
		canadianLonerText.align = 8;
		targetScoreText.align = 8;
		fastCardsLabel.align = 8;
		labelBackground.setSize(150, 150);
		// Centres each label vertically on its row: y = rowY + (rowHeight - labelHeight) / 2. A
		// 100-high label on the 150-high row at 800 gets y 825.
		float currentY = buttons[10].getY() + 0.5f *
						(buttons[10].getHeight() - stickTheDealerText.height);
		stickTheDealerText.x = 400;
		stickTheDealerText.y = currentY;
		currentY = buttons[12].getY() + 0.5f * (buttons[12].getHeight() - turnItUpText.height);
		turnItUpText.x = 400;
		turnItUpText.y = currentY;
		currentY = buttons[14].getY() + 0.5f * (buttons[14].getHeight() - canadianLonerText.height);
		canadianLonerText.x = 400;
		canadianLonerText.y = currentY;
		currentY = buttons[16].getY() + 0.5f * (buttons[16].getHeight() - targetScoreText.height);
		targetScoreText.x = 400;
		targetScoreText.y = currentY;
		// Centred on the 115-high arrow: 282.5 + 0.5 * (115 - 150) gives y 265.
		labelBackground.setPosition(
				buttons[16].getX() + 143.75f,
				buttons[16].getY() + 0.5f *
				(buttons[16].getHeight() - labelBackground.getHeight())
		);
		// Placed to the left of inset by 1.25 label widths and vertically centred on the
		// fast-cards "off" button.
		fastCardsLabel.setPosition
			( inset - fastCardsLabel.getWidth() * 1.25f,
					buttons[5].getY() + (buttons[5].getHeight() - fastCardsLabel.getHeight()) * 0.5f);
		// Holds the rule labels and buttons 10 to 17 so they move as one. It is parked at y 1250
		// until the rules animation moves it to 0.
		buttonGroup = new ActorTable();
		buttonGroup.setSize(scaleFactor, 1000);
		buttonGroup.setPosition(0, 0);
		buttonGroup.addChild(stickTheDealerText);
		buttonGroup.addChild(buttons[10]);
		buttonGroup.addChild(buttons[11]);
		buttonGroup.addChild(turnItUpText);
		buttonGroup.addChild(buttons[12]);
		buttonGroup.addChild(buttons[13]);
		buttonGroup.addChild(canadianLonerText);
		buttonGroup.addChild(buttons[14]);
		buttonGroup.addChild(buttons[15]);
		buttonGroup.addChild(targetScoreText);
		buttonGroup.addChild(buttons[16]);
		buttonGroup.addChild(buttons[17]);
		buttonGroup.addChild(labelBackground);
		buttonGroup.setPosition(0, 1250);
		// The rule listeners receive savedState, the same store refreshOptionColors reads the rule
		// values from.
		Preferences settings = (
						app).savedState;
		buttons[0].addListener(new NewGameListener(this));
		buttons[1].addListener(new ContinueListener(this));
		buttons[2].addListener(new SettingsListener(this));
		// Only the button for the current state is visible (see refreshOptionColors), so each one
		// switches to the other state.
		buttons[3].addListener(new SoundOnListener(this));
		buttons[4].addListener(new SoundOffListener(this));
		buttons[10].addListener(new StickTheDealerOffListener(this, settings));
		buttons[11].addListener(new StickTheDealerOnListener(this, settings));
		buttons[12].addListener(new TurnItUpOffListener(this, settings));
		buttons[13].addListener(new TurnItUpOnListener(this, settings));
		buttons[14].addListener(new CanadianLonerOffListener(this, settings));
		buttons[15].addListener(new CanadianLonerOnListener(this, settings));
		buttons[16].addListener(new TargetScoreDownListener(this, settings));
		buttons[17].addListener(new TargetScoreUpListener(this, settings));
		buttons[9].addListener(new StartListener(this, settings));

		buttons[5].addListener(new FastAnimationsOffListener(this));
		buttons[6].addListener(new FastAnimationsOnListener(this));
		buttons[7].addListener(new PreviousThemeListener(this));
		buttons[8].addListener(new NextThemeListener(this));
		buttons[18].addListener(new BackButtonListener(this));
		// Every button is added to the stage, including those still off screen or hidden.
		for(ScalableButton button : buttons)
		{
			cardTask.addActor(button);
		}
		// Colours must be set before the first animation so the continue button's enabled state is
		// already correct.
		refreshOptionColors();
		animateGroup(true, ZERO_TO_FOUR);
	}

	/**
	 * Every move is a 0.75 s animation handed to the shared ChangeableManager. Closed targets
	 * match the off-screen spots reset uses, so open and close can alternate. Any array other than
	 * the three constants does nothing.
	 */
	public final void animateGroup(boolean open, int[] ids)
	{
		ChangeableManager changeableManager =
				GameSettings.Holder.INSTANCE.changeables;
		ActionBuilder task = GameRules.newActionBuilder(false);
		if(ids == ZERO_TO_FOUR)
		{
			// With 150-high buttons, button 0 opens to y 331.25 and button 1 to 518.75, leaving a
			// 37.5 gap centred on y 500.
			changeableManager.add(task.animate(buttons[0], 0.75f)
						.moveTo(buttons[0].getX(),
								(open ? (500 - (buttons[0].getHeight()
												*  1.125f)) : -(buttons[0].getHeight() *  1.5f)))
						.build());
			changeableManager.add(task.animate(buttons[1], 0.75f)
						.moveTo(buttons[1].getX(),
								(open ? (500 +
												buttons[1].getHeight() * 0.125f) : (1000 +
												(buttons[1].getHeight() * 0.5f))))
						.build());
			changeableManager.add(task.animate(buttons[2],0.75f)
						.moveTo((open ? (buttons[2].getWidth() * 0.25f) :
										-(buttons[2].getWidth() * 1.5f)), buttons[2].getY()).build());
			// Both sound buttons share one spot, since refreshOptionColors shows only one of them:
			// scaleFactor - 187.5 when open, scaleFactor + 75 when closed.
			changeableManager.add(task.animate(buttons[3], 0.75f)
						.moveTo((open ? scaleFactor - (buttons[3].getWidth() * 1.25f) :
										scaleFactor + (buttons[3].getWidth() * 0.5f)), buttons[3].getY()).build());
			changeableManager.add(task.animate(buttons[4], 0.75f)
						.moveTo((open ? scaleFactor - (buttons[4].getWidth() * 1.25f) :
										scaleFactor + (buttons[4].getWidth() * 0.5f)), buttons[4].getY()).build());
		}
		else if(ids == OPTION_BUTTONS)
		{
			// Open at y 75, closed at y -225, which is 0.5 and -1.5 heights of a 150-high button.
			float buttonsY = (open ? (buttons[5].getHeight() * 0.5f) :
							-(buttons[5].getHeight() * 1.5f));
			changeableManager.add(task.animate(buttons[5], 0.75f)
						.moveTo(buttons[5].getX(), buttonsY)
						.build());
			changeableManager.add(task.animate(buttons[6], 0.75f)
						.moveTo(buttons[6].getX(), buttonsY)
						.build());
			// The label tracks buttonsY so it stays vertically centred on the fast-cards buttons.
			changeableManager.add(task.animate(fastCardsLabel, 0.75f)
						.moveTo(fastCardsLabel.getX(),
										buttonsY + 0.5f * (buttons[5].getHeight() - fastCardsLabel.getHeight()))
						.build());
			// The first card's height sets the target y for every card. Each card is re-centred
			// horizontally before its move.
			float cardsY = (open ? GameRules.centerY(cards.first()) :
					cards.first().getHeight() * 1.5f + 1000);
			for(Array.ArrayIterator<SpriteWidget> it = cards.iterator(); it.hasNext();)
			{
				SpriteWidget widget = it.next();
				widget.setPosition(GameRules.centerX(widget), widget.getY());
				changeableManager.add(task.animate(widget, 0.75f)
							.moveTo(widget.getX(), cardsY)
							.build());
			}
			// The arrows flank the first card: the left arrow starts two of its widths left of the
			// card (230 for width 115), and the right arrow starts one width past the card's right
			// edge.
			changeableManager.add(task.animate(buttons[7], 0.75f)
						.moveTo((open ? cards.first().getX() -
										(buttons[7].getWidth() * 2.0f) :
						 -(buttons[7].getWidth() * 1.5f)),
						GameRules.centerY(buttons[7])).build());
			changeableManager.add(task.animate(buttons[8], 0.75f)
						.moveTo((open ? cards.first().getX()  +
										cards.first().getWidth() + buttons[8].getWidth() :
										scaleFactor + buttons[8].getWidth() * 0.5f),
										GameRules.centerY(buttons[8])).build());
			changeableManager.add(task.animate(buttons[18], 0.75f)
						.moveTo((open ? buttons[18].getWidth() * 0.25f :
										-(buttons[18].getWidth() * 1.5f)), buttons[18].getY())
						.build());
		}
		else if(ids == RULES_BUTTONS)
		{
			// Moving the group moves all rule labels and buttons 10 to 17 together; only start and
			// back need their own animations.
			float currentY = (open ? 0.0f : 1250);
			changeableManager.add(task.animate(buttonGroup, 0.75f)
						.moveTo(0.0f, currentY).build());
			changeableManager.add(task.animate(buttons[9], 0.75f)
						.moveTo(buttons[9].getX(),
								(open ? (buttons[9].getHeight() * 0.25f) :
										-(buttons[9].getHeight() * 1.5f)))
						.build());
			changeableManager.add(task.animate(buttons[18], 0.75f)
						.moveTo((open ? buttons[18].getWidth() * 0.25f :
										-(buttons[18].getWidth() * 1.5f)), buttons[18].getY())
						.build());
		}
	}

	/**
	 * Each paired control shows its current value in white and the other choice in grey; with
	 * stickTheDealer true, slot 11 is white and slot 10 grey. Rule values come from savedState,
	 * while sound and fastAnimations come from GameSettings preferences.
	 */
	public final void refreshOptionColors()
	{
		Preferences settings = GameSettings.Holder
					.INSTANCE.preferences;
		Preferences savedState = GameAssets.INSTANCE.savedState;
		boolean stickTheDealer = savedState.getBoolean("stickTheDealer");
		boolean turnItUpToDealer = savedState.getBoolean("turnItUpToDealer");
		boolean canadianLoner = savedState.getBoolean("canadianLoner");
		int targetScore = savedState.getInteger("targetScore").intValue();
		boolean sound = settings.getBoolean("sound");
		boolean fastAnimations = settings.getBoolean("fastAnimations");
		buttons[10].setColor(!stickTheDealer ? Color.WHITE : grayColor);
		buttons[11].setColor(stickTheDealer ? Color.WHITE : grayColor);
		buttons[12].setColor(!turnItUpToDealer ? Color.WHITE : grayColor);
		buttons[13].setColor(turnItUpToDealer ? Color.WHITE : grayColor);
		buttons[14].setColor(!canadianLoner ? Color.WHITE : grayColor);
		buttons[15].setColor(canadianLoner ? Color.WHITE : grayColor);
		labelBackground.setText(String.valueOf(targetScore));
		buttons[5].setColor(!fastAnimations ? Color.WHITE : grayColor);
		buttons[6].setColor(fastAnimations ? Color.WHITE : grayColor);
		// Sound uses visibility instead of colour, so exactly one of slots 3 and 4 is shown.
		buttons[3].setVisible(!sound);
		buttons[4].setVisible(sound);
		// Continue is active only when loadIndex is non-empty or the saved hand is above 1;
		// otherwise it is greyed and ignores touches.
		boolean enableHand = GameRules.loadIndex().length() != 0 ||
				savedState.getInteger("hand").intValue() > 1;
		buttons[1].setColor(enableHand ? Color.WHITE : grayColor);
		buttons[1].setTouchable(enableHand ? Touchable.enabled : Touchable.disabled);
	}

	@Override
	public void update(float f) { }

	@Override
	public void dispose()
	{
		GameRules.release(font);
		font = null;
		GameRules.release(cardTask);
		cardTask = null;
		GameRules.release(buttonGroup);
		buttonGroup = null;
		GameRules.release(fastCardsLabel);
		fastCardsLabel = null;
		GameRules.release(labelBackground);
		labelBackground = null;
		if(cards != null)
		{
			cards.clear();
		}
		cards = null;
		Arrays.fill(buttons, null);
	}

	public final void setButtonSizes(float width, float height, int... buttonIds)
	{
		for(int id : buttonIds)
		{
			buttons[id].setSize(width, height);
		}
	}

	/**
	 * The parameter shadows the constant of the same name and holds any slots. Each button is
	 * drawn with its own alpha.
	 */
	public final void drawButtons(Batch batch, int... ZERO_TO_FOUR)
	{
		for(int i : ZERO_TO_FOUR)
		{
			ScalableButton button = buttons[i];
			button.draw(batch, button.alpha);
		}
	}

	/**
	 * The parameter shadows the field, hence this.buttons. Re-running refreshOptionColors
	 * afterwards means enabling ZERO_TO_FOUR can still leave continue disabled when there is
	 * nothing to continue.
	 */
	public final void setButtonsTouchable(Touchable value,
																 int... buttons)
	{
		for(int id : buttons)
		{
			this.buttons[id].setTouchable(value);
		}
		refreshOptionColors();
	}

	/**
	 * The options screen counts as open when its left arrow is active, and the rules screen when
	 * buttonGroup is. Only the first match closes, then the main group always reopens.
	 */
	public static void goBack(MainMenuScreen menu)
	{
		Touchable touchable = Touchable.disabled;
		if(GameRules.isActive(menu.buttons[7]))
		{
			menu.animateGroup(false, MainMenuScreen.OPTION_BUTTONS);
			menu.setButtonsTouchable(touchable, MainMenuScreen.OPTION_BUTTONS);
		}
		else if(GameRules.isActive(menu.buttonGroup))
		{
			menu.animateGroup(false, MainMenuScreen.RULES_BUTTONS);
			menu.setButtonsTouchable(touchable, MainMenuScreen.RULES_BUTTONS);
		}
		touchable = Touchable.enabled;
		menu.animateGroup(true, MainMenuScreen.ZERO_TO_FOUR);
		menu.setButtonsTouchable(touchable, MainMenuScreen.ZERO_TO_FOUR);
		GameRules.input.setCatchKey(Keys.BACK, false);
	}

	@Override
	public void draw(Batch batch)
	{
		// Each group is drawn only while its anchor actor is active: button 0 for the main menu,
		// button 7 for options, and buttonGroup for rules.
		if(GameRules.isActive(buttons[0]))
		{
			drawButtons(batch, ZERO_TO_FOUR);
		}
		if(GameRules.isActive(buttons[7]))
		{
			for(Array.ArrayIterator<SpriteWidget> it = cards.iterator(); it.hasNext();)
			{
				SpriteWidget card = it.next();
				// Zero-alpha cards are skipped, so only the opaque theme previews appear.
				if( card.getAlpha() != 0.0f)
				{
					card.draw(batch);
				}
			}
			drawButtons(batch, OPTION_BUTTONS);
			fastCardsLabel.draw(batch);
		}
		if(GameRules.isActive(buttonGroup))
		{
			buttonGroup.draw(batch);
			// Start and back are drawn separately because buttonGroup does not hold them.
			drawButtons(batch, 9, 18);
		}
	}
}
