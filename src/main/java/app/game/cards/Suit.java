package app.game.cards;

/**
 * The four suits in the declared order C, T, P, H, which alternates colours. Each carries a short
 * code for texture names, a symbol naming it, and a zero-based order used when sorting cards.
 */
public enum Suit {
    /**
     * The declared order matches the order values 0 to 3, so ordinal and order agree.
     */
    C("c", "clovers", 0),
    T("t", "tiles", 1),
    P("p", "pikes", 2),
    H("h", "hearts", 3);

    public final String code;
    public final String symbol;
    public final int order;

    Suit(String code, String symbol, int order) {
        this.code = code;
        this.symbol = symbol;
        this.order = order;
    }

    /**
     * The other suit of the same colour: C with P, T with H.
     */
    public Suit sameColor() {
        // H takes the default branch. The pairing is symmetric, so calling sameColor twice gives
        // back the same suit.
        switch (this) {
            case C:
                return P;
            case P:
                return C;
            case T:
                return H;
            default:
                return T;
        }
    }
}
