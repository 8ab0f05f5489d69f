/*
 * Shows the word recitation card: the word and its phonetic, with the US audio played
 * automatically once prepared. Four answers set learnAct and pass the word to the inherited
 * learnWord. prepared holds back replay until the first preparation finishes, and the single
 * source is never reloaded. The grasp answer asks for confirmation unless the user config's
 * canSkipClickMaster is 0. The player is released in onDestroy.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.base.BaseWordFragment;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.ConfirmCallback;
import com.pelnofen.danci.log.QtLog;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.pop.PopupManager;

import java.io.IOException;

/**
 * desc  : 单词背诵页面
 */
public class WordFragment extends BaseWordFragment {

    @BindView(R.id.tv_select_know)
    TextView        tvKnow;
    @BindView(R.id.tv_select_uncertain)
    TextView        tvUncertain;
    @BindView(R.id.tv_select_unknown)
    TextView        tvUnknown;
    @BindView(R.id.tv_select_grasp)
    TextView        tvGrasp;
    @BindView(R.id.tv_word)
    TextView        tvWord;
    @BindView(R.id.tv_pronunciation)
    TextView        tvPronunciation;
    @BindView(R.id.iv_play)
    ImageView       ivPlay;

    private AnimationDrawable animationDrawable;
    private UserConfig        userConfig;

    private MediaPlayer player;
    /**
     * Set true in the prepared callback and never reset, since this player loads its source only
     * once.
     */
    private boolean     prepared;

    public static WordFragment newInstance() {
        return new WordFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word;
    }

    @Override
    public void initView(View view) {

        // Read once per view creation, and the grasp handler uses this snapshot.
        userConfig = ConfigSource.getUserConfig();

        tvWord.setText(word.getWord());
        tvPronunciation.setText("/" + word.getUsaPhonetic() + "/");

        player = new MediaPlayer();

        /* 播放单词真人发音 */
        try {
            player.setDataSource(word.getUsaWordAudio());
            player.prepareAsync();
            // Playback and the icon animation start as soon as the first preparation completes.
            player.setOnPreparedListener(player -> {
                prepared = true;
                ivPlay.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                animationDrawable.start();
                this.player.start();
            });
            player.setOnCompletionListener(player -> {
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                ivPlay.setImageResource(R.drawable.icon_play_last);
            });
        } catch (IOException e) {
            QtLog.e("setDataSource Fail " + e.toString());
        }

        ivPlay.setOnClickListener(v -> {
            // Replays the already prepared clip; taps during playback or before preparation are
            // ignored.
            if (prepared && !player.isPlaying()) {
                ivPlay.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                animationDrawable.start();
                player.start();
            }

        });

        // learnAct values used here are 1 for know, 2 for both uncertain and unknown, and 3 for
        // grasp.
        tvKnow.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                word.setLearnAct(1);
                learnWord(word);
            }
        });

        tvUncertain.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                word.setLearnAct(2);
                learnWord(word);
            }
        });

        tvUnknown.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                word.setLearnAct(2);
                learnWord(word);
            }
        });

        // Draws the grasp label underlined.
        tvGrasp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvGrasp.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // A value of 0 marks the word as grasped at once; any other value shows the popup,
                // which sets 3 only on confirm.
                if (userConfig.getCanSkipClickMaster() == 0) {
                    word.setLearnAct(3);
                    learnWord(word);
                } else {
                    showConfirmPop();
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onBind() {
    }

    /**
     * On confirm, learnAct 3 is set and the word is learned before the popup is dismissed.
     */
    private void showConfirmPop() {
        PopupManager.showConfirmPopup(context, "掌握后单词不再出现", "取消", "确定", new ConfirmCallback() {
            @Override
            public void onConfirm(BasePopupView basePopupView) {
                word.setLearnAct(3);
                learnWord(word);
                basePopupView.dismiss();
            }
        });
    }

    /**
     * Stops the player only if it is playing, then releases it and drops the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
        player = null;
    }
}
