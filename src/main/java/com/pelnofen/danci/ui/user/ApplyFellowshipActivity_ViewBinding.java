/*
 * Binds the activity's eight annotated view fields by id from a root view and clears them again in
 * unbind().
 */
package com.pelnofen.danci.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class ApplyFellowshipActivity_ViewBinding implements Unbinder {
  private ApplyFellowshipActivity target;

  @UiThread
  public ApplyFellowshipActivity_ViewBinding(ApplyFellowshipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyFellowshipActivity_ViewBinding(ApplyFellowshipActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated type. The quoted
    // field name is used in that error message.
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_ali_account, "field 'etAccount'", EditText.class);
    target.tvExample = Utils.findRequiredViewAsType(source, R.id.tv_example, "field 'tvExample'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.tvHintTime = Utils.findRequiredViewAsType(source, R.id.tv_hint_time, "field 'tvHintTime'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyFellowshipActivity target = this.target;
    // A second unbind() fails here because target was already cleared, not later with a null
    // pointer.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once binding ends.
    target.tvCourseName = null;
    target.tvAmount = null;
    target.etAccount = null;
    target.tvExample = null;
    target.rvPhoto = null;
    target.tvHintTime = null;
    target.tvSave = null;
    target.tvCommit = null;
  }
}
