/*
 * Lists learned libraries, each row showing the library name and progress as ln out of the word
 * count, with a gradient view on the first row only. A tap anywhere on a row reaches the
 * OnItemClickListener with the position stored on the item view at bind time. A null list is shown
 * as empty.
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
import com.pelnofen.danci.model.resp.LearnedLibrary;

import java.util.List;

public class ThesaurusReviewItemAdapter extends RecyclerView.Adapter<ThesaurusReviewItemAdapter.ThesaurusReviewItemViewHolder> {


    private List<LearnedLibrary> learnedLibraryList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ThesaurusReviewItemAdapter(List<LearnedLibrary> learnedLibraryList){
        this.learnedLibraryList = learnedLibraryList;
    }


    @NonNull
    @Override
    public ThesaurusReviewItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thesaurus_study,parent,false);
        ThesaurusReviewItemViewHolder holder = new ThesaurusReviewItemViewHolder(view);
        // Set once per holder; the position is not known here, so the click reads the tag written
        // in onBindViewHolder.
        holder.itemView.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View view) {
                if(null != onItemClickListener){
                    onItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ThesaurusReviewItemViewHolder holder, int position) {

        LearnedLibrary learnedLibrary = learnedLibraryList.get(position);

        // The GONE branch matters for recycled holders that last showed row 0.
        if (position == 0) {
            holder.gradientView.setVisibility(View.VISIBLE);
        }else {
            holder.gradientView.setVisibility(View.GONE);
        }

        holder.itemView.setTag(position);

        holder.tvName.setText(learnedLibrary.getLibraryName());

        // Formats as ln/wordCount, e.g. 35 and 200 give 35/200; %d needs integer values, otherwise
        // format throws.
        holder.tvCount.setText(String.format("%d/%d",learnedLibrary.getLn(),learnedLibrary.getWordCount()));

    }

    @Override
    public int getItemCount() {
        return learnedLibraryList==null?0:learnedLibraryList.size();
    }

    static class ThesaurusReviewItemViewHolder extends RecyclerView.ViewHolder{

        private View gradientView;
        private TextView tvName;
        private TextView tvCount;

        public ThesaurusReviewItemViewHolder(@NonNull View itemView) {
            super(itemView);
            gradientView = itemView.findViewById(R.id.view_gradient);
            tvName = itemView.findViewById(R.id.tv_thesaurus_name);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
