/*
 * Looks up each view of a ThesaurusFragment's layout under the given root view and stores it in
 * the fragment's fields, then clears those fields again on unbind so the fragment no longer holds
 * views once they are gone. The constructor binds all eleven fields in one pass, and unbind undoes
 * exactly that set. Unbind may run only once per binding, because a second call finds the target
 * already cleared and throws.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ThesaurusFragment_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  private ThesaurusFragment target;

  @UiThread
  public ThesaurusFragment_ViewBinding(ThesaurusFragment target, View source) {
    this.target = target;

    // Each lookup uses Butter Knife's required-view helper, which throws when the id is missing
    // under source or the view has a different type; the quoted field name is what that error
    // message reports.
    target.tvThesaurusChange = Utils
        .findRequiredViewAsType(source, R.id.tv_thesaurus_change, "field 'tvThesaurusChange'",
            TextView.class);
    // The field name and the layout id differ here (flBottom versus fl_progress_bottom), so
    // renaming either side must keep this pairing.
    target.flBottom = Utils
        .findRequiredViewAsType(source, R.id.fl_progress_bottom, "field 'flBottom'",
            FrameLayout.class);
    target.flProgressTop = Utils
        .findRequiredViewAsType(source, R.id.fl_progress_top, "field 'flProgressTop'",
            FrameLayout.class);
    target.tvLibraryName = Utils
        .findRequiredViewAsType(source, R.id.tv_thesaurus_name, "field 'tvLibraryName'",
            TextView.class);
    target.tvWordNum = Utils.findRequiredViewAsType(source, R.id.tv_word_num, "field 'tvWordNum'",
        TextView.class);
    target.tvKnowWell = Utils
        .findRequiredViewAsType(source, R.id.tv_know_well, "field 'tvKnowWell'", TextView.class);
    target.tvKnowGeneral = Utils
        .findRequiredViewAsType(source, R.id.tv_know_general, "field 'tvKnowGeneral'",
            TextView.class);
    target.tvKnowStrange = Utils
        .findRequiredViewAsType(source, R.id.tv_know_strange, "field 'tvKnowStrange'",
            TextView.class);
    target.tvStartStudy = Utils
        .findRequiredViewAsType(source, R.id.tv_start_study, "field 'tvStartStudy'",
            TextView.class);
    target.rvThesaurus = Utils
        .findRequiredViewAsType(source, R.id.rv_thesaurus, "field 'rvThesaurus'",
            RecyclerView.class);
    target.refreshLayout = Utils
        .findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'",
            SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThesaurusFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the view fields are nulled, so a repeated unbind stops at the
    // guard above instead of reaching the fragment again.
    this.target = null;

    // Every field bound in the constructor is set back to null here, so a newly bound view needs a
    // matching line in both places.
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
    target.refreshLayout = null;
  }
}
