/*
 * Lists libraries with a name and the ln value as text, and only the first row shows a gradient
 * view. Clicks anywhere on a row go to the OnItemClickListener with the position stored as the
 * item view's tag during binding. The listener is checked for null at click time, so clicks made
 * before one is set are dropped. A null list counts as empty.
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
import com.pelnofen.danci.model.resp.MasterLibrary;

import java.util.List;

public class ThesaurusGraspAdapter extends RecyclerView.Adapter<ThesaurusGraspAdapter.ThesaurusGraspViewHolder> {


    private List<MasterLibrary> masterLibraries;
    private OnItemClickListener onItemClickListener;


    public ThesaurusGraspAdapter(List<MasterLibrary> masterLibraries){

        this.masterLibraries = masterLibraries;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ThesaurusGraspViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thesaurus_grasp,parent,false);
        ThesaurusGraspViewHolder holder = new ThesaurusGraspViewHolder(view);
        // One listener per holder, created here rather than on bind, so the position must come
        // from the tag.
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
    public void onBindViewHolder(@NonNull ThesaurusGraspViewHolder holder, int position) {

        MasterLibrary masterLibrary = masterLibraries.get(position);

        // The else branch resets holders recycled from row 0, which would otherwise keep showing
        // the gradient.
        if (position == 0) {
            holder.gradientView.setVisibility(View.VISIBLE);
        }else {
            holder.gradientView.setVisibility(View.GONE);
        }

        holder.itemView.setTag(position);
        holder.tvName.setText(masterLibrary.getName());
        // String.valueOf turns the count into text; an int passed straight to setText would be
        // taken as a string resource id.
        holder.tvWordCount.setText(String.valueOf(masterLibrary.getLn()));


    }

    @Override
    public int getItemCount() {
        return masterLibraries==null?0:masterLibraries.size();
    }

    static class ThesaurusGraspViewHolder extends RecyclerView.ViewHolder{

        private View gradientView;
        private TextView tvName;
        private TextView tvWordCount;


        public ThesaurusGraspViewHolder(@NonNull View itemView) {
            super(itemView);
            gradientView = itemView.findViewById(R.id.view_gradient);
            tvName = itemView.findViewById(R.id.tv_thesaurus_name);
            tvWordCount = itemView.findViewById(R.id.tv_word_count);
        }
    }
}
