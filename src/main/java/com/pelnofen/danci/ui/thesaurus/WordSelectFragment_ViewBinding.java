/*
 * Binds the five views of WordSelectFragment's layout to its fields, including the llSelect
 * container that receives the answer options, and clears them again. Each id is looked up in the
 * given root view with a type check; unbind nulls every field and throws if called twice.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class WordSelectFragment_ViewBinding implements Unbinder {

    /**
     * Set from construction until unbind, after which it is null and marks the binding as spent.
     */
    private WordSelectFragment target;

    @UiThread
    public WordSelectFragment_ViewBinding(WordSelectFragment target, View source) {
        this.target = target;

        target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
        target.tvPronunciation = Utils.findRequiredViewAsType(source, R.id.tv_pronunciation, "field 'tvPronunciation'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        // Must be a LinearLayout, because the fragment adds option views to it and reads them back
        // by index.
        target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
        target.tvSelectUnknown = Utils.findRequiredViewAsType(source, R.id.tv_select_unknown, "field 'tvSelectUnknown'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordSelectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWord = null;
        target.tvPronunciation = null;
        target.ivPlay = null;
        target.llSelect = null;
        target.tvSelectUnknown = null;
    }
}
