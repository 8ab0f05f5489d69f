/*
 * Tab fragment with the same library header and category grid as ThesaurusCategoryActivity, plus
 * pull-to-refresh, a grid that does not scroll itself, a continue-or-restart prompt and a purchase
 * path. The start button asks StudyManager whether a group can continue; if so a popup lets the
 * user resume or start anew, otherwise startStudy runs with this fragment as its StudyCallback.
 * The three callback methods open the study screen, the category screen or the purchase page. A
 * ChangeLibraryEvent reloads the header, and a successful purchase posts BuyCourseEvent.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.core.BasePopupView;
import com.syritra.library.starpay.PayCallback;
import com.syritra.library.starpay.StarPay;
import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.ThesaurusCategoryAdapter;
import com.pelnofen.danci.base.QtBaseTabFragment;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.event.BuyCourseEvent;
import com.pelnofen.danci.event.ChangeLibraryEvent;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.ConfirmCallback;
import com.pelnofen.danci.listener.StudyCallback;
import com.pelnofen.danci.model.resp.WordLibrary;
import com.pelnofen.danci.model.resp.WordLibraryCategory;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.WordLibraryDataSource;
import com.pelnofen.danci.pop.PopupManager;
import com.pelnofen.danci.ui.home.HomeFragment;
import com.pelnofen.danci.ui.home.QtPayActivity;
import com.pelnofen.danci.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 词库列表首页
 */
public class ThesaurusFragment extends QtBaseTabFragment implements StudyCallback {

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
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private WordLibraryDataSource wordLibraryDataSource;
    private List<WordLibraryCategory> categoryList = new ArrayList<>();
    private ThesaurusCategoryAdapter thesaurusCategoryAdapter;
    /**
     * Null until the first getCurrentLibrary result; the start button requires it non-null with a
     * non-empty id.
     */
    private WordLibrary currentLibrary;

    /**
     * The bundle set here is empty, so the fragment reads no arguments and fetches everything
     * itself.
     */
    public static ThesaurusFragment newInstance() {
        Bundle bundle = new Bundle();
        ThesaurusFragment fragment = new ThesaurusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thesaurus;
    }

    @Override
    protected void onBind() {
    }

    @Override
    public void initView(View view) {
        // Needed for the ChangeLibraryEvent subscriber; onDestroy unregisters, keeping
        // registration tied to the fragment's lifetime.
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Refreshing reissues both requests that initData made, replacing the category list and
        // the header.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getWordLibraryCategory();
            getCurrentLibrary();
            // The indicator closes after a fixed 1500 ms delay rather than when the two requests
            // complete, so it can close before or after the data arrives.
            refreshLayout.finishRefresh(1500);
        });
        tvThesaurusChange.setVisibility(View.GONE);
        tvStartStudy.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (currentLibrary != null && !TextUtils.isEmpty(currentLibrary.getId())) {
                    // When StudyManager reports a group can continue, the user chooses in a popup;
                    // otherwise a new group is started with this fragment as the StudyCallback.
                    if (StudyManager.getInstance().canContinue()) {//当前未完成
                        showContinuePop();
                    } else {
                        StudyManager.getInstance().startStudy(ThesaurusFragment.this, context);
                    }
                } else {
                    ToastUtils.showShort("您当前未选择词库");
                }

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        wordLibraryDataSource = DataSourceFactory.createWordLibraryDataSource();
        thesaurusCategoryAdapter = new ThesaurusCategoryAdapter(categoryList);
        thesaurusCategoryAdapter.setOnItemClickListener((view, position) -> {
            WordLibraryCategory category = categoryList.get(position);
            ThesaurusListActivity.start(context, category.getId(), category.getName());
        });
        // Overriding canScrollVertically to return false means the grid never scrolls on its own,
        // whatever the number of categories.
        GridLayoutManager layoutManage = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvThesaurus.setLayoutManager(layoutManage);
        rvThesaurus.setAdapter(thesaurusCategoryAdapter);
        getWordLibraryCategory();
        getCurrentLibrary();
    }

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
                            // With the fraction truncated, a 300px bar at 42.7% becomes 300*42/100
                            // = 126px. It is sized once flBottom has been laid out and measured.
                            FrameLayout bottom = flBottom, top = flProgressTop;
                            bottom.post(() -> {
                                int finishedWidth = bottom.getWidth() * (int) wordLibrary.getLearnPercentage() / 100;
                                ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
                                layoutParams.width = finishedWidth;
                                top.setLayoutParams(layoutParams);
                            });
                            tvWordNum.setText(String.format("词汇量：%d个", wordLibrary.getWordCount()));
                            // The cast drops the fraction before formatting, so a mastery value of
                            // 42.7 is shown as 42%.
                            tvKnowWell.setText(String.format("掌握 %s%%", (int) wordLibrary.getMasterPercentage()));
                            tvKnowGeneral.setText(String.format("了解 %s%%", (int) wordLibrary.getUnderstandPercentage()));
                            tvKnowStrange.setText(String.format("陌生 %s%%", (int) wordLibrary.getStrangePercentage()));
                        } else {
                            // Only the name and word count are reset; the bar width and percentage
                            // labels keep their previous values.
                            tvLibraryName.setText("您当前未选择词库");
                            tvWordNum.setText("词汇量：0个");
                        }

                    }
                });
    }

    /**
     * Confirming opens WordStudyActivity with no new group chosen and dismisses the popup;
     * cancelling runs the base handling and then starts a new group through StudyManager.
     */
    private void showContinuePop() {
        PopupManager.showConfirmPopup(context, "您尚未完成上一组词的学习，是否继续", "再来一组", "继续", new ConfirmCallback() {
            @Override
            public void onConfirm(BasePopupView popupView) {
                WordStudyActivity.start(context);
                popupView.dismiss();
            }

            @Override
            public void onCancel(BasePopupView popupView) {
                super.onCancel(popupView);
                StudyManager.getInstance().startStudy(ThesaurusFragment.this, context);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCurrentLibrary(ChangeLibraryEvent event) {
        getCurrentLibrary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One of three StudyCallback targets; the fragment hands itself to startStudy, which decides
     * which of them to call.
     */
    @Override
    public void changePageToStudy() {
        WordStudyActivity.start(context);
    }

    @Override
    public void changePageToCategory() {
        ThesaurusCategoryActivity.start(context);
    }

    @Override
    public void changePageToPurchase() {
        // Without a first course nothing can be bought, so only a toast is shown.
        if (HomeFragment.firstCourse != null) {
            startPay(HomeFragment.firstCourse.getPagekey());
        } else {
            ToastUtils.showShort("无笃局信息");
        }
    }

    /**
     * Opens the payment library's purchase page for the given page key with QtPayActivity as the
     * hosting activity. Only success has an effect: it posts BuyCourseEvent so other subscribers
     * can react, while cancel and failure are ignored here.
     */
    private void startPay(String pagekey) {
        StarPay.createPaymentWithPurchasePage(getActivity(), pagekey, ConfigSource.getUserId(), ConfigSource.getUserId(), "", new PayCallback() {
            @Override
            public void onSuccess(String outTradeId) {
                EventBus.getDefault().post(new BuyCourseEvent());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        }, (type, data, completeCallback) -> {

        }, QtPayActivity.class);
    }
}
