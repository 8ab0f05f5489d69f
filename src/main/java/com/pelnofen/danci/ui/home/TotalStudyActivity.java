/*
 * Lists the word libraries the user has learned from, and opens a library's mastery screen when
 * its row is tapped. initData loads the libraries on an IO thread. On the main thread their
 * contents replace libraryList in place, and then the header wrapper around the review adapter is
 * told to refresh.
 */
package com.pelnofen.danci.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.HeaderWrapper;
import com.pelnofen.danci.adapter.ThesaurusReviewItemAdapter;
import com.pelnofen.danci.base.QtBaseListActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.model.resp.LearnedLibrary;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TotalStudyActivity extends QtBaseListActivity {
    private LearnDataSource learnDataSource = DataSourceFactory.createLearnDataSource();

    /**
     * The adapter holds this same list by reference, so it is refilled in place instead of being
     * replaced.
     */
    private List<LearnedLibrary> libraryList = new ArrayList<>();
    private ThesaurusReviewItemAdapter reviewItemAdapter;
    private HeaderWrapper headerWrapper;

    public static void start(Context context) {
        Intent intent = new Intent(context, TotalStudyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        reviewItemAdapter = new ThesaurusReviewItemAdapter(libraryList);
        reviewItemAdapter.setOnItemClickListener((view, position) -> {
            LearnedLibrary library = libraryList.get(position);
            // Only the library's id is passed on to the next screen.
            ThesaurusGraspActivity.start(context,library.getId());
        });
        headerWrapper = new HeaderWrapper(reviewItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Inflated against the list with attachToRoot false, so the list supplies its layout
        // params while the wrapper adds it as a header. Its title text is left as the layout
        // defines it.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_simple_title, recyclerView, false);
        headerWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerWrapper);
    }

    @Override
    public void initData(Bundle bundle) {
        getLearnedLibrary();
    }

    private void getLearnedLibrary() {
        learnDataSource.getLearnedLibrary()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<LearnedLibrary>>() {
            @Override
            public void onNext(List<LearnedLibrary> learnedLibraries) {
                libraryList.clear();
                libraryList.addAll(learnedLibraries);
                // The wrapper is notified because it is the adapter set on the list.
                headerWrapper.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }
}
