/*
 * Links FellowshipDetailActivity's annotated view fields to the views in a hierarchy, and later
 * breaks those links. Each constructor looks up every id and assigns the matching field. unbind
 * first clears its own target, then sets those same eight fields back to null.
 */
package com.pelnofen.danci.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class FellowshipDetailActivity_ViewBinding implements Unbinder {
  private FellowshipDetailActivity target;

  @UiThread
  public FellowshipDetailActivity_ViewBinding(FellowshipDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FellowshipDetailActivity_ViewBinding(FellowshipDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent or the view is of another type. The quoted field
    // name goes into the error message.
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvLabelReason = Utils.findRequiredViewAsType(source, R.id.tv_label_reason, "field 'tvLabelReason'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_pay_account, "field 'tvAccount'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FellowshipDetailActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second call to unbind throws
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views. The fields are null from here on.
    target.tvCourseName = null;
    target.tvAmount = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvLabelReason = null;
    target.tvReason = null;
    target.tvAccount = null;
    target.rvPhoto = null;
  }
}
