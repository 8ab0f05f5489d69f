/*
 * Shows photo paths as a grid of square, round-cornered thumbnails, with an add-photo slot after
 * the last one. getItemCount and onBindViewHolder agree on the layout: the position equal to the
 * list size is the add slot, and at 30 or more photos the count caps at 30, leaving no add slot.
 * Clicks pass that position from the tag, so the listener sees list size as a tap on the add slot.
 */
package com.pelnofen.danci.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.pelnofen.danci.App;
import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.OnItemClickListener;
import com.pelnofen.danci.util.DensityUtils;
import com.pelnofen.danci.util.ScreenUtils;

import java.util.List;

public class FellowshipPhotoAdapter extends RecyclerView.Adapter<FellowshipPhotoAdapter.PhotoViewHolder> {
    private List<String> imageItemList;
    private OnItemClickListener onItemClickListener;

    public FellowshipPhotoAdapter(List<String> imageItemList) {
        this.imageItemList = imageItemList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fellowship_photo, parent, false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(view);
        ViewGroup.LayoutParams layoutParams = viewHolder.ivPhoto.getLayoutParams();
        // Fits four squares per row. The side is the screen width minus 55 dp, divided by 4 with
        // integer division; at 1080 px, if dip2px gives 165 px, the side is (1080 - 165) / 4 = 228
        // px.
        layoutParams.width = layoutParams.height = (ScreenUtils.getScreenWidth() - DensityUtils.dip2px(App.getContext(), 55f)) / 4;
        viewHolder.ivPhoto.setLayoutParams(layoutParams);
        viewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // The slot right after the last photo is the "add" button
        if (imageItemList != null && position != imageItemList.size()) {
            Glide.with(holder.ivPhoto)
                    .load(imageItemList.get(position))
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dip2px(App.getContext(), 8f)))
                    .into(holder.ivPhoto);
        } else {
            // A null list also lands here, so it shows only the add image.
            Glide.with(holder.ivPhoto)
                    .load(R.drawable.icon_add_pic)
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dip2px(App.getContext(), 8f)))
                    .into(holder.ivPhoto);
        }
    }

    @Override
    public int getItemCount() {
        // For example: null or empty gives 1 (add slot only), 5 photos give 6, and 30 or more give
        // 30. So from 31 photos on, only the first 30 appear.
        if (imageItemList == null || imageItemList.isEmpty()) {
            return 1;
        }
        if (imageItemList.size() >= 30) {
            return 30;
        }
        return imageItemList.size() + 1;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
        }
    }
}
