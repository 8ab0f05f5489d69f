/*
 * Shows the word libraries of one category, whose id and name arrive as intent extras, as a list
 * headed by the category name. initView reads the extras and builds the adapter and header;
 * initData then creates the data source and loads the list on an IO thread, refreshing it on the
 * main thread. Choosing a library sends the choice to the data source and posts a
 * ChangeLibraryEvent. It then either goes straight to StudyManager's routing to study or purchase,
 * or, when HomeFragment.learnInfo has a user id, asks for confirmation first and shows a success
 * popup. wordLibraryList is the adapter's backing list and is refilled in place, never replaced.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.core.BasePopupView;
import com.syritra.library.starpay.PayCallback;
import com.syritra.library.starpay.StarPay;
import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.HeaderWrapper;
import com.pelnofen.danci.adapter.ThesaurusItemAdapter;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.event.BuyCourseEvent;
import com.pelnofen.danci.event.ChangeLibraryEvent;
import com.pelnofen.danci.event.FinishEvent;
import com.pelnofen.danci.listener.ConfirmCallback;
import com.pelnofen.danci.listener.PopupCallback;
import com.pelnofen.danci.listener.StudyCallback;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.WordLibrary;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.WordLibraryDataSource;
import com.pelnofen.danci.pop.PopupManager;
import com.pelnofen.danci.ui.home.HomeFragment;
import com.pelnofen.danci.ui.home.QtPayActivity;
import com.pelnofen.danci.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类词库页面
 */
public class ThesaurusListActivity extends QtBaseActivity {

    /**
     * Extra keys shared by start() and initView; a change to either key has to be made in both
     * places or the values arrive as null.
     */
    private static final String PARAM_NAME = "category_name";
    private static final String PARAM_ID = "category_id";
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    /**
     * Both stay null when the activity is launched without the extras, in which case the header
     * shows no title and the load request gets a null category id.
     */
    private String categoryName;
    private String categoryId;

    private HeaderWrapper headerWrapper;
    private ThesaurusItemAdapter thesaurusItemAdapter;

    /**
     * Handed to ThesaurusItemAdapter at construction, so it must keep the same instance; the load
     * callback clears and refills it instead of assigning a new list.
     */
    private List<WordLibrary> wordLibraryList = new ArrayList<>();
    private WordLibraryDataSource wordLibraryDataSource;

    /**
     * Entry point for callers: packs the category id and name under the keys that initView reads
     * back.
     */
    public static void start(Context context, String id, String name) {
        Intent starter = new Intent(context, ThesaurusListActivity.class);
        starter.putExtra(PARAM_ID, id);
        starter.putExtra(PARAM_NAME, name);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            categoryName = intent.getStringExtra(PARAM_NAME);
            categoryId = intent.getStringExtra(PARAM_ID);
        }
        thesaurusItemAdapter = new ThesaurusItemAdapter(wordLibraryList);
        // Clicks are split by the id of the clicked child view: the info view opens a description
        // popup, the choose view switches library, and any other id is ignored.
        thesaurusItemAdapter.setOnItemClickListener((view, position) -> {
            WordLibrary wordLibrary = wordLibraryList.get(position);
            switch (view.getId()) {
                case R.id.tv_thesaurus_info:
                    showExplainPop(wordLibrary.getName(), wordLibrary.getDescription());
                    break;
                case R.id.tv_thesaurus_choose:
                    // A learner with a non-empty user id is asked to confirm and later sees the
                    // success popup (showPop true); otherwise the switch runs at once and goes
                    // directly into the study flow (showPop false).
                    if (HomeFragment.learnInfo != null && !TextUtils.isEmpty(HomeFragment.learnInfo.getUserId())) {
                        showChangeConfirmPop(position);
                    } else {
                        changeWordLibrary(wordLibrary.getId(), false);
                    }
                    break;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The header wrapper, not the inner adapter, is set on the RecyclerView, so data changes
        // must be notified through headerWrapper.
        headerWrapper = new HeaderWrapper(thesaurusItemAdapter);
        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.header_simple_title, recyclerView, false);
        TextView tvName = headerView.findViewById(R.id.tv_header_title);
        tvName.setTextColor(Color.parseColor("#333333"));
        tvName.setText(categoryName);
        headerWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerWrapper);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created here, after initView, so the load below and any later library switch both rely
        // on initData having run.
        wordLibraryDataSource = DataSourceFactory.createWordLibraryDataSource();
        getWordLibraryList(categoryId);
    }

