/*
 * Runs the multiple-choice step of word study. It shows the word with its US phonetic, offers a
 * set of definitions that RandomUtils builds from StudyManager's word list, and judges the first
 * tap. A correct pick is coloured green and passed to StudyManager.removeInFlowTwo; a wrong pick
 * is marked as an error and the right option is highlighted. Either way, nextWordRunnable hands
 * the word to StudyManager after 2000 ms, while the unknown link marks an error and moves on at
 * once. The checked flag, shared by all these click handlers, limits the screen to one answer.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.base.BaseWordFragment;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.ChangePageCallback;
import com.pelnofen.danci.log.QtLog;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.util.RandomUtils;
import com.pelnofen.danci.util.SoundPoolHelper;

import java.io.IOException;

public class WordSelectFragment extends BaseWordFragment {

    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_pronunciation)
    TextView tvPronunciation;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.tv_select_unknown)
    TextView tvSelectUnknown;
    private SoundPoolHelper helper;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set after the first answer so later taps on any option or on "unknown" are ignored.
     */
    private boolean checked;
    private AnimationDrawable animationDrawable;
    private UserConfig userConfig;
    /**
     * Posted either at once or after a delay; onDestroy removes it so that a pending post does not
     * fire after the fragment is gone. The host context must implement ChangePageCallback.
     */
    private Runnable nextWordRunnable = () -> StudyManager.getInstance().learnWord(word, (ChangePageCallback) context);

    public static WordSelectFragment newInstance() {
        Bundle args = new Bundle();
        WordSelectFragment fragment = new WordSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_select;
    }

    @Override
    protected void onBind() {
    }

    @Override
    public void initView(View rootView) {
        userConfig = ConfigSource.getUserConfig();
        initPlayer();
        tvWord.setText(word.getWord());
        // Wraps the phonetic in slashes, so abc shows as /abc/.
        tvPronunciation.setText("/" + word.getUsaPhonetic() + "/");
        tvSelectUnknown.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSelectUnknown.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (checked) {
                    return;
                }
                // The unknown link skips the delay: the word is marked as an error and the next
                // page is requested on the next pass of the main loop.
                word.setChooseError(true);
                handler.post(nextWordRunnable);
            }
        });
        ivPlay.setOnClickListener(v -> {
            // Playback is started only once preparation has finished; a tap before then or while
            // already playing does nothing.
            if (prepared && !player.isPlaying()) {
                ivPlay.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                animationDrawable.start();
                player.start();
            }

        });
    }

    private MediaPlayer player;
    /**
     * Turns true only when asynchronous preparation of the US word audio completes, and the play
     * button checks it before starting.
     */
    private boolean prepared;

    /**
     * Starts preparation without playing; the completion listener stops the icon animation and
     * restores the static play icon. If the data source cannot be set, the prepared listener is
     * never attached, so prepared stays false and the play button never plays.
     */
    private void initPlayer() {
        player = new MediaPlayer();
        try {
            player.setDataSource(word.getUsaWordAudio());
            player.prepareAsync();
            player.setOnPreparedListener(mp -> prepared = true);
            player.setOnCompletionListener(mp -> {
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                ivPlay.setImageResource(R.drawable.icon_play_last);
            });
        } catch (IOException e) {
            QtLog.e("setDataSource Fail " + e.toString());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        addSelectItem();
        helper = new SoundPoolHelper(3, AudioManager.STREAM_MUSIC).setRingtoneType(RingtoneManager.TYPE_ALARM)
                .load(context, "correct", R.raw.correct).load(context, "wrong", R.raw.wrong);
    }

    private void addSelectItem() {
        // items holds the options RandomUtils builds from the full word list and the correct
        // definition; correctIndex records where that definition landed.
        String[] items = RandomUtils.getRandomItem(StudyManager.getInstance().getOriginWords(), word.getDefinition());
        int correctIndex = findCorrectIndex(items, word.getDefinition());
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        for (int i = 0; i < items.length; i++) {
            // Inflated without attaching and then added in loop order, so child i of llSelect
            // matches items[i] when llSelect starts empty.
            TextView textView = (TextView) layoutInflater.inflate(R.layout.item_word_select, llSelect, false);
            textView.setText(items[i]);
            int finalI = i;
            textView.setOnClickListener(v -> {
                if (checked) {
                    return;
                }
                if (word.getDefinition().equals(items[finalI])) {
                    textView.setBackgroundResource(R.drawable.layer_word_result_correct);
                    textView.setTextColor(Color.parseColor("#49D25E"));
                    word.setChooseError(false);
                    StudyManager.getInstance().removeInFlowTwo(word);
                    if (userConfig != null && userConfig.getOpenSoundMode() == 1) {
                        helper.play("correct", false);
                    }

                } else {
                    textView.setBackgroundResource(R.drawable.layer_word_result_error);
                    // On a wrong pick, shows the right answer by colouring the child at
                    // correctIndex green.
                    llSelect.getChildAt(correctIndex).setBackgroundResource(R.drawable.layer_word_result_correct);
                    ((TextView) llSelect.getChildAt(correctIndex)).setTextColor(Color.parseColor("#49D25E"));
                    word.setChooseError(true);
                    if (userConfig != null && userConfig.getOpenSoundMode() == 1) {
                        helper.play("wrong", false);
                    }

                }
                // The 2000 ms delay keeps the colouring on screen before the next word; checked is
                // set in the same UI-thread pass, so no second tap can slip in.
                handler.postDelayed(nextWordRunnable, 2000);
                checked = true;
            });
            llSelect.addView(textView);
        }
    }

    /**
     * Returns the first index whose item equals correct, for example 2 for items a, b, c, d and
     * correct c, and 0 when none matches.
     */
    private int findCorrectIndex(String[] items, String correct) {
        for (int i = 0; i < items.length; i++) {
            if (correct.equals(items[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.release();
        }
        if (handler != null) {
            handler.removeCallbacks(nextWordRunnable);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
