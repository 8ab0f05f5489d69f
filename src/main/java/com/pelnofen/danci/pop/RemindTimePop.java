/*
 * Bottom sheet with two non-cyclic wheels for picking a reminder time in half-hour steps, using
 * hour and minute lists filled in onCreate. Cancel closes the sheet directly. Confirm joins the
 * selected hour and minute texts and passes them to the listener without dismissing, which leaves
 * closing to the caller.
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

class RemindTimePop extends BottomPopupView {

    /**
     * Hour labels are unpadded 0 to 23, and each minute label carries its own colon, so plain
     * concatenation forms the time text.
     */
    private List<String> hours = new ArrayList<>(), minutes = new ArrayList<>();
    private OnSelectConfirmListener onSelectConfirmListener;

    public RemindTimePop(@NonNull Context context) {
        super(context);
    }

    public void setOnSelectConfirmListener(OnSelectConfirmListener onSelectConfirmListener) {
        this.onSelectConfirmListener = onSelectConfirmListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_remind_time;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initData();
        WheelView wvHour = findViewById(R.id.wv_hour);
        wvHour.setCyclic(false);
        wvHour.setAdapter(new ArrayWheelAdapter(hours));
        WheelView wvMinute = findViewById(R.id.wv_minute);
        wvMinute.setCyclic(false);
        wvMinute.setAdapter(new ArrayWheelAdapter(minutes));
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
                int hour = wvHour.getCurrentItem();
                int minute = wvMinute.getCurrentItem();
                // Guards the list lookups in case a wheel reports an index outside its list;
                // nothing is sent then.
                if ((hour >= hours.size()) || minute >= minutes.size()) {
                    return;
                }
                if (onSelectConfirmListener != null) {
                    // For example, hour index 9 and minute index 1 give "9" + ":30" = "9:30".
                    onSelectConfirmListener.confirm(hours.get(hour) + minutes.get(minute));
                }
            }
        });

    }

    /**
     * Produces 24 hours times 2 minute marks, which is 48 selectable times.
     */
    private void initData() {
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }
        minutes.add(":00");
        minutes.add(":30");
    }

    public interface OnSelectConfirmListener {
        void confirm(String timePoint);
    }
}
