/*
 * Binds ExchangeActivity's code field, hint text and exchange button from its layout into the
 * activity's fields, and unbind clears them once. The one-argument constructor searches under the
 * window's decor view.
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
 * ExchangeActivity_ViewBinding
 */
public class ExchangeActivity_ViewBinding implements Unbinder {
    private ExchangeActivity target;

    @UiThread
    public ExchangeActivity_ViewBinding(ExchangeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeActivity_ViewBinding(ExchangeActivity target, View source) {
        this.target = target;

        // If an id is missing, or the view is of another class, the lookup throws with the quoted
        // field name in the message.
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any second unbind call throw "Bindings already cleared."
        this.target = null;

        target.etCode = null;
        target.tvHint = null;
        target.tvExchange = null;
    }
}
