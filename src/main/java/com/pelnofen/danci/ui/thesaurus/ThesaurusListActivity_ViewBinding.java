/*
 * ButterKnife binding that fills the activity's recyclerView field and later clears it. The
 * one-argument constructor looks the view up in the window's decor view, so the layout must
 * already be set. unbind nulls both the field and the stored target, so the view is not held after
 * the activity is gone. Calling unbind a second time throws.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

/**
 * ThesaurusListActivity_ViewBinding
 */
public class ThesaurusListActivity_ViewBinding implements Unbinder {
    private ThesaurusListActivity target;

    @UiThread
    public ThesaurusListActivity_ViewBinding(ThesaurusListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThesaurusListActivity_ViewBinding(ThesaurusListActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with id rv or that view is not a RecyclerView; the
        // quoted name appears in the error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThesaurusListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
