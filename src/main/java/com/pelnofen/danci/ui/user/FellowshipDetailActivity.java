/*
 * Shows one scholarship application record that arrives through the launching Intent. The static
 * start helper packs an ApplyFellowshipRecord under the "data" key. initView unpacks it and fills
 * in the course name, amount, creation time, status, payout account and reason, plus a four-column
 * grid of the record's images. If no record arrives, the title is still set, but every other view
 * keeps what the layout defines and the photo grid gets no adapter.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.RecordPhotoAdapter;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.model.resp.ApplyFellowshipRecord;
import com.pelnofen.danci.util.DensityUtils;
import com.pelnofen.danci.widget.StaggeredItemDecoration;

public class FellowshipDetailActivity extends QtBaseActivity {

	/**
	 * Extra key shared by start, which writes the record, and initView, which reads it back. Both
	 * sides must use the same key.
	 */
	private static final String PARAM_DATA = "data";
	@BindView(R.id.tv_course_name)
	TextView tvCourseName;
	@BindView(R.id.tv_amount)
	TextView tvAmount;
	@BindView(R.id.tv_time)
	TextView tvTime;
	@BindView(R.id.tv_status)
	TextView tvStatus;
	@BindView(R.id.tv_reason)
	TextView tvReason;
	@BindView(R.id.tv_label_reason)
	TextView tvLabelReason;
	@BindView(R.id.tv_pay_account)
	TextView tvAccount;
	@BindView(R.id.rv_photo)
	RecyclerView rvPhoto;

	/**
	 * Stays null when the Intent or the extra is missing, and that skips all of the binding in
	 * initView.
	 */
	private ApplyFellowshipRecord record;
	private RecordPhotoAdapter recordPhotoAdapter;

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleText("申请奖学金");

		Intent intent = getIntent();
		if (intent != null) {
			record = intent.getParcelableExtra(PARAM_DATA);
		}
		if (record != null) {
			tvCourseName.setText(record.getDujuTypeName());
			// Money is divided by 100 as a double, so 1250 shows as "￥12.5" and 1200 shows as
			// "￥12.0", with no fixed number of decimals.
			tvAmount.setText("￥" + (record.getMoney() / 100d));
			tvTime.setText(record.getCreateTimeStr());
			// Only states -3 and -1 show the reason label and text. States -2, 0 and 1 hide them.
			// Any other state sets no status text and leaves visibility as the layout defines it.
			switch (record.getState()) {
				case -3:
					tvStatus.setText("返现失败");
					tvLabelReason.setVisibility(View.VISIBLE);
					tvReason.setVisibility(View.VISIBLE);
					break;
				case -2:
					tvStatus.setText("返现失败");
					tvLabelReason.setVisibility(View.GONE);
					tvReason.setVisibility(View.GONE);
					break;
				case -1:
					tvStatus.setText("审核未通过");
					tvLabelReason.setVisibility(View.VISIBLE);
					tvReason.setVisibility(View.VISIBLE);
					break;
				case 0:
					tvStatus.setText("待审核");
					tvLabelReason.setVisibility(View.GONE);
					tvReason.setVisibility(View.GONE);
					break;
				case 1:
					tvStatus.setText("审核通过");
					tvLabelReason.setVisibility(View.GONE);
					tvReason.setVisibility(View.GONE);
					break;
			}

			tvAccount.setText(record.getZhifubaoAcct());
			// A non-empty rejection reason wins over a failure reason. If both are empty, the
			// reason view keeps its layout text.
			if (!TextUtils.isEmpty(record.getRejectReason())) {
				tvReason.setText(record.getRejectReason());
			} else if (!TextUtils.isEmpty(record.getFailReason())) {
				tvReason.setText(record.getFailReason());
			}

			recordPhotoAdapter = new RecordPhotoAdapter(record.getImgList());
			// Four columns with vertical scrolling turned off, so the grid does not scroll its
			// rows on its own.
			GridLayoutManager layoutManager = new GridLayoutManager(context, 4) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};

			rvPhoto.setLayoutManager(layoutManager);
			// Spacing of 2.5dp, converted to pixels for the current screen density.
			rvPhoto.addItemDecoration(new StaggeredItemDecoration(DensityUtils.dip2px(context, 2.5f)));
			rvPhoto.setNestedScrollingEnabled(false);
			rvPhoto.setHasFixedSize(true);
			rvPhoto.setAdapter(recordPhotoAdapter);
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_fellowship_detail;
	}

	/**
	 * The record travels as a Parcelable extra. Passing null starts the screen without data.
	 */
	public static void start(Context context, ApplyFellowshipRecord record) {
		Intent intent = new Intent(context, FellowshipDetailActivity.class);
		intent.putExtra(PARAM_DATA, record);
		context.startActivity(intent);
	}
}
