/*
 * Lists coupons with name, amount, expiry and description, and styles each row by state: 0 is
 * usable, while -1 and -2 are greyed with a used or invalid badge. tvCustom and the underlined
 * tvRule share one click path that passes the clicked view and the position in its tag, so the
 * listener tells them apart by the view. Because holders are recycled, setAble restores every
 * style that setUnable changes.
 */
package com.pelnofen.danci.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.OnItemClickListener;
import com.pelnofen.danci.model.resp.Coupon;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private List<Coupon> coupons;
    private OnItemClickListener onItemClickListener;

    public CouponAdapter(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        CouponViewHolder couponViewHolder = new CouponViewHolder(view);
        // Both buttons report through the same listener; the view argument tells which one was
        // clicked.
        couponViewHolder.tvCustom.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });
        couponViewHolder.tvRule.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });
        return couponViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CouponViewHolder holder, int position) {
        Coupon coupon = coupons.get(position);
        holder.tvCustom.setTag(position);
        holder.tvRule.setTag(position);
        // OR-ing in the flag keeps the other paint flags, and rebinding is harmless because the
        // flag is already set.
        holder.tvRule.setPaintFlags(holder.tvRule.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.tvName.setText(coupon.getName());
        // The stored price is divided by 100 for display. Unlike FellowRecordAdapter there is no *
        // 1.0, so the type that getCouponPrice returns decides whether a fraction survives.
        holder.tvAmount.setText("￥" + (coupon.getCouponPrice() / 100));
        // Appends "valid before" after the end-time string.
        holder.tvTime.setText(coupon.getEndTimeStr() + "前有效");
        holder.tvDesc.setText(coupon.getDescription());
        // 0 restores normal colours; -1 and -2 grey the row and differ only in the badge drawable.
        switch (coupon.getState()) {
            case 0:
                setAble(holder);
                break;
            case -1:
                setUnable(holder);
                holder.ivState.setImageResource(R.drawable.icon_used);
                break;
            case -2:
                setUnable(holder);
                holder.ivState.setImageResource(R.drawable.icon_invalid);
                break;
        }
    }

    /**
     * Greys all text to #C8C8C8 and shows ivState. It hides tvCustom with INVISIBLE, so its space
     * stays reserved; the caller then sets the badge image.
     */
    private void setUnable(CouponViewHolder holder) {
        holder.tvName.setTextColor(Color.parseColor("#C8C8C8"));
        holder.tvAmount.setTextColor(Color.parseColor("#C8C8C8"));
        holder.tvTime.setTextColor(Color.parseColor("#C8C8C8"));
        holder.tvDesc.setTextColor(Color.parseColor("#C8C8C8"));
        holder.tvRule.setTextColor(Color.parseColor("#C8C8C8"));
        holder.tvCustom.setVisibility(View.INVISIBLE);
        holder.ivState.setVisibility(View.VISIBLE);
        holder.tvLabelCouple.setTextColor(Color.parseColor("#C8C8C8"));
    }

    /**
     * Restores every colour that setUnable greys, so a reused holder shows a usable coupon in full.
     */
    private void setAble(CouponViewHolder holder) {
        holder.tvName.setTextColor(Color.parseColor("#333333"));
        holder.tvAmount.setTextColor(Color.parseColor("#FF5C2E"));
        holder.tvTime.setTextColor(Color.parseColor("#999999"));
        holder.tvDesc.setTextColor(Color.parseColor("#666666"));
        holder.tvRule.setTextColor(Color.parseColor("#666666"));
        holder.tvLabelCouple.setTextColor(Color.parseColor("#FF5C2E"));
        holder.tvCustom.setVisibility(View.VISIBLE);
        holder.ivState.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Holds the eight views of item_coupon found once per holder.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAmount;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvCustom;
        private TextView tvDesc;
        private TextView tvRule;
        private ImageView ivState;
        private TextView tvLabelCouple;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvName = itemView.findViewById(R.id.tv_coupon_name);
            tvTime = itemView.findViewById(R.id.tv_coupon_time);
            tvCustom = itemView.findViewById(R.id.tv_custom);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvRule = itemView.findViewById(R.id.tv_rule);
            ivState = itemView.findViewById(R.id.iv_state);
            tvLabelCouple = itemView.findViewById(R.id.tv_label_couple);
        }
    }
}
