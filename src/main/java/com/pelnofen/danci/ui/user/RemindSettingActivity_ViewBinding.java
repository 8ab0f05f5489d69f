/*
 * Links RemindSettingActivity's switch, time row and time text to views found by id, and clears
 * those links on unbind. Lookups start at the activity's decor view unless another root view is
 * passed in.
 */
package com.pelnofen.danci.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class RemindSettingActivity_ViewBinding implements Unbinder {
  private RemindSettingActivity target;

  @UiThread
  public RemindSettingActivity_ViewBinding(RemindSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindSettingActivity_ViewBinding(RemindSettingActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not a Switch. The same rule
    // applies to the other two lookups.
    target.switchStudy = Utils.findRequiredViewAsType(source, R.id.switch_model, "field 'switchStudy'", Switch.class);
    target.llRemindTime = Utils.findRequiredViewAsType(source, R.id.ll_remind_time, "field 'llRemindTime'", LinearLayout.class);
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second unbind call throw instead of nulling the fields
    // again.
    this.target = null;

    target.switchStudy = null;
    target.llRemindTime = null;
    target.tvRemindTime = null;
  }
}
