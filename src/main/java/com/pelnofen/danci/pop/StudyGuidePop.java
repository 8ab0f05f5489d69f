/*
 * Full-screen guide overlay that closes itself when its guide frame is tapped. Any follow-up work
 * is left to whoever observes the dismissal.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.pelnofen.danci.R;

class StudyGuidePop extends FullScreenPopupView {
    public StudyGuidePop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The frame covers the overlay, so a tap anywhere on it closes the guide.
        FrameLayout frameGuide = findViewById(R.id.fl_guide);
        frameGuide.setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.frame_study_review;
    }
}
