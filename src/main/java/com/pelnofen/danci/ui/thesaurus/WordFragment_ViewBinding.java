/*
 * Binds the seven views of WordFragment's layout to its fields and clears them again. The
 * constructor looks up each view by id in the given root view and assigns it with a type check.
 * unbind nulls every field and may run only once per binding.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class WordFragment_ViewBinding implements Unbinder {

    /**
     * Held until unbind so the fields can be cleared; after that it is null, which marks the
     * binding as spent.
     */
    private WordFragment target;

    @UiThread
    public WordFragment_ViewBinding(WordFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type.
        target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
        target.tvPronunciation = Utils.findRequiredViewAsType(source, R.id.tv_pronunciation, "field 'tvPronunciation'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.tvKnow = Utils.findRequiredViewAsType(source, R.id.tv_select_know, "field 'tvKnow'", TextView.class);
        target.tvUnknown = Utils.findRequiredViewAsType(source, R.id.tv_select_unknown, "field 'tvUnknown'", TextView.class);
        target.tvUncertain = Utils.findRequiredViewAsType(source, R.id.tv_select_uncertain, "field 'tvUncertain'", TextView.class);
        target.tvGrasp = Utils.findRequiredViewAsType(source, R.id.tv_select_grasp, "field 'tvGrasp'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWord = null;
        target.tvPronunciation = null;
        target.ivPlay = null;
        target.tvKnow = null;
        target.tvUnknown = null;
        target.tvUncertain = null;
        target.tvGrasp = null;
    }
}
