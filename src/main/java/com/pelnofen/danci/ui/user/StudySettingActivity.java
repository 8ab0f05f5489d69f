/*
 * Lets the user change four study options (two skip switches, a sound switch and a study mode
 * picked from a popup) and saves them when the screen is destroyed. initData copies the cached
 * user config into int fields and widgets. User touches change those fields and set the update
 * flag. onDestroy sends all four fields in one request only if that flag is set, and onNext writes
 * them back into the cached config. The switch fields hold 1 for on and 0 for off, and the mode
 * field holds an int code.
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

public class StudySettingActivity extends QtBaseActivity {

    @BindView(R.id.ll_percent_setting)
    LinearLayout llPercentSetting;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.switch_skip_setting)
    Switch switchRecording;
    @BindView(R.id.switch_grasp_setting)
    Switch switchGrasp;
    @BindView(R.id.switch_sound_setting)
    Switch switchSound;
    @BindView(R.id.tv_recording_skip)
    TextView tvRecordingSkip;
    @BindView(R.id.tv_grasp)
    TextView tvGrasp;
    @BindView(R.id.tv_sound)
    TextView tvSound;

    private UserDataSource userDataSource;
    private BasePopupView basePopupView;

    /**
     * Switch states kept as 1 for on and 0 for off, matching the int getters of the cached config;
     * these are the values onDestroy sends.
     */
    private int skipRecording;
    private int skipGrasp;
    /**
     * Study mode code. The constructor sets it to 1 so the first label case applies when no cached
     * config exists; the popup later replaces it with its selected position.
     */
    private int studyMode;
    private int openSound;
    /**
     * Set by any user change and checked in onDestroy, so opening and closing the screen without
     * edits sends no request.
     */
    private boolean update;

    public static void start(Context context) {
        Intent intent = new Intent(context, StudySettingActivity.class);
        context.startActivity(intent);
    }

    public StudySettingActivity() {
        userDataSource = DataSourceFactory.createUserDataSource();
        studyMode = 1;
        update = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // isPressed filters out the callback that setChecked fires from initData, so only a real
        // touch marks the settings as changed and rewrites the label.
        switchRecording.setOnCheckedChangeListener((view, isChecked) -> {
            if (!view.isPressed()) {
                return;
            }
            update = true;
            skipRecording = isChecked ? 1 : 0;
            initRecordingText(isChecked);
        });
        switchGrasp.setOnCheckedChangeListener((view, isChecked) -> {
            if (!view.isPressed()) {
                return;
            }
            update = true;
            skipGrasp = isChecked ? 1 : 0;
            initGraspText(isChecked);
        });
        switchSound.setOnCheckedChangeListener((view, isChecked) -> {
            if (!view.isPressed()) {
                return;
            }
            update = true;
            openSound = isChecked ? 1 : 0;
            initSoundText(isChecked);
        });
        llPercentSetting.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // The popup is built lazily on the first click, with the mode current at that
                // moment as its starting selection, and later clicks reuse the same instance with
                // show().
                if (basePopupView == null) {
                    basePopupView = PopupManager.showStudyModePopup(context, studyMode, new SelectConfirmCallback() {
                        @Override
                        public void onConfirm(BasePopupView popupView, String selectName, int selectPos) {
                            update = true;
                            studyMode = selectPos;
                            tvPercent.setText(selectName);
                        }
                    });
                    return;
                }
                basePopupView.show();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no cached config the fields keep their defaults: switches off (0) and mode 1.
        UserConfig userConfig = ConfigSource.getUserConfig();
        if (userConfig != null) {
            skipRecording = userConfig.getCanSkipSentenceRecording();
            skipGrasp = userConfig.getCanSkipClickMaster();
            studyMode = userConfig.getNewWordCount();
            openSound = userConfig.getOpenSoundMode();
        }
        switchRecording.setChecked(skipRecording == 1);
        switchGrasp.setChecked(skipGrasp == 1);
        switchSound.setChecked(openSound == 1);

        // Labels are set directly here because the listeners ignore the programmatic setChecked
        // calls above.
        initRecordingText(skipRecording == 1);
        initGraspText(skipGrasp == 1);
        initSoundText(openSound == 1);

        // Maps mode codes 1 to 5 to fixed labels; any other code leaves tvPercent with its layout
        // text. For example, a cached newWordCount of 3 shows the 50% balanced label.
        switch (studyMode) {
            case 1:
                tvPercent.setText("20%复习优先");
                break;
            case 2:
                tvPercent.setText("25%复习优先");
                break;
            case 3:
                tvPercent.setText("50%平衡模式");
                break;
            case 4:
                tvPercent.setText("75%新学模式");
                break;
            case 5:
                tvPercent.setText("90%新学模式");
                break;
        }

    }

    /**
     * Sends all four settings together rather than only the changed one; the final studyMode
     * parameter shadows the field. The cached config is rewritten only in onNext, after the server
     * call emits a result.
     */
    private void updateStudySetting(int skipRecording, int skipGrasp, int openSound, final int studyMode) {
        UpdateConfigReq updateConfigReq = new UpdateConfigReq();
        updateConfigReq.setSkipRecording(skipRecording);
        updateConfigReq.setSkipClickMaster(skipGrasp);
        updateConfigReq.setOpenSound(openSound);
        updateConfigReq.setStudyMode(studyMode);
        userDataSource.updateUserConfig(updateConfigReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        UserConfig userConfig = ConfigSource.getUserConfig();
                        if (userConfig != null) {
                            userConfig.setCanSkipSentenceRecording(skipRecording);
                            userConfig.setCanSkipClickMaster(skipGrasp);
                            userConfig.setNewWordCount(studyMode);
                            userConfig.setOpenSoundMode(openSound);
                            ConfigSource.setUserConfig(userConfig);
                        }
                    }
                });
    }

    /**
     * Shared by initData and the switch listener so the label text matches whatever state was just
     * applied.
     */
    private void initRecordingText(boolean isChecked) {
        if (isChecked) {
            tvRecordingSkip.setText("已开启录音环节可 “跳过” 按钮");
        } else {
            tvRecordingSkip.setText("已关闭录音环节可 “跳过” 按钮");
        }
    }

    private void initGraspText(boolean isChecked) {
        if (isChecked) {
            tvGrasp.setText("已开启认知环节 “已掌握，不再出现” 需再次确认");
        } else {
            tvGrasp.setText("已关闭认知环节 “已掌握，不再出现” 需再次确认");
        }
    }

    private void initSoundText(boolean isChecked) {
        if (isChecked) {
            tvSound.setText("已开始学习音效");
        } else {
            tvSound.setText("已关闭学习音效");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving is deferred to destruction so several edits produce a single request carrying the
        // field values as they stand at this moment.
        if (update) {
            updateStudySetting(skipRecording, skipGrasp, openSound, studyMode);
        }
    }
}
