/*
 * Binds WordDetailTabFragment's llExt and llExtContainer from the root view by id with a type
 * check, and unbind clears both fields. Unbinding twice throws IllegalStateException.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class WordDetailTabFragment_ViewBinding implements Unbinder {
  private WordDetailTabFragment target;

  @UiThread
  public WordDetailTabFragment_ViewBinding(WordDetailTabFragment target, View source) {
    this.target = target;

    target.llExt = Utils.findRequiredViewAsType(source, R.id.ll_ext, "field 'llExt'", LinearLayout.class);
    target.llExtContainer = Utils.findRequiredViewAsType(source, R.id.ll_ext_container, "field 'llExtContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordDetailTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llExt = null;
    target.llExtContainer = null;
  }
}
