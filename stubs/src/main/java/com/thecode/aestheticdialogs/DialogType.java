// Stand-in for the AestheticDialogs library's dialog type, with the title colour it shows.
package com.thecode.aestheticdialogs;

import android.graphics.Color;

public enum DialogType {
    ERROR(Color.rgb(211, 47, 47));

    public final int color;

    DialogType(int color) {
        this.color = color;
    }
}
