/*
 * Binds FellowshipActivity's tab indicator and ViewPager from the layout into its fields, and
 * clears them on unbind. The one-argument constructor searches under the window's decor view, so
 * the content view must already be set.
 */
package com.pelnofen.danci.ui.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;
import com.pelnofen.danci.widget.TabPagerIndicator;

/**
 * FellowshipActivity_ViewBinding
 */
public class FellowshipActivity_ViewBinding implements Unbinder {

    private FellowshipActivity target;

    @UiThread
    public FellowshipActivity_ViewBinding(FellowshipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FellowshipActivity_ViewBinding(FellowshipActivity target, View source) {
        this.target = target;

        // If either id is missing, or the view is of another class, the lookup throws with the
        // quoted field name in its message.
        target.tabPagerIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'tabPagerIndicator'", TabPagerIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FellowshipActivity target = this.target;
        // unbind works once: a second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabPagerIndicator = null;
        target.viewPager = null;
    }
}
