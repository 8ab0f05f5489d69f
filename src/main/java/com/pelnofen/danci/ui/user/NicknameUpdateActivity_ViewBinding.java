/*
 * Links NicknameUpdateActivity's input field, hint and save button to views found by id, and
 * clears those links on unbind. Lookups go through the activity's decor view unless another root
 * is given.
 */
package com.pelnofen.danci.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class NicknameUpdateActivity_ViewBinding implements Unbinder {
  private NicknameUpdateActivity target;

  @UiThread
  public NicknameUpdateActivity_ViewBinding(NicknameUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NicknameUpdateActivity_ViewBinding(NicknameUpdateActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not an EditText.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NicknameUpdateActivity target = this.target;
    // Clearing the target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickname = null;
    target.tvHint = null;
    target.tvSave = null;
  }
}
