/*
 * Bottom sheet of share choices. Each of the three share buttons sends its clicked view to the
 * same PopCallback.onConfirm, and the receiver tells them apart by view id. The cancel button only
 * dismisses, so onCancel is never called from this class.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.PopCallback;

class SharePop extends BottomPopupView {

    /**
     * Unset until the caller supplies it; while it is null, clicks on the share buttons do
     * nothing.
     */
    private PopCallback popCallback;

    public void setPopCallback(PopCallback popCallback) {
        this.popCallback = popCallback;
    }

    public SharePop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(view -> dismiss());
        TextView tvWxShare = findViewById(R.id.tv_share_wx);
        tvWxShare.setOnClickListener(view -> {
            if(popCallback != null){
                popCallback.onConfirm(view);
            }
        });
        TextView tvMomentShare = findViewById(R.id.tv_share_moment);
        tvMomentShare.setOnClickListener(view -> {
            if(popCallback != null){
                popCallback.onConfirm(view);
            }
        });
        // Reported through the same onConfirm as the other two buttons, distinguished only by its
        // own view id.
        TextView tvAchievement = findViewById(R.id.tv_share_achievement);
        tvAchievement.setOnClickListener(view -> {
            if(popCallback != null){
                popCallback.onConfirm(view);
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share;
    }
}
