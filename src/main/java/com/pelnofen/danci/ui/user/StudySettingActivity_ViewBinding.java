/*
 * Butter Knife binding for StudySettingActivity: on construction it looks up each annotated view
 * by id in the activity's view tree and assigns it to the matching field, and unbind() clears
 * those fields again. The binding keeps a reference to the activity until unbind runs, and it may
 * run only once.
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

public class StudySettingActivity_ViewBinding implements Unbinder {
  private StudySettingActivity target;

  @UiThread
  public StudySettingActivity_ViewBinding(StudySettingActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content layout must
    // already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudySettingActivity_ViewBinding(StudySettingActivity target, View source) {
    this.target = target;

    // The quoted field description is used in the error raised when the id is missing or the view
    // has the wrong type.
    target.llPercentSetting = Utils.findRequiredViewAsType(source, R.id.ll_percent_setting, "field 'llPercentSetting'", LinearLayout.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.switchRecording = Utils.findRequiredViewAsType(source, R.id.switch_skip_setting, "field 'switchRecording'", Switch.class);
    target.switchGrasp = Utils.findRequiredViewAsType(source, R.id.switch_grasp_setting, "field 'switchGrasp'", Switch.class);
    target.switchSound = Utils.findRequiredViewAsType(source, R.id.switch_sound_setting, "field 'switchSound'", Switch.class);
    target.tvRecordingSkip = Utils.findRequiredViewAsType(source, R.id.tv_recording_skip, "field 'tvRecordingSkip'", TextView.class);
    target.tvGrasp = Utils.findRequiredViewAsType(source, R.id.tv_grasp, "field 'tvGrasp'", TextView.class);
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tvSound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudySettingActivity target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPercentSetting = null;
    target.tvPercent = null;
    target.switchRecording = null;
    target.switchGrasp = null;
    target.switchSound = null;
    target.tvRecordingSkip = null;
    target.tvGrasp = null;
    target.tvSound = null;
  }
}
