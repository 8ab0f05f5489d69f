/*
 * Shows the full detail page for one word: a RecyclerView wrapped by HeaderWrapper carries a word
 * header and an extension-tabs header, a bottom bar passes the word on to StudyManager or
 * WordPageManager, and a collect toggle calls userDataSource. initView inflates and fills the
 * headers and sets up the click handlers, so it has to run before onBind, which loads the
 * thumbnail into ivWordThumb. onBind then creates the MediaPlayer, which starts preparing the
 * example clip and plays it automatically, and requests the extension data, whose reply either
 * fills the tab pager or removes the second header. One MediaPlayer and one animationDrawable
 * field are shared by both play buttons, the visibility hook and onDestroy, so starting one clip
 * cuts off the other.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.HeaderWrapper;
import com.pelnofen.danci.adapter.SimpleAdapter;
import com.pelnofen.danci.adapter.WordDetailPagerAdapter;
import com.pelnofen.danci.base.BaseWordFragment;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.ChangePageCallback;
import com.pelnofen.danci.listener.ConfirmCallback;
import com.pelnofen.danci.log.QtLog;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.WordExt;
import com.pelnofen.danci.model.resp.WordExtTabInfo;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.pop.PopupManager;
import com.pelnofen.danci.util.WordPageManager;
import com.pelnofen.danci.widget.TabPagerIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LazyWordDetailFragment extends BaseWordFragment {
    /**
     * Compared with word.getIsCollection(); any value other than COLLECTED is shown and handled as
     * not collected.
     */
    private static final int COLLECTED = 1;
    private static final int UN_COLLECT = 0;
    @BindView(R.id.tv_know)
    TextView tvKnow;
    /**
     * Bound to the view with id tv_save; the click handler below marks the word as "again" before
     * passing it to StudyManager.
     */
    @BindView(R.id.tv_save)
    TextView tvAgain;
    @BindView(R.id.cl_bottom_bar)
    ConstraintLayout clBottomBar;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    /**
     * Holds the word header at index 0 and the extension header at index 1; getWordExt removes the
     * header at index 1, so the order of the addHeaderView calls matters.
     */
    private HeaderWrapper headerWrapper;
    private TextView tvWord;
    private TextView tvPronunciationUs;
    private ImageView ivPlayUs;
    private TextView tvWordFollow;
    private TextView tvExplanation;
    private TextView tvExampleTitle;
    private ImageView ivPlayExample;
    private TextView tvExampleTranslation;
    private TextView tvExampleSource;
    private TabPagerIndicator tabPagerIndicator;
    private ViewPager tabViewPager;
    /**
     * Reset and reused by both play buttons, replaced with a new instance when the page becomes
     * visible, and released and set to null in onDestroy.
     */
    private MediaPlayer player;
    private ImageView ivWordThumb;
    /**
     * Holds whichever play animation was started last, so the completion and visibility handlers
     * stop the right one whichever button was pressed.
     */
    private AnimationDrawable animationDrawable;
    private List<WordExt.EsWithTTList> detailTabs;
    private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();
    private View extView;

    /**
     * Passes an empty Bundle; the word and review mode are set afterwards through the chained
     * setters, as StudyReviewActivity does.
     */
    public static LazyWordDetailFragment newInstance() {
        Bundle bundle = new Bundle();
        LazyWordDetailFragment lazyWordDetailFragment = new LazyWordDetailFragment();
        lazyWordDetailFragment.setArguments(bundle);
        return lazyWordDetailFragment;
    }


    @Override
    protected void onBind() {
        // Starts preparing the example audio straight away, so the example clip plays as soon as
        // it is ready, without a tap.
        initPlayer();
        Glide.with(this).load(word.getImage()).into(ivWordThumb);
        getWordExt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_detail;
    }

    @Override
    public void initView(View rootView) {
        rvDetail.setLayoutManager(new LinearLayoutManager(context));
        headerWrapper = new HeaderWrapper(new SimpleAdapter());
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_head_word, rvDetail, false);
        ivWordThumb = headView.findViewById(R.id.iv_word_thumb);
        tvWord = headView.findViewById(R.id.tv_word);
        tvPronunciationUs = headView.findViewById(R.id.tv_pronunciation_us);
        ivPlayUs = headView.findViewById(R.id.iv_play_us);
        tvWordFollow = headView.findViewById(R.id.tv_word_follow);
        tvExplanation = headView.findViewById(R.id.tv_explanation);
        tvExampleTitle = headView.findViewById(R.id.tv_example_title);
        ivPlayExample = headView.findViewById(R.id.iv_play_example);
        tvExampleTranslation = headView.findViewById(R.id.tv_example_translation);
        tvExampleSource = headView.findViewById(R.id.tv_example_source);
        extView = LayoutInflater.from(context).inflate(R.layout.layout_header_ext, rvDetail, false);
        tabPagerIndicator = extView.findViewById(R.id.indicator);
        tabViewPager = extView.findViewById(R.id.vp_detail);
        // Headers are added in this order so that the extension header sits at index 1, which
        // getWordExt relies on when it removes it.
        headerWrapper.addHeaderView(headView);
        headerWrapper.addHeaderView(extView);
        rvDetail.setAdapter(headerWrapper);

        // The "again" button is shown only for learnAct 1, and the chooseError check below runs
        // later and overrides it; for example, learnAct 1 with chooseError true ends up GONE.
        if (word.getLearnAct() == 1) {
            tvAgain.setVisibility(View.VISIBLE);
        } else {
            tvAgain.setVisibility(View.GONE);
        }
        // In review mode the whole bottom bar is hidden, so none of the learn buttons can be used.
        if (review) {
            clBottomBar.setVisibility(View.GONE);
        } else {
            clBottomBar.setVisibility(View.VISIBLE);
        }
        if (word.isChooseError()) {
            tvAgain.setVisibility(View.GONE);
        }
        tvWord.setText(word.getWord());
        tvPronunciationUs.setText(String.format("美%s", word.getUsaPhonetic()));
        tvExplanation.setText(word.getDefinition());
        tvExampleTitle.setText(word.getExampleSentence());
        tvExampleTranslation.setText(word.getCnExampleSentence());
        tvExampleSource.setText(word.getExampleSentenceSource());
        // The selected state and the label both follow the same collection flag; the two collect
        // callbacks keep them in step after each request.
        tvWordFollow.setSelected(word.getIsCollection() == COLLECTED);
        if (word.getIsCollection() == COLLECTED) {
            tvWordFollow.setText("已收藏");
        } else {
            tvWordFollow.setText("收藏");
        }

        tvKnow.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // A word in the chosen-error state clears its flag, is removed from flow two, and
                // then the word now at index 0 of flow two is learned; this relies on flow two
                // still holding a word after the removal.
                if (word.isChooseError()) {
                    word.setChooseError(false);
                    StudyManager.getInstance().removeInFlowTwo(word);
                    // The host context is cast to ChangePageCallback here and in the other
                    // handlers, so the hosting activity must implement it or a ClassCastException
                    // is thrown on click.
                    StudyManager.getInstance().learnWord(StudyManager.getInstance().getFlowTwo().get(0), (ChangePageCallback) context);
                } else {
                    // learnAct 1 goes to the recording page instead of being marked as learned
                    // here.
                    if (word.getLearnAct() == 1) {
                        WordPageManager.changeToRecording(context, word);
                    } else {
                        StudyManager.getInstance().learnWord(word, (ChangePageCallback) context);
                    }
                }
            }
        });

        tvAgain.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                word.setAgain(true);
                StudyManager.getInstance().learnWord(word, (ChangePageCallback) context);
            }
        });

        tvWordFollow.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // Removing a collected word first asks for confirmation, while adding a word to
                // the collection is sent at once.
                if (word.getIsCollection() == COLLECTED) {
                    showConfirmPop();
                } else {
                    addCollect();
                }
            }
        });


        // Resets the example icon and the shared player, which stops any clip that is playing,
        // then loads the word audio; when preparation finishes, the icon becomes the animation and
        // playback starts.
        ivPlayUs.setOnClickListener(v -> {
            ivPlayExample.setImageResource(R.drawable.icon_play_last);
            player.reset();
            try {
                player.setDataSource(word.getUsaWordAudio());
                player.prepareAsync();
                // The lambda parameter shadows the field, so this.player is used to start the
                // field's player.
                player.setOnPreparedListener(player -> {
                    ivPlayUs.setImageResource(R.drawable.anim_play);
                    animationDrawable = (AnimationDrawable) ivPlayUs.getDrawable();
                    animationDrawable.start();
                    this.player.start();
                });
                player.setOnCompletionListener(player -> {
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    ivPlayUs.setImageResource(R.drawable.icon_play_last);
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        });


        // Mirrors the word button for the example clip; the word icon is reset first so only one
        // animation is shown at a time.
        ivPlayExample.setOnClickListener(v -> {
            ivPlayUs.setImageResource(R.drawable.icon_play_last);
            player.reset();
            try {
                player.setDataSource(word.getExampleSentenceAudio());
                player.prepareAsync();
                player.setOnPreparedListener(player -> {
                    ivPlayExample.setImageResource(R.drawable.anim_play);
                    animationDrawable = (AnimationDrawable) ivPlayExample.getDrawable();
                    animationDrawable.start();
                    this.player.start();
                });
                player.setOnCompletionListener(player -> {
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    ivPlayExample.setImageResource(R.drawable.icon_play_last);
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        });

    }

    /**
     * Used as a page-visibility signal inside a ViewPager: leaving the page stops audio and the
     * animation, and returning loads the example clip on a new player, which plays once prepared.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null checks mean nothing happens before onBind has created the player or after
        // onDestroy has cleared it.
        if (!isVisibleToUser) {
            if (player != null) {
                // reset stops playback and clears the data source while keeping the instance, so
                // it can be reused later.
                player.reset();
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                ivPlayExample.setImageResource(R.drawable.icon_play_last);
            }
        } else {
            if (player != null) {
                // The old instance is released before initPlayer replaces the field, so it is not
                // left holding media resources.
                player.release();
                initPlayer();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        detailTabs = new ArrayList<>();
    }

    /**
     * Creates a new player on each call and wires the same prepare and completion handlers as the
     * example button; on an IOException only a log line is written, and the player remains
     * non-null but unprepared.
     */
    private void initPlayer() {
        player = new MediaPlayer();
        try {
            player.setDataSource(word.getExampleSentenceAudio());
            player.prepareAsync();
            player.setOnPreparedListener(player -> {
                ivPlayExample.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayExample.getDrawable();
                animationDrawable.start();
                this.player.start();
            });
            player.setOnCompletionListener(player -> {
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                ivPlayExample.setImageResource(R.drawable.icon_play_last);
            });

        } catch (IOException e) {
            QtLog.e("setDataSource Fail " + e.toString());
        }
    }

    /**
     * The collection is cancelled only on confirm; the popup closes right after the request is
     * sent, without waiting for the response.
     */
    private void showConfirmPop() {
        PopupManager.showConfirmPopup(context, "是否确定取消收藏", "取消", "确定", new ConfirmCallback() {
            @Override
            public void onConfirm(BasePopupView popupView) {
                cancelCollect();
                popupView.dismiss();
            }
        });
    }

    /**
     * The request runs on the IO scheduler, and the result is handled on the main thread; the
     * local flag and label change only when onNext delivers a result.
     */
    private void cancelCollect() {
        userDataSource.cancelCollect(word.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        word.setIsCollection(UN_COLLECT);
                        tvWordFollow.setSelected(false);
                        tvWordFollow.setText("收藏");
                    }
                });
    }

    /**
     * Same flow as cancelCollect with the opposite state: the flag becomes COLLECTED and the label
     * switches only after the server replies.
     */
    private void addCollect() {
        userDataSource.addCollect(word.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        word.setIsCollection(COLLECTED);
                        tvWordFollow.setSelected(true);
                        tvWordFollow.setText("已收藏");
                    }
                });
    }

    private void getWordExt() {
        learnDataSource.getWordExt(word.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<WordExt>() {
                    @Override
                    public void onNext(WordExt wordExt) {
                        // An empty tab list removes header 1, the extension header, and refreshes
                        // the adapter; otherwise the pager and indicator are filled.
                        List<WordExtTabInfo> wordExtTabInfoList = wordExt.parseToTabInfo();
                        if (wordExtTabInfoList.isEmpty()) {
                            // no extension tabs: drop the ext header
                            headerWrapper.removeHeaderView(1);
                            headerWrapper.notifyDataSetChanged();
                        } else {
                            // The offscreen limit equals the tab count, so every tab page stays
                            // alive; for example, 3 tabs keep all 3 pages created.
                            tabViewPager.setOffscreenPageLimit(wordExtTabInfoList.size());
                            tabViewPager.setAdapter(new WordDetailPagerAdapter(getChildFragmentManager(), wordExtTabInfoList));
                            // The indicator is attached after the adapter has been set, so it
                            // reads the pages that now exist.
                            tabPagerIndicator.setViewPager(tabViewPager);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A clip that is still playing is stopped before release; the field is then set to null so
        // setUserVisibleHint skips any later calls.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
