/*
 * Lists ApplyDujuInfo entries, each row showing type name, creation time and an apply button. The
 * click handler is attached once per holder in onCreateViewHolder and reads the row position from
 * the button's tag. onBindViewHolder refreshes that tag on every bind, so a recycled holder
 * reports its current position. A null list shows no rows.
 */
package com.pelnofen.danci.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.OnItemClickListener;
import com.pelnofen.danci.model.resp.ApplyDujuInfo;

import java.util.List;

public class ApplyFellowshipAdapter extends RecyclerView.Adapter<ApplyFellowshipAdapter.ApplyFellowshipViewHolder> {
    private List<ApplyDujuInfo> applyDujuInfoList;
    private OnItemClickListener onItemClickListener;

    public ApplyFellowshipAdapter(List<ApplyDujuInfo> applyDujuInfoList) {
        this.applyDujuInfoList = applyDujuInfoList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ApplyFellowshipViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_can_apply_course, parent, false);
        ApplyFellowshipViewHolder viewHolder = new ApplyFellowshipViewHolder(view);
        // The listener field is read at click time, so setOnItemClickListener may be called before
        // or after rows exist.
        viewHolder.tvApply.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ApplyFellowshipViewHolder holder, int position) {
        ApplyDujuInfo applyDujuInfo = applyDujuInfoList.get(position);
        // Must be reset on each bind because holders are reused; the click handler casts this tag
        // to int.
        holder.tvApply.setTag(position);
        holder.tvCourseName.setText(applyDujuInfo.getTypeName());
        holder.tvTime.setText(applyDujuInfo.getCreateTimeStr());
    }

    @Override
    public int getItemCount() {
        return applyDujuInfoList == null ? 0 : applyDujuInfoList.size();
    }

    /**
     * Caches the three views of item_can_apply_course so binding skips repeated lookups.
     */
    static class ApplyFellowshipViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCourseName;
        private TextView tvTime;
        private TextView tvApply;

        public ApplyFellowshipViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvTime = itemView.findViewById(R.id.tv_buy_time);
            tvApply = itemView.findViewById(R.id.tv_apply);
        }
    }
}
