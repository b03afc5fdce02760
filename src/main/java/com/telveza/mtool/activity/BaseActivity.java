/*
 * Gives each screen the extras it was started with, a handler on the main looper and a request for
 * the two storage permissions; subclasses override onClick, which does nothing here.
 */
package com.telveza.mtool.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Common base of the app's screens: the extras it was started with, a main-looper handler and the
 * storage permission request.
 */
public class BaseActivity extends Activity implements View.OnClickListener
{
    final Activity activity = this;
    final Handler handler = new Handler(Looper.getMainLooper());
    Bundle arguments;
    boolean needsReload;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // getExtras returns null when the starting intent carried no extras, so arguments can be
        // null.
        this.arguments = getIntent().getExtras();
    }

    @Override
    public void onClick(View view) {
    }

    // Asks for the storage permissions that are not granted yet.
    final void reqPermissions() {
        // Before API 23 permissions are granted at install and checkSelfPermission does not exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Asks only for the ones still missing; the system reports the result with request
            // code 1.
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }
}
