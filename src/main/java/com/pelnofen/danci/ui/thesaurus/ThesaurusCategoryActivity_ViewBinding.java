/*
 * Looks up each annotated view of ThesaurusCategoryActivity by id and assigns it to the matching
 * field, then clears those fields again on unbind. The one-argument constructor uses the window's
 * decor view as the root, and the two-argument one performs the lookups. Each lookup is required
 * and typed, so a missing id or a view of another class throws and names the field. unbind nulls
 * the stored target first, so a second call fails instead of silently clearing twice.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class ThesaurusCategoryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private ThesaurusCategoryActivity target;

  @UiThread
  public ThesaurusCategoryActivity_ViewBinding(ThesaurusCategoryActivity target) {
    // The decor view is the root of the whole window, so the content layout must already be set
    // before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThesaurusCategoryActivity_ViewBinding(ThesaurusCategoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field in that message.
    target.tvThesaurusChange = Utils.findRequiredViewAsType(source, R.id.tv_thesaurus_change, "field 'tvThesaurusChange'", TextView.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_progress_bottom, "field 'flBottom'", FrameLayout.class);
    target.flProgressTop = Utils.findRequiredViewAsType(source, R.id.fl_progress_top, "field 'flProgressTop'", FrameLayout.class);
    target.tvLibraryName = Utils.findRequiredViewAsType(source, R.id.tv_thesaurus_name, "field 'tvLibraryName'", TextView.class);
    target.tvWordNum = Utils.findRequiredViewAsType(source, R.id.tv_word_num, "field 'tvWordNum'", TextView.class);
    target.tvKnowWell = Utils.findRequiredViewAsType(source, R.id.tv_know_well, "field 'tvKnowWell'", TextView.class);
    target.tvKnowGeneral = Utils.findRequiredViewAsType(source, R.id.tv_know_general, "field 'tvKnowGeneral'", TextView.class);
    target.tvKnowStrange = Utils.findRequiredViewAsType(source, R.id.tv_know_strange, "field 'tvKnowStrange'", TextView.class);
    target.tvStartStudy = Utils.findRequiredViewAsType(source, R.id.tv_start_study, "field 'tvStartStudy'", TextView.class);
    target.rvThesaurus = Utils.findRequiredViewAsType(source, R.id.rv_thesaurus, "field 'rvThesaurus'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThesaurusCategoryActivity target = this.target;
    // Reading and clearing target first makes any second unbind throw here before touching the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released once the activity no longer needs them.
    target.tvThesaurusChange = null;
    target.flBottom = null;
    target.flProgressTop = null;
    target.tvLibraryName = null;
    target.tvWordNum = null;
    target.tvKnowWell = null;
    target.tvKnowGeneral = null;
    target.tvKnowStrange = null;
    target.tvStartStudy = null;
    target.rvThesaurus = null;
  }
}
