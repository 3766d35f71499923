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

public class e_2 {
    public final View rootView;
    public final Context b;
    public final PopupWindow f;
    public final EditText g;
    /** Set while the popup waits for the keyboard to open. */
    public boolean h;
    /** The input's IME options before the popup changed them, or -1. */
    public int p = -1;
    public final g_2 q = new g_2();
    /** Listeners the screen may set; the stand-in reports to none. */
    public Object j, k, l, m, n, o;

    /** The options after the input (listeners, colours) are not used by the stand-in. */
    public e_2(View rootView, EditText editText, Object d, Object e, int i, int i2, int i3, int i4, Object r) {
        this.rootView = rootView;
        this.b = rootView.getContext();
        this.g = editText;
        LinearLayout row = new LinearLayout(b);
        row.setBackgroundColor(0xFFEEEEEE);
        for (final String emoji : c_2.f.b()) {
            TextView key = new TextView(b);
            key.setText(emoji);
            key.setTextSize(24);
            key.setPadding(12, 12, 12, 12);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int start = Math.max(g.getSelectionStart(), 0);
                    int end = Math.max(g.getSelectionEnd(), 0);
                    g.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
                }
            });
            row.addView(key);
        }
        this.f = new PopupWindow(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean b() {
        return f.isShowing();
    }

    /** Opens the popup just above the input, if it is waiting for the keyboard. */
    public void c() {
        if (!h || f.isShowing()) {
            return;
        }
        h = false;
        int[] location = new int[2];
        g.getLocationInWindow(location);
        View content = f.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        f.showAtLocation(rootView, Gravity.TOP | Gravity.START, 0, Math.max(location[1] - content.getMeasuredHeight(), 0));
    }

    /** Closes the popup and gives the input back its IME options. */
    public void a() {
        h = false;
        f.dismiss();
        if (p != -1) {
            g.setImeOptions(p);
            p = -1;
            InputMethodManager imm = (InputMethodManager) b.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.restartInput(g);
            }
        }
    }
}
