/*
 * Attaches vpContainer and tvComplete of StudyReviewActivity to views found under a root view, by
 * default the window's decor view, and sets them back to null on unbind.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class StudyReviewActivity_ViewBinding implements Unbinder {
  private StudyReviewActivity target;

  @UiThread
  public StudyReviewActivity_ViewBinding(StudyReviewActivity target) {
    // Uses the decor view as the root, so the whole window is searched for the two ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyReviewActivity_ViewBinding(StudyReviewActivity target, View source) {
    this.target = target;

    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyReviewActivity target = this.target;
    // Calling unbind a second time throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContainer = null;
    target.tvComplete = null;
  }
}
