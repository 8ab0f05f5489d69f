/*
 * Shows the detail page for the inherited current word as a RecyclerView whose SimpleAdapter is
 * wrapped with two header views: one with the word, phonetic, definition, example and audio
 * buttons, and one with a tab indicator and pager for extended content. initView builds both
 * headers and wires the buttons. initData then fetches the extended content, which either fills
 * the pager or removes the second header. One MediaPlayer is shared by the word and example
 * buttons: currentAudio records which clip was last loaded, so a tap can switch clips
 * mid-playback, and animationDrawable tracks whichever play icon is animating. The bottom buttons
 * pass the word to StudyManager or the recording page, and the collect label flips only after the
 * server call succeeds.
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

/**
 * desc  : 单词详情页面
 */
public class WordDetailFragment extends BaseWordFragment {

    /**
     * Values of currentAudio, naming the clip the shared player last loaded. A tap on the other
     * clip's button interrupts it, while a tap on the same button during playback is ignored.
     */
    private static final int AUDIO_EXAMPLE = 0;
    private static final int AUDIO_WORD = 1;

    /**
     * Values of word.getIsCollection(), as compared here and written by the collect callbacks.
     */
    private static final int COLLECTED  = 1;
    private static final int UN_COLLECT = 0;

    @BindView(R.id.tv_know)
    TextView tvKnow;
    @BindView(R.id.tv_save)
    TextView tvAgain;
    @BindView(R.id.cl_bottom_bar)
    ConstraintLayout clBottomBar;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;

    /**
     * These header views are looked up by hand in initView because they live in an inflated header
     * layout, not in the fragment's bound root view.
     */
    private ImageView ivWordThumb, ivPlayUs, ivPlayExample;
    private TextView tvWord, tvPronunciationUs, tvWordFollow, tvExplanation,
            tvExampleTitle, tvExampleTranslation, tvExampleSource;

    /**
     * Holds the headers in insertion order: index 0 is the word header and index 1 is extView, the
     * one getWordExt may remove.
     */
    private HeaderWrapper headerWrapper;
    private TabPagerIndicator tabPagerIndicator;
    private ViewPager tabViewPager; /* 扩展信息tab */
    private View extView;

    private List<WordExt.EsWithTTList> detailTabs;
    private UserDataSource             userDataSource = DataSourceFactory.createUserDataSource();

    private MediaPlayer       player;
    /**
     * Starts as AUDIO_EXAMPLE because initPlayer preloads and auto-plays the example clip.
     */
    private int               currentAudio           = AUDIO_EXAMPLE;
    /**
     * Shared by every prepared listener in this class; completion listeners and onDestroy stop
     * whichever drawable was started last.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Nothing is put in the Bundle; the page reads its content from the inherited word field.
     */
    public static WordDetailFragment newInstance() {
        Bundle          args     = new Bundle();
        WordDetailFragment fragment = new WordDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_detail;
    }

    @Override
    public void initView(View view) {

        // initPlayer's listeners use ivPlayExample, which is assigned further down. Preparation
        // reports back asynchronously on the main thread after initView returns, so the field is
        // set by then.
        initPlayer();

        rvDetail.setLayoutManager(new LinearLayoutManager(context));

        headerWrapper = new HeaderWrapper(new SimpleAdapter());

        // Inflated against rvDetail only for layout params, with attachToRoot false, because
        // HeaderWrapper adds the view itself.
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_head_word, rvDetail, false);

        ivWordThumb = headerView.findViewById(R.id.iv_word_thumb);
        tvWord = headerView.findViewById(R.id.tv_word);
        tvPronunciationUs = headerView.findViewById(R.id.tv_pronunciation_us);
        ivPlayUs = headerView.findViewById(R.id.iv_play_us);
        tvWordFollow = headerView.findViewById(R.id.tv_word_follow);
        tvExplanation = headerView.findViewById(R.id.tv_explanation);
        tvExampleTitle = headerView.findViewById(R.id.tv_example_title);
        ivPlayExample = headerView.findViewById(R.id.iv_play_example);
        tvExampleTranslation = headerView.findViewById(R.id.tv_example_translation);
        tvExampleSource = headerView.findViewById(R.id.tv_example_source);

        // The pager in this header stays empty until getWordExt delivers tab data.
        extView = LayoutInflater.from(context).inflate(R.layout.layout_header_ext, rvDetail, false);
        tabPagerIndicator = extView.findViewById(R.id.indicator);
        tabViewPager = extView.findViewById(R.id.vp_detail);


        // Order matters: getWordExt removes header index 1 on the assumption that it is extView.
        headerWrapper.addHeaderView(headerView);
        headerWrapper.addHeaderView(extView);

        rvDetail.setAdapter(headerWrapper);

        // The again button shows only when learnAct is 1 and the word is not a choose-error, and
        // the whole bar is hidden in review mode. For example, learnAct 1 with isChooseError true
        // ends with tvAgain gone, because the later check overrides the earlier one.
        if (word.getLearnAct() == 1) {
            tvAgain.setVisibility(View.VISIBLE);
        } else {
            tvAgain.setVisibility(View.GONE);
        }
        if (review) {
            clBottomBar.setVisibility(View.GONE);
        } else {
            clBottomBar.setVisibility(View.VISIBLE);
        }
        if (word.isChooseError()) {
            tvAgain.setVisibility(View.GONE);
        }


        /* 加载内容 */
        Glide.with(this).load(word.getImage()).into(ivWordThumb);
        tvWord.setText(word.getWord());
        // Wraps the phonetic in slashes, so "ab" shows as "/ab/".
        tvPronunciationUs.setText("/" + word.getUsaPhonetic() + "/");
        tvExplanation.setText(word.getDefinition());
        tvExampleTitle.setText(word.getExampleSentence());
        tvExampleTranslation.setText(word.getCnExampleSentence());
        tvExampleSource.setText(word.getExampleSentenceSource());

