// Stand-in for the AestheticDialogs library's button click listener.
package d.k.a;

import com.thecode.aestheticdialogs.AestheticDialog;

public interface d_2 {
    /** The dialog's button was tapped; dialog.a() dismisses it. */
    void a(AestheticDialog.a_2 dialog);
}
