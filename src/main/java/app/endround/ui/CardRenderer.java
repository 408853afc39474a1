package app.endround.ui;

import app.game.layout.PositionTable;
import c.b.a.o.p;
import app.service.ChangeableManager;
import app.service.GameSettings;
import engine.scene.action.ActionBuilder;
import app.util.filter.Filter;
import logic.play.rules.GameRules;

public class CardRenderer implements Filter {
	public final DealTable table;

	public CardRenderer(DealTable table) {
		this.table = table;
	}

	@Override
	public boolean accepts(Object object) {
		Float delta = (Float) object;
		ChangeableManager changeables = GameSettings.InstanceHolder.instance.changeables;
		ActionBuilder card_builder = GameRules.actionBuilder(true);
		// Slot C in the seat cards also indexes the position table, so both must keep the same
		// slot order.
		for (int C = 0; C < table.seats.cards.length; C += 1) {
			// Empty slots are skipped and get no action.
			if (table.seats.cards[C] != null) {
				p cardPosition = PositionTable.positions.get(C).position;
				changeables.add(
				card_builder
				.card(table.seats.cards[C], GameRules.cardState())
				.position(cardPosition)
				.orientation(GameRules.orientation(table.seats.cards[C], C))
				.size(168.75F)
				.build());
			}
		}
		return true;
	}
}
