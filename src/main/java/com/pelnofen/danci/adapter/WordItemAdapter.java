/*
 * Binds a list of Word entries to item_word rows and sends taps to one listener set from outside.
 * Click handlers are attached once per holder when it is created. Each bind then stores the
 * current position in the views' tags, so the shared handler reads the position from whichever
 * view was tapped.
 */
package com.pelnofen.danci.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.OnItemClickListener;
import com.pelnofen.danci.model.resp.Word;

import java.util.List;

/**
 * Word rows (word, phonetic, meaning and a play button). A tap on the row reports the row view
 * (id item_word), a tap on the play button reports that button (id iv_word_play), each with the
 * row's position in the list. With showGradient the first row carries the gradient that joins the
 * list to the header above it.
 */
public class WordItemAdapter extends RecyclerView.Adapter<WordItemAdapter.WordItemViewHolder> {
    private List<Word> wordList;
    private boolean showGradient;
    private OnItemClickListener onItemClickListener;

    public WordItemAdapter(List<Word> wordList, boolean showGradient) {
        this.wordList = wordList;
        this.showGradient = showGradient;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public WordItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word, parent, false);
        WordItemViewHolder holder = new WordItemViewHolder(view);
        // One listener serves both the row and the play button, and the caller tells them apart by
        // the view passed in. The position comes from the tag set in onBindViewHolder, so a
        // recycled holder reports the row it was last bound to.
        View.OnClickListener listener = v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (int) v.getTag());
            }
        };
        holder.itemView.setOnClickListener(listener);
        holder.ivPlay.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WordItemViewHolder holder, int position) {
        Word word = wordList.get(position);
        holder.itemView.setTag(position);
        holder.ivPlay.setTag(position);
        // The gradient shows only on row 0 and only when showGradient is set. Every other row sets
        // it to GONE, so a recycled first-row holder loses it.
        holder.gradientView.setVisibility(showGradient && position == 0 ? View.VISIBLE : View.GONE);
        holder.tvWord.setText(word.getWord());
        // The US phonetic is wrapped in slashes, so a value of ab becomes /ab/.
        holder.tvPronunciation.setText("/" + word.getUsaPhonetic() + "/");
        holder.tvExplanation.setText(word.getDefinition());
        // The play icon is set again on every bind, so a recycled holder never keeps another row's
        // icon.
        holder.ivPlay.setImageResource(R.drawable.icon_play_last);
    }

    @Override
    public int getItemCount() {
        return wordList == null ? 0 : wordList.size();
    }

    static class WordItemViewHolder extends RecyclerView.ViewHolder {
        private View gradientView;
        private TextView tvWord;
        private TextView tvPronunciation;
        private TextView tvExplanation;
        private ImageView ivPlay;

        public WordItemViewHolder(@NonNull View itemView) {
            super(itemView);
            gradientView = itemView.findViewById(R.id.view_gradient);
            tvWord = itemView.findViewById(R.id.tv_word);
            tvPronunciation = itemView.findViewById(R.id.tv_pronunciation);
            tvExplanation = itemView.findViewById(R.id.tv_explanation);
            ivPlay = itemView.findViewById(R.id.iv_word_play);
        }
    }
}
