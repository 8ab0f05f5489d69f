/*
 * Shows the user's scholarship application records in a pull-to-refresh list. Records load in
 * onBind, on each pull, and whenever an ApplySuccessEvent arrives on the EventBus, which the
 * fragment joins in initView and leaves in onDestroy. Every load clears and refills the one list
 * shared with FellowRecordAdapter. Tapping a row opens its detail, and the re-commit button opens
 * ApplyFellowshipActivity with that record and a null first argument.
 */
package com.pelnofen.danci.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.FellowRecordAdapter;
import com.pelnofen.danci.base.QtBaseTabFragment;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.event.ApplySuccessEvent;
import com.pelnofen.danci.model.resp.ApplyFellowshipRecord;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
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
 * 奖学金申领记录
 */
public class FellowShipRecordFragment extends QtBaseTabFragment {

    /**
     * Page 1 with this size loads all records in one request, and no further pages are fetched.
     */
    private static final int PAGE_SIZE = 5999;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private FellowRecordAdapter recordAdapter;
    private List<ApplyFellowshipRecord> applyFellowshipRecordList = new ArrayList<>();
    private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();

    public static FellowShipRecordFragment newInstance() {
        Bundle args = new Bundle();
        FellowShipRecordFragment fragment = new FellowShipRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBind() {
        recordAdapter = new FellowRecordAdapter(applyFellowshipRecordList);
        recordAdapter.setOnItemClickListener((view, position) -> {
            switch (view.getId()) {
                case R.id.cl_item:
                    // position indexes applyFellowshipRecordList, which holds because the adapter
                    // was built over this same list.
                    FellowshipDetailActivity.start(context, applyFellowshipRecordList.get(position));
                    break;
                case R.id.tv_re_commit:
                    ApplyFellowshipActivity.start(context, null, applyFellowshipRecordList.get(position));
                    break;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(Color.parseColor("#F9FAFB"));
        recyclerView.setAdapter(recordAdapter);
        // recordAdapter must exist before this load returns, since onNext calls
        // notifyDataSetChanged on it.
        getFellowshipRecords();
    }

    private void getFellowshipRecords() {
        userDataSource.getFellowshipList(1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<ApplyFellowshipRecord>>() {
                    @Override
                    public void onNext(List<ApplyFellowshipRecord> applyFellowshipRecords) {
                        // An empty result shows tvEmpty. Otherwise GONE takes the empty text out
                        // of the layout altogether.
                        if (applyFellowshipRecords.isEmpty()) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                        }
                        applyFellowshipRecordList.clear();
                        applyFellowshipRecordList.addAll(applyFellowshipRecords);
                        recordAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void initView(View v) {
        // This registration pairs with the unregister in onDestroy. Between the two, every
        // ApplySuccessEvent triggers a reload.
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getFellowshipRecords();
            // The refresh header closes after a fixed 1500 ms, however long the request takes. The
            // list itself changes only when onNext runs.
            refreshLayout.finishRefresh(1500);
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateApplyRecord(ApplySuccessEvent event) {
        getFellowshipRecords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fellowship_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
