// Stand-in for the AestheticDialogs library's dialog style.
package com.thecode.aestheticdialogs;

public enum DialogStyle {
    FLAT
}
