/*
 * Runs the home screen, which shows battery, memory and storage figures with a 0 to 100 score ring
 * and runs a full clean on a background executor. A click on primary starts the clean when
 * AccessChecker.isReady() is true, and otherwise shows a LoadingDialog. The clean task scans
 * external storage, gathers apk, orphan-data and cache files, deletes them and stores the clean
 * time through IdRecordStore. It reaches the UI only through uiHandler messages 0, 1 and 2.
 * Message 1 brings back the idle panel and calls refreshStats, which also runs on each onResume.
 * cleanTask holds the latest clean and is cancelled when a new clean starts or the screen is
 * destroyed.
 */
package com.telveza.mtool.activity;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telveza.mtool.AppExecutors;
import com.telveza.mtool.R;
import com.telveza.mtool.StringConstants;
import com.telveza.mtool.callback.FileCallback;
import com.telveza.mtool.dialog.LoadingDialog;
import com.telveza.mtool.model.IdRecord;
import com.telveza.mtool.util.AppUtils;
import com.telveza.mtool.util.IdRecordStore;
import com.coco.melon.AccessChecker;
import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public class MainActivity extends BaseActivity
{
    // 0: cleaning started, 1: cleaning finished, 2: show current file path
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only what values 0, 1 and 2 have an effect; any other value is ignored.
            int i = message.what;
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        try {
                            // message.obj is the path string put there by onFileSelected during
                            // the scan.
                            MainActivity.this.statusText.setText((String) message.obj);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    MainActivity.this.findViewById(R.id.clean_panel).setVisibility(View.INVISIBLE);
                    MainActivity.this.findViewById(R.id.idle_panel).setVisibility(View.VISIBLE);
                    MainActivity.this.findViewById(R.id.primary).setEnabled(true);
                    // Recomputed after a clean, so the score picks up the new clean time.
                    MainActivity.this.refreshStats();
                }
            } else {
                // While a clean runs, primary is disabled, so the button cannot start a second
                // clean.
                MainActivity.this.findViewById(R.id.clean_panel).setVisibility(View.VISIBLE);
                MainActivity.this.findViewById(R.id.idle_panel).setVisibility(View.INVISIBLE);
                MainActivity.this.findViewById(R.id.primary).setEnabled(false);
            }
        }
    };
    DashedCircularProgress progressView;
    TextView memoryText;
    TextView statusText;
    TextView valueText;
    /**
     * Time in ms of the last back press that showed the toast; it is 0 until the first press.
     */
    long lastBackPress;
    TextView storageText;
    TextView percentText;
    TextView tempText;
    /**
     * Future of the latest submitted clean; cancel(true) interrupts its thread if that clean is
     * still running.
     */
    Future cleanTask;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.primary:
                if (AccessChecker.isReady()) {
                    startClean();
                    return;
                } else {
                    new LoadingDialog(this.activity).show();
                    return;
                }
            case R.id.fast_clear:
                startActivity(new Intent(this.activity, FastClearActivity.class));
                this.needsReload = true;
                return;
            case R.id.app_scan:
                startActivity(new Intent(this.activity, LoadBingdActivity.class));
                this.needsReload = true;
                return;
            default:
                return;
        }
    }

    private final void startClean() {
        try {
            // cancel(true) interrupts a clean that is still running, and the per-file sleep in its
            // callback turns that interrupt into the end of its scan.
            if (this.cleanTask != null) {
                this.cleanTask.cancel(true);
            }
            this.cleanTask = AppExecutors.executor.submit(new Runnable() {
                @Override
                public void run() {
                    // This body runs on an executor thread, so every UI change goes through
                    // uiHandler messages.
                    MainActivity.this.uiHandler.sendEmptyMessage(0);
                    try {
                        List<File> apkFiles = new ArrayList<>();
                        List<File> bigFiles = new ArrayList<>();
                        List<File> orphanData = new ArrayList<>();
                        List<File> cacheFiles = new ArrayList<>();
                        // scanFiles fills apkFiles and bigFiles and calls the callback once for
                        // each file it reports.
                        AppUtils.scanFiles(MainActivity.this.activity, Environment.getExternalStorageDirectory(), apkFiles, bigFiles, new FileCallback() {
                            @Override
                            public void onFileSelected(File file) {
                                // Drops any queued path, so only the newest path waits for the UI
                                // thread.
                                MainActivity.this.uiHandler.removeMessages(2);
                                Message message = Message.obtain(MainActivity.this.uiHandler);
                                message.what = 2;
                                message.obj = file.getAbsolutePath();
                                message.sendToTarget();
                                try {
                                    // The 5 ms sleep per file paces the scan and gives an
                                    // interrupt a place to take effect; for example, 1,000 files
                                    // add at least 5 s.
                                    Thread.sleep(5);
                                } catch (InterruptedException e) {
                                    // The clean was cancelled: keeps the interrupt, so every later
                                    // file ends the scan too.
                                    Thread.currentThread().interrupt();
                                    throw new CancellationException();
                                }
                            }
                        });
                        // Sees the interrupt flag kept by the callback's catch, or one set by
                        // cancel(true) after the last sleep.
                        if (Thread.currentThread().isInterrupted()) {
                            // Cancelled: nothing is deleted and no clean time is stored.
                            return;
                        }
                        AppUtils.collectOrphanData(MainActivity.this.activity, orphanData);
                        AppUtils.collectCacheFiles(cacheFiles);
                        // Each loop deletes from the front until its list is empty; File.delete
                        // returns false instead of throwing, so a file it cannot remove is simply
                        // dropped from the list.
                        while (apkFiles.size() > 0) {
                            apkFiles.remove(0).delete();
                        }
                        while (orphanData.size() > 0) {
                            orphanData.remove(0).delete();
                        }
                        while (cacheFiles.size() > 0) {
                            cacheFiles.remove(0).delete();
                        }
                    } catch (Exception e) {
                    }
                    // Runs even if scanning or deleting threw, so unless the clean was cancelled
                    // the clean time is stored and message 1 re-enables the clean view.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringConstants.keyTime, System.currentTimeMillis());
                    IdRecordStore.updateRecord(contentValues);
                    // Message 1 restores the idle panel and refreshes the stats on the UI thread.
                    MainActivity.this.uiHandler.sendEmptyMessage(1);
                }
            });
        } catch (Exception e) {
        }
    }

    private final void refreshStats() {
        // An exception at any step keeps the texts already set and skips the rest, including the
        // ring.
        try {
            // record.getTime() is read as the last clean time in ms for the recency weight below.
            IdRecord record = IdRecordStore.loadOrCreateRecord();
            // batteryInfo[0] is shown as a percentage, and batteryInfo[1] is scaled by 0.1 for the
            // temperature, so 315 becomes 31.5 before formatting.
            int[] batteryInfo = AppUtils.getBatteryInfo(this.activity);
            this.percentText.setText(getString(R.string.battery_level, batteryInfo[0] + "%"));
            this.tempText.setText(getString(R.string.battery_temperature, AppUtils.formatDecimal(batteryInfo[1] * 0.1f)));
            // memory[0] is shown as free memory and also feeds the score, with memory[1] as its
            // divisor.
            long[] memory = AppUtils.getMemoryInfo(this.activity);
            this.memoryText.setText(getString(R.string.free_memory, AppUtils.formatSize(memory[0])));
            float availableStorage = AppUtils.getAvailableStorage();
            float totalStorage = AppUtils.getTotalStorage();
            this.storageText.setText(getString(R.string.free_storage, AppUtils.formatSize(availableStorage)));
            // minutes since the last clean
            long minutes = (System.currentTimeMillis() - record.getTime()) / 1000 / 60;
            // The weight steps down with time since the last clean: under 10 minutes gives 1.0, 25
            // to 29 gives 0.91, 35 to 59 gives 0.51, and 60 or more gives 0.41.
            float recencyWeight = (minutes < 10 ? 1.0f : minutes < 15 ? 0.99f : minutes < 20 ? 0.96f : minutes < 25 ? 0.91f : minutes < 30 ? 0.86f : minutes < 35 ? 0.81f : minutes < 60 ? 0.51f : 0.41f);
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // The score out of 100 weights recency by 0.8, free storage by 0.1, free RAM by 0.05
            // and memory[0]/[1] by 0.05. For example, 0.91, 0.5, 0.4 and 0.3 give 81.3.
            float score = ((((recencyWeight * 0.8f) + ((0.1f * availableStorage) / totalStorage)) + ((0.05f * memoryInfo.availMem) / memoryInfo.totalMem)) + ((0.05f * memory[0]) / memory[1])) * 100.0f;
            this.progressView.reset();
            this.progressView.setValue(score);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.statusText = findViewById(R.id.status);
        findViewById(R.id.primary).setOnClickListener(this);
        findViewById(R.id.fast_clear).setOnClickListener(this);
        findViewById(R.id.app_scan).setOnClickListener(this);
        this.valueText = findViewById(R.id.value);
        this.percentText = findViewById(R.id.battery);
        this.storageText = findViewById(R.id.storage);
        this.tempText = findViewById(R.id.temperature);
        this.memoryText = findViewById(R.id.memory);
        this.progressView = findViewById(R.id.score_ring);
        this.progressView.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each animated value is truncated to an int for the score text, so 81.3 shows as 81.
        this.progressView.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                MainActivity.this.valueText.setText(getString(R.string.score, (int) value));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (this.cleanTask != null) {
                // Interrupts a running clean when the screen goes away, and its next per-file
                // sleep then ends the scan.
                this.cleanTask.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    // Back must be pressed twice within 1.5 s to leave
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and back events repeated by holding the key, get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        // For example, a press at 10,000 ms after one at 9,000 ms (1,000 ms apart) finishes the
        // screen, but after one at 8,000 ms (2,000 ms apart) it only restarts the window.
        if (System.currentTimeMillis() - this.lastBackPress < 1500) {
            finish();
            return true;
        }
        // The first press always lands here, because lastBackPress is still 0.
        this.lastBackPress = System.currentTimeMillis();
        AppUtils.showToast(R.string.press_back_again);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stats are recomputed each time the screen comes back, such as after returning from
        // FastClearActivity or LoadBingdActivity.
        refreshStats();
    }

    @Override
    protected void onStart() {
        super.onStart();
        reqPermissions();
    }
}