        // The selected state and the label both derive from isCollection; the collect callbacks
        // later update both together.
        tvWordFollow.setSelected(word.getIsCollection() == COLLECTED);
        if (word.getIsCollection() == COLLECTED) {
            tvWordFollow.setText("已收藏");
        } else {
            tvWordFollow.setText("收藏");
        }

        // Three paths. A choose-error word clears its flag, is removed from StudyManager's second
        // flow, and the first word left in that flow is learned. A word with learnAct 1 goes to
        // the recording page. Any other word is learned directly. The host context is cast to
        // ChangePageCallback.
        tvKnow.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (word.isChooseError()) {
                    word.setChooseError(false);
                    StudyManager instance = StudyManager.getInstance();
                    instance.removeInFlowTwo(word);
                    StudyManager.getInstance().learnWord(instance.getFlowTwo().get(0), (ChangePageCallback) context);
                } else if (word.getLearnAct() == 1) {
                    WordPageManager.changeToRecording(context, word);
                } else {
                    StudyManager.getInstance().learnWord(word, (ChangePageCallback) context);
                }
            }
        });

        // Marks the word for another round before passing it to StudyManager.
        tvAgain.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                word.setAgain(true);
                StudyManager.getInstance().learnWord(word, (ChangePageCallback) context);
            }
        });

        // Uncollecting goes through a confirmation popup; collecting calls the server at once.
        tvWordFollow.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (word.getIsCollection() == COLLECTED) {
                    showConfirmPop();
                } else {
                    addCollect();
                }
            }
        });

        // If nothing is playing, or the example clip is, the player is reset and loaded with the
        // word audio; a tap while the word audio plays does nothing. reset drops the previous
        // source, so setDataSource is allowed again.
        ivPlayUs.setOnClickListener(v -> {
            /* 当前音频为例句，则播放单词音频; 当前未播放音频 */
            if (!player.isPlaying() || currentAudio == AUDIO_EXAMPLE) {
                currentAudio = AUDIO_WORD;
                // The example icon goes back to static because its animation may still be running
                // from the interrupted clip.
                ivPlayExample.setImageResource(R.drawable.icon_play_last);
                player.reset();
                try {
                    player.setDataSource(word.getUsaWordAudio());
                    player.prepareAsync();
                    // Both listeners are replaced on each load, so completion restores the icon of
                    // the clip just loaded. Setting them after prepareAsync still works because
                    // the prepared callback arrives later on the main thread.
                    player.setOnPreparedListener(player -> {
                        ivPlayUs.setImageResource(R.drawable.anim_play);
                        animationDrawable = (AnimationDrawable) ivPlayUs.getDrawable();
                        animationDrawable.start();
                        // Uses this.player because the lambda parameter shadows the field.
                        this.player.start();
                    });
                    player.setOnCompletionListener(player -> {
                        if (animationDrawable != null && animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                        ivPlayUs.setImageResource(R.drawable.icon_play_last);
                    });
                } catch (IOException e) {
                    // On failure the stack trace is printed and the player stays reset with no
                    // source.
                    e.printStackTrace();
                }

            }

        });

        ivPlayExample.setOnClickListener(v -> {

            /* 当前音频为单词，则播放例句音频; 当前未播放音频 */
            if (!player.isPlaying() || currentAudio == AUDIO_WORD) {
                currentAudio = AUDIO_EXAMPLE;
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

            }

        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        detailTabs = new ArrayList<>();

        // The result is observed on the main thread and bound to the fragment lifecycle through
        // bindLifecycle.
        getWordExt();

    }

    /**
     * Preloads the example sentence so it plays automatically once prepared; completion resets the
     * example icon.
     */
    private void initPlayer() {
        player = new MediaPlayer();
        try {
            // If setDataSource throws, the failure is logged and the player keeps no source until
            // a button resets and reloads it.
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
     * cancelCollect runs only on confirm, and the popup is dismissed as soon as the request is
     * started, not when it finishes.
     */
    private void showConfirmPop() {
        PopupManager.showConfirmPopup(context, "是否确定取消收藏", "取消", "确定", new ConfirmCallback() {
            @Override
            public void onConfirm(BasePopupView basePopupView) {
                cancelCollect();
                basePopupView.dismiss();
            }
        });
    }

    /**
     * The word's isCollection and the label change only in onNext, so the display stays as it was
     * unless the server result arrives.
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
     * Same flow as cancelCollect in the opposite direction, setting COLLECTED once onNext runs.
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
                        // parseToTabInfo decides which tabs exist; an empty list means no extended
                        // content.
                        List<WordExtTabInfo> tabInfos = wordExt.parseToTabInfo();
                        if (tabInfos.isEmpty()) {
                            /* 无扩展内容，移除扩展头部 */
                            headerWrapper.removeHeaderView(1);
                            headerWrapper.notifyDataSetChanged();
                        } else {
                            // Keeps every tab page alive; for example, 3 tabs set the limit to 3,
                            // so switching tabs never rebuilds a page. Pages are nested fragments,
                            // which is why the child fragment manager is used.
                            tabViewPager.setOffscreenPageLimit(tabInfos.size());
                            tabViewPager.setAdapter(new WordDetailPagerAdapter(getChildFragmentManager(), tabInfos));
                            tabPagerIndicator.setViewPager(tabViewPager);
                        }
                    }
                });

    }

    @Override
    protected void onBind() {
    }

    /**
     * Stops the player if it is playing, releases it and nulls the field. It also stops any
     * running play-icon animation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }

    }

}
