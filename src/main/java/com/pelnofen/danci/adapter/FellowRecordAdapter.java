/*
 * Lists application records with type name, amount, application time and a status line chosen by
 * state. The whole row and the tvReCommit button both send clicks to one listener with the
 * position from the view's tag, so callers distinguish them by the view passed in. States -3 and
 * -1 show the recommit button and reason line, while -2, 0 and 1 hide them. Any other state leaves
 * the status text and visibility as the previous bind set them.
 */
package com.pelnofen.danci.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.OnItemClickListener;
import com.pelnofen.danci.model.resp.ApplyFellowshipRecord;

import java.util.List;

public class FellowRecordAdapter extends RecyclerView.Adapter<FellowRecordAdapter.FellowRecordViewHolder> {
    private List<ApplyFellowshipRecord> applyFellowshipRecordList;
    private OnItemClickListener onItemClickListener;

    public FellowRecordAdapter(List<ApplyFellowshipRecord> applyFellowshipRecordList) {
        this.applyFellowshipRecordList = applyFellowshipRecordList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public FellowRecordViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fellowship_record, parent, false);
        FellowRecordViewHolder viewHolder = new FellowRecordViewHolder(view);
        // Row clicks and recommit clicks share one listener; the view argument says which was
        // tapped.
        viewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });
        viewHolder.tvReCommit.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final FellowRecordViewHolder holder, int position) {
        ApplyFellowshipRecord applyFellowshipRecord = applyFellowshipRecordList.get(position);
        // Both tags are refreshed on each bind because holders move between positions.
        holder.itemView.setTag(position);
        holder.tvReCommit.setTag(position);
        holder.tvCourseName.setText(applyFellowshipRecord.getDujuTypeName());
        // Multiplying by 1.0 makes the division floating point, so 1550 shows "金额：￥15.5" and 1500
        // shows "￥15.0".
        holder.tvAmount.setText("金额：￥" + applyFellowshipRecord.getMoney() * 1.0 / 100);
        holder.tvTime.setText("申请时间：" + applyFellowshipRecord.getCreateTimeStr());
        // -3 and -2 both read "cashback failed", but only -3 offers recommit. -1 "not approved"
        // also offers it. Failures use #FF5C2E, while 0 (pending) and 1 (approved) use grey
        // #666666.
        switch (applyFellowshipRecord.getState()) {
            case -3:
                holder.tvResult.setText("返现失败");
                holder.tvResult.setTextColor(Color.parseColor("#FF5C2E"));
                holder.tvReCommit.setVisibility(View.VISIBLE);
                holder.tvReason.setVisibility(View.VISIBLE);
                break;
            case -2:
                holder.tvResult.setText("返现失败");
                holder.tvResult.setTextColor(Color.parseColor("#FF5C2E"));
                holder.tvReCommit.setVisibility(View.GONE);
                holder.tvReason.setVisibility(View.GONE);
                break;
            case -1:
                holder.tvResult.setText("审核未通过");
                holder.tvResult.setTextColor(Color.parseColor("#FF5C2E"));
                holder.tvReCommit.setVisibility(View.VISIBLE);
                holder.tvReason.setVisibility(View.VISIBLE);
                break;
            case 0:
                holder.tvResult.setText("待审核");
                holder.tvResult.setTextColor(Color.parseColor("#666666"));
                holder.tvReCommit.setVisibility(View.GONE);
                holder.tvReason.setVisibility(View.GONE);
                break;
            case 1:
                holder.tvResult.setText("审核通过");
                holder.tvResult.setTextColor(Color.parseColor("#666666"));
                holder.tvReCommit.setVisibility(View.GONE);
                holder.tvReason.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Reject reason wins over fail reason; with neither the text is cleared.
        if (!TextUtils.isEmpty(applyFellowshipRecord.getRejectReason())) {
            holder.tvReason.setText(String.format("失败原因：%s", applyFellowshipRecord.getRejectReason()));
        } else if (!TextUtils.isEmpty(applyFellowshipRecord.getFailReason())) {
            holder.tvReason.setText(String.format("失败原因：%s", applyFellowshipRecord.getFailReason()));
        } else {
            holder.tvReason.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return applyFellowshipRecordList == null ? 0 : applyFellowshipRecordList.size();
    }

    /**
     * Holds the six views of item_fellowship_record found once per holder.
     */
    static class FellowRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView tvReCommit;
        private TextView tvCourseName;
        private TextView tvResult;
        private TextView tvAmount;
        private TextView tvTime;
        private TextView tvReason;

        public FellowRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            tvReCommit = itemView.findViewById(R.id.tv_re_commit);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvResult = itemView.findViewById(R.id.tv_apply_result);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvTime = itemView.findViewById(R.id.tv_apply_time);
            tvReason = itemView.findViewById(R.id.tv_reason);
        }
    }
}
