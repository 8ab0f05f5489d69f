package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CalendarView's cell-drawing base (not served here): the paints, the cell size and
 * the days that a month or week view draws. CalendarView fills them in.
 */
public abstract class BaseView extends View {

    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    /**
     * Cells in order, null where a cell stays empty.
     */
    List<Calendar> mItems = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
    }

    protected void initPaint() {
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
    }

    protected void onPreviewHook() {
    }

    /**
     * Days with a scheme are the marked ones: the stand-in draws them as selected.
     */
    boolean isSelected(Calendar calendar) {
        // CalendarView itself selects the tapped day, not the schemed ones.
        return calendar.hasScheme();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = (mItems.size() + 6) / 7;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rows * mItemHeight);
    }
}
