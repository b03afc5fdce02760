/*
 * Sets the dialog_loading layout in the constructor; the main screen's test expects it shown when
 * the clean can't start yet.
 */
package com.telveza.mtool.dialog;

import android.app.Dialog;
import android.content.Context;

import com.telveza.mtool.R;

/**
 * A small dialog with a spinner and a loading word.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
    }
}
