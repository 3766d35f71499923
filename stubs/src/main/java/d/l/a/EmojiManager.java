// Stand-in for the emoji library's emoji manager: the few emoji installed, which the popup offers.
package d.l.a;

public final class EmojiManager {
    public static final EmojiManager INSTANCE = new EmojiManager();

    public final String[] emoji = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE09", "\uD83D\uDE22",
            "\uD83D\uDE2E", "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE4F", "\uD83D\uDC4B"
    };

    /** The stand-in's emoji are always installed, so the check passes. */
    public void verifyInstalled() {
    }
}
