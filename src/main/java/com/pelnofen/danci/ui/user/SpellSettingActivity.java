/*
 * Lets the user turn spell mode on or off and pick one of three spell modes, then sends the choice
 * to the server when the screen is destroyed. initView loads the cached user config into spellOpen
 * and spellMode, shows them on the switch and the three icons, and installs listeners that change
 * those fields and set update. onDestroy sends a request only if update was set. When a response
 * arrives, the same values are written back into the cached config through ConfigSource.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.model.req.UpdateConfigReq;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SpellSettingActivity extends QtBaseActivity {

    @BindView(R.id.switch_model)
    Switch switchMode;
    @BindView(R.id.cl_spell)
    ConstraintLayout clSpell;
    @BindView(R.id.cb_spell)
    ImageView cbSpell;
    @BindView(R.id.cb_spell_proguard)
    ImageView cbSpellProguard;
    @BindView(R.id.cb_spell_keyboard)
    ImageView cbSpellKeyboard;

    private UserDataSource userDataSource;

    /**
     * 1 means on; initView treats any other value as off.
     */
    private int spellOpen;
    /**
     * Holds 1, 2 or 3 for the three icons, and is set by the three set*Checked methods or from the
     * cached config.
     */
    private int spellMode;

    /**
     * Set by any user change, and read in onDestroy to decide whether a request is sent.
     */
    private boolean update = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, SpellSettingActivity.class);
        context.startActivity(intent);
    }

    public SpellSettingActivity() {
        userDataSource = DataSourceFactory.createUserDataSource();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        switchMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The setChecked call in the initialisation below also fires this listener; the
            // isPressed check ignores such programmatic changes, so only a touch marks update.
            if (!buttonView.isPressed()) return;

            update = true;
            if (isChecked) {
                spellOpen = 1;
                clSpell.setVisibility(View.VISIBLE);
            } else {
                spellOpen = 0;
                clSpell.setVisibility(View.GONE);
            }
        });

        cbSpell.setOnClickListener(v -> {
            // Tapping the icon that is already selected changes nothing and leaves update as it
            // was.
            if (cbSpell.isSelected()) {
                return;
            }

            update = true;
            setSpellChecked();
        });

        cbSpellProguard.setOnClickListener(v -> {
            if (cbSpellProguard.isSelected()) {
                return;
            }

            update = true;
            setProguardChecked();
        });

        cbSpellKeyboard.setOnClickListener(v -> {
            if (cbSpellKeyboard.isSelected()) {
                return;
            }

            update = true;
            setKeyboardChecked();
        });

        //初始化
        UserConfig userConfig = ConfigSource.getUserConfig();
        // With no cached config both fields keep their default of 0, so the switch is off and no
        // icon is selected.
        if (userConfig != null) {
            spellOpen = userConfig.getOpenSpellMode();
            spellMode = userConfig.getSpellMode();
        }

        if (spellOpen == 1) {
            switchMode.setChecked(true);
            clSpell.setVisibility(View.VISIBLE);
        } else {
            switchMode.setChecked(false);
            clSpell.setVisibility(View.GONE);
        }

        // Any value other than 1, 2 or 3 leaves all three icons unselected while spellMode keeps
        // that value.
        switch (spellMode) {
            case 1:
                setSpellChecked();
                break;
            case 2:
                setProguardChecked();
                break;
            case 3:
                setKeyboardChecked();
                break;
        }
    }

    /**
     * Keeps exactly one of the three icons selected and spellMode in step with it; the two methods
     * below do the same for modes 2 and 3.
     */
    private void setSpellChecked() {
        cbSpell.setSelected(true);
        cbSpellProguard.setSelected(false);
        cbSpellKeyboard.setSelected(false);
        spellMode = 1;
    }

    private void setProguardChecked() {
        cbSpell.setSelected(false);
        cbSpellProguard.setSelected(true);
        cbSpellKeyboard.setSelected(false);
        spellMode = 2;
    }

    private void setKeyboardChecked() {
        cbSpell.setSelected(false);
        cbSpellProguard.setSelected(false);
        cbSpellKeyboard.setSelected(true);
        spellMode = 3;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    /**
     * open and mode are final so the callback stores the same values that were sent.
     */
    private void updateSpellSetting(final int open, final int mode) {
        UpdateConfigReq updateConfigReq = new UpdateConfigReq();
        updateConfigReq.setOpenSpell(open);
        updateConfigReq.setSpellMode(mode);

        // This request is not passed through bindLifecycle, so although it starts from onDestroy,
        // its subscription is not disposed with the activity.
        userDataSource.updateUserConfig(updateConfigReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        // TODO: 出错处理
                        UserConfig localUserConfig = ConfigSource.getUserConfig();
                        // The local cache changes only after a response arrives and only if a
                        // cached config exists; otherwise nothing is stored locally.
                        if (localUserConfig != null) {
                            localUserConfig.setOpenSpellMode(open);
                            localUserConfig.setSpellMode(mode);
                            ConfigSource.setUserConfig(localUserConfig);
                        }
                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nothing is sent when the user made no change, for example when the screen is opened and
        // closed without a touch.
        if (update) {
            updateSpellSetting(spellOpen, spellMode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_spell_setting;
    }

}
