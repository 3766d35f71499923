package com.eltaria.stranger.videocall.random;

import com.thecode.aestheticdialogs.AestheticDialog;

/**
 * The error dialog's button: closes the dialog.
 */
public class ErrorDialogClickListener implements d.k.a.d_2 {

    public final SGVCApplication application;

    public ErrorDialogClickListener(SGVCApplication application) { this.application = application; }

    @Override
    public void a(AestheticDialog.a_2 dialog) { dialog.a(); }
}
