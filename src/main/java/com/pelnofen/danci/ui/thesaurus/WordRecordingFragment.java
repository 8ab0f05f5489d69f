/*
 * Runs the sentence-recording step of word study: it shows the word's picture and example
 * sentence, plays the sentence audio, records the learner through the IOralEvalSDK oral evaluation
 * SDK, and shows the returned score along with a playback of the recording. initData prepares one
 * MediaPlayer and the SDK start config, and initView wires the clicks that reuse them. A tap on
 * the record frame checks permissions; startEvaluate then toggles between starting the SDK and
 * stopping it, and the recording flag holds which state is current. The SDK's onStop callback
 * parses the score, keeps the audio URL for playback and resets the record controls on the main
 * thread. The skip button hands the word back to StudyManager to move on.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnofen.danci.R;
import com.pelnofen.danci.base.BaseWordFragment;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.ChangePageCallback;
import com.pelnofen.danci.log.QtLog;
import com.pelnofen.danci.model.entity.EvaluationResult;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.util.PermissionUtils;
import com.pelnofen.danci.util.SoundPoolHelper;
import com.pelnofen.danci.widget.RecordingView;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import java.io.IOException;

/**
 * Implements the SDK callback so it can be passed as the listener to OralEvalSDKFactory.start; of
 * these callbacks only onStart, onError and onStop do anything.
 */
