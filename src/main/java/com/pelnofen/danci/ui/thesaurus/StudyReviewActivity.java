/*
 * Shows a swipeable review of a word list, one review-mode LazyWordDetailFragment per word, opened
 * at a given position. The list is not carried in the Intent: start stores only a position and a
 * source code, and initView takes the static wordList of the activity matching that code. The
 * page-change callbacks track dragging and first/last-page state to show an edge hint once per
 * page, and onDestroy posts UpdateFollowEvent on EventBus.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.TabPagerAdapter;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.event.UpdateFollowEvent;
import com.pelnofen.danci.listener.PopupCallback;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.pop.PopupManager;
import com.pelnofen.danci.ui.home.TodayStudyActivity;
import com.pelnofen.danci.ui.home.WordListActivity;
import com.pelnofen.danci.ui.user.StudyRecordDetailActivity;
import com.pelnofen.danci.ui.user.WordFollowActivity;
import com.pelnofen.danci.util.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudyReviewActivity extends QtBaseActivity implements ViewPager.OnPageChangeListener {

    private static final String PARAM_POSITION = "position";
    /**
     * Despite its name, this key carries the FROM_* source code, not word data.
     */
    private static final String PARAM_DATA = "data";
    /**
     * Each source code selects the static word list of one screen in initView.
     */
    public static final int FROM_RECORD = 17;
    public static final int FROM_FOLLOW = 18;
    public static final int FROM_TODAY = 19;
    public static final int FROM_WORD_LIST = 20;

    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    private int position;
    private List<Word> wordList;
    private int from;
    private boolean dragging;
    private boolean isFirstPage;
    private boolean isLastPage;
    private boolean show = true;

    public static void start(Context activity, int position, int from) {
        Intent intent = new Intent(activity, StudyReviewActivity.class);
        intent.putExtra(PARAM_POSITION, position);
        intent.putExtra(PARAM_DATA, from);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getIntExtra(PARAM_POSITION, 0);
            from = intent.getIntExtra(PARAM_DATA, 0);
        }
        if (from == FROM_FOLLOW) {
            // The list is shared by reference with the source activity's static field, not copied.
            wordList = WordFollowActivity.wordList;
        } else if (from == FROM_RECORD) {
            wordList = StudyRecordDetailActivity.wordList;
        } else if (from == FROM_TODAY) {
            wordList = TodayStudyActivity.wordList;
        } else if (from == FROM_WORD_LIST) {
            wordList = WordListActivity.wordList;
        }
        setTitleText(getString(R.string.app_name));

        // initFragmentList runs on the calling thread when this chain is built, because
        // Flowable.just captures a ready list; subscribeOn only moves the emission.
        initFragmentList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<Fragment>>() {
                    @Override
                    public void onNext(List<Fragment> fragments) {
                        // Keeps two pages on each side alive, and each page owns its own
                        // MediaPlayer.
                        vpContainer.setOffscreenPageLimit(2);
                        vpContainer.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
                        vpContainer.setCurrentItem(position);
                    }
                });
        vpContainer.addOnPageChangeListener(this);
        tvComplete.setOnClickListener(view -> finish());

        // The guide popup is shown until it is dismissed once, and then the stored flag is turned
        // off.
        if (ConfigSource.isDetailFrameShow()) {
            PopupManager.showStudyGuidePopup(context, new PopupCallback() {
                @Override
                public void onDismiss() {
                    ConfigSource.setDetailFrameShow(false);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_review;
    }


    /**
     * Builds one fragment per word, in list order, so a pager position equals a list index.
     */
    private Flowable<List<Fragment>> initFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < wordList.size(); i++) {
            fragmentList.add(LazyWordDetailFragment.newInstance().setReview(true).setWord(wordList.get(i)));
        }
        return Flowable.just(fragmentList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted every time this screen is destroyed, whether or not any collection state changed.
        EventBus.getDefault().post(new UpdateFollowEvent());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        isFirstPage = position == 0;
        // Shows the edge hint once per page when a drag does not move the page, meaning the user
        // pulled past the first or last word.
        if (dragging && positionOffsetPixels == 0 && show) {
            // The last-page hint is checked first, so on a one-word list the "no more" toast wins;
            // isLastPage is only set in onPageSelected.
            if (isLastPage) {
                ToastUtils.showShort("没有更多单词了");
                show = false;
            } else if (isFirstPage) {
                ToastUtils.showShort("已经是第一个单词了");
                show = false;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Setting show back to true on each selection lets the edge hint appear once again on the
        // new page.
        isFirstPage = position == 0;
        isLastPage = position == (wordList.size() - 1);
        show = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // True only while the user's finger is dragging; settling or idle clears it, so a fling
        // ending on an edge page triggers no hint.
        dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
    }

}
