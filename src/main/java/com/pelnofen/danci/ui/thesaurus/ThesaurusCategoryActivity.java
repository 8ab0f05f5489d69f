/*
 * Shows the selected word library's progress and mastery figures above a three-column grid of
 * library categories, and starts a study session from that library. initView registers with
 * EventBus and wires the start button, and initData builds the data sources and adapter before
 * firing two independent requests. Each request runs on the io scheduler, is observed on the main
 * thread and passes through bindLifecycle() before its results touch views or fields. Tapping a
 * category opens ThesaurusListActivity, and the start button asks LearnDataSource to choose words
 * and then opens WordStudyActivity. A FinishEvent closes the screen, and the EventBus registration
 * is undone in onDestroy.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.ThesaurusCategoryAdapter;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.event.FinishEvent;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.resp.WordLibrary;
import com.pelnofen.danci.model.resp.WordLibraryCategory;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.model.source.WordLibraryDataSource;
import com.pelnofen.danci.net.exception.ApiException;
import com.pelnofen.danci.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 词库分类列表
 */
public class ThesaurusCategoryActivity extends QtBaseActivity {

    @BindView(R.id.tv_thesaurus_change)
    TextView tvThesaurusChange;
    @BindView(R.id.fl_progress_bottom)
    FrameLayout flBottom;
    @BindView(R.id.fl_progress_top)
    FrameLayout flProgressTop;
    @BindView(R.id.tv_thesaurus_name)
    TextView tvLibraryName;
    @BindView(R.id.tv_word_num)
    TextView tvWordNum;
    @BindView(R.id.tv_know_well)
    TextView tvKnowWell;
    @BindView(R.id.tv_know_general)
    TextView tvKnowGeneral;
    @BindView(R.id.tv_know_strange)
    TextView tvKnowStrange;
    @BindView(R.id.tv_start_study)
    TextView tvStartStudy;
    @BindView(R.id.rv_thesaurus)
    RecyclerView rvThesaurus;

    private WordLibraryDataSource wordLibraryDataSource;
    private LearnDataSource learnDataSource;
    /**
     * Refilled in place by getWordLibraryCategory, and the item click reads from it by position,
     * so the list and the adapter's notified contents must stay in step.
     */
    private List<WordLibraryCategory> categoryList = new ArrayList<>();
    private ThesaurusCategoryAdapter thesaurusCategoryAdapter;
    /**
     * Null until getCurrentLibrary delivers, and afterwards it holds whatever was delivered,
     * including a library with an empty id.
     */
    private WordLibrary currentLibrary;

    /**
     * Starts the screen with a plain intent that carries no extras, so everything shown is fetched
     * again in initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ThesaurusCategoryActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration is what lets closeActivity receive FinishEvent, and onDestroy unregisters
        // it; a second register call on the same instance would make EventBus throw.
        EventBus.getDefault().register(this);
        setTitleText(getString(R.string.app_name));
        setLeftDrawable(R.drawable.icon_close_black);
        // The change-library link shares this layout but is hidden on this screen.
        tvThesaurusChange.setVisibility(View.GONE);
        tvStartStudy.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // Until the current-library request returns, or when it returns no library or one
                // without an id, a tap only shows a toast and no words are requested.
                if (currentLibrary != null && !TextUtils.isEmpty(currentLibrary.getId())) {
                    startLearnWords();
                } else {
                    ToastUtils.showShort("请在下面选择词库!");
                }

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        wordLibraryDataSource = DataSourceFactory.createWordLibraryDataSource();
        learnDataSource = DataSourceFactory.createLearnDataSource();
        // The adapter is created over categoryList before any data has arrived, so the grid starts
        // empty and fills when notifyDataSetChanged runs.
        thesaurusCategoryAdapter = new ThesaurusCategoryAdapter(categoryList);
        // Position is an index into categoryList, and the chosen category's id and name are passed
        // on to the list screen.
        thesaurusCategoryAdapter.setOnItemClickListener((view, position) -> {
            WordLibraryCategory category = categoryList.get(position);
            ThesaurusListActivity.start(context, category.getId(), category.getName());
        });
        rvThesaurus.setLayoutManager(new GridLayoutManager(context, 3));
        rvThesaurus.setAdapter(thesaurusCategoryAdapter);
        // The two requests are independent and may finish in either order; neither result depends
        // on the other.
        getWordLibraryCategory();
        getCurrentLibrary();
    }

    /**
     * Replaces the whole category list with the response and then notifies the adapter on the main
     * thread. An empty response empties the grid.
     */
    private void getWordLibraryCategory() {
        wordLibraryDataSource.getLibraryCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<WordLibraryCategory>>() {
                    @Override
                    public void onNext(List<WordLibraryCategory> wordLibraryCategories) {
                        categoryList.clear();
                        categoryList.addAll(wordLibraryCategories);
                        thesaurusCategoryAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Fetches the selected library and fills the header, the progress bar and the mastery labels
     * with it.
     */
    private void getCurrentLibrary() {
        wordLibraryDataSource.getCurrentLibrary()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<WordLibrary>() {
                    @Override
                    public void onNext(WordLibrary wordLibrary) {
                        // Stored before the id check so the start button always tests the latest
                        // response, even a null one.
                        currentLibrary = wordLibrary;
                        if (wordLibrary != null && !TextUtils.isEmpty(wordLibrary.getId())) {
                            tvLibraryName.setText(wordLibrary.getName());
                            // The percentage is truncated to an int before scaling. Multiplying
                            // before dividing keeps pixel precision: a 300px bar at 42.7% gives
                            // 300*42/100 = 126px. The bar is sized once flBottom has been laid out.
                            FrameLayout bottom = flBottom, top = flProgressTop;
                            bottom.post(() -> {
                                int finishedWidth = bottom.getWidth() * (int) wordLibrary.getLearnPercentage() / 100;
                                ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
                                layoutParams.width = finishedWidth;
                                top.setLayoutParams(layoutParams);
                            });
                            // %d needs an integral word count; a floating value would make
                            // String.format throw IllegalFormatConversionException.
                            tvWordNum.setText(String.format("词汇量：%d个", wordLibrary.getWordCount()));
                            tvKnowWell.setText(String.format("掌握 %s%%", wordLibrary.getMasterPercentage()));
                            tvKnowGeneral.setText(String.format("了解 %s%%", wordLibrary.getUnderstandPercentage()));
                            tvKnowStrange.setText(String.format("陌生 %s%%", wordLibrary.getStrangePercentage()));
                        } else {
                            // Only the name and word count are reset here; the bar width and the
                            // three percentage labels keep whatever they showed before.
                            tvLibraryName.setText("您当前未选择词库");
                            tvWordNum.setText("词汇量：0个");
                        }

                    }
                });
    }

    /**
     * Requests a group of words to study from the learn data source; the choice itself is made by
     * chooseWords, not here.
     */
    private void startLearnWords() {
        learnDataSource.chooseWords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<ArrayList<Word>>() {
                    @Override
                    public void onNext(ArrayList<Word> words) {
                        // No words chosen means the library has nothing left to learn. Else the
                        // chosen words are handed over through StudyManager before
                        // WordStudyActivity starts, because that screen reads them from there.
                        if (words.isEmpty()) {
                            ToastUtils.showShort("该词库单词全掌握，请在下面选择词库!");
                        } else {
                            StudyManager.getInstance().setFlowOne(words);
                            WordStudyActivity.start(context);
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        super.onApiError(e);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_thesaurus;
    }

    /**
     * Runs on the main thread for any FinishEvent posted while this activity is registered, and
     * finishes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(FinishEvent event){
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no FinishEvent reaches the activity once it is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
