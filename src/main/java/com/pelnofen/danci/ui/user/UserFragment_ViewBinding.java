/*
 * Binds the fifteen view fields of UserFragment to views in the fragment's root view and nulls
 * them on unbind. Every lookup uses findRequiredViewAsType, which throws when an id is missing or
 * the view has a different type. Unlike the activity binding, there is only the constructor that
 * takes an explicit root view.
 */
package com.pelnofen.danci.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  /**
   * source is the view to search; the first lookup that fails aborts the constructor, leaving
   * later fields unassigned.
   */
  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.ivUserSetting = Utils.findRequiredViewAsType(source, R.id.iv_user_setting, "field 'ivUserSetting'", ImageView.class);
    target.llApplyFellowship = Utils.findRequiredViewAsType(source, R.id.ll_apply_fellowship, "field 'llApplyFellowship'", LinearLayout.class);
    // The field name and the id differ here: llCoupon is bound to ll_user_coupon.
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_user_coupon, "field 'llCoupon'", LinearLayout.class);
    target.llExchange = Utils.findRequiredViewAsType(source, R.id.ll_exchange, "field 'llExchange'", LinearLayout.class);
    // llStudyRecords is bound to the singular id ll_study_record.
    target.llStudyRecords = Utils.findRequiredViewAsType(source, R.id.ll_study_record, "field 'llStudyRecords'", LinearLayout.class);
    target.llWordFollow = Utils.findRequiredViewAsType(source, R.id.ll_word_follow, "field 'llWordFollow'", LinearLayout.class);
    target.llNoticeSetting = Utils.findRequiredViewAsType(source, R.id.ll_notice_setting, "field 'llNoticeSetting'", LinearLayout.class);
    target.llStudySetting = Utils.findRequiredViewAsType(source, R.id.ll_study_setting, "field 'llStudySetting'", LinearLayout.class);
    target.llSpellSetting = Utils.findRequiredViewAsType(source, R.id.ll_spell_setting, "field 'llSpellSetting'", LinearLayout.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // Calling unbind a second time throws rather than repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later call hit the guard above.
    this.target = null;

    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.ivUserSetting = null;
    target.llApplyFellowship = null;
    target.llCoupon = null;
    target.llExchange = null;
    target.llStudyRecords = null;
    target.llWordFollow = null;
    target.llNoticeSetting = null;
    target.llStudySetting = null;
    target.llSpellSetting = null;
    target.llFeedback = null;
    target.llQuestion = null;
    target.llContact = null;
  }
}
