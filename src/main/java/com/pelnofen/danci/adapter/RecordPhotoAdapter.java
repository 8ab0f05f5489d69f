/*
 * Shows a list of image URLs as photos, one per row. Glide loads each into the row's ImageView,
 * with corners rounded by 8 dp converted to pixels, and a null list counts as empty.
 */
package com.pelnofen.danci.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnofen.danci.App;
import com.pelnofen.danci.R;
import com.pelnofen.danci.util.DensityUtils;

import java.util.List;

public class RecordPhotoAdapter extends RecyclerView.Adapter<RecordPhotoAdapter.RecordPhotoViewHolder> {

    /**
     * Read on every bind and count; the adapter keeps the caller's list reference, so changes to
     * it appear once the adapter is notified.
     */
    private List<String> imgUrls;


    public RecordPhotoAdapter(List<String> imgUrls){
        this.imgUrls = imgUrls;
    }


    @NonNull
    @Override
    public RecordPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fellowship_photo,parent,false);
        return new RecordPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordPhotoViewHolder holder, int position) {

        // Glide.with(holder.ivPhoto) ties the load to the view, and into() on a recycled ImageView
        // replaces that view's earlier request, so a reused row does not keep loading the previous
        // photo.
        Glide.with(holder.ivPhoto).load(imgUrls.get(position)).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(App.getContext(),8)))).into(holder.ivPhoto);
    }

    @Override
    public int getItemCount() {
        return imgUrls==null?0:imgUrls.size();
    }

    static class RecordPhotoViewHolder extends RecyclerView.ViewHolder{

        ImageView ivPhoto;

        public RecordPhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            ivPhoto = itemView.findViewById(R.id.iv_photo);
        }
    }

}
