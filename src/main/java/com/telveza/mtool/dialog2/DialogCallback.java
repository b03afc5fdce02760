/*
 * Interface for receiving a Dialog and a flag telling whether the right button produced the
 * result.
 */
package com.telveza.mtool.dialog2;

import android.app.Dialog;

public interface DialogCallback {
    void onDialogResult(Dialog dialog, boolean rightBtn);
}
