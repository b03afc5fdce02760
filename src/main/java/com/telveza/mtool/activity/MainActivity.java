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
    private final Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int i = message.what;
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        try {
                            MainActivity.this.statusText.setText((String) message.obj);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Message 1 swaps the views back, re-enables the view whose click starts
                    // cleaning, and recomputes the score after the new clean time was stored.
                    MainActivity.this.findViewById(R.id.clean_panel).setVisibility(View.INVISIBLE);
                    MainActivity.this.findViewById(R.id.idle_panel).setVisibility(View.VISIBLE);
                    MainActivity.this.findViewById(R.id.primary).setEnabled(true);
                    MainActivity.this.refreshStats();
                }
            } else {
                MainActivity.this.findViewById(R.id.clean_panel).setVisibility(View.VISIBLE);
                MainActivity.this.findViewById(R.id.idle_panel).setVisibility(View.INVISIBLE);
                // Disabling the clean view while a clean runs keeps the UI from starting another
                // one.
                MainActivity.this.findViewById(R.id.primary).setEnabled(false);
            }
        }
    };
    DashedCircularProgress progressView;
    TextView storageText;
    TextView statusText;
    TextView valueText;
    long lastBackPress;
    TextView memoryText;
    TextView percentText;
    TextView tempText;
    Future cleanTask;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.primary:
                // When AccessChecker is not ready, a dialog is shown and no cleaning starts.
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
            if (this.cleanTask != null) {
                // cancel(true) interrupts the previous task. A new task is submitted either way.
                this.cleanTask.cancel(true);
            }
            this.cleanTask = AppExecutors.executor.submit(new Runnable() {
                @Override
                public void run() {
                    // This body runs on an executor thread, so every UI change goes through
                    // handler2 messages.
                    MainActivity.this.handler2.sendEmptyMessage(0);
                    try {
                        List<File> arrayList = new ArrayList<>();
                        List<File> arrayList2 = new ArrayList<>();
                        List<File> arrayList3 = new ArrayList<>();
                        List<File> arrayList4 = new ArrayList<>();
                        AppUtils.scanFiles(MainActivity.this.activity, Environment.getExternalStorageDirectory(), arrayList, arrayList2, new FileCallback() {
                            @Override
                            public void onFileSelected(File file) {
                                // Drops any undelivered path so at most one is queued. The 5 ms
                                // sleep per file paces the scan, so 2000 files add about 10 s.
                                MainActivity.this.handler2.removeMessages(2);
                                Message obtain = Message.obtain(MainActivity.this.handler2);
                                obtain.what = 2;
                                obtain.obj = file.getAbsolutePath();
                                obtain.sendToTarget();
                                try {
                                    Thread.sleep(5);
                                } catch (InterruptedException e) {
                                    // The clean was cancelled: keeps the interrupt, so every later
                                    // file ends the scan too.
                                    Thread.currentThread().interrupt();
                                    throw new CancellationException();
                                }
                            }
                        });
                        if (Thread.currentThread().isInterrupted()) {
                            // Cancelled: nothing is deleted and no clean time is stored.
                            return;
                        }
                        AppUtils.collectOrphanData(MainActivity.this.activity, arrayList3);
                        AppUtils.collectCacheFiles(arrayList4);
                        // Each list is drained from its head. A file whose delete fails is simply
                        // dropped from the list.
                        while (arrayList.size() > 0) {
                            arrayList.remove(0).delete();
                        }
                        while (arrayList3.size() > 0) {
                            arrayList3.remove(0).delete();
                        }
                        while (arrayList4.size() > 0) {
                            arrayList4.remove(0).delete();
                        }
                    } catch (Exception e) {
                    }
                    // Runs even if scanning or deleting threw, so unless the clean was cancelled
                    // the clean time is stored and message 1 re-enables the clean view.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringConstants.keyTime, Long.valueOf(System.currentTimeMillis()));
                    IdRecordStore.updateRecord(contentValues);
                    MainActivity.this.handler2.sendEmptyMessage(1);
                }
            });
        } catch (Exception e) {
        }
    }

    private final void refreshStats() {
        try {
            IdRecord loadOrCreateRecord = IdRecordStore.loadOrCreateRecord();
            int[] batteryInfo = AppUtils.getBatteryInfo(this.activity);
            this.percentText.setText(getString(R.string.battery_level, new Object[]{batteryInfo[0] + "%"}));
            // The second battery value is scaled by 0.1. For example, 312 is shown as 31.2.
            this.tempText.setText(getString(R.string.battery_temperature, new Object[]{AppUtils.formatDecimal(((float) batteryInfo[1]) * 0.1f)}));
            long[] memoryInfo2 = AppUtils.getMemoryInfo2(this.activity);
            TextView textView = this.storageText;
            textView.setText(getString(R.string.free_memory, new Object[]{AppUtils.formatSize(memoryInfo2[0])}));
            float availableStorage = AppUtils.getAvailableStorage();
            float totalStorage = AppUtils.getTotalStorage();
            TextView textView2 = this.memoryText;
            textView2.setText(getString(R.string.free_storage, new Object[]{AppUtils.formatSize(availableStorage)}));
            // minutes since the last clean
            long time = (System.currentTimeMillis() - loadOrCreateRecord.getTime()) / 1000 / 60;
            // The recency weight steps down from 1.0 under 10 minutes to 0.41 at 60 minutes or
            // more. For example, 22 minutes gives 0.91.
            float f = (time < 10 ? 1.0f : time < 15 ? 0.99f : time < 20 ? 0.96f : time < 25 ? 0.91f : time < 30 ? 0.86f : time < 35 ? 0.81f : time < 60 ? 0.51f : 0.41f);
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // The score out of 100 weights recency by 0.8, free storage by 0.1, free RAM by 0.05
            // and memoryInfo2[0]/[1] by 0.05. For example, 0.91, 0.5, 0.4 and 0.3 give 81.3.
            float f2 = ((((f * 0.8f) + ((0.1f * availableStorage) / totalStorage)) + ((0.05f * ((float) memoryInfo.availMem)) / ((float) memoryInfo.totalMem))) + ((0.05f * ((float) memoryInfo2[0])) / ((float) memoryInfo2[1]))) * 100.0f;
            this.progressView.a();
            this.progressView.setValue(f2);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.statusText = (TextView) findViewById(R.id.status);
        findViewById(R.id.primary).setOnClickListener(this);
        findViewById(R.id.fast_clear).setOnClickListener(this);
        findViewById(R.id.app_scan).setOnClickListener(this);
        this.valueText = (TextView) findViewById(R.id.value);
        this.percentText = (TextView) findViewById(R.id.battery);
        this.memoryText = (TextView) findViewById(R.id.storage);
        this.tempText = (TextView) findViewById(R.id.temperature);
        this.storageText = (TextView) findViewById(R.id.memory);
        this.progressView = (DashedCircularProgress) findViewById(R.id.score_ring);
        this.progressView.setInterpolator(new AccelerateDecelerateInterpolator());
        this.progressView.setOnValueChangeListener(new DashedCircularProgress.b_2() {
            @Override
            public void a(float f) {
                MainActivity mainActivity = MainActivity.this;
                // The label shows the animated value truncated to an int. For example, 81.3 shows
                // as 81.
                mainActivity.valueText.setText(mainActivity.getString(R.string.score, new Object[]{Integer.valueOf((int) f)}));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (this.cleanTask != null) {
                // Interrupts a clean still in progress when the screen is destroyed.
                this.cleanTask.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    // Back must be pressed twice within 1.5 s to leave
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only the first Back press is handled here. Key repeats and other keys take the default
        // path.
        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0) {
            return super.onKeyDown(i, keyEvent);
        }
        if (System.currentTimeMillis() - this.lastBackPress < 1500) {
            finish();
            return true;
        }
        // The timestamp is set only on a press that did not exit, so each non-exiting press opens
        // a new 1.5 s window.
        this.lastBackPress = System.currentTimeMillis();
        AppUtils.showToast(R.string.press_back_again);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stats are recomputed on every resume, including the return from the screens opened
        // above.
        refreshStats();
    }

    @Override
    protected void onStart() {
        super.onStart();
        reqPermissions();
    }
}
