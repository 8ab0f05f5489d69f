/*
 * Shows word library categories as rows with a title and a Glide-loaded thumbnail, with a default
 * icon shown while the image loads. Tapping anywhere on a row calls the OnItemClickListener with
 * the row's position, taken from the tag that onBindViewHolder writes on the item view. A null
 * category list counts as zero rows.
 */
package com.pelnofen.danci.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.OnItemClickListener;
import com.pelnofen.danci.model.resp.WordLibraryCategory;

import java.util.List;

public class ThesaurusCategoryAdapter extends RecyclerView.Adapter<ThesaurusCategoryAdapter.ThesaurusCategoryViewHolder> {


    private List<WordLibraryCategory> categoryList;
    private OnItemClickListener onItemClickListener;


    public ThesaurusCategoryAdapter(List<WordLibraryCategory> categoryList) {

        this.categoryList = categoryList;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ThesaurusCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thesaurus_category,parent,false);
        ThesaurusCategoryViewHolder holder = new ThesaurusCategoryViewHolder(view);
        // Attached once per created holder to the whole row; the clicked view is the item view
        // itself, so its tag holds the position.
        view.setOnClickListener(new AntiShakeClickListener(){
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
    public void onBindViewHolder(@NonNull ThesaurusCategoryViewHolder holder, int position) {

        WordLibraryCategory category = categoryList.get(position);
        // Must be set on every bind so recycled rows report their new position to the click
        // listener above.
        holder.itemView.setTag(position);

        holder.tvTitle.setText(category.getName());

        // Glide.with(holder.itemView) scopes the load to that view; the placeholder fills the
        // thumbnail until the image arrives.
        Glide.with(holder.itemView).load(category.getImg()).placeholder(R.drawable.icon_thesaurus_default).into(holder.ivThumb);

    }

    @Override
    public int getItemCount() {
        return categoryList==null?0:categoryList.size();
    }

    static class ThesaurusCategoryViewHolder extends RecyclerView.ViewHolder{


        TextView tvTitle;
        ImageView ivThumb;



        public ThesaurusCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
        }
    }
}
