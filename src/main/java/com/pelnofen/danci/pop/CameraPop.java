/*
 * Shows a bottom sheet from pop_camera with a camera entry and a gallery entry, and passes each
 * tap to the OnMenuSelectListener set by the caller. The listener is read only at click time, so
 * it can be set before or after the popup is shown. With no listener set, a tap does nothing, and
 * no code here dismisses the sheet.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.pelnofen.danci.R;

class CameraPop extends BottomPopupView {
    private OnMenuSelectListener onMenuSelectListener;

    public void setOnMenuSelectListener(OnMenuSelectListener onMenuSelectListener) {
        this.onMenuSelectListener = onMenuSelectListener;
    }

    public CameraPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView cameraView = findViewById(R.id.tv_camera);
        cameraView.setOnClickListener(v -> {
            if (onMenuSelectListener != null) {
                onMenuSelectListener.onCameraSelect();
            }
        });
        TextView galleryView = findViewById(R.id.tv_gallery);
        galleryView.setOnClickListener(v -> {
            if (onMenuSelectListener != null) {
                onMenuSelectListener.onGallerySelect();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_camera;
    }

    public interface OnMenuSelectListener {
        void onCameraSelect();

        void onGallerySelect();
    }
}
