/*
 * ButterKnife binding that fills ContactActivity's tvCopy field from the layout and clears it in
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * be set first. A second unbind throws instead of clearing again.
 */
package com.pelnofen.danci.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;

/**
 * ContactActivity_ViewBinding
 */
public class ContactActivity_ViewBinding implements Unbinder {
    private ContactActivity target;

    @UiThread
    public ContactActivity_ViewBinding(ContactActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactActivity_ViewBinding(ContactActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with id tv_copy or that view is not a TextView.
        target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind stops at the check above.
        this.target = null;

        target.tvCopy = null;
    }
}
