/*
 * Butter Knife binder for the study screen: it fills five view fields by id and clears them on
 * unbind. The one-argument constructor uses the window's decor view as the search root, so the
 * whole activity layout is searched.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class WordStudyActivity_ViewBinding implements Unbinder {
  private WordStudyActivity target;

  @UiThread
  public WordStudyActivity_ViewBinding(WordStudyActivity target) {
    // Delegates with the decor view, so both constructors bind the same five fields.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordStudyActivity_ViewBinding(WordStudyActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not of the
    // expected type.
    target.tvNewNum = Utils.findRequiredViewAsType(source, R.id.tv_new_num, "field 'tvNewNum'", TextView.class);
    target.tvReviewNum = Utils.findRequiredViewAsType(source, R.id.tv_review_num, "field 'tvReviewNum'", TextView.class);
    target.tvStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'tvStudyTime'", TextView.class);
    target.flPage = Utils.findRequiredViewAsType(source, R.id.fl_page, "field 'flPage'", FrameLayout.class);
    target.tvStudyHint = Utils.findRequiredViewAsType(source, R.id.tv_study_hint, "field 'tvStudyHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordStudyActivity target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewNum = null;
    target.tvReviewNum = null;
    target.tvStudyTime = null;
    target.flPage = null;
    target.tvStudyHint = null;
  }
}
