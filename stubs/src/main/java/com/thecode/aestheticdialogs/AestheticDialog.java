// Stand-in for the AestheticDialogs library: a small working dialog showing a title, a message and one button.
package com.thecode.aestheticdialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AestheticDialog {

    /** The builder: set the fields, then show() shows the dialog. */
    public static class Builder {
        public final Activity activity;
        public final DialogStyle style;
        public final DialogType type;
        /** Title and message. */
        public String title = "";
        public String message = "";
        /** Cancelable, and dark background. */
        public boolean isCancelable = true;
        public boolean isDarkMode;
        public int gravity = Gravity.CENTER;
        public DialogAnimation animation;
        /** Called on the button; without it the button dismisses the dialog. */
        public OnDialogClickListener onClickListener;
        public Dialog dialog;

        public Builder(Activity activity, DialogStyle style, DialogType type) {
            this.activity = activity;
            this.style = style;
            this.type = type;
        }

        /**
         * show() never reads style or animation, so every dialog gets the same plain layout with
         * no animation; the AestheticDialogs library instead builds its layout from the chosen
         * style and animates the dialog as set.
         */
        public void show() {
            int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(isDarkMode ? Color.rgb(48, 48, 48) : Color.WHITE);

            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(type.color);
            layout.addView(titleView);

            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);
            messageView.setPadding(0, padding / 2, 0, padding / 2);
            layout.addView(messageView);

            Button button = new Button(activity);
            button.setText(android.R.string.ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(Builder.this);
                    } else {
                        dismiss();
                    }
                }
            });
            layout.addView(button);

            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCancelable(isCancelable);
            dialog.getWindow().setGravity(gravity);
            dialog.show();
        }

        /** Dismisses the shown dialog. */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
