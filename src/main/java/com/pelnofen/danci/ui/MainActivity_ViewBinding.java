/*
 * Connects MainActivity's pager and three tab labels to their views by id and clears them in
 * unbind. The pager is looked up as TabViewPager, so vp_container in the layout must be of that
 * type.
 */
package com.pelnofen.danci.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnofen.danci.R;
import com.pelnofen.danci.widget.TabViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Looks views up from the decor view, so it works only after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", TabViewPager.class);
    target.tvTabHome = Utils.findRequiredViewAsType(source, R.id.tv_tabs_home, "field 'tvTabHome'", TextView.class);
    target.tvTabThesaurus = Utils.findRequiredViewAsType(source, R.id.tv_tabs_thesaurus, "field 'tvTabThesaurus'", TextView.class);
    target.tvTabUser = Utils.findRequiredViewAsType(source, R.id.tv_tabs_user, "field 'tvTabUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // unbind may run once; a second call finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Target is cleared before the fields, so this binding drops its reference to the activity.
    this.target = null;

    target.vpContainer = null;
    target.tvTabHome = null;
    target.tvTabThesaurus = null;
    target.tvTabUser = null;
  }
}
