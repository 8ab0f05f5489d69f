/*
 * Binds the seven views of ChangePhoneActivity's layout (the original phone, new phone and code
 * fields, their three hint texts and the save button) into the activity's fields, and clears them
 * again through ButterKnife's Unbinder contract. The one-argument constructor looks the views up
 * under the window's decor view, while the two-argument one takes any root view. unbind works only
 * once, because the stored target is dropped on the first call.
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

/**
 * ChangePhoneActivity_ViewBinding
 */
public class ChangePhoneActivity_ViewBinding implements Unbinder {

    private ChangePhoneActivity target;

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception carrying the quoted field description if the id is not
        // found under source or the view is not of the given class, so any layout change must keep
        // these ids and view types.
        target.etPhoneOriginal = Utils.findRequiredViewAsType(source, R.id.et_phone_original, "field 'etPhoneOriginal'", EditText.class);
        target.etPhoneNew = Utils.findRequiredViewAsType(source, R.id.et_phone_new, "field 'etPhoneNew'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.tvHintOriginal = Utils.findRequiredViewAsType(source, R.id.tv_hint_original, "field 'tvHintOriginal'", TextView.class);
        target.tvHintNew = Utils.findRequiredViewAsType(source, R.id.tv_hint_new, "field 'tvHintNew'", TextView.class);
        target.tvHintCode = Utils.findRequiredViewAsType(source, R.id.tv_hint_code, "field 'tvHintCode'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneActivity target = this.target;
        // A second unbind finds target already null and throws here instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etPhoneOriginal = null;
        target.etPhoneNew = null;
        target.etCode = null;
        target.tvHintOriginal = null;
        target.tvHintNew = null;
        target.tvHintCode = null;
        target.tvSave = null;
    }
}
