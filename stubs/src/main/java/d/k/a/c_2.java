// Stand-in for the AestheticDialogs library's dialog type, with the title colour it shows.
package d.k.a;

import android.graphics.Color;

public enum c_2 {
    ERROR(Color.rgb(211, 47, 47));

    public final int color;

    c_2(int color) {
        this.color = color;
    }
}
