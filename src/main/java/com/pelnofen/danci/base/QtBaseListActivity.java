package com.pelnofen.danci.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnofen.danci.R;

/**
 * A screen that is a list: layout_list by default, with its RecyclerView and an empty-state text
 * shown over it on demand.
 */
public abstract class QtBaseListActivity extends QtBaseActivity {

    protected RecyclerView recyclerView;
    protected TextView tvEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        recyclerView = findViewById(R.id.rv);
        tvEmpty = findViewById(R.id.tv_empty);
    }

    public void setEmptyText(String text) {
        tvEmpty.setText(text);
    }

    public void setEmptyDrawable(Drawable drawable) {
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void emptyViewShow() {
        tvEmpty.setVisibility(View.VISIBLE);
    }

    public void emptyViewHide() {
        tvEmpty.setVisibility(View.GONE);
    }
}
