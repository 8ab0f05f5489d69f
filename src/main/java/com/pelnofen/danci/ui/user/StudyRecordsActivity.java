/*
 * Lists the user's study records by day under a header that shows total study time and
 * learned-word count, and opens the detail screen for a tapped day. initView wraps an adapter over
 * studyRecordList in a HeaderWrapper and inflates the header. initData fetches the records, fills
 * the header, and then either shows the empty view or replaces the list contents. The header text
 * views are created in initView but are written only when the response arrives.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.HeaderWrapper;
import com.pelnofen.danci.adapter.StudyRecordAdapter;
import com.pelnofen.danci.base.QtBaseListActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.model.resp.StudyRecordResp;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StudyRecordsActivity extends QtBaseListActivity {

    private HeaderWrapper headerWrapper;
    private StudyRecordAdapter studyRecordAdapter;
    /**
     * Shared with StudyRecordAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private List<StudyRecordResp.StudyRecord> studyRecordList = new ArrayList<>();

    private TextView tvStudyTime;
    private TextView tvWordCount;

    private UserDataSource userDataSource;

    public StudyRecordsActivity() {
        userDataSource = DataSourceFactory.createUserDataSource();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StudyRecordsActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.app_name));
        setEmptyDrawable(getResources().getDrawable(R.drawable.icon_empty_data));

        studyRecordAdapter = new StudyRecordAdapter(studyRecordList);
        studyRecordAdapter.setOnItemClickListener((view, position) -> {

            String learnDay = studyRecordList.get(position).getLearnDayStr();
            int newWordCount = studyRecordList.get(position).getNc();
            int oldWordCount = studyRecordList.get(position).getOc();
            // The detail screen receives new plus old words as its count; for example, 12 new and
            // 8 old words give 20.
            int totalWordCount = newWordCount + oldWordCount;

            StudyRecordDetailActivity.start(context, learnDay, totalWordCount);
        });

        headerWrapper = new HeaderWrapper(studyRecordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        View headerView = LayoutInflater.from(context).inflate(R.layout.header_study_record, recyclerView, false);
        tvStudyTime = headerView.findViewById(R.id.tv_study_time);
        tvWordCount = headerView.findViewById(R.id.tv_word_count);

        headerWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerWrapper);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getStudyRecords();
    }

    private void getStudyRecords() {
        userDataSource.getStudyRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<StudyRecordResp>() {
                    @Override
                    public void onNext(StudyRecordResp studyRecordResp) {
                        // The header totals are set before the empty check, so they appear even
                        // when there are no records.
                        if (tvStudyTime != null) {
                            tvStudyTime.setText(String.valueOf(studyRecordResp.getAllLt()));
                        }

                        if (tvWordCount != null) {
                            tvWordCount.setText(String.valueOf(studyRecordResp.getLc()));
                        }

                        List<StudyRecordResp.StudyRecord> recordList = studyRecordResp.getList();
                        // A null or empty list shows the empty view and returns before
                        // studyRecordList is touched.
                        if (recordList == null || recordList.isEmpty()) {
                            emptyViewShow();
                            return;
                        }

                        emptyViewHide();

                        studyRecordList.clear();
                        studyRecordList.addAll(recordList);
                        // Notifies the wrapper, because it is the adapter attached to the
                        // RecyclerView.
                        headerWrapper.notifyDataSetChanged();
                    }
                });
    }
}
