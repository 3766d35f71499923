// Stand-in for the emoji library's emoji set: the few emoji the popup offers.
package d.l.a;

public final class c_2 {
    public static final c_2 f = new c_2();

    public final String[] emoji = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE09", "\uD83D\uDE22",
            "\uD83D\uDE2E", "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE4F", "\uD83D\uDC4B"
    };

    /** The emoji to offer. */
    public String[] b() {
        return emoji;
    }
}
