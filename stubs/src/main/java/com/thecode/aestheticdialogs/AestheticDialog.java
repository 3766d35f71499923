// Stand-in for the AestheticDialogs library: a small working dialog showing a title, a message and one button.
package com.thecode.aestheticdialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import d.k.a.b_2;
import d.k.a.c_2;
import d.k.a.d_2;

public class AestheticDialog {

    /** The builder: set the fields, then c() shows the dialog. */
    public static class a_2 {
        public final Activity activity;
        public final b_2 style;
        public final c_2 type;
        /** Title and message. */
        public String c_4 = "";
        public String d_4 = "";
        /** Cancelable, and dark background. */
        public boolean e = true;
        public boolean f;
        public int g_3 = 17;
        public d.k.a.a_2 h;
        /** Called on the button; without it the button dismisses the dialog. */
        public d_2 j;
        public Dialog dialog;

        public a_2(Activity activity, b_2 style, c_2 type) {
            this.activity = activity;
            this.style = style;
            this.type = type;
        }

        public void c() {
            int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(f ? Color.rgb(48, 48, 48) : Color.WHITE);

            TextView title = new TextView(activity);
            title.setText(c_4);
            title.setTextSize(18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(type.color);
            layout.addView(title);

            TextView message = new TextView(activity);
            message.setText(d_4);
            message.setTextColor(f ? Color.WHITE : Color.BLACK);
            message.setPadding(0, padding / 2, 0, padding / 2);
            layout.addView(message);

            Button button = new Button(activity);
            button.setText(android.R.string.ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (j != null) {
                        j.a(a_2.this);
                    } else {
                        a();
                    }
                }
            });
            layout.addView(button);

            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCancelable(e);
            dialog.getWindow().setGravity(g_3);
            dialog.show();
        }

        /** Dismisses the shown dialog. */
        public void a() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
