/*
 * Binds LetterModel entries to item_word_letter tiles and passes taps on to one listener. The row
 * layout itself is the TextView, so the tag, the enabled state and the click listener all sit on
 * that one view.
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
import com.pelnofen.danci.model.entity.LetterModel;

import java.util.List;

/**
 * The spelling grid: letter tiles, blank cells and, in the last cell, the delete key. A tap on an
 * enabled tile or on delete reports its position; a used (disabled) tile is greyed and ignores
 * taps, and a blank cell shows nothing and ignores taps.
 */
public class WordSpellAdapter extends RecyclerView.Adapter<WordSpellAdapter.LetterViewHolder> {
    private List<LetterModel> letters;
    private OnItemClickListener onItemClickListener;

    public WordSpellAdapter(List<LetterModel> letters) {
        this.letters = letters;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public LetterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_letter, parent, false);
        // Taps on a disabled tile are dropped here. The reported position is the one tagged at the
        // latest bind.
        view.setOnClickListener(v -> {
            if (v.isEnabled() && onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });
        return new LetterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LetterViewHolder holder, int position) {
        LetterModel letter = letters.get(position);
        holder.tvLetter.setTag(position);
        // The last position is always the delete key, whatever its model holds; with 27 items,
        // index 26 shows the label. Its enabled flag still comes from the model.
        if (position == letters.size() - 1) {
            holder.tvLetter.setText("删除");
            holder.tvLetter.setEnabled(letter.isEnable());
            holder.tvLetter.setVisibility(View.VISIBLE);
        } else if (letter.isBlank()) {
            holder.tvLetter.setText("");
            holder.tvLetter.setEnabled(false);
            // INVISIBLE hides the blank cell but keeps its space in the grid.
            holder.tvLetter.setVisibility(View.INVISIBLE);
        } else {
            holder.tvLetter.setText(letter.getContent());
            holder.tvLetter.setEnabled(letter.isEnable());
            // Every branch sets both visibility and enabled state, because a holder can be
            // recycled across letter, blank and delete positions.
            holder.tvLetter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return letters == null ? 0 : letters.size();
    }

    static class LetterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLetter;

        public LetterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLetter = (TextView) itemView;
        }
    }
}
