/*
 * Walks through the installed apps one at a time behind a radar animation, keeps only non-system
 * apps whose installer differs from StringConstants.excludedInstaller, and then shows how many
 * were kept. startLoading resets the views and adapter, loads the apps through
 * AppUtils.getInstalledApps, records totalCount and posts displayNext to handler. Each tick of
 * displayNext removes the first app, shows its icon and label, adds it to the adapter if kept, and
 * reposts itself until the list is empty. At that point finishLoading swaps the radar for the
 * result ring and count. The status button restarts the whole pass, and onDestroy removes the
 * pending tick and stops the radar.
 */
package com.telveza.mtool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telveza.mtool.R;
import com.telveza.mtool.StringConstants;
import com.telveza.mtool.adapter.ItemAdapter;
import com.telveza.mtool.model.AppInfo;
import com.telveza.mtool.util.AppUtils;
import com.kongqw.radarscanviewlibrary.RadarScanView;
import com.sefford.circularprogressdrawable.CircularProgressDrawable;

import java.util.List;

public class LoadBingdActivity extends BaseActivity
{
    // Shows the next pending app every 100 ms until the list is empty
    Runnable displayNext = new Runnable() {
        @Override
        public void run() {
            try {
                // A null or empty list ends the pass, and the runnable is not reposted after this
                // branch.
                if (LoadBingdActivity.this.apps == null || LoadBingdActivity.this.apps.isEmpty()) {
                    LoadBingdActivity.this.finishLoading();
                    return;
                }
                // remove(0) consumes the list front to back, so apps appear in the order they were
                // loaded; for example, 80 apps take 80 ticks, about 8 s, plus one more tick that
                // finishes.
                AppInfo item = LoadBingdActivity.this.apps.remove(0);
                LoadBingdActivity.this.imageView.setImageDrawable(item.getIcon());
                LoadBingdActivity.this.infoText.setText(LoadBingdActivity.this.getString(R.string.app_scanned, item.getLabel(), item.getPackageName()));
                // Every app is shown, but only non-system apps from another installer go into the
                // list and into the kept count.
                if (!item.isSystem() && !StringConstants.excludedInstaller.equals(item.getInstaller())) {
                    LoadBingdActivity.this.adapter.addItem(item);
                    // Notifies only the newly added last row instead of rebinding the whole list.
                    LoadBingdActivity.this.adapter.notifyItemInserted(LoadBingdActivity.this.adapter.getItemCount() - 1);
                }
                // The repost comes after the work, so ticks stay 100 ms apart; if anything above
                // throws, the catch swallows it and no repost happens, so the pass stops there.
                LoadBingdActivity.this.handler.postDelayed(this, 100);
            } catch (Exception e) {
            }
        }
    };
    /**
     * Holds the kept apps; its item count is the kept count that finishLoading reports.
     */
    ItemAdapter adapter;
    RadarScanView radarView;
    /**
     * Apps still waiting to be shown; displayNext takes them from the front.
     */
    List<AppInfo> apps;
    ImageView progressView;
    TextView countText;
    ImageView imageView;
    CircularProgressDrawable indicatorDrawable;
    TextView infoText;
    View startButton;
    /**
     * Number of apps loaded when the pass started, or 0 when none were returned; it is the
     * denominator of the result ring.
     */
    int totalCount;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // R.id.status is startButton, so a click restarts the scan from the beginning.
        if (view.getId() == R.id.status) {
            startLoading();
        }
    }

    /**
     * Shows the result as kept apps against totalCount. For example, 12 kept out of 80 gives a
     * progress of 15 percent.
     */
    private final void finishLoading() {
        try {
            this.radarView.stopScan();
            this.radarView.setVisibility(View.GONE);
            this.imageView.setImageBitmap(null);
            this.imageView.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
            this.countText.setVisibility(View.VISIBLE);
            this.startButton.setVisibility(View.VISIBLE);
            this.infoText.setVisibility(View.GONE);
            AppUtils.animateProgress(this.indicatorDrawable, (this.adapter.getItemCount() * 100.0f) / this.totalCount);
            this.countText.setText(getString(R.string.apps_kept, this.adapter.getItemCount(), this.totalCount));
            // The empty-state view is shown only when no app was kept.
            findViewById(R.id.empty).setVisibility(this.adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Switches the screen to scanning mode and starts a fresh pass; it can be called while a pass
     * is running, because the pending tick is removed before the new one is posted.
     */
    private final void startLoading() {
        try {
            this.radarView.setVisibility(View.VISIBLE);
            this.imageView.setImageBitmap(null);
            this.imageView.setVisibility(View.VISIBLE);
            this.progressView.setVisibility(View.GONE);
            this.countText.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button's space in the layout while scanning.
            this.startButton.setVisibility(View.INVISIBLE);
            this.infoText.setVisibility(View.VISIBLE);
            this.radarView.startScan();
            this.adapter.clear();
            // Removing the pending tick here stops the old pass from adding rows to the cleared
            // adapter during the new pass.
            this.handler.removeCallbacks(this.displayNext);
            this.adapter.notifyDataSetChanged();
            // The old list is emptied and dropped before the new one replaces it.
            if (this.apps != null) {
                this.apps.clear();
                this.apps = null;
            }
            this.apps = AppUtils.getInstalledApps(this.activity);
            // totalCount is fixed here for the whole pass, while apps shrinks as ticks remove
            // entries.
            this.totalCount = this.apps == null ? 0 : this.apps.size();
            // The first tick is posted with no delay, and later ticks follow every 100 ms.
            this.handler.post(this.displayNext);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_load_bingd);
        this.progressView = findViewById(R.id.progress);
        CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder();
        builder.setRingWidth(getResources().getDimensionPixelSize(R.dimen.ring_width));
        builder.setRingColor(getResources().getColor(R.color.accent));
        builder.setOutlineColor(getResources().getColor(R.color.accent));
        this.indicatorDrawable = builder.create();
        this.progressView.setImageDrawable(indicatorDrawable);
        this.countText = findViewById(R.id.value);
        this.imageView = findViewById(R.id.icon);
        this.radarView = findViewById(R.id.radar);
        this.startButton = findViewById(R.id.status);
        this.startButton.setOnClickListener(this);
        this.infoText = findViewById(R.id.primary);
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.adapter = new ItemAdapter(this.activity);
        recyclerView.setAdapter(this.adapter);
        // The scan starts as soon as the screen is created, without waiting for a click.
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, displayNext would keep reposting itself every 100 ms after the screen is
        // gone.
        this.handler.removeCallbacks(this.displayNext);
        this.radarView.stopScan();
    }
}
