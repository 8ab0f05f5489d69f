/*
 * Runs sign-in by phone number and SMS code. The send-code button asks the server for a code and
 * starts a countdown on that button. The login button first checks the agreement box, the phone
 * and the code, then sends the pair to the server. It stores the returned token and user id,
 * fetches the user config and then opens MainActivity. A guest button opens MainActivity without
 * signing in, and initData can show a popup that must be accepted before the app is used.
 * userDataSource is set in initData, and both network methods rely on it being set.
 */
package com.pelnofen.danci.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.ConfirmCallback;
import com.pelnofen.danci.model.req.LoginReq;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.net.exception.ApiException;
import com.pelnofen.danci.pop.PopupManager;
import com.pelnofen.danci.util.CountDownUtils;
import com.pelnofen.danci.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends QtBaseActivity {
  @BindView(R.id.et_phone)
  EditText etPhone;
  @BindView(R.id.et_code)
  EditText etCode;
  @BindView(R.id.tv_get_code)
  TextView tvGetCode;
  @BindView(R.id.tv_login)
  TextView tvLogin;
  @BindView(R.id.tv_visit)
  TextView tvVisit;
  @BindView(R.id.tv_user_protocol)
  TextView tvUserProtocol;
  @BindView(R.id.tv_privacy_protocol)
  TextView tvPrivacyProtocol;
  @BindView(R.id.cb_login_protocol)
  CheckBox cbProtocol;

  /**
   * Null until initData runs; both sendMessageCode and login call through it.
   */
  private UserDataSource userDataSource;
  /**
   * Time of the last back press that only showed the exit toast; it starts at 0, so the first
   * press always shows the toast.
   */
  private long latestMillis;

  public static void start(Context context) {
    Intent intent = new Intent(context, LoginActivity.class);
    // NEW_TASK with CLEAR_TASK replaces every activity in the task, so back from this screen
    // leaves the app instead of returning to earlier screens; NEW_TASK also allows a non-Activity
    // Context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    setLeftVisible(View.INVISIBLE);

    tvLogin.setOnClickListener(new AntiShakeClickListener() {
      @Override
      protected void onAntiShakeClick(View v) {
        // The box is checked before the fields, so an unticked box blocks login even when the
        // phone and code are filled in.
        if (!cbProtocol.isChecked()) {
          ToastUtils.showShort("需要同意用户协议和隐私协议方可登陆");
          return;
        }
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Like the send-code button below, this refuses numbers shorter than 11 characters.
        if (TextUtils.isEmpty(phone.trim()) || phone.length() < 11) {
          ToastUtils.showShort("请输入合法手机号");
          return;
        }

        // Only emptiness is checked here; whether the code is right is decided by the server's
        // reply in login.
        if (TextUtils.isEmpty(code)) {
          ToastUtils.showShort("请输入验证码");
          return;
        }

        LoginActivity.this.login(phone, code);
      }
    });

    tvUserProtocol.setOnClickListener(new AntiShakeClickListener() {
      @Override
      protected void onAntiShakeClick(View v) {
        showProtocolPop("用户协议", "https://static.example/page.html?key=201910-ml3Ui5Ozyxms");
      }
    });

    tvPrivacyProtocol.setOnClickListener(new AntiShakeClickListener() {
      @Override
      protected void onAntiShakeClick(View v) {
        showProtocolPop("隐私协议", "https://static.example/page.html?key=201910-tAiQOBuPkxQp");
      }
    });

    tvGetCode.setOnClickListener(new AntiShakeClickListener() {
      @Override
      protected void onAntiShakeClick(View v) {
        String phone = etPhone.getText().toString().trim();
        // Same 11-character minimum as login, but without the agreement check, so a code can be
        // requested before the box is ticked.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
          ToastUtils.showShort("请输入正确手机号");
          return;
        }
        LoginActivity.this.sendMessageCode(phone);
      }
    });

    tvVisit.setOnClickListener(new AntiShakeClickListener() {
      @Override
      protected void onAntiShakeClick(View v) {
        // The guest path writes nothing to ConfigSource, so no token or user id is stored.
        MainActivity.start(context);
        finish();
      }
    });
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    userDataSource = DataSourceFactory.createUserDataSource();
    // The flag is cleared only by confirming in showForceProtocol, and cancelling ends the
    // process, so while the flag holds the popup appears each time this screen's data is set up.
    if (ConfigSource.getForceProtocol()) {
      showForceProtocol();
    }
  }

  private void sendMessageCode(String phone) {
    // The request runs on an io thread and the reply is handled on the main thread, where the
    // toast and the countdown touch views. The countdown starts only after a successful reply, so
    // a failed send leaves the button usable.
    userDataSource.sendMessageCode(phone)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(bindLifecycle())
        .subscribe(new QtSubscriber<HttpResult>() {
          @Override
          public void onNext(HttpResult t) {
            ToastUtils.showShort("验证码发送成功");
            CountDownUtils.startCountDown(LoginActivity.this.context, tvGetCode);
          }
        });
  }

  private void login(String phone, String code) {
    LoginReq req = new LoginReq();
    req.setPhone(phone);
    req.setVerifyCode(code);
    // Login runs on io, and the flatMap stays on io to save the token and user id before
    // getUserConfig is called. Only the final config result is moved to the main thread.
    userDataSource.login(req)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .flatMap(loginInfo -> {
          ConfigSource.setUserToken(loginInfo.getUsertoken());
          ConfigSource.setUserId(loginInfo.getId());
          return userDataSource.getUserConfig();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .as(bindLifecycle())
        .subscribe(new QtSubscriber<UserConfig>() {
          @Override
          public void onNext(UserConfig t) {
            // The config is saved before MainActivity starts, and finish takes the login screen
            // out of the back stack.
            ConfigSource.setUserConfig(t);
            MainActivity.start(context);
            finish();
          }

          @Override
          protected void onApiError(ApiException e) {
            // This subscriber serves the whole chain, so it covers getUserConfig as well as login;
            // it keeps the base handling and adds a wrong-code toast.
            super.onApiError(e);
            ToastUtils.showShort("请输入正确验证码");
          }

          // A server's error reply goes on to the base handling; every other failure only shows a
          // generic toast.
          @Override
          public void onError(Throwable t) {
            if (t instanceof ApiException) {
              super.onError(t);
              return;
            }
            ToastUtils.showShort("登录失败");
          }
        });
  }

  private void showForceProtocol() {
    PopupManager.showForcePopup(context, new ConfirmCallback() {
      @Override
      public void onCancel(BasePopupView popupView) {
        // Declining ends the whole process, so the app cannot be used without accepting.
        System.exit(0);
      }

      @Override
      public void onConfirm(BasePopupView popupView) {
        // Accepting clears the flag, so initData no longer shows the popup.
        ConfigSource.setForceProtocol(false);
      }
    });
  }

  private void showProtocolPop(String title, String url) {
    PopupManager.showProtocolPopup(context, title, url);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops any countdown that sendMessageCode started on tvGetCode.
    CountDownUtils.stopCountdown(context, tvGetCode);
  }

  @Override
  public void onBackPressed() {
    // Example: presses at 10000 ms and then 11500 ms are 1500 ms apart, so the second one exits.
    // Presses at 10000 ms and 12500 ms are 2500 ms apart, so each only shows the toast. A gap of
    // exactly 2000 ms exits.
    if (System.currentTimeMillis() - latestMillis > 2000) {
      latestMillis = System.currentTimeMillis();
      ToastUtils.showShort(getString(R.string.toast_exit));
    } else {
      super.onBackPressed();
    }
  }
}
