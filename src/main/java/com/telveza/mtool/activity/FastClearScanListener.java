/*
 * Forwards each file a scan reports to FastClearActivity's uiHandler as message 4 holding its
 * absolute path, and sleeps 5 ms per file so the scan is paced and can be interrupted.
 */
package com.telveza.mtool.activity;

import android.os.Message;

import com.telveza.mtool.callback.FileCallback;

import java.io.File;
import java.util.concurrent.CancellationException;

class FastClearScanListener implements FileCallback
{
    final FastClearActivity activity;

    FastClearScanListener(FastClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(File file) {
        // Drops any path still queued, so the handler only ever holds the newest one.
        activity.uiHandler.removeMessages(4);
        Message message = Message.obtain(activity.uiHandler);
        message.what = 4;
        message.obj = file.getAbsolutePath();
        message.sendToTarget();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // The screen was left: keeps the interrupt, so every later file ends the scan too.
            Thread.currentThread().interrupt();
            throw new CancellationException();
        }
    }
}
