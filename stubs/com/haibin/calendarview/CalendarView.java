package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for CalendarView (not served here): one month's grid, weeks starting on Sunday, drawn by
 * the month view class named in the layout's month_view attribute, and the current week drawn by
 * the week_view class. Pages a month back or forward, and marks the days given as schemes.
 */
public class CalendarView extends LinearLayout {

    private MonthView monthView;
    private WeekView weekView;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener onMonthChangeListener;
    private boolean onlyCurrentMode;
    private int year;
    private int month;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                monthView = (MonthView) create(context, attrs.getAttributeValue(i));
            } else if ("week_view".equals(attrs.getAttributeName(i))) {
                weekView = (WeekView) create(context, attrs.getAttributeValue(i));
            }
        }
        showWeek(false);
        fill();
    }

    private BaseView create(Context context, String className) {
        try {
            BaseView view = (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            view.initPaint();
            view.mItemHeight = (int) (46 * getResources().getDisplayMetrics().density);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No calendar view " + className, e);
        }
    }

    /**
     * Shows only the days of the shown month; the others' cells stay empty.
     */
    public void setOnlyCurrentMode() {
        onlyCurrentMode = true;
        fill();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    /**
     * smoothScroll is ignored here; CalendarView animates the page turn when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        moveMonth(-1);
    }

    public void scrollToNext(boolean smoothScroll) {
        moveMonth(1);
    }

    /**
     * Keyed by each day's toString(), as the marks come from the caller.
     */
    public void addSchemeDate(Map<String, Calendar> schemeDate) {
        schemes.putAll(schemeDate);
        fill();
    }

    public void clearSchemeDate() {
        schemes.clear();
        fill();
    }

    private void moveMonth(int delta) {
        java.util.Calendar c = new java.util.GregorianCalendar(year, month - 1 + delta, 1);
        year = c.get(java.util.Calendar.YEAR);
        month = c.get(java.util.Calendar.MONTH) + 1;
        fill();
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
    }

    /**
     * The week row shows the current week; the month grid the shown month.
     */
    void showWeek(boolean week) {
        if (weekView != null) {
            weekView.setVisibility(week ? VISIBLE : GONE);
        }
        if (monthView != null) {
            monthView.setVisibility(week ? GONE : VISIBLE);
        }
    }

    private void fill() {
        if (monthView != null) {
            java.util.Calendar first = new java.util.GregorianCalendar(year, month - 1, 1);
            int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
            int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            first.add(java.util.Calendar.DAY_OF_MONTH, -lead);
            fillDays(monthView.mItems, first, (lead + days + 6) / 7 * 7, lead, lead + days);
            monthView.requestLayout();
            monthView.invalidate();
        }
        if (weekView != null) {
            java.util.Calendar sunday = java.util.Calendar.getInstance();
            sunday.add(java.util.Calendar.DAY_OF_MONTH, 1 - sunday.get(java.util.Calendar.DAY_OF_WEEK));
            fillDays(weekView.mItems, sunday, 7, 0, 7);
            weekView.invalidate();
        }
    }

    /**
     * count cells from start, one day each; outside [from, to) the cells are other months' days,
     * left empty in only-current mode.
     */
    private void fillDays(List<Calendar> items, java.util.Calendar start, int count, int from, int to) {
        items.clear();
        java.util.Calendar c = (java.util.Calendar) start.clone();
        for (int i = 0; i < count; i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            if (onlyCurrentMode && (i < from || i >= to)) {
                items.add(null);
                continue;
            }
            Calendar day = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            Calendar scheme = schemes.get(day.toString());
            day.setScheme(scheme == null ? null : scheme.getScheme());
            items.add(day);
        }
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
