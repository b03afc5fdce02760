/*
 * Rows come from item_file_delete and have no date; a tap on the button deletes the file from disk
 * and drops it from the shared list.
 */
package com.telveza.mtool.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telveza.mtool.R;

/**
 * One row per file: its name, size and a button that deletes the file and removes the row.
 */
public class FileDeleteAdapter extends FileAdapter {

    public FileDeleteAdapter(Context context) {
        super(context, R.layout.item_file_delete);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        showFile(holder.itemView, items.get(position));
        holder.itemView.findViewById(R.id.delete).setOnClickListener(view -> {
            // Read at tap time, since earlier removals shift the rows after they were bound.
            int at = holder.getAdapterPosition();
            items.remove(at).delete();
            notifyItemRemoved(at);
        });
    }
}
