// Stand-in for the AestheticDialogs library's button click listener.
package com.thecode.aestheticdialogs;

public interface OnDialogClickListener {
    /** The dialog's button was tapped; dialog.dismiss() closes it. */
    void onClick(AestheticDialog.Builder dialog);
}
