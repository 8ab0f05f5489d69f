/*
 * Butter Knife binder that fills the fragment's ten view fields from views looked up by id under
 * the given root, and nulls them again on unbind.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class WordSpellFragment_ViewBinding implements Unbinder {
  private WordSpellFragment target;

  @UiThread
  public WordSpellFragment_ViewBinding(WordSpellFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception whose message names the field if the id is absent or the
    // view has another type, so a layout change shows up as soon as binding runs.
    target.ivWordThumb = Utils.findRequiredViewAsType(source, R.id.iv_word_thumb, "field 'ivWordThumb'", ImageView.class);
    target.tvWordCn = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWordCn'", TextView.class);
    target.tvPronunciation = Utils.findRequiredViewAsType(source, R.id.tv_pronunciation, "field 'tvPronunciation'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvSpellResult = Utils.findRequiredViewAsType(source, R.id.tv_spell_result, "field 'tvSpellResult'", TextView.class);
    target.etSpellResult = Utils.findRequiredViewAsType(source, R.id.et_spell_result, "field 'etSpellResult'", EditText.class);
    // viewLine is only used through View methods, so it is bound without a type check.
    target.viewLine = Utils.findRequiredView(source, R.id.view, "field 'viewLine'");
    target.rvLetter = Utils.findRequiredViewAsType(source, R.id.rv_letter, "field 'rvLetter'", RecyclerView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordSpellFragment target = this.target;
    // Unbinding is single-use: the target reference is cleared first, so a second call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected even while the fragment object itself
    // stays alive.
    target.ivWordThumb = null;
    target.tvWordCn = null;
    target.tvPronunciation = null;
    target.ivPlay = null;
    target.tvSpellResult = null;
    target.etSpellResult = null;
    target.viewLine = null;
    target.rvLetter = null;
    target.tvSkip = null;
    target.tvHint = null;
  }
}
