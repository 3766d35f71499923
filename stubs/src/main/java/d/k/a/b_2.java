// Stand-in for the AestheticDialogs library's dialog style.
package d.k.a;

public enum b_2 {
    FLAT
}
