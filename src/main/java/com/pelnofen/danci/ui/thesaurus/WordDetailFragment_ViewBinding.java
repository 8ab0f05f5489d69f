/*
 * Binds WordDetailFragment's four annotated views from its root view and clears them again. The
 * constructor looks up each id and checks the view type, and unbind nulls the same fields. unbind
 * works once; a second call throws IllegalStateException because target is already null.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class WordDetailFragment_ViewBinding implements Unbinder {
  private WordDetailFragment target;

  @UiThread
  public WordDetailFragment_ViewBinding(WordDetailFragment target, View source) {
    this.target = target;

    target.tvKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'tvKnow'", TextView.class);
    // The view with id tv_save is bound to the field tvAgain.
    target.tvAgain = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvAgain'", TextView.class);
    target.clBottomBar = Utils.findRequiredViewAsType(source, R.id.cl_bottom_bar, "field 'clBottomBar'", ConstraintLayout.class);
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKnow = null;
    target.tvAgain = null;
    target.clBottomBar = null;
    target.rvDetail = null;
  }
}
