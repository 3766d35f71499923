// Stand-in for the AestheticDialogs library's dialog animation.
package d.k.a;

public enum a_2 {
    SPIN
}
