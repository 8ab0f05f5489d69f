/*
 * ButterKnife binding for FellowshipListFragment. Its only constructor looks up the list and the
 * empty-text view under the fragment's root view. unbind nulls both fields and the target, and it
 * throws if it is called again after that.
 */
package com.pelnofen.danci.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

/**
 * FellowshipListFragment_ViewBinding
 */
public class FellowshipListFragment_ViewBinding implements Unbinder {
    private FellowshipListFragment target;

    @UiThread
    public FellowshipListFragment_ViewBinding(FellowshipListFragment target, View source) {
        this.target = target;

        // Throws if id rv is missing or that view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FellowshipListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeated unbind fails at the check above.
        this.target = null;

        target.recyclerView = null;
        target.tvEmpty = null;
    }
}
