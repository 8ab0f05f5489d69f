/*
 * Lists word libraries by name, each row with two tappable texts, tvInfo and tvChoose. Both send
 * clicks to the same OnItemClickListener with the clicked view and the row position read from that
 * view's tag, so the listener tells the two actions apart by the view it receives.
 * onBindViewHolder writes the position tag on each of these views on every bind, and only the
 * first row shows the gradient view.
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
import com.pelnofen.danci.model.resp.WordLibrary;

import java.util.List;

public class ThesaurusItemAdapter extends RecyclerView.Adapter<ThesaurusItemAdapter.ThesaurusItemViewHolder> {


    private List<WordLibrary> wordLibraryList;
    private OnItemClickListener onItemClickListener;


    public ThesaurusItemAdapter(List<WordLibrary> wordLibraryList){

        this.wordLibraryList = wordLibraryList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ThesaurusItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thesaurus_choose,parent,false);
        ThesaurusItemViewHolder holder = new ThesaurusItemViewHolder(view);
        // Both listeners are built once per holder, and each reads the position from its own
        // view's tag, which is why both texts are tagged on bind.
        holder.tvInfo.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View view) {
                if(null != onItemClickListener){
                    onItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        holder.tvChoose.setOnClickListener(new AntiShakeClickListener() {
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
    public void onBindViewHolder(@NonNull ThesaurusItemViewHolder holder, int position) {

        WordLibrary wordLibrary = wordLibraryList.get(position);

        // Setting GONE in the else branch clears a gradient left on a holder that was recycled
        // from row 0.
        if (position == 0) {
            holder.gradientView.setVisibility(View.VISIBLE);
        }else {
            holder.gradientView.setVisibility(View.GONE);
        }

        holder.itemView.setTag(position);
        // Each clickable view needs its own tag because the click handler calls getTag on the
        // clicked view, not on the row.
        holder.tvChoose.setTag(position);
        holder.tvInfo.setTag(position);

        holder.tvName.setText(wordLibrary.getName());

    }

    @Override
    public int getItemCount() {
        return wordLibraryList==null?0:wordLibraryList.size();
    }

    static class ThesaurusItemViewHolder extends RecyclerView.ViewHolder{


        private TextView tvInfo;
        private TextView tvChoose;
        private View gradientView;
        private TextView tvName;

        public ThesaurusItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvInfo = itemView.findViewById(R.id.tv_thesaurus_info);
            tvChoose = itemView.findViewById(R.id.tv_thesaurus_choose);
            gradientView = itemView.findViewById(R.id.view_gradient);
            tvName = itemView.findViewById(R.id.tv_thesaurus_name);
        }
    }
}
