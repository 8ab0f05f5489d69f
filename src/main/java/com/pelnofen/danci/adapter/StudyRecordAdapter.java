/*
 * Lists daily study records, one row each, showing the day, the last study time, the lt minutes,
 * the nc and oc counts and their sum. Each row's enter button reports clicks to an
 * OnItemClickListener, passing the row position that onBindViewHolder stored as the button's tag.
 * The listener field is read at click time, so it can be set after the adapter is attached, and a
 * null list counts as zero rows.
 */
package com.pelnofen.danci.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.OnItemClickListener;
import com.pelnofen.danci.model.resp.StudyRecordResp;

import java.util.List;

public class StudyRecordAdapter extends RecyclerView.Adapter<StudyRecordAdapter.StudyRecordViewHolder> {

    private List<StudyRecordResp.StudyRecord> studyRecordList;

    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public StudyRecordAdapter(List<StudyRecordResp.StudyRecord> studyRecordList){
        this.studyRecordList = studyRecordList;
    }


    @NonNull
    @Override
    public StudyRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_record,parent,false);
        StudyRecordViewHolder holder = new StudyRecordViewHolder(view);
        // The listener is made once per holder, not per bind, so it cannot capture the position;
        // it reads it from the tag set in onBindViewHolder instead.
        holder.tvEnter.setOnClickListener(new AntiShakeClickListener(){
            @Override
            protected void onAntiShakeClick(View view) {
                if(null != onItemClickListener){
                    // The cast relies on onBindViewHolder having tagged the button before the row
                    // is on screen to be clicked.
                    onItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StudyRecordViewHolder holder, int position) {

        StudyRecordResp.StudyRecord record = studyRecordList.get(position);

        // Only the first row shows the gradient; the else branch is needed because a recycled
        // holder may have been row 0 before.
        if(position == 0){
            holder.gradientView.setVisibility(View.VISIBLE);
        }else {
            holder.gradientView.setVisibility(View.GONE);
        }

        holder.tvRecordTime.setText(record.getLearnDayStr());
        holder.tvLastTime.setText("最晚学习时间："+record.getLastLearnTimeStr());
        holder.tvStudyTime.setText(record.getLt()+"分钟");
        holder.tvNewNum.setText(record.getNc()+"个");
        holder.tvReviewNum.setText(record.getOc()+"个");
        // Sum of the two counts, e.g. nc 12 and oc 30 shows 42 followed by the unit suffix.
        holder.tvStudySum.setText((record.getNc() + record.getOc())+"个");
        // Refreshed on every bind so a reused holder reports its current position, not the one it
        // was first bound to.
        holder.tvEnter.setTag(position);

    }

    @Override
    public int getItemCount() {
        return studyRecordList==null?0:studyRecordList.size();
    }

    static class StudyRecordViewHolder extends RecyclerView.ViewHolder{


        private TextView tvEnter;
        private View gradientView;
        private TextView tvRecordTime;
        private TextView tvLastTime;
        private TextView tvStudyTime;
        private TextView tvNewNum;
        private TextView tvReviewNum;
        private TextView tvStudySum;


        public StudyRecordViewHolder(@NonNull View itemView) {
            super(itemView);

            tvEnter =   itemView.findViewById(R.id.tv_record_enter);
            gradientView = itemView.findViewById(R.id.view_gradient);
            tvRecordTime = itemView.findViewById(R.id.tv_record_time);
            tvLastTime = itemView.findViewById(R.id.tv_record_last_time);
            tvStudyTime = itemView.findViewById(R.id.tv_study_time);
            tvNewNum = itemView.findViewById(R.id.tv_new_num);
            tvReviewNum = itemView.findViewById(R.id.tv_review_num);
            tvStudySum = itemView.findViewById(R.id.tv_study_sum);
        }
    }

}
