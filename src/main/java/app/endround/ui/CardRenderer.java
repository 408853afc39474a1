/*
 * Filter that, on each call, queues an animation for every non-null card in the trick array and
 * then always accepts. Each card moves to the position stored in PositionTable for its array
 * index, is rotated for that seat by GameRules, and is resized to 168.75. One builder from
 * GameRules.newActionBuilder(true) is reused for all cards.
 */
package app.endround.ui;

import app.game.layout.PositionTable;
import com.badlogic.gdx.math.Vector2;
import app.service.ChangeableManager;
import app.service.GameSettings;
import engine.scene.action.ActionBuilder;
import app.util.filter.Filter;
import app.cards.GameRules;

public class CardRenderer implements Filter {
	public final DealTable table;

	public CardRenderer(DealTable table) {
		this.table = table;
	}

	@Override
	public boolean accepts(Object object) {
		Float delta = (Float) object;
		ChangeableManager changeables = GameSettings.Holder.INSTANCE.changeables;
		ActionBuilder card_builder = GameRules.newActionBuilder(true);
		for (int C = 0; C < table.gameState.trickCards.length; C += 1) {
			// Empty trick slots are skipped, so only played cards get an animation, and slot index
			// C also picks the position entry.
			if (table.gameState.trickCards[C] != null) {
				Vector2 cardPosition = PositionTable.positions.get(C).second;
				changeables.add(
				card_builder
				.animate(table.gameState.trickCards[C], GameRules.animationDuration())
				.moveTo(cardPosition)
				.rotate(GameRules.rotateForSeat(table.gameState.trickCards[C], C))
				.resize(168.75F)
				.build());
			}
		}
		return true;
	}
}
