/*
 * Bottom sheet with one wheel of five study modes, running from review-first to
 * new-learning-first, preselected from a 1-based mode passed in. Confirm reports the selected
 * label and its 1-based mode to the listener without dismissing. Cancel only dismisses.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.contrarywind.view.WheelView;
import com.lxj.xpopup.core.BottomPopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.ArrayWheelAdapter;
import com.pelnofen.danci.listener.AntiShakeClickListener;

import java.util.ArrayList;
import java.util.List;

class StudyModelPop extends BottomPopupView {

    private List<String> items = new ArrayList<>();
    private OnSelectConfirmListener onSelectConfirmListener;
    /**
     * 1-based, matching the mode reported on confirm; 0 or negative values leave the wheel at its
     * default position.
     */
    private int studyMode;

    public StudyModelPop(@NonNull Context context, int studyMode) {
        super(context);
        this.studyMode = studyMode;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        initData();
        WheelView wvModel = findViewById(R.id.wv_model);
        wvModel.setCyclic(false);
        wvModel.setAdapter(new ArrayWheelAdapter(items));
        // Converts the 1-based mode to a wheel index, so studyMode 3 selects index 2, the 50%
        // entry. Values outside 1 to 5 skip the preselection.
        if(studyMode > 0 && studyMode <= items.size()){
            wvModel.setCurrentItem(studyMode - 1);
        }
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View view) {
                dismiss();
            }
        });
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View view) {
                int position = wvModel.getCurrentItem();
                if (position >= items.size()) {
                    return;
                }
                if (onSelectConfirmListener != null) {
                    // The position is turned back into a 1-based mode, so picking index 4 reports
                    // the 90% label with mode 5.
                    onSelectConfirmListener.confirm(items.get(position), position + 1);
                }
            }
        });
    }

    /**
     * The list order defines the mode numbers, so reordering these entries changes what each
     * stored mode means.
     */
    private void initData() {
        items.add("20%复习优先");
        items.add("25%复习优先");
        items.add("50%平衡模式");
        items.add("75%新学优先");
        items.add("90%新学优先");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_study_model;
    }

    public void setOnSelectConfirmListener(OnSelectConfirmListener onSelectConfirmListener) {
        this.onSelectConfirmListener = onSelectConfirmListener;
    }

    public interface OnSelectConfirmListener {
        void confirm(String model, int mode);
    }

}
