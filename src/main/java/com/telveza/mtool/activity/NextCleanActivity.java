/*
 * Shows the files passed in the screen's arguments under keyItems through a FileDeleteAdapter,
 * loaded once in onCreate; onResume shows the empty-state view only while the adapter has no
 * items.
 */
package com.telveza.mtool.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telveza.mtool.R;
import com.telveza.mtool.StringConstants;
import com.telveza.mtool.adapter.FileDeleteAdapter;

import java.util.ArrayList;

public class NextCleanActivity extends BaseActivity
{
    FileDeleteAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_next_clean);
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.adapter = new FileDeleteAdapter(this.activity);
        recyclerView.setAdapter(this.adapter);
        // The keyItems extra must be an ArrayList or null; any other Serializable type throws
        // ClassCastException here.
        ArrayList files = (ArrayList) this.arguments.getSerializable(StringConstants.keyItems);
        this.adapter.setItems(files);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.empty).setVisibility(this.adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
