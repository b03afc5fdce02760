/*
 * Fills four file lists on a pool thread, then shows their summed sizes on the main thread.
 * onCreate builds the lists and hides the kind views before it submits the scan. The task fills
 * lists 0 and 1 during the file walk, then 2 and 3, and sends message 5 so that showKinds runs on
 * the main looper. The lists are read only after that message, and a tap passes the tapped list on
 * as an extra. onDestroy cancels the task and clears queued messages.
 */
package com.telveza.mtool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telveza.mtool.AppExecutors;
import com.telveza.mtool.R;
import com.telveza.mtool.StringConstants;
import com.telveza.mtool.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Scans for junk in the background and shows it by kind: APK files, big files, leftover app data
 * and cache, each with its total size. A tap on a kind opens its list.
 */
public class FastClearActivity extends BaseActivity
{
    /**
     * kindViews and kindNames are matched by index, and index 1 chooses the other screen in
     * onClick.
     */
    static final int[] kindViews = {R.id.kind_apk, R.id.kind_big, R.id.kind_data, R.id.kind_cache};
    static final int[] kindNames = {R.string.kind_apk, R.string.kind_big, R.string.kind_data, R.string.kind_cache};
    // In the order of kindViews
    final List<ArrayList<File>> kinds = new ArrayList<>();
    TextView statusText;
    /**
     * Kept so onDestroy can cancel it; the tests wait on it with get().
     */
    Future scanTask;

    // 4: show the scanned path, 5: scan finished
    final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 4) {
                // obj must be a String or the cast fails; in the test the first text shown is a
                // path under external storage.
                FastClearActivity.this.statusText.setText((String) message.obj);
            } else if (message.what == 5) {
                FastClearActivity.this.showKinds();
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        for (int i = 0; i < kindViews.length; i++) {
            if (view.getId() == kindViews[i]) {
                // Big files are deleted one by one; the other kinds are only listed.
                Intent intent = new Intent(this.activity, i == 1 ? NextCleanActivity.class : LoadCachesActivity.class);
                intent.putExtra(StringConstants.keyTitle, getString(kindNames[i]));
                // The ArrayList goes in as a Serializable extra under keyItems.
                intent.putExtra(StringConstants.keyItems, this.kinds.get(i));
                startActivity(intent);
            }
        }
    }

    private final void showKinds() {
        this.statusText.setVisibility(View.GONE);
        for (int i = 0; i < kindViews.length; i++) {
            TextView kind = findViewById(kindViews[i]);
            // Example from the test: one 100-byte APK gives the text "APK files: 100.0B".
            kind.setText(getString(R.string.kind_size, getString(kindNames[i]), AppUtils.formatSize(AppUtils.getTotalSize(this.kinds.get(i)))));
            kind.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fast_clear);
        this.statusText = findViewById(R.id.status);
        for (int kindView : kindViews) {
            // One empty list per kind must exist before the scan starts, since the task reads
            // kinds by index.
            this.kinds.add(new ArrayList<>());
            findViewById(kindView).setOnClickListener(this);
            findViewById(kindView).setVisibility(View.GONE);
        }
        this.scanTask = AppExecutors.executor.submit(() -> {
            AppUtils.scanFiles(this.activity, Environment.getExternalStorageDirectory(), this.kinds.get(0), this.kinds.get(1), new FastClearScanListener(this));
            AppUtils.collectOrphanData(this.activity, this.kinds.get(2));
            AppUtils.collectCacheFiles(this.kinds.get(3));
            this.uiHandler.sendEmptyMessage(5);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen stops the scan and drops its pending messages.
        this.scanTask.cancel(true);
        this.uiHandler.removeCallbacksAndMessages(null);
    }
}