    private void getWordLibraryList(String categoryId) {
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where changing the list and notifying the adapter is allowed.
        wordLibraryDataSource.getLibraryList(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<WordLibrary>>() {
                    @Override
                    public void onNext(List<WordLibrary> wordLibraries) {
                        // Clear then addAll keeps the adapter's list reference valid; an empty
                        // result leaves only the header row.
                        wordLibraryList.clear();
                        wordLibraryList.addAll(wordLibraries);
                        headerWrapper.notifyDataSetChanged();
                    }
                });
    }

    private void showExplainPop(String name, String description) {
        PopupManager.showBottomPopup(context, name, description, new PopupCallback());
    }

    private void showChangeConfirmPop(int position) {
        // The id is read before the popup opens, so the confirm callback switches to the library
        // named in the prompt without indexing the list again later.
        WordLibrary wordLibrary = wordLibraryList.get(position);
        String id = wordLibrary.getId();
        PopupManager.showConfirmPopup(
                context,
                "是否要切换到「" + wordLibrary.getName() + "」",
                "取消",
                "确定",
                new ConfirmCallback() {
                    @Override
                    public void onConfirm(BasePopupView popupView) {
                        // The popup is dismissed before the switch request starts, so its result
                        // never lands behind an open prompt.
                        popupView.dismiss();
                        changeWordLibrary(id, true);
                    }
                });
    }

    private void changeWordLibrary(String libraryId, final boolean showPop) {
        wordLibraryDataSource
                .chooseWordLibrary(libraryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        // 发出切换词库事件
                        EventBus.getDefault().post(new ChangeLibraryEvent());
                        // 判断是否要弹出提示框
                        if (showPop) {
                            showChangeSuccessPop();
                        } else {
                            // 跳转到背词页
                            StudyManager.getInstance().startStudy(new StudyCallback() {
                                @Override
                                public void changePageToStudy() {
                                    WordStudyActivity.start(context);
                                    finish();
                                }

                                @Override
                                public void changePageToPurchase() {
                                    if (HomeFragment.firstCourse != null) {
                                        // The purchase page key comes from
                                        // HomeFragment.firstCourse; without it only a toast is
                                        // shown before the activity closes.
                                        startPay(HomeFragment.firstCourse.getPagekey());
                                    } else {
                                        ToastUtils.showShort("无笃局信息");
                                    }
                                    finish();
                                }

                                @Override
                                public void changePageToCategory() {
                                }
                            }, context);
                            // FinishEvent is posted as soon as startStudy returns, whichever
                            // callback it chooses.
                            EventBus.getDefault().post(new FinishEvent());
                        }
                    }
                });
    }

    private void showChangeSuccessPop() {
        // Unlike the direct path, these callbacks do not finish the activity themselves;
        // confirming the popup posts FinishEvent and then finishes, while leaving the popup
        // unconfirmed means no navigation happens.
        PopupManager.showChangeSuccessPopup(context, new ConfirmCallback() {
            @Override
            public void onConfirm(BasePopupView popupView) {
                // 跳转到背词页
                StudyManager.getInstance().startStudy(new StudyCallback() {
                    @Override
                    public void changePageToStudy() {
                        WordStudyActivity.start(context);
                    }

                    @Override
                    public void changePageToPurchase() {
                        if (HomeFragment.firstCourse != null) {
                            startPay(HomeFragment.firstCourse.getPagekey());
                        } else {
                            ToastUtils.showShort("无笃局信息");
                        }
                    }

                    @Override
                    public void changePageToCategory() {

                    }
                }, context);
                EventBus.getDefault().post(new FinishEvent());
                finish();
            }
        });
    }

    private void startPay(String pagekey) {
        // Opens StarPay's purchase page for the given key, passing ConfigSource's user id in two
        // argument positions and an empty string in the next; only a successful payment leads to
        // action, by posting BuyCourseEvent, while failure, cancel and the order-info callback
        // have empty bodies.
        StarPay.createPaymentWithPurchasePage(
                this,
                pagekey,
                ConfigSource.getUserId(),
                ConfigSource.getUserId(),
                "",
                new PayCallback() {
                    @Override
                    public void onSuccess(String result) {
                        EventBus.getDefault().post(new BuyCourseEvent());
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onCancel() {

                    }
                },
                (payType, orderInfo, completeCallback) -> {

                },
                QtPayActivity.class);
    }
}
