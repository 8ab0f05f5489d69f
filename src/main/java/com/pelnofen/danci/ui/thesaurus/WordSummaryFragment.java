/*
 * Lists the words from StudyManager's origin word list in a RecyclerView with a header row, plays
 * a word's US audio when its play icon is tapped, and decides what the complete button does. When
 * the user config status is 0 the button opens the purchase page for HomeFragment.firstCourse;
 * otherwise it fetches today's learn plan, which either starts study or opens the share screen
 * once. StudyManager reports back through the StudyCallback methods to switch pages. A single
 * MediaPlayer, created in initData and released in onDestroy, is shared by every row, while
 * animationDrawable and currentPosition track the row last played.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syritra.library.starpay.PayCallback;
import com.syritra.library.starpay.StarPay;
import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.HeaderWrapper;
import com.pelnofen.danci.adapter.WordItemAdapter;
import com.pelnofen.danci.base.BaseWordFragment;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.event.BuyCourseEvent;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.StudyCallback;
import com.pelnofen.danci.model.resp.LearnPlanInfo;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.ui.home.HomeFragment;
import com.pelnofen.danci.ui.home.QtPayActivity;
import com.pelnofen.danci.ui.home.ShareActivity;
import com.pelnofen.danci.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class WordSummaryFragment extends BaseWordFragment implements StudyCallback {
    @BindView(R.id.rv_summary)
    RecyclerView rvSummary;
    @BindView(R.id.tv_summary_complete)
    TextView tvComplete;
    private LearnDataSource learnDataSource = DataSourceFactory.createLearnDataSource();

    private WordItemAdapter wordItemAdapter;
    private HeaderWrapper headerWrapper;
    private MediaPlayer player;
    private AnimationDrawable animationDrawable;
    /**
     * Starts at -1 so the first play tap never matches the already-playing check; it is
     * overwritten after every item click, whichever child view was tapped.
     */
    private int currentPosition = -1;

    public static WordSummaryFragment newInstance() {
        Bundle args = new Bundle();
        WordSummaryFragment fragment = new WordSummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_summary;
    }

    @Override
    protected void onBind() {
    }

    @Override
    public void initView(View view) {

        // Captured once when the view is built, so the click handler reads the status from this
        // same object on every tap.
        UserConfig userConfig = ConfigSource.getUserConfig();

        tvComplete.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // With status 0 the tap does nothing unless firstCourse exists and has a non-empty
                // page key.
                if (userConfig.getStatus() == 0) {
                    if (HomeFragment.firstCourse != null && !TextUtils.isEmpty(HomeFragment.firstCourse.getPagekey())) {
                        startPay(HomeFragment.firstCourse.getPagekey());
                    }
                } else {
                    getTodayPlan();
                }
            }
        });


        // The adapter and the click handler read the same origin word list, and position is used
        // directly as an index into it.
        wordItemAdapter = new WordItemAdapter(StudyManager.getInstance().getOriginWords(), false);
        wordItemAdapter.setOnItemClickListener((clickedView, position) -> {
            Word word = StudyManager.getInstance().getOriginWords().get(position);
            switch (clickedView.getId()) {
                case R.id.iv_word_play:
                    // Ignore taps on the word that is already playing
                    if (player.isPlaying() && position == currentPosition) {
                        return;
                    }
                    // Only the last started animation is held, so the previous row's icon is
                    // stopped before a new one starts.
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    ImageView imageView = (ImageView) clickedView;
                    try {
                        // reset returns the player to its idle state so a new data source can be
                        // set whatever state the previous clip left it in.
                        player.reset();
                        player.setDataSource(word.getUsaWordAudio());
                        player.prepareAsync();
                        player.setOnPreparedListener(mediaPlayer -> {
                            // The icon switches to the animated drawable only once the audio is
                            // ready, and the completion listener restores the static play icon.
                            imageView.setImageResource(R.drawable.anim_play);
                            animationDrawable = (AnimationDrawable) imageView.getDrawable();
                            animationDrawable.start();
                            player.start();
                        });

                        player.setOnCompletionListener(mp -> {
                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                            imageView.setImageResource(R.drawable.icon_play_last);
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Updated for taps on any child view, since the switch handles only the play icon.
            currentPosition = position;
        });
        // Wrapping the word adapter lets the inflated header occupy the first row above the word
        // items.
        headerWrapper = new HeaderWrapper(wordItemAdapter);
        rvSummary.setLayoutManager(new LinearLayoutManager(context));
        View header = LayoutInflater.from(context).inflate(R.layout.header_word_summary, rvSummary, false);
        headerWrapper.addHeaderView(header);
        rvSummary.setAdapter(headerWrapper);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The player must exist before any play tap, and onDestroy checks it for null before
        // releasing it.
        player = new MediaPlayer();
    }

    /**
     * Stops the running icon animation first, then the player; the player must not be null here.
     */
    private void onAudioStop() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        player.stop();
    }

    /**
     * Fetches the plan on the io scheduler, delivers it on the main thread and binds the
     * subscription to the fragment lifecycle. A null plan or status 0 starts study, and status 2
     * also starts study. Any other status with the share flag unset opens ShareActivity and sets
     * the flag, so the next tap with that same status starts study.
     */
    private void getTodayPlan() {
        learnDataSource
                .getLearnPlan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<LearnPlanInfo>() {
                    @Override
                    public void onNext(LearnPlanInfo info) {
                        LearnPlanInfo.TodayPlan todayPlan = info.getTodayPlan();
                        if (todayPlan != null && todayPlan.getStatus() != 0) {
                            if (StudyManager.getToShare() || todayPlan.getStatus() == 2) {
                                StudyManager.getInstance().startStudy(WordSummaryFragment.this, context);
                            } else {
                                ShareActivity.start(context);
                                StudyManager.setToShare(true);
                            }
                        } else {
                            StudyManager.getInstance().startStudy(WordSummaryFragment.this, context);
                        }
                    }
                });
    }

    @Override
    public void changePageToStudy() {
        WordStudyActivity.start(context);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void changePageToCategory() {
    }

    @Override
    public void changePageToPurchase() {
        if (HomeFragment.firstCourse != null) {
            startPay(HomeFragment.firstCourse.getPagekey());
        } else {
            ToastUtils.showShort("无笃局信息");
        }
    }

    /**
     * The user id is passed for both id arguments. On success a BuyCourseEvent is posted for other
     * listeners, while cancel, failure and the order callback do nothing.
     */
    private void startPay(String pageKey) {
        StarPay.createPaymentWithPurchasePage(getActivity(),
                pageKey,
                ConfigSource.getUserId(),
                ConfigSource.getUserId(),
                "",
                new PayCallback() {

                    @Override
                    public void onSuccess(String result) {
                        EventBus.getDefault().post(new BuyCourseEvent());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailed(int code, String error) {

                    }
                },
                (channelOrderNo, startpayOrderNo, callBack) -> {

                },
                QtPayActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any playback before release, then nulls the field so a repeated destroy skips this
        // block.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
