/*
 * Shows a list of strings, one per row, each in the tv_content TextView of an inflated
 * item_text_ext layout. A null list counts as zero rows.
 */
package com.pelnofen.danci.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnofen.danci.R;

import java.util.List;

public class WordExtAdapter extends RecyclerView.Adapter<WordExtAdapter.WordExtViewHolder> {

    private List<String> items;

    public WordExtAdapter(List<String> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public WordExtViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout's own layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_ext, parent, false);
        return new WordExtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordExtViewHolder holder, int position) {
        holder.tvContent.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    static class WordExtViewHolder extends RecyclerView.ViewHolder{

        TextView tvContent;

        public WordExtViewHolder(@NonNull View itemView) {
            super(itemView);

            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
