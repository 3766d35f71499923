/*
 * Click handler for the error dialog's button: the builder it receives is dismissed and nothing
 * else happens.
 */
package com.eltaria.stranger.videocall.random;

import com.thecode.aestheticdialogs.AestheticDialog;
import com.thecode.aestheticdialogs.OnDialogClickListener;

/**
 * The error dialog's button: closes the dialog.
 */
public class ErrorDialogClickListener implements OnDialogClickListener {

    public final SGVCApplication application;

    public ErrorDialogClickListener(SGVCApplication application) { this.application = application; }

    @Override
    public void onClick(AestheticDialog.Builder dialog) { dialog.dismiss(); }
}
