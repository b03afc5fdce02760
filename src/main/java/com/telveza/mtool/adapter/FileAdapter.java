/*
 * Binds a list of files to rows inflated from a chosen layout. The public constructor uses
 * item_file, which has a date view. Subclasses pass their own layout through the package
 * constructor and reuse showFile for the name and size views both rows share.
 */
package com.telveza.mtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telveza.mtool.R;
import com.telveza.mtool.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One row per file: its name, size and last change date.
 */
public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;
    final int rowLayout;
    List<File> items = new ArrayList<>();

    public FileAdapter(Context context) {
        this(context, R.layout.item_file);
    }

    FileAdapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    public void setItems(List<File> items) {
        // Keeps the given list itself, not a copy, and calls no notify method.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is used; false lets RecyclerView
        // attach the row itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        File file = items.get(position);
        showFile(holder.itemView, file);
        ((TextView) holder.itemView.findViewById(R.id.date)).setText(AppUtils.formatDate(file.lastModified(), null));
    }

    // Shows the name and size that both file rows have.
    final void showFile(View row, File file) {
        ((TextView) row.findViewById(R.id.name)).setText(file.getName());
        ((TextView) row.findViewById(R.id.size)).setText(AppUtils.formatSize(AppUtils.getFileSize(file)));
    }
}
