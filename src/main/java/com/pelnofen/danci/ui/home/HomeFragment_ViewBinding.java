/*
 * Finds the nineteen views that HomeFragment uses inside a given root view and stores them in the
 * fragment's fields, then clears those fields again on unbind. The constructor does every lookup
 * at once, so the fields are usable as soon as it returns. unbind reverses this and may run only
 * once per binding, because it treats a null target as "already cleared".
 */
package com.pelnofen.danci.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.pelnofen.danci.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks a cleared binding, and any
   * further unbind call then throws.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.tvTitleDay = Utils.findRequiredViewAsType(source, R.id.tv_title_day, "field 'tvTitleDay'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvTitleLast = Utils.findRequiredViewAsType(source, R.id.tv_title_last, "field 'tvTitleLast'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.tvStudying = Utils.findRequiredViewAsType(source, R.id.tv_studying, "field 'tvStudying'", TextView.class);
    target.tvTodayTime = Utils.findRequiredViewAsType(source, R.id.tv_today_time, "field 'tvTodayTime'", TextView.class);
    target.tvTodayNum = Utils.findRequiredViewAsType(source, R.id.tv_today_num, "field 'tvTodayNum'", TextView.class);
    target.tvWordSum = Utils.findRequiredViewAsType(source, R.id.tv_word_sum, "field 'tvWordSum'", TextView.class);
    target.tvStartStudy = Utils.findRequiredViewAsType(source, R.id.tv_start_study, "field 'tvStartStudy'", TextView.class);
    target.tvStudyResult = Utils.findRequiredViewAsType(source, R.id.tv_study_result, "field 'tvStudyResult'", TextView.class);
    target.llCourse = Utils.findRequiredViewAsType(source, R.id.ll_course, "field 'llCourse'", LinearLayout.class);
    target.ivMonthPre = Utils.findRequiredViewAsType(source, R.id.iv_month_pre, "field 'ivMonthPre'", ImageView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.ivMonthNext = Utils.findRequiredViewAsType(source, R.id.iv_month_next, "field 'ivMonthNext'", ImageView.class);
    target.cvCalendar = Utils.findRequiredViewAsType(source, R.id.cv_calendar, "field 'cvCalendar'", CardView.class);
    // CalendarLayout and CalendarView are separate ids, so the layout must contain both the
    // wrapping layout and the calendar inside it.
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", CalendarLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarView.class);
    target.ivCalendarDown = Utils.findRequiredViewAsType(source, R.id.iv_calendar_down, "field 'ivCalendarDown'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so the fields can still be
    // cleared after the binding is marked as cleared.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to views from the old hierarchy once the
    // binding ends.
    target.tvTitleDay = null;
    target.tvShare = null;
    target.tvTitleLast = null;
    target.tvBuy = null;
    target.tvStudying = null;
    target.tvTodayTime = null;
    target.tvTodayNum = null;
    target.tvWordSum = null;
    target.tvStartStudy = null;
    target.tvStudyResult = null;
    target.llCourse = null;
    target.ivMonthPre = null;
    target.tvMonth = null;
    target.ivMonthNext = null;
    target.cvCalendar = null;
    target.calendarLayout = null;
    target.calendarView = null;
    target.ivCalendarDown = null;
    target.refreshLayout = null;
  }
}
