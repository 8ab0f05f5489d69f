package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for CalendarView's layout (not served here): holds a CalendarView, shrunk at first to
 * the current week's row, and shows the whole month once expanded or set to month-only mode.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showWeek(true);
    }

    public void setModeOnlyMonthView() {
        showWeek(false);
    }

    /**
     * Hides the week row and shows the month.
     */
    public void hideWeek(boolean isNotify) {
        showWeek(false);
    }

    private void showWeek(boolean week) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                ((CalendarView) child).showWeek(week);
            }
        }
    }
}
