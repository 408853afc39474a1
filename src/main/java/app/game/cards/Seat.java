package app.game.cards;

public enum Seat {
	US(0),
	THEM(1);
	public final int index;

	Seat(int i) {
		this.index = i;
	}

	// even seat indices belong to us, odd ones to them
	public static Seat fromIndex(int i) {
		return i % 2 == 0 ? US : THEM;
	}
}
