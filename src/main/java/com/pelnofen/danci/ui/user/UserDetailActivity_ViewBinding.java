/*
 * Binds the eight view fields of UserDetailActivity to the views with matching ids and clears them
 * again on unbind. Each lookup goes through ButterKnife's findRequiredViewAsType, which throws if
 * the id is absent or the view has a different type, so the layout must contain every id listed
 * here. A binding instance can be unbound only once.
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

public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target, View source) {
    this.target = target;

    // The quoted string names the field and is only used in the exception message when the view is
    // missing or mistyped.
    target.llUserHead = Utils.findRequiredViewAsType(source, R.id.ll_user_head, "field 'llUserHead'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.llUserNickname = Utils.findRequiredViewAsType(source, R.id.ll_user_nickname, "field 'llUserNickname'", LinearLayout.class);
    target.llUserMobile = Utils.findRequiredViewAsType(source, R.id.ll_user_mobile, "field 'llUserMobile'", LinearLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later unbind call reaches the
    // guard above.
    this.target = null;

    target.llUserHead = null;
    target.ivHead = null;
    target.tvNickName = null;
    target.tvMobile = null;
    target.tvVersion = null;
    target.llUserNickname = null;
    target.llUserMobile = null;
    target.tvLogout = null;
  }
}
