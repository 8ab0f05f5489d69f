/*
 * Centered dialog with three actions. The close icon reports onCancel, the complete button reports
 * onConfirm with its view, and the re-choose button dismisses without telling the callback. The
 * popup never dismisses itself on close or complete; it relies on the receiver of the callback to
 * do that.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.PopCallback;

class ThesaurusSuccessPop extends CenterPopupView {

    /**
     * If this is never set, the close icon and the complete button do nothing at all.
     */
    private PopCallback popCallback;

    public void setPopCallback(PopCallback popCallback) {
        this.popCallback = popCallback;
    }

    public ThesaurusSuccessPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView ivClose = findViewById(R.id.iv_pop_close);
        ivClose.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View view) {
                if (popCallback != null) {
                    popCallback.onCancel();
                }
            }
        });
        TextView tvComplete = findViewById(R.id.tv_complete);
        tvComplete.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View view) {
                if (popCallback != null) {
                    popCallback.onConfirm(view);
                }
            }
        });
        TextView tvReChoose = findViewById(R.id.tv_re_choose);
        // This is the only button that closes the dialog by itself, and the callback is not told.
        tvReChoose.setOnClickListener(view -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_thesaurus_change_success;
    }
}
