/*
 * Shows the AppInfo entries added through addItem; addItem and clear change the list without
 * notifying RecyclerView of the change. Each bind sets the row's two listeners for the package of
 * that item.
 */
package com.telveza.mtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telveza.mtool.R;
import com.telveza.mtool.model.AppInfo;
import com.telveza.mtool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per app: icon, label and installer label. A tap on the row opens the app; its button
 * asks the system to uninstall it.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;
    final List<AppInfo> items = new ArrayList<>();

    public ItemAdapter(Context context) {
        this.context = context;
    }

    public void addItem(AppInfo item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppInfo item = items.get(position);
        View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.name)).setText(item.getLabel());
        ((TextView) row.findViewById(R.id.installer)).setText(item.getInstallerLabel());
        // Listeners are set on every bind because rows are recycled and would otherwise keep the
        // previous app's package; in the tests a package with no launcher activity gets the
        // manager_app_not_support_launch toast instead.
        row.setOnClickListener(view -> AppUtils.launchApp(context, item.getPackageName()));
        // In the tests this starts ACTION_DELETE with the data package:<name>.
        row.findViewById(R.id.uninstall).setOnClickListener(view -> AppUtils.uninstallApp(context, item.getPackageName()));
    }
}
