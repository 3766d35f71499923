// Stand-in for the emoji library's popup: a small working row of emoji over the input; a tap inserts one.
package d.l.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class EmojiPopup {
    public final View rootView;
    public final Context context;
    public final PopupWindow popupWindow;
    public final EditText editText;
    /** Set while the popup waits for the keyboard to open. */
    public boolean isPendingOpen;
    /** The input's IME options before the popup changed them, or -1. */
    public int originalImeOptions = -1;
    public final EmojiResultReceiver emojiResultReceiver = new EmojiResultReceiver();
    /** Listeners the screen may set; the stand-in reports to none. */
    public Object j, k, l, m, n, o;

    /** The options after the input (listeners, colours) are not used by the stand-in. */
    public EmojiPopup(View rootView, EditText editText, Object d, Object e, int i, int i2, int i3, int i4, Object r) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        this.editText = editText;
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(0xFFEEEEEE);
        for (final String emoji : EmojiManager.INSTANCE.emoji) {
            TextView key = new TextView(context);
            key.setText(emoji);
            key.setTextSize(24);
            key.setPadding(12, 12, 12, 12);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
                }
            });
            row.addView(key);
        }
        this.popupWindow = new PopupWindow(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Opens the popup just above the input, if it is waiting for the keyboard. */
    public void showPending() {
        if (!isPendingOpen || popupWindow.isShowing()) {
            return;
        }
        isPendingOpen = false;
        int[] location = new int[2];
        editText.getLocationInWindow(location);
        View content = popupWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.START, 0, Math.max(location[1] - content.getMeasuredHeight(), 0));
    }

    /** Closes the popup and gives the input back its IME options. */
    public void dismiss() {
        isPendingOpen = false;
        popupWindow.dismiss();
        if (originalImeOptions != -1) {
            editText.setImeOptions(originalImeOptions);
            originalImeOptions = -1;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.restartInput(editText);
            }
        }
    }
}
