/*
 * Runs a splash screen that waits 2.5 s, then closes itself through onBackPressed and opens
 * MainActivity.
 */
package com.telveza.mtool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.telveza.mtool.R;

public class StartActivity extends BaseActivity
{
    private final Handler splashHandler = new Handler();
    /**
     * Delay in milliseconds before openMainTask runs.
     */
    long splashDelay = 2500;
    Runnable openMainTask = () -> openMain();

    private final void openMain() {
        onBackPressed();
        startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        splashHandler.postDelayed(openMainTask, splashDelay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the posted task keeps MainActivity from opening if the splash is left before
        // the 2.5 s pass.
        splashHandler.removeCallbacks(openMainTask);
    }
}
