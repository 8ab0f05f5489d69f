/*
 * Attaches the four bound fields of LazyWordDetailFragment to views found under a given root view
 * and clears them again on unbind; tvAgain takes the view with id tv_save.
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

public class LazyWordDetailFragment_ViewBinding implements Unbinder {
  private LazyWordDetailFragment target;

  @UiThread
  public LazyWordDetailFragment_ViewBinding(LazyWordDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has another type.
    target.tvKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'tvKnow'", TextView.class);
    target.tvAgain = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvAgain'", TextView.class);
    target.clBottomBar = Utils.findRequiredViewAsType(source, R.id.cl_bottom_bar, "field 'clBottomBar'", ConstraintLayout.class);
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LazyWordDetailFragment target = this.target;
    // A second unbind throws, because the first call clears target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKnow = null;
    target.tvAgain = null;
    target.clBottomBar = null;
    target.rvDetail = null;
  }
}
