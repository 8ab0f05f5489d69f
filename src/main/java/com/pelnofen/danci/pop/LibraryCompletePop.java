/*
 * Shows a centered dialog from pop_library_complete with a close button and a change button, and
 * reports both to a PopCallback. Close runs onCancel and then dismisses the popup itself. Change
 * runs only onConfirm and leaves the popup open, so the callback must dismiss it if needed.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.PopCallback;

class LibraryCompletePop extends CenterPopupView {
    private PopCallback popCallback;

    public void setPopCallback(PopCallback popCallback) {
        this.popCallback = popCallback;
    }

    public LibraryCompletePop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //关闭按钮
        TextView tv_cancel = findViewById(R.id.tv_close);
        tv_cancel.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (popCallback != null) {
                    popCallback.onCancel();
                }
                // dismiss runs even when no callback is set, so close works on its own.
                dismiss();
            }
        });
        TextView changeView = findViewById(R.id.tv_change);
        changeView.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                if (popCallback != null) {
                    popCallback.onConfirm(v);
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_library_complete;
    }
}
