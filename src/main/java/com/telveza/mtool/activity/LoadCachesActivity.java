/*
 * Shows a list of files passed in the screen's arguments. The title text comes from keyTitle, and
 * the items come from the Serializable list under keyItems; both are handed to a FileAdapter once
 * in onCreate. onResume shows the empty-state view when the adapter has no items and hides it
 * otherwise.
 */
package com.telveza.mtool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telveza.mtool.StringConstants;
import com.telveza.mtool.adapter.FileAdapter;
import com.telveza.mtool.R;

import java.util.List;

public class LoadCachesActivity extends BaseActivity
{
    FileAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_load_caches);
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.adapter = new FileAdapter(this.activity);
        recyclerView.setAdapter(this.adapter);
        ((TextView) findViewById(R.id.title)).setText(this.arguments.getString(StringConstants.keyTitle));
        List files = (List) this.arguments.getSerializable(StringConstants.keyItems);
        this.adapter.setItems(files);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the empty view matches the adapter's count whenever the
        // screen returns.
        findViewById(R.id.empty).setVisibility(this.adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
