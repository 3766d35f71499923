// Stand-in for the emoji library's helpers that the popup's callers use: a not-null check and the keyboard-mode check.
package d.l.a;

import android.content.Context;
import android.content.res.Configuration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public final class Utils {

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** True when the keyboard would take the whole screen over the input (landscape, extract UI allowed). */
    public static boolean shouldOverrideRegularCondition(Context context, EditText editText) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && (editText.getImeOptions() & EditorInfo.IME_FLAG_NO_EXTRACT_UI) == 0;
    }
}
