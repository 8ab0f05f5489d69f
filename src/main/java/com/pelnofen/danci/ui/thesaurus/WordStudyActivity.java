/*
 * Hosts a study session: a header shows new-word and review counts and study minutes, and a single
 * frame holds one page fragment at a time. initData loads the counts off the main thread and calls
 * StudyManager.continueStudy with this activity, which then drives the session through the
 * ChangePageCallback, LearnWordCallback and UpdateHeaderCallback methods. Each page change
 * replaces the frame's fragment and hides any banner. Banners for timing stopped, daily goal met
 * and library end share one text view and hide themselves after ten seconds.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.event.BuyCourseEvent;
import com.pelnofen.danci.listener.ChangePageCallback;
import com.pelnofen.danci.listener.LearnWordCallback;
import com.pelnofen.danci.listener.UpdateHeaderCallback;
import com.pelnofen.danci.model.resp.LearnInfo;
import com.pelnofen.danci.model.resp.LearnWordResult;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class WordStudyActivity extends QtBaseActivity implements ChangePageCallback, LearnWordCallback, UpdateHeaderCallback {
    @BindView(R.id.tv_new_num)
    TextView tvNewNum;
    @BindView(R.id.tv_review_num)
    TextView tvReviewNum;
    @BindView(R.id.tv_study_time)
    TextView tvStudyTime;
    @BindView(R.id.fl_page)
    FrameLayout flPage;
    @BindView(R.id.tv_study_hint)
    TextView tvStudyHint;

    /**
     * Bound to the main looper, so the delayed hide always touches the banner on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LearnDataSource learnDataSource = DataSourceFactory.createLearnDataSource();

    public static void start(Context context){
        Intent intent = new Intent(context, WordStudyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_word_study;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.app_name));
        tvStudyHint.setOnClickListener(view -> {
            tvStudyHint.setVisibility(View.INVISIBLE);
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        //获取学习数据
        learnDataSource.getLearnInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).as(bindLifecycle()).subscribe(new QtSubscriber<LearnInfo>() {
            @Override
            public void onNext(LearnInfo learnInfo) {
                tvNewNum.setText(String.valueOf(learnInfo.getNc()));
                tvReviewNum.setText(String.valueOf(learnInfo.getOc()));
                tvStudyTime.setText(learnInfo.getLt()+"min");
            }
        });
        // Passing this activity lets StudyManager call back for page changes, learn results and
        // time updates.
        StudyManager.getInstance().continueStudy(this);
    }

    @Override
    public void changePageToWord(Word word) {
        // Every page change hides the banner at once and replaces whatever page is in the frame,
        // so only one page fragment is attached there.
        tvStudyHint.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_page, WordFragment.newInstance().setWord(word)).commit();
    }

    @Override
    public void changePageToDetail(Word word) {
        tvStudyHint.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_page, WordDetailFragment.newInstance().setWord(word)).commit();
    }

    @Override
    public void changePageToSpell(Word word) {
        tvStudyHint.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_page, WordSpellFragment.newInstance().setWord(word)).commit();
    }

    @Override
    public void changePageToSelect(Word word) {
        tvStudyHint.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_page, WordSelectFragment.newInstance().setWord(word)).commit();
    }

    @Override
    public void changePageToSummary() {
        tvStudyHint.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_page, WordSummaryFragment.newInstance()).commit();
    }

    @Override
    public void changePageToRecording(Word word) {
        tvStudyHint.setVisibility(View.GONE);
       getSupportFragmentManager().beginTransaction().replace(R.id.fl_page, WordRecordingFragment.newInstance().setWord(word)).commit();
    }

    @Override
    public void onSuccess(LearnWordResult result) {
        // A missing result or plan leaves the header counts unchanged.
        if(result==null || result.getLearnPlan()==null){
            return;
        }
        tvNewNum.setText(String.valueOf(result.getLearnPlan().getNc()));
        tvReviewNum.setText(String.valueOf(result.getLearnPlan().getOc()));
    }

    @Override
    public void onLast() {
        // Reaching the last word reuses the library-end banner with its ten-second auto-hide.
        showLibraryComplete();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A BuyCourseEvent is posted on the default bus every time this activity is destroyed, and
        // any pending banner hide is cancelled.
        EventBus.getDefault().post(new BuyCourseEvent());
        handler.removeCallbacks(hideHintRunnable);
    }

    @Override
    public void showTimingFinish() {
        tvStudyHint.setText("您在本页面停留时间过长，学习计时已停止");
        tvStudyHint.setVisibility(View.VISIBLE);
        // All banners hide themselves after 10 seconds through the same runnable, whose earlier
        // pending hide is dropped first; tapping a banner hides it sooner.
        handler.removeCallbacks(hideHintRunnable);
        handler.postDelayed(hideHintRunnable,10000);
    }

    @Override
    public void showStudyComplete() {
        tvStudyHint.setText("太棒了，今日任务已完成!");
        tvStudyHint.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideHintRunnable);
        handler.postDelayed(hideHintRunnable,10000);
    }

    @Override
    public void showLibraryComplete() {
        tvStudyHint.setText("您已学习到词库最后一个单词啦~若不切换词库将循环本词库学习呦~");
        tvStudyHint.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideHintRunnable);
        handler.postDelayed(hideHintRunnable,10000);
    }

    private Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            // GONE rather than INVISIBLE lets the banner give up its space in the layout.
            tvStudyHint.setVisibility(View.GONE);
        }
    };

    @Override
    public void updateTime(int time) {
        tvStudyTime.setText(time+"min");
        // The goal banner appears once while StudyManager's flag stays false. Example:
        // updateTime(9) only shows "9min"; updateTime(10) also shows the banner and sets the flag,
        // so updateTime(11) does not show it again.
        if (time >=  10 && (StudyManager.getCompleteShowed() == false)) {
            showStudyComplete();
            StudyManager.setCompleteShowed(true);
        }
    }
}