public class WordRecordingFragment extends BaseWordFragment implements IOralEvalSDK.ICallback {
    /**
     * Every one of these must be granted before recording starts; the same array is passed to the
     * runtime permission request.
     */
    private static String[] PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO",//麦克风权限
    };

    /**
     * Identifies this fragment's request in onRequestPermissionsResult; results with any other
     * code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1002;
    @BindView(R.id.iv_word_thumb)
    ImageView ivWordThumb;
    @BindView(R.id.tv_example_title)
    TextView tvExampleTitle;
    @BindView(R.id.tv_example_translation)
    TextView tvExampleTranslation;
    @BindView(R.id.fl_recording)
    FrameLayout flRecording;
    @BindView(R.id.recording_view)
    RecordingView recordingView;
    @BindView(R.id.iv_recording)
    ImageView ivRecording;
    @BindView(R.id.tv_recording_score)
    TextView tvScore;
    @BindView(R.id.ll_record_score)
    LinearLayout llScore;
    @BindView(R.id.ll_record_playback)
    LinearLayout llPlayback;
    @BindView(R.id.iv_recording_playback)
    ImageView ivPlayback;
    @BindView(R.id.tv_start_record)
    TextView tvStartRecord;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    private ObjectAnimator objectAnimator;
    private AnimationDrawable animationDrawable;
    private IOralEvalSDK iOralEvalSDK;
    private OralEvalSDKFactory.StartConfig config;
    private MediaPlayer player;
    /**
     * True from starting the SDK until either a second tap or the onStop result; it decides
     * whether the next tap starts or stops recording.
     */
    private boolean recording = false;
    /**
     * Audio URL from the last onStop, played by the playback row; it stays null until a result has
     * arrived.
     */
    private String recordingUrl;
    private SoundPoolHelper helper;
    private UserConfig userConfig;
    /**
     * Bound to the main looper so onStop can move its view updates onto the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static WordRecordingFragment newInstance() {
        Bundle args = new Bundle();
        WordRecordingFragment fragment = new WordRecordingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_recording;
    }

    @Override
    protected void onBind() {
    }

    @Override
    public void initView(View rootView) {
        userConfig = ConfigSource.getUserConfig();
        Glide.with(this).load(word.getImage()).into(ivWordThumb);
        // Skipping is offered from the start only when the user config flag equals 1; otherwise
        // the button stays hidden until onStop shows it after a score.
        if (userConfig != null && userConfig.getCanSkipSentenceRecording() == 1) {
            tvSkip.setText("跳过");
            tvSkip.setVisibility(View.VISIBLE);
        } else {
            tvSkip.setText("下一步");
            tvSkip.setVisibility(View.GONE);
        }
        tvExampleTitle.setText(word.getExampleSentence());
        tvExampleTranslation.setText(word.getCnExampleSentence());
        flRecording.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // Records at once when all permissions are held; otherwise it asks for them, and
                // onRequestPermissionsResult starts recording if they are granted.
                if (PermissionUtils.checkPermissionsGroup(context, PERMISSIONS)) {
                    startEvaluate();
                } else {
                    WordRecordingFragment.this.requestPermissions(
                            PERMISSIONS,
                            PERMISSION_REQUEST_CODE);
                }
            }
        });
        // Toggles playback of the learner's recording. A tap while playing stops it; otherwise the
        // player is reset, pointed at recordingUrl and started once preparation finishes, with the
        // icon switched to pause and back to play on completion.
        llPlayback.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.stop();
            } else {
                try {
                    player.reset();
                    player.setDataSource(recordingUrl);
                    player.prepareAsync();
                    player.setOnPreparedListener(mp -> {
                        ivPlayback.setImageResource(R.drawable.drawable_pause_recording);
                        player.start();
                    });
                    player.setOnCompletionListener(mp -> {
                        ivPlayback.setImageResource(R.drawable.drawable_play_recording);
                    });

                } catch (IOException e) {
                    QtLog.e("setDataSource Fail " + e.toString());
                }
            }
        });
        // Clears the word's again flag and lets StudyManager move on; the host context must
        // implement ChangePageCallback or the cast fails.
        tvSkip.setOnClickListener(v -> {
            word.setAgain(false);
            StudyManager.getInstance().learnWord(word, (ChangePageCallback) context);
        });
        // Replays the example sentence on the shared player, so it interrupts any recording
        // playback; the play icon animates until completion.
        ivPlay.setOnClickListener(v -> {
            try {
                player.reset();
                player.setDataSource(word.getExampleSentenceAudio());
                player.prepareAsync();
                player.setOnPreparedListener(mp -> {
                    ivPlay.setImageResource(R.drawable.anim_play);
                    animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                    animationDrawable.start();
                    player.start();
                });
                player.setOnCompletionListener(mp -> {
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    ivPlay.setImageResource(R.drawable.icon_play_last);
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Starts recording on the first tap and stops it on the next. Before either, it resets the
     * progress view and halts any playback on the shared player, restoring both play icons so no
     * animation is left running.
     */
    private void startEvaluate() {
        recordingView.reset();
        if (player != null && player.isPlaying()) {
            player.stop();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            ivPlay.setImageResource(R.drawable.icon_play_last);
            ivPlayback.setImageResource(R.drawable.drawable_play_recording);

        }
        if (!recording) {
            // Each start creates a new SDK session from the config built in initData; the returned
            // handle is needed for stop here and for cancel in onDestroy.
            iOralEvalSDK = OralEvalSDKFactory.start(context,
                    config, this);
            ivRecording.setImageResource(R.drawable.drawable_stop_recording);
            tvStartRecord.setText("正在录音");
            // Drives the recording view's progress property from 0 to 12000 over 60000 ms; the
            // animator is cancelled when recording stops or a result arrives.
            objectAnimator = ObjectAnimator.ofInt(recordingView, "progress", 0, 12000);
            objectAnimator.setDuration(60000);
            objectAnimator.start();
            recording = true;
        } else {
            // Stopping asks the SDK to finish; any score arrives through onStop, which also resets
            // the controls.
            iOralEvalSDK.stop();
            objectAnimator.cancel();
            ivRecording.setImageResource(R.drawable.drawable_start_recording);
            tvStartRecord.setText("重新录音");
            recording = false;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // One player serves both the example sentence and the learner's recording; it is released
        // in onDestroy.
        player = new MediaPlayer();
        // The SDK start config is built from the word text with MP3 audio enabled, and every
        // session in startEvaluate reuses it.
        config = new OralEvalSDKFactory.StartConfig(word.getWord());
        config.setMp3Audio(true);
        super.initData(savedInstanceState);
        // Loads the sound under the key result, which onStop plays when sound mode is on.
        helper = new SoundPoolHelper(1, AudioManager.STREAM_MUSIC).setRingtoneType(RingtoneManager.TYPE_ALARM).load(context, "result", R.raw.result);
        player.reset();
        // Starts the example sentence automatically once preparation completes and animates the
        // play icon until playback ends.
        try {
            player.setDataSource(word.getExampleSentenceAudio());
            player.prepareAsync();
            player.setOnPreparedListener(mp -> {
                ivPlay.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                animationDrawable.start();
                player.start();
            });
            player.setOnCompletionListener(mp -> {
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                ivPlay.setImageResource(R.drawable.icon_play_last);
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartOralEval() {

    }

    @Override
    public void onStart(IOralEvalSDK iOralEvalSDK, int value) {
        QtLog.d("start===" + value);
    }

    @Override
    public void onAudioData(IOralEvalSDK iOralEvalSDK, byte[] bytes, int offset, int length) {

    }

    @Override
    public void onOpusData(IOralEvalSDK iOralEvalSDK, byte[] bytes, int offset, int length) {

    }

    @Override
    public void onAsyncResult(IOralEvalSDK iOralEvalSDK, String result) {

    }

    @Override
    public void onError(IOralEvalSDK iOralEvalSDK, SDKError sdkError, IOralEvalSDK.OfflineSDKError offlineSDKError) {
        QtLog.d("error");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onStop(IOralEvalSDK iOralEvalSDK, String result, boolean flag, String audioUrl, IOralEvalSDK.EndReason endReason) {
        // Parses the JSON result into EvaluationResult with Gson; the int cast drops any
        // fractional part of the score.
        EvaluationResult evaluationResult = new Gson().fromJson(result, EvaluationResult.class);
        int score = (int) evaluationResult.getScore();
        if (userConfig != null && userConfig.getOpenSoundMode() == 1) {
            helper.play("result", false);
        }
        // Saved before the post, so by the time the playback row becomes visible it already has
        // the new URL.
        recordingUrl = audioUrl;
        // View changes run through the main-looper handler so they happen on the UI thread,
        // whichever thread delivers the callback.
        handler.post(() -> {
            llScore.setVisibility(View.VISIBLE);
            llPlayback.setVisibility(View.VISIBLE);
            tvScore.setText(String.valueOf(score));
            // Shows the skip button after every score, even when skipping was hidden in initView.
            tvSkip.setVisibility(View.VISIBLE);
            ivRecording.setImageResource(R.drawable.drawable_start_recording);
            tvStartRecord.setText("重新录音");
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
            recording = false;
        });
    }

    @Override
    public void onVolume(IOralEvalSDK iOralEvalSDK, int volume) {

    }

    /**
     * Cancels any evaluation in progress and releases the player and the sound pool so none
     * outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iOralEvalSDK != null) {
            iOralEvalSDK.cancel();
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            // Nulled so that the null check in startEvaluate skips the released player.
            player = null;
        }
        if (helper != null) {
            helper.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Recording starts only for this fragment's request code, and only if no result is a
        // denial.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                startEvaluate();
            }
        }
    }
}
