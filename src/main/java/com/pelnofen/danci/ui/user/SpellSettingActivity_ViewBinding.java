/*
 * Binds the five views of the spell settings screen into the activity's fields and clears them
 * again on unbind. The one-argument constructor looks the views up under the window's decor view,
 * while the other takes any root view.
 */
package com.pelnofen.danci.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

public class SpellSettingActivity_ViewBinding implements Unbinder {
  private SpellSettingActivity target;

  @UiThread
  public SpellSettingActivity_ViewBinding(SpellSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpellSettingActivity_ViewBinding(SpellSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.switchMode = Utils.findRequiredViewAsType(source, R.id.switch_model, "field 'switchMode'", Switch.class);
    target.clSpell = Utils.findRequiredViewAsType(source, R.id.cl_spell, "field 'clSpell'", ConstraintLayout.class);
    target.cbSpell = Utils.findRequiredViewAsType(source, R.id.cb_spell, "field 'cbSpell'", ImageView.class);
    target.cbSpellProguard = Utils.findRequiredViewAsType(source, R.id.cb_spell_proguard, "field 'cbSpellProguard'", ImageView.class);
    target.cbSpellKeyboard = Utils.findRequiredViewAsType(source, R.id.cb_spell_keyboard, "field 'cbSpellKeyboard'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpellSettingActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.switchMode = null;
    target.clSpell = null;
    target.cbSpell = null;
    target.cbSpellProguard = null;
    target.cbSpellKeyboard = null;
  }
}
