/*
 * Edits the study-reminder switch and time. initData fills the controls from the cached
 * UserConfig. User changes only set fields and a dirty flag. onDestroy sends the settings once,
 * and only when something changed. Times are packed as an int, hour times 100 plus minute. On a
 * successful update the cached config is rewritten to match.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.SelectConfirmCallback;
import com.pelnofen.danci.model.req.UpdateConfigReq;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.pop.PopupManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 提醒设置
 */
public class RemindSettingActivity extends QtBaseActivity {

	@BindView(R.id.switch_model)
	Switch switchStudy;
	@BindView(R.id.ll_remind_time)
	LinearLayout llRemindTime;
	@BindView(R.id.tv_remind_time)
	TextView tvRemindTime;
	private BasePopupView basePopupView;

	private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();

	/**
	 * 1 when reminders are on, 0 when off.
	 */
	private int studyRemind;
	/**
	 * Packed time, for example 21:05 is held as 2105.
	 */
	private int studyTime;

	/**
	 * Set by any user change to the switch or the time. Only then does onDestroy send the
	 * settings.
	 */
	private boolean update = false;

	@Override
	public void initView(Bundle savedInstanceState) {
		llRemindTime.setOnClickListener(new AntiShakeClickListener() {
			@Override
			protected void onAntiShakeClick(View v) {
				// The popup and its callback are built on the first tap, then shown again on later
				// taps.
				if (basePopupView == null) {
					basePopupView = PopupManager.showRemindTimePopup(context, new SelectConfirmCallback() {
						@Override
						public void onConfirm(BasePopupView popupView, String value) {
							update = true;
							tvRemindTime.setText(value);
							// For "08:30" the digits are "0830", the hour is "08" and the minute
							// is "30", so studyTime becomes 8 * 100 + 30 = 830. Values of two
							// chars or fewer set the text but leave studyTime unchanged.
							if (value.length() > 2) {
								String digits = value.replace(":", "");
								String hour = digits.substring(0, digits.length() - 2);
								String minute = digits.substring(digits.length() - 2);
								studyTime = Integer.valueOf(hour) * 100 + Integer.valueOf(minute);
							}
						}
					});
				} else {
					basePopupView.show();
				}
			}
		});

		switchStudy.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Changes made in code with setChecked do not press the button, so only real taps
			// change the fields or mark an update.
			if (!buttonView.isPressed()) {
				return;
			}
			update = true;
			studyRemind = isChecked ? 1 : 0;
			if (isChecked) {
				llRemindTime.setVisibility(View.VISIBLE);
			} else {
				llRemindTime.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		UserConfig userConfig = ConfigSource.getUserConfig();
		if (userConfig != null) {
			switchStudy.setChecked(userConfig.getStudyRemind() == 1);
			// The time is loaded even when it is too short to display.
			studyTime = userConfig.getRemindTime();
			String remindTime = String.valueOf(userConfig.getRemindTime());
			int length = remindTime.length();
			// 830 shows as "8:30" and 2105 shows as "21:05". Values below 100 leave the layout
			// text in place.
			if (length > 2) {
				String hour = remindTime.substring(0, length - 2);
				String minute = remindTime.substring(length - 2);
				tvRemindTime.setText(String.format("%s:%s", hour, minute));
			}
		}

		// Derived from the switch, so it matches the shown state even when no cached config
		// exists.
		studyRemind = switchStudy.isChecked() ? 1 : 0;
		if (switchStudy.isChecked()) {
			llRemindTime.setVisibility(View.VISIBLE);
		} else {
			llRemindTime.setVisibility(View.GONE);
		}
	}

	private void updateRemindSetting(int openRemind, int remindTime) {
		UpdateConfigReq updateConfigReq = new UpdateConfigReq();
		updateConfigReq.setStudyRemind(openRemind);
		updateConfigReq.setRemindTime(remindTime);
		// This chain has no bindLifecycle step. On success the sent values are written into the
		// cached config, if one exists.
		userDataSource.updateUserConfig(updateConfigReq)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new QtSubscriber<HttpResult>() {
					@Override
					public void onNext(HttpResult result) {
						UserConfig userConfig = ConfigSource.getUserConfig();
						if (userConfig != null) {
							userConfig.setRemindTime(remindTime);
							userConfig.setStudyRemind(openRemind);
							ConfigSource.setUserConfig(userConfig);
						}
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_remind_setting;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves once on leaving instead of on each change. The values sent are the last ones
		// chosen.
		if (update) {
			updateRemindSetting(studyRemind, studyTime);
		}
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, RemindSettingActivity.class));
	}
}
