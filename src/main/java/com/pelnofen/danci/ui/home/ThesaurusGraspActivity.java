/*
 * List screen showing how well the user has mastered one word library, whose id arrives as an
 * intent extra. initView builds the adapter, wraps it with a header explaining that the stats
 * improve with study time, and sets the wrapper on the list. initData fetches the mastery groups
 * and replaces the list contents in place. Tapping a row opens WordListActivity for the same
 * library, filtered by that row's status.
 */
package com.pelnofen.danci.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.HeaderWrapper;
import com.pelnofen.danci.adapter.ThesaurusGraspAdapter;
import com.pelnofen.danci.base.QtBaseListActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.model.resp.MasterLibrary;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ThesaurusGraspActivity extends QtBaseListActivity {

    private static final String PARAM_ID = "id";
    private LearnDataSource learnDataSource = DataSourceFactory.createLearnDataSource();
    /**
     * Shared with graspAdapter and changed only in place, so the adapter always sees the current
     * contents without being rebuilt.
     */
    private List<MasterLibrary> masterLibraryList = new ArrayList<>();
    private ThesaurusGraspAdapter graspAdapter;
    private HeaderWrapper headerWrapper;

    private String libraryId;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ThesaurusGraspActivity.class);
        intent.putExtra(PARAM_ID, id);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null if the extra is absent, and is then passed unchanged to getMasterList and
            // WordListActivity.
            libraryId = intent.getStringExtra(PARAM_ID);
        }
        setTitleText(getString(R.string.app_name));
        graspAdapter = new ThesaurusGraspAdapter(masterLibraryList);
        graspAdapter.setOnItemClickListener((view, position) -> {
            // The row is looked up by the position the inner adapter's listener reports.
            MasterLibrary item = masterLibraryList.get(position);
            WordListActivity.start(context, libraryId, item.getStatus());
        });
        // The wrapper, not graspAdapter, is what the RecyclerView observes, so change
        // notifications must go through it.
        headerWrapper = new HeaderWrapper(graspAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The RecyclerView is passed for layout params, but attachToRoot is false because the
        // wrapper adds the header as a row.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_simple_title, recyclerView, false);
        TextView tvHeaderTitle = headerView.findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("学习时间越长，掌握程度统计越精准");
        headerWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerWrapper);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getMasteredLibrary(libraryId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    private void getMasteredLibrary(String libraryId) {
        learnDataSource.getMasterList(libraryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<MasterLibrary>>() {
                    @Override
                    public void onNext(List<MasterLibrary> master) {
                        // Clearing and then adding replaces the list without changing its
                        // identity, which the adapter relies on. An empty result leaves only the
                        // header.
                        masterLibraryList.clear();
                        masterLibraryList.addAll(master);
                        headerWrapper.notifyDataSetChanged();
                    }
                });
    }

}
