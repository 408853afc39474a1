/*
 * Builds a fresh card-table screen on each reset and forwards the frame loop to it, keeping
 * everything on the app.valratix.ui.GameScreen held in the public field game. reset loads fonts
 * and card sprites and installs the input chain. It then either seats four new players, when the
 * saved index is empty, or rebuilds the round from the last saved entry. Finally it lays out
 * buttons, panels and dialogs and attaches their listeners. update, draw and dispose delegate to
 * that object; dispose nulls the field, so reset must run again before the next update or draw.
 */
package app.game.screen;

import app.cache.binding.ClassCacheListener;
import app.changeable.command.ChangeListenerCommand;
import app.changeable.command.SequenceCommand;
import app.changeable.command.ThresholdCommand;
import data.json.AssetIndex;
import data.json.Preferences;
import app.endround.ui.DealTable;
import app.valratix.ui.ActionsProvider;
import app.valratix.ui.BackKeyListener;
import app.valratix.ui.CardLayoutListener;
import app.valratix.ui.ChangingDoneListener;
import app.valratix.ui.CleanupPlayersTask;
import app.valratix.ui.CloseDialogListener;
import app.valratix.ui.CloseOverlayListener;
import app.valratix.ui.EnableListener;
import app.valratix.ui.GameAssets;
import app.valratix.ui.HideMenuListener;
import app.valratix.ui.LastTrickOkListener;
import app.valratix.ui.ResetChangeListener;
import app.valratix.ui.RewardListener;
import app.valratix.ui.ScoresClosedListener;
import app.valratix.ui.ShowBackListener;
import app.valratix.ui.ShowDialogListener;
import app.valratix.ui.ShowTrumpListener;
import app.valratix.ui.SliderChangeFilter;
import app.valratix.ui.SliderValueFilter;
import app.valratix.ui.TextAreaPanListener;
import app.valratix.ui.UndoChangeListener;
import app.game.cards.Rank;
import app.game.cards.Seat;
import app.game.cards.Suit;
import app.game.layout.HighlightColors;
import app.game.layout.PositionTable;
import app.cards.GameRules;
import app.service.GameSettings;
import app.actor.button.ScalableButton;
import app.actor.text.TextElement;
import app.table.Card;
import app.table.CardView;
import app.table.GameState;
import app.table.HandView;
import app.ui.dialog.DoubleButtonDialog;
import app.ui.dialog.SingleButtonDialog;
import app.ui.lifecycle.Resettable;
import app.ui.table.ActorTable;
import app.ui.table.SpriteBackedTable;
import app.ui.text.HelpTextArea;
import app.util.filter.Filter;
import app.util.task.TaskUtil;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;

import java.util.HashSet;
import java.util.Map;

public class GameScreen implements Resettable {

	/**
	 * Replaced by every reset and set to null by dispose; every listener and panel built in reset
	 * receives this same instance.
	 */
	public app.valratix.ui.GameScreen game;

