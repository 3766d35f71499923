// Stand-in for the AestheticDialogs library's dialog animation.
package com.thecode.aestheticdialogs;

public enum DialogAnimation {
    SPIN
}
