/*
 * Shows the start screen and makes sure the storage permission group is granted. After a short
 * delay it sends the user to LoginActivity when no user token is stored, or to MainActivity
 * otherwise. A single runnable is posted on a main-looper handler, either from simpleInit or from
 * the permission result. onDestroy removes it, so a destroyed splash does not navigate.
 */
package com.pelnofen.danci.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.util.PermissionUtils;

public class SplashActivity extends QtBaseActivity {
  private static final int PERMISSION_REQUEST_CODE = 1001;

  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    simpleInit();
  }

  @Override
  protected boolean showToolbar() {
    return false;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
  }

  private void simpleInit() {
    // If the permissions are already held, the wait is 1500 ms. Otherwise the request dialog is
    // shown, and the runnable is posted from onRequestPermissionsResult instead.
    if (PermissionUtils.checkPermissionsGroup(this, PermissionUtils.PERMISSION_STORAGE)) {
      handler.postDelayed(runnable, 1500);
    } else {
      ActivityCompat.requestPermissions(this, PermissionUtils.PERMISSION_STORAGE, PERMISSION_REQUEST_CODE);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == PERMISSION_REQUEST_CODE) {
      // grantResults is not read: for this request code the runnable is posted after 2000 ms
      // whatever the user chose.
      handler.postDelayed(runnable, 2000);
    }
  }

  private void toApp() {
    toMain();
    finish();
  }

  private void toMain() {
    MainActivity.start(this);
  }

  private void toLogin() {
    LoginActivity.start(this);
    finish();
  }

  /**
   * A field initialised at construction, so it exists before initView calls simpleInit, which
   * posts it.
   */
  private Runnable runnable = () -> {
    // An empty or null stored token routes to login; any other value goes straight to the main
    // screen.
    if (TextUtils.isEmpty(ConfigSource.getUserToken())) {
      toLogin();
    } else {
      toApp();
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      handler.removeCallbacks(runnable);
      handler = null;
    }
  }
  @Override
  protected int getStatusBarColor() {
    return Color.TRANSPARENT;
  }
}
