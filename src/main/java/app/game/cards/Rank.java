/*
 * Card ranks from nine to ace, each with a strength from 0 to 5, an order from 1 to 6 and a
 * lowercase symbol.
 */
package app.game.cards;

public enum Rank {
    _9(0, 1, "9"),
    _10(1, 2, "10"),
    J(2, 3, "j"),
    Q(3, 4, "q"),
    K(4, 5, "k"),
    A(5, 6, "a");

    public final int strength;
    public final int order;
    public final String symbol;

    Rank(int strength, int order, String symbol) {
        this.strength = strength;
        this.order = order;
        this.symbol = symbol;
    }
}
