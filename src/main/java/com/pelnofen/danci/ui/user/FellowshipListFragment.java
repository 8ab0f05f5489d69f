/*
 * Loads a list of ApplyDujuInfo entries from the user data source and shows them in a vertical
 * list. An empty-state view appears when the server returns none. onBind builds the adapter over
 * the fragment's list field and starts the fetch. The fetch result replaces that list's contents
 * and tells the adapter to redraw. Tapping a row opens ApplyFellowshipActivity for the entry at
 * that position.
 */
package com.pelnofen.danci.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.ApplyFellowshipAdapter;
import com.pelnofen.danci.base.QtBaseTabFragment;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.model.resp.ApplyDujuInfo;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FellowshipListFragment extends QtBaseTabFragment {

	@BindView(R.id.rv)
	RecyclerView recyclerView;
	@BindView(R.id.tv_empty)
	TextView tvEmpty;

	private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();
	private ApplyFellowshipAdapter applyFellowshipAdapter;
	/**
	 * Backing list that the click handler indexes by position. getFellowshipList refills it in
	 * place rather than assigning a new list.
	 */
	private List<ApplyDujuInfo> applyDujuInfoList = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fellowship_can_apply;
	}

	@Override
	public void initView( View rootView) {

	}

	@Override
	protected void onBind() {
		applyFellowshipAdapter = new ApplyFellowshipAdapter(applyDujuInfoList);
		// pos indexes applyDujuInfoList, so it must match the rows the adapter is showing. null is
		// passed as the third argument to start.
		applyFellowshipAdapter.setOnItemClickListener((v, pos) -> {
			ApplyDujuInfo data = applyDujuInfoList.get(pos);
			ApplyFellowshipActivity.start(context, data, null);
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(applyFellowshipAdapter);

		getFellowshipList();
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	/**
	 * The arguments bundle is empty because the fragment reads no parameters.
	 */
	public static FellowshipListFragment newInstance() {
		Bundle bundle = new Bundle();
		FellowshipListFragment fragment = new FellowshipListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void getFellowshipList() {
		// The request runs on the io scheduler, and results are delivered on the main thread,
		// where views may be touched. The subscription goes through bindLifecycle.
		userDataSource.getApplyDujuList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(bindLifecycle())
				.subscribe(new QtSubscriber<List<ApplyDujuInfo>>() {
					@Override
					public void onNext(List<ApplyDujuInfo> list) {
						// An empty result shows the empty-state view and also clears any rows
						// shown before.
						if (list.isEmpty()) {
							tvEmpty.setVisibility(View.VISIBLE);
						} else {
							tvEmpty.setVisibility(View.GONE);
						}
						applyDujuInfoList.clear();
						applyDujuInfoList.addAll(list);
						applyFellowshipAdapter.notifyDataSetChanged();
					}
				});
	}
}
