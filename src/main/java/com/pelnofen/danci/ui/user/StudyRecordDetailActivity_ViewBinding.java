/*
 * Binds the word list RecyclerView into the activity and clears it on unbind. It looks the view up
 * under the window's decor view unless another root is given.
 */
package com.pelnofen.danci.ui.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class StudyRecordDetailActivity_ViewBinding implements Unbinder {
  private StudyRecordDetailActivity target;

  @UiThread
  public StudyRecordDetailActivity_ViewBinding(StudyRecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyRecordDetailActivity_ViewBinding(StudyRecordDetailActivity target, View source) {
    this.target = target;

    // Fails with an error naming rvWord if the id is missing or the view is not a RecyclerView.
    target.rvWord = Utils.findRequiredViewAsType(source, R.id.rv_word, "field 'rvWord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyRecordDetailActivity target = this.target;
    // Unbinding twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWord = null;
  }
}
