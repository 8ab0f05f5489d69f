/*
 * Lets the user change their nickname. The save button validates the trimmed input and sends it to
 * the server. On success it updates the cached UserConfig, posts an UpdateNicknameEvent on the
 * default EventBus for other subscribers, and closes the screen. Input that fails a check shows a
 * toast and sends nothing.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.event.UpdateNicknameEvent;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class NicknameUpdateActivity extends QtBaseActivity {
	@BindView(R.id.et_nickname)
	EditText etNickname;
	@BindView(R.id.tv_hint)
	TextView tvHint;
	@BindView(R.id.tv_save)
	TextView tvSave;

	private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();

	@Override
	public void initView(Bundle savedInstanceState) {
		// The save tap is handled through AntiShakeClickListener's onAntiShakeClick rather than a
		// plain click listener.
		tvSave.setOnClickListener(new AntiShakeClickListener() {
			@Override
			protected void onAntiShakeClick(View v) {
				// Whitespace at both ends is removed before all checks, so "  a  " counts as one
				// character and fails the length rule.
				String nickname = etNickname.getText().toString().trim();
				if (TextUtils.isEmpty(nickname)) {
					ToastUtils.showShort("请输入昵称");
					return;
				}
				// Length counts the Java chars of the trimmed text. Any value from 2 to 24
				// inclusive passes.
				if (nickname.length() < 2 || nickname.length() > 24) {
					ToastUtils.showShort("请输入2-24个字符");
					return;
				}
				updateNickname(nickname);
			}
		});
	}

	private void updateNickname(String nickname) {
		// Only the nickname argument varies here. The call runs on the io scheduler, delivers on
		// the main thread and is passed through bindLifecycle.
		userDataSource.updateNickAndHead("", nickname)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(bindLifecycle())
				.subscribe(new QtSubscriber<HttpResult>() {
					@Override
					public void onNext(HttpResult result) {
						ToastUtils.showShort("更新成功");
						// The cached config is rewritten only when one exists. The event is posted
						// and the screen finishes either way.
						UserConfig userConfig = ConfigSource.getUserConfig();
						if (userConfig != null) {
							userConfig.setNickname(nickname);
							ConfigSource.setUserConfig(userConfig);
						}
						UpdateNicknameEvent event = new UpdateNicknameEvent();
						event.setNickname(nickname);
						EventBus.getDefault().post(event);
						finish();
					}
				});
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_nickname_update;
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, NicknameUpdateActivity.class));
	}
}