	@Override
	public void reset() {
		// Every reset starts from a new object, so nothing from an earlier round stays on it
		// unless it is reloaded from saved state below.
		game = new app.valratix.ui.GameScreen();
		GameSettings registry = GameSettings.Holder.INSTANCE;
		game.titleFont = GameRules.createFont(50);
		// The label font gets a 5 pixel black border in the turn highlight colour; the generator
		// is disposed right after, since a font it has already generated does not need it.
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 50;
		parameter.color = HighlightColors.turnColor;
		parameter.borderWidth = 5;
		parameter.borderColor = Color.BLACK;
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(GameRules.files.internal("fonts/names_points_font.ttf"));
		game.labelFont = generator.generateFont(parameter);
		generator.dispose();

		// Card sprites for every suit and rank
		game.cards = new Array<>();
		game.history = new Array<>();
		// Only textures of the current card theme are used; each card gets its own back sprite,
		// but all backs share one texture.
		Map<String, Texture> themeData = GameAssets.INSTANCE.themedTextures.get(GameAssets.INSTANCE.cardTheme);
		Texture backTexture = themeData.get(GameRules.path(GameRules.themeFolder(), "back"));
		// Suits form the outer loop, so a card's index in game.cards is suit ordinal times the
		// number of ranks plus rank ordinal.
		for (Suit suit : Suit.values()) {
			for (Rank rank : Rank.values()) {
				Texture from = themeData.get(GameRules.path(GameRules.themeFolder(), TaskUtil.format("%s_%s", rank.symbol, suit.code)));
				Sprite front = new Sprite(from);
				Sprite back = new Sprite(backTexture);
				front.setSize(225f, 305.35715f);
				back.setSize(225f, 305.35715f);
				// setOriginCenter uses the current size, so it must follow setSize; rotations and
				// scaling then pivot on the card's middle.
				front.setOriginCenter();
				back.setOriginCenter();
				Card ref = new Card(rank, suit, front, back, false);
				game.cards.add(ref);
			}
		}

		game.rootGroup = new BackKeyListener(game);
		// The stage uses a virtual area scaleFactor wide and 1000 high, which the fixed sizes and
		// positions below are measured against.
		TaskUtil.setupStage(game.rootGroup, PositionTable.scaleFactor, 1000f);

		InputMultiplexer input = new InputMultiplexer();
		TextAreaPanListener panListener = new TextAreaPanListener(game);
		GestureDetector ges = new GestureDetector(panListener);
		// InputMultiplexer asks its processors in the order added and stops at the first that
		// handles an event, so pan gestures are checked before the root group sees touches.
		input.addProcessor(ges);
		input.addProcessor(game.rootGroup);
		game.game = input;
		GameRules.input.setInputProcessor(input);
		// Catching BACK keeps the system from acting on the key, so it reaches the processors
		// above.
		GameRules.input.setCatchKey(Keys.BACK, true);

		// Set some values
		AssetIndex completeGame = GameRules.loadIndex();
		// An empty saved index means no game to resume, so a new deal is set up; otherwise play
		// continues from the saved history.
		boolean bidding = completeGame.size() == 0;
		game.bidding = bidding;

		HashSet<String> taken = new HashSet<>();
		if (bidding) {
			Preferences prefs = GameAssets.INSTANCE.savedState;
			int name = prefs.getInteger("dealer");
			// A dealer of -1 means none was saved; MathUtils.random(3) is inclusive, giving a seat
			// from 0 to 3. The local still holds -1, so new faces are also picked below.
			if (name == -1) {
				prefs.put("dealer", MathUtils.random(3));
			}
			CardView[] res = new CardView[4];
			// Seat 0 takes its face from the ui/faces folder; seats 1 to 3 use files from its
			// bot_faces subfolder.
			res[0] = game.createSeat("ui/faces", 0);
			if (name == -1) {
				// Pick a different random bot face for every seat
				for (int i = 1; i < 4; i++) {
					FileHandle[] faces = GameRules.files.internal("ui/faces/bot_faces").list();
					String disabled;
					// Draws again until the path is unused; taken starts empty, so seats 1 to 3
					// get three distinct faces, which needs at least three files in the folder or
					// this loop never ends.
					do {
						disabled = faces[MathUtils.random(faces.length - 1)].path();
					} while (taken.contains(disabled));
					taken.add(disabled);
					res[i] = game.createSeat(disabled, i);
				}
			} else {
				// Restore the saved bot faces
				for (int i = 1; i < 4; i++) {
					// Rebuilds each path from the name_1 to name_3 values written at the end of an
					// earlier reset.
					res[i] = game.createSeat(TaskUtil.format("%s/%s", "ui/faces/bot_faces", prefs.getString(TaskUtil.format("name_%d", i))), i);
				}
			}
			for (int i = 0; i < 4; i++) {
				game.positionFace(res[i], i);
			}
			HandView[] hands = new HandView[4];
			for (int i = 0; i < 4; i++) {
				CardView face = res[i];
				hands[i] = new HandView(face, i);
				// Saves every seat's face name so the next reset can restore the same faces.
				prefs.put(TaskUtil.format("name_%d", i), res[i].frame.text);
			}
			game.round = new GameState(hands);
		} else {
			// Copies every saved entry in order, and peek then returns the last one, so the round
			// is rebuilt from the latest saved state.
			for (int i = 0; i < completeGame.size(); i++) {
				game.history.add(completeGame.get(i));
			}
			game.round = game.buildRoundState(game.history.peek());
		}
		ActionsProvider actions = new ActionsProvider(game);
		// The sequence keeps these filters in this array order, with a 0.25 threshold placed both
		// before the change listener and before the slider value filter.
		Array<Filter<Float>> filters = new Array<Filter<Float>>(new Filter[]{
				new ThresholdCommand(0.25f),
				new SliderChangeFilter(game),
				new ChangeListenerCommand<Float>(actions),
				new ThresholdCommand(0.25f),
				new SliderValueFilter(game),
		});
		game.ticker = new SequenceCommand<Float>(filters);

		// We are loading the UI items
		Texture panel = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "player_panel"));
		// Each button's look comes from the key passed here, not from the field name; passButton
		// shows the help button, for example.
		game.passButton = GameRules.createButton("help");
		game.orderUpButton = GameRules.createButton("pause");
		game.aloneButton = GameRules.createButton("undo");
		game.lastTrickButton = GameRules.createButton("last_trick");
		game.nextButton = GameRules.createButton("scores");
		Texture back = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "pause_table"));
		Sprite playedImage = new Sprite(back);
		game.playedPile = new SpriteBackedTable(playedImage);
		back = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "help_table"));
		Sprite trumpImage = new Sprite(back);
		game.trumpPile = new SpriteBackedTable(trumpImage);
		back = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "undo_table"));
		Sprite undoImage = new Sprite(back);
		SpriteBackedTable undoPile = new SpriteBackedTable(undoImage);
		game.settingsButton = GameRules.createButton("menu");
		game.infoButton = GameRules.createButton("continue");

		// Stripping carriage returns leaves only newline breaks, whatever line endings the help
		// file was saved with.
		String help = GameRules.files.internal("configs/game/help.txt").readString().replace("\r", "");
		game.scoreTable = new HelpTextArea(help, new TextField.TextFieldStyle(game.titleFont, Color.WHITE.cpy(), null, null, null));
		ScalableButton cont = GameRules.createButton("ok");
		TextElement btext = new TextElement("Watch an ad for extra undo?", game.titleFont);
		ScalableButton back2 = GameRules.createButton("no");
		ScalableButton ok = GameRules.createButton("yes");

		// Scales the panel to a height of 165 while keeping its aspect ratio; a 1000 by 200
		// texture gives a width of 825, which startX then centres.
		float dw = (float) panel.getWidth() / panel.getHeight() * 165f;
		float startX = GameRules.centerX(dw);

		// Set the positions
		game.passButton.setSize(125f, 125f);
		game.orderUpButton.setSize(125f, 125f);
		game.aloneButton.setSize(125f, 125f);
		game.lastTrickButton.setSize(125f, 125f);
		game.nextButton.setSize(125f, 125f);
		game.playedPile.setSize(625f, 343.75f);
		game.trumpPile.setSize(PositionTable.scaleFactor, 1000f);
		undoPile.setSize(1168.75f, 343.75f);
		game.settingsButton.setSize(500f, 125f);
		game.infoButton.setSize(500f, 125f);
		game.scoreTable.setSize(PositionTable.scaleFactor * 0.875f, 786.71875f);
		cont.setSize(500f, 125f);
		back2.setSize(425f, 106.25f);
		ok.setSize(425f, 106.25f);

		// Set position based on size
		game.orderUpButton.setPosition(-187.5f, 843.75f);
		// With 125 wide buttons this leaves a 31.25 gap at the panel's right edge, matching
		// aloneButton's 31.25 gap on the left; lastTrickButton sits another 31.25 after
		// aloneButton.
		game.passButton.setPosition(startX + dw - 156.25f, 20f);
		game.aloneButton.setPosition(startX + 31.25f, 20f);
		game.lastTrickButton.setPosition(startX + 187.5f, 20f);
		game.nextButton.setPosition(PositionTable.scaleFactor + 62.5f, 843.75f);
		game.settingsButton.setPosition(62.5f, 31.25f);
		game.infoButton.setPosition(62.5f, 187.5f);
		// Reads trumpPile's bounds before it is moved to y 1250 below; the text sits 171.875
		// (1.375 times the 125 high button) above the panel's base, less 50.
		game.scoreTable.setPosition((game.trumpPile.bounds.width - game.scoreTable.getWidth()) * 0.5f, cont.getHeight() * 1.375f + game.trumpPile.bounds.y - 50);
		cont.setPosition((PositionTable.scaleFactor - 500f) * 0.5f, cont.getHeight() * 0.25f);
		// Centres the question in a 1168.75 by 500 box.
		btext.x = (1168.75f - btext.width) * 0.5f;
		btext.y = (500f - btext.height) * 0.5f;
		// back2 spans 106.25 to 531.25 and ok spans 637.5 to 1062.5, leaving equal 106.25 margins
		// in the 1168.75 wide panel.
		back2.setPosition(back2.getWidth() * 0.25f, back2.getHeight() * 0.25f + 25);
		ok.setPosition(ok.getWidth() * 1.5f, ok.getHeight() * 0.25f + 25);

		game.scoreTable.setDisabled(true);
		game.passButton.addListener(new ShowTrumpListener(game));
		game.orderUpButton.addListener(new ShowDialogListener(game));
		game.aloneButton.addListener(new UndoChangeListener(game));
		game.lastTrickButton.addListener(new ResetChangeListener(game));
		game.nextButton.addListener(new CardLayoutListener(game));
		game.settingsButton.addListener(new ChangingDoneListener(game));
		game.infoButton.addListener(new HideMenuListener(game));
		cont.addListener(new ShowBackListener(game));

		// Both answers of the undo dialog share one listener
		EnableListener listener = new EnableListener(game);
		back2.addListener(listener);
		ok.addListener(listener);

		game.playedPile.addChild(game.settingsButton);
		game.playedPile.addChild(game.infoButton);
		game.trumpPile.addChild(game.scoreTable);
		game.trumpPile.addChild(cont);
		game.playedPile.setPosition(GameRules.centerX(game.playedPile), 1171.875f);
		game.trumpPile.setPosition(0, 1250f);
		undoPile.addChild(btext);
		undoPile.addChild(back2);
		undoPile.addChild(ok);
		// The dialog is handed the ids of the yes and no buttons and the shared input multiplexer.
		game.bidPanel = new DoubleButtonDialog(undoPile, game.game, PositionTable.scaleFactor, 1000f, ok.id, back2.id);
		// Each listener gets its own id from the registry, so every registration on a signal uses
		// a new id.
		game.bidPanel.firstHiddenSignal.listen(registry.ids.nextId(), new RewardListener(game));
		// However the question closes (yes, no, back key or a tap beside it), play is given back
		game.bidPanel.hiddenSignal.listen(registry.ids.nextId(), new CloseDialogListener(game));

		// Scores table
		Texture sTable = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "scores_table"));
		Sprite scorestable = new Sprite(sTable);
		SpriteBackedTable lastTrick = new SpriteBackedTable(scorestable);
		Preferences scores = GameAssets.INSTANCE.savedState;
		lastTrick.setSize(750f, 350f);
		lastTrick.setPosition(0, 0);
		TextElement lastLabel = new TextElement("Tricks won", game.titleFont);
		TextElement pointLabel = new TextElement("Total score", game.titleFont);
		Seat[] seats = Seat.values();
		ActorTable[] columns = new ActorTable[2];
		game.nameLabels = new TextElement[2];
		game.playerNames = new String[2];
		// With the 750 wide table this is 37.5, the gap used between rows and between columns.
		float avrg = lastTrick.bounds.width * 0.05f;
		float width = 0;
		float maxHeight = 0;
		{
			// Only the first two seats get a score column.
			for (int i = 0; i < 2; i++) {
				String name = seats[i].toString().toLowerCase();
				// Upper-cases the first letter and keeps the rest lowercase, so "abc" becomes
				// "Abc"; an empty name would make substring throw.
				name = name.substring(0, 1).toUpperCase() + name.substring(1);
				TextElement nameLabel = new TextElement(name, game.titleFont);
				int totalWon = GameRules.tricksTaken(i);
				int totalPoints = scores.getInt(TaskUtil.format("total_%s", seats[i].toString()));
				game.nameLabels[i] = new TextElement(String.valueOf(totalWon), game.titleFont);
				TextElement pointLabel2 = new TextElement(String.valueOf(totalPoints), game.titleFont);
				// Each column is as wide as its widest label, and each label is centred in that
				// width; the labels stack top-down with avrg gaps.
				float finalWidth = Math.max(nameLabel.width, Math.max(game.nameLabels[i].getWidth(), pointLabel2.width));
				nameLabel.x = (finalWidth - nameLabel.width) * 0.5f;
				nameLabel.y = lastTrick.bounds.height - nameLabel.height * 1.75f;
				game.nameLabels[i].setPosition((finalWidth - game.nameLabels[i].getWidth()) * 0.5f, nameLabel.y - game.nameLabels[i].getHeight() - avrg);
				pointLabel2.x = (finalWidth - pointLabel2.width) * 0.5f;
				pointLabel2.y = game.nameLabels[i].getY() - pointLabel2.height - avrg;
				columns[i] = new ActorTable();
				// The column spans from the points label's bottom to the name label's top and is
				// placed at the points label's y, so child positions stay as set above.
				columns[i].setSize(finalWidth, nameLabel.y + nameLabel.height - pointLabel2.y);
				columns[i].setPosition(0, pointLabel2.y);
				columns[i].addChild(nameLabel);
				columns[i].addChild(game.nameLabels[i]);
				columns[i].addChild(pointLabel2);
				// Stores the column's actor id rather than the seat name.
				game.playerNames[i] = columns[i].id;
				// Only name label widths are added, and they are used for centring below.
				width += nameLabel.width;
				// The row labels line up with the tricks row of the first column.
				if (maxHeight == 0) {
					maxHeight = game.nameLabels[i].getY();
				}
			}
		}
		// Center the row labels together with the columns
		width = (lastTrick.bounds.width - width - lastLabel.width - 2 * avrg) * 0.5f;
		lastLabel.x = width - avrg;
		lastLabel.y = maxHeight;
		pointLabel.x = width - avrg;
		pointLabel.y = maxHeight - pointLabel.height - avrg;
		ScalableButton scoresOk = GameRules.createButton("ok");
		scoresOk.setSize(lastTrick.bounds.height, lastTrick.bounds.height * 0.25f);
		scoresOk.setPosition((lastTrick.bounds.width - scoresOk.getWidth()) * 0.5f, scoresOk.getHeight() * 0.25f);
		scoresOk.addListener(new CloseOverlayListener(game));
		lastTrick.addChild(lastLabel);
		lastTrick.addChild(pointLabel);
		lastTrick.addChild(scoresOk);
		float columnX = width + lastLabel.width;
		for (int i = 0; i < 2; i++) {
			columns[i].setPosition(columnX, columns[i].bounds.y);
			lastTrick.addChild(columns[i]);
			// Each column starts one avrg gap after the previous one ends.
			columnX += columns[i].bounds.width + avrg;
		}
		// Its y of 350 × 1.5 + 1000 = 1525 is above the 1000 high stage, so the table starts off
		// screen.
		lastTrick.setPosition(GameRules.centerX(lastTrick), lastTrick.bounds.height * 1.5f + 1000f);
		game.tableCardPanel = new SingleButtonDialog(lastTrick, game.game, PositionTable.scaleFactor, 1000f, scoresOk.id);

		// Last trick table
		back = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "last_trick_table"));
		Sprite lastTrickImage = new Sprite(back);
		SpriteBackedTable realLast = new SpriteBackedTable(lastTrickImage);
		realLast.setSize(750f, 717.5893f);
		realLast.setPosition(0, 0);
		game.winnerLabel = new TextElement("", game.titleFont);
		game.winnerLabel.setPosition((realLast.bounds.width - game.winnerLabel.getWidth()) * 0.5f, realLast.bounds.height - game.winnerLabel.getHeight() * 1.5f);
		ScalableButton lastTrickOk = GameRules.createButton("ok");
		// Half the table width and an eighth of it in height, 375 by 93.75 at the size set above.
		lastTrickOk.setSize(realLast.bounds.width * 0.50f, realLast.bounds.width * 0.125f);
		lastTrickOk.setPosition((realLast.bounds.width - lastTrickOk.getWidth()) * 0.5f, lastTrickOk.getHeight() * 0.25f + 35);
		lastTrickOk.addListener(new LastTrickOkListener(game));
		realLast.addChild(game.winnerLabel);
		realLast.addChild(lastTrickOk);
		game.resourceLoader = new CleanupPlayersTask(game, realLast, lastTrickOk);
		game.lastTrickPanel = new SingleButtonDialog(realLast, game.game, PositionTable.scaleFactor, 1000f, lastTrickOk.id);

		// Closing the scores dialog and closing the last-trick dialog each notify their own
		// listener on the same screen.
		game.tableCardPanel.hiddenSignal.listen(registry.ids.nextId(), new ScoresClosedListener(game));
		game.lastTrickPanel.hiddenSignal.listen(registry.ids.nextId(), new CloseDialogListener(game));

		Sprite backImage = new Sprite(panel);
		game.deckImage = new SpriteBackedTable(backImage);
		game.deckImage.setSize(dw, 165f);
		game.deckImage.setPosition(startX, 0);
		game.deckImage.addChild(game.passButton);
		game.deckImage.addChild(game.aloneButton);
		game.deckImage.addChild(game.lastTrickButton);
		game.deckImage.addChild(game.round.players[0].playerView);
		// Placed first at y 0 and then moved down by 1.5 times its 165 height to -247.5, below the
		// screen; player 0's hand view is a child, so it moves with the panel.
		game.deckImage.setPosition(startX, -game.deckImage.bounds.height * 1.5f);

		game.rootGroup.addActor(game.passButton);
		game.rootGroup.addActor(game.orderUpButton);
		game.rootGroup.addActor(game.aloneButton);
		game.rootGroup.addActor(game.lastTrickButton);
		game.rootGroup.addActor(game.nextButton);
		game.rootGroup.addActor(game.settingsButton);
		game.rootGroup.addActor(game.infoButton);
		game.rootGroup.addActor(cont);

		game.updateAloneButton();
		game.showLastTrick();

		// The listener is registered under a fixed id from app.valratix.ui.GameScreen on the
		// state-changed timer.
		registry.timers.register("state-changed", app.valratix.ui.GameScreen.stateChangedListenerId, new ClassCacheListener(game));
		game.current = game.cacheFor(DealTable.class);
	}

	@Override
	public void update(float delta) {
		game.update(delta);
	}

	@Override
	public void dispose() {
		// Releases the screen's resources through GameRules before dropping the reference.
		GameRules.release(game);
		game = null;
	}

	@Override
	public void draw(Batch batch) {
		game.draw(batch);
	}
}
