/*
 * Looks up the recycler view and the complete button by id in the given root view and assigns them
 * to the fragment's fields, then clears those fields on unbind.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class WordSummaryFragment_ViewBinding implements Unbinder {
    private WordSummaryFragment target;

    @UiThread
    public WordSummaryFragment_ViewBinding(WordSummaryFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the layout or the view has a
        // different type, naming the field in the message.
        target.rvSummary = Utils.findRequiredViewAsType(source, R.id.rv_summary, "field 'rvSummary'", RecyclerView.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_summary_complete, "field 'tvComplete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordSummaryFragment target = this.target;
        // Unbinding twice throws, because the first call nulls the target reference before it
        // clears the view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSummary = null;
        target.tvComplete = null;
    }
}
