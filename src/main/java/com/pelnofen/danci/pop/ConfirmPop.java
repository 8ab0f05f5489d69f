/*
 * Shows a centered confirm dialog from pop_thesaurus_confirm. Its title and button labels come
 * from whichever constructor was used, and both buttons report to a PopCallback. A text left null
 * or empty keeps the label the layout defines, because onCreate overwrites a label only when its
 * text is non-empty. Clicks go through AntiShakeClickListener. Neither button dismisses the dialog
 * here, so the callback has to close it.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.PopCallback;

class ConfirmPop extends CenterPopupView {
    private String title;
    private String confirmText;
    private String cancelText;
    /**
     * Only the constructor that takes a boolean sets this. When it is true, the cancel button is
     * hidden and the dialog offers confirm alone.
     */
    private boolean single = false;
    private PopCallback popCallback;

    public ConfirmPop(@NonNull Context context) {
        super(context);
    }

    public ConfirmPop(@NonNull Context context, String title) {
        super(context);
        this.title = title;
    }

    public ConfirmPop(@NonNull Context context, String title, String confirmText, String cancelText) {
        super(context);
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public ConfirmPop(@NonNull Context context, String title, String confirmText, boolean single) {
        super(context);
        this.title = title;
        this.single = single;
        this.confirmText = confirmText;
    }

    public void setPopCallback(PopCallback popCallback) {
        this.popCallback = popCallback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //标题
        TextView tvTitle = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        //取消按钮
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        // The button is hidden before its label and listener are set, so a hidden cancel button
        // still gets both but cannot be tapped.
        if (single) {
            tv_cancel.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            tv_cancel.setText(cancelText);
        }
        tv_cancel.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (popCallback != null) {
                    popCallback.onCancel();
                }
            }
        });
        //确认按钮
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(confirmText)) {
            tv_confirm.setText(confirmText);
        }
        tv_confirm.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (popCallback != null) {
                    // The tapped confirm view is passed on to the callback, while onCancel
                    // receives no view.
                    popCallback.onConfirm(v);
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_thesaurus_confirm;
    }
}
