/*
 * Draws the home tab in one of two states picked by the user config status: a study state with
 * counters, today's result and a month calendar marked per plan day, or a buy state with a list of
 * course cards. init() first draws the state from the cached config, then innerInit() fires four
 * requests at once and dispatches each answer by its runtime type on the main thread.
 * Pull-to-refresh, a successful payment and a BuyCourseEvent all rerun innerInit(), while library
 * changes and shares reload only the part they affect. The latest course, learn info and first
 * course are kept in public static fields, so their values outlive this fragment instance.
 */
package com.pelnofen.danci.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lxj.xpopup.core.BasePopupView;
import com.syritra.library.starpay.PayCallback;
import com.syritra.library.starpay.StarPay;
import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseTabFragment;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.event.BuyCourseEvent;
import com.pelnofen.danci.event.ChangeLibraryEvent;
import com.pelnofen.danci.event.ShareSuccessEvent;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.ConfirmCallback;
import com.pelnofen.danci.listener.StudyCallback;
import com.pelnofen.danci.model.resp.CourseResp;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.LearnInfo;
import com.pelnofen.danci.model.resp.LearnPlanInfo;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.pop.PopupManager;
import com.pelnofen.danci.ui.thesaurus.ThesaurusCategoryActivity;
import com.pelnofen.danci.ui.thesaurus.WordStudyActivity;
import com.pelnofen.danci.util.DateUtils;
import com.pelnofen.danci.util.DensityUtils;
import com.pelnofen.danci.util.ScreenUtils;
import com.pelnofen.danci.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The StudyCallback methods at the end route to the study page, the category page or payment;
 * startStudy receives this fragment as that callback.
 */
public class HomeFragment extends QtBaseTabFragment implements StudyCallback {

    @BindView(R.id.tv_title_day)
    TextView tvTitleDay;
    @BindView(R.id.tv_title_last)
    TextView tvTitleLast;
    @BindView(R.id.tv_study_result)
    TextView tvStudyResult;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.ll_course)
    LinearLayout llCourse;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.calendar_view)
    CalendarView calendarView;
    @BindView(R.id.tv_studying)
    TextView tvStudying;
    @BindView(R.id.tv_today_time)
    TextView tvTodayTime;
    @BindView(R.id.tv_today_num)
    TextView tvTodayNum;
    @BindView(R.id.tv_word_sum)
    TextView tvWordSum;

    @BindView(R.id.tv_start_study)
    TextView tvStartStudy;

    @BindView(R.id.calendar_layout)
    CalendarLayout calendarLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_month_pre)
    ImageView ivMonthPre;
    @BindView(R.id.iv_month_next)
    ImageView ivMonthNext;
    @BindView(R.id.iv_calendar_down)
    ImageView ivCalendarDown;
    @BindView(R.id.cv_calendar)
    CardView cvCalendar;

    //用于解析item
    private LayoutInflater layoutInflater;

    /**
     * Both sources are created in initData(), so every request method here needs initData() to
     * have run first.
     */
    private UserDataSource userDataSource;
    private LearnDataSource learnDataSource;

    /**
     * Starts as the cached config and is replaced by each network config; initBuyView() reads its
     * buy count, so it must be non-null whenever that method runs.
     */
    private UserConfig userConfig;
    public static CourseResp courseResp;
    public static String currentCourseId;
    public static LearnInfo learnInfo;
    /**
     * Stays null until a plan arrives; the share button treats null the same as status 0.
     */
    private LearnPlanInfo.TodayPlan todayPlan;

    /**
     * Limits the share popup to once per fragment instance, although processPlanData() runs on
     * every refresh and after every share.
     */
    private boolean shareShowed = false;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onBind() {

    }

    @Override
    public void initView(View rootView) {
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // innerInit() is asynchronous, so the header closes after a fixed 1500 ms whether or not
        // the data has arrived.
        refreshLayout.setOnRefreshListener(layout -> {
            innerInit();
            layout.finishRefresh(1500);
        });
        calendarLayout.setModeOnlyMonthView();//只使用月视图
        calendarView.setOnlyCurrentMode();//只显示当月日期
        Calendar calendar = GregorianCalendar.getInstance();
        // Calendar.MONTH is zero-based, so month index 2 is shown as 3, giving text such as year
        // "." 3 with no zero padding, the same form the month listener writes.
        tvMonth.setText(String.format("%d.%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        calendarView.setOnMonthChangeListener((year, month) -> tvMonth.setText(year + "." + month));
        tvBuy.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // firstCourse stays null until course data with a non-empty list has arrived.
                if (firstCourse != null) {
                    startPay(firstCourse.getPagekey());
                } else {
                    ToastUtils.showShort("无笃局信息");
                }
            }
        });
        tvShare.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // Sharing is opened only when today's plan exists and its status is non-zero;
                // otherwise a hint explains the task is unfinished.
                if (todayPlan == null || todayPlan.getStatus() == 0) {
                    showShareHintPop();
                } else {
                    ShareActivity.start(context);
                }
            }
        });
        tvTodayNum.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                TodayStudyActivity.start(context);
            }
        });
        tvWordSum.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                TotalStudyActivity.start(context);
            }
        });
        tvStartStudy.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                // When an earlier group is unfinished the user chooses between resuming it and
                // starting a new one, instead of starting at once.
                if (StudyManager.getInstance().canContinue()) {
                    showContinuePop();
                } else {
                    StudyManager.getInstance().startStudy(HomeFragment.this, context);
                }
            }
        });
        // The true argument makes the month change animate.
        ivMonthPre.setOnClickListener(v -> calendarView.scrollToPre(true));
        ivMonthNext.setOnClickListener(v -> calendarView.scrollToNext(true));
        ivCalendarDown.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View v) {
                expandCalendar();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These must exist before init(), since innerInit() and bindRegistrationId() use both
        // sources.
        layoutInflater = LayoutInflater.from(context);
        userDataSource = DataSourceFactory.createUserDataSource();
        learnDataSource = DataSourceFactory.createLearnDataSource();
        init();
    }

    /**
     * A null cached config skips the first draw, leaving the layout defaults until the network
     * config arrives.
     */
    private void init() {
        userConfig = ConfigSource.getUserConfig();
        if (userConfig != null) {
            if (userConfig.getStatus() == 1) {
                initStudyView();
            } else {
                initBuyView();
            }
        }

        // The push registration ID is bound on every init(); an empty ID is dropped inside
        // bindRegistrationId().
        String registrationID = JPushInterface.getRegistrationID(context);
        bindRegistrationId(registrationID);
        innerInit();
    }

    private void innerInit() {
        // merge emits answers in arrival order, not request order, so onNext checks the type of
        // each one. An error from any source ends the merged stream, so answers that had not yet
        // arrived are not drawn.
        Flowable.merge(
                userDataSource.getUserConfig(),
                learnDataSource.getLearnInfo(),
                learnDataSource.getLearnPlan(),
                learnDataSource.getDujuInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (o instanceof UserConfig) {
                            UserConfig config = (UserConfig) o;
                            userConfig = config;
                            // Status 1 means the study state; any other value shows the buy state.
                            if (config.getStatus() == 1) {
                                initStudyView();
                            } else {
                                initBuyView();
                            }
                            // The fresh config is cached, so the next call to init() can draw the
                            // right state from the cache before the network answers.
                            ConfigSource.setUserConfig(config);
                        } else if (o instanceof LearnInfo) {
                            learnInfo = (LearnInfo) o;
                            //将当前学习信息放入静态变量
                            tvStudying.setText(learnInfo.getDescription());
                            // The fields lt, lnn and ln feed the today-time, today-count and
                            // total-words views, the same three that open their detail pages on
                            // click.
                            tvTodayTime.setText(String.valueOf(learnInfo.getLt()));
                            tvTodayNum.setText(String.valueOf(learnInfo.getLnn()));
                            tvWordSum.setText(String.valueOf(learnInfo.getLn()));
                        } else if (o instanceof LearnPlanInfo) {
                            processPlanData((LearnPlanInfo) o);
                        } else if (o instanceof CourseResp) {
                            courseResp = (CourseResp) o;
                            currentCourseId = courseResp.getId();
                            // An empty id means no course is running; the buy count then separates
                            // an ended course from one never bought.
                            if (TextUtils.isEmpty(courseResp.getId())) {
                                //无正在进行的笃局
                                if (courseResp.getBuyCount() > 0) {
                                    tvBuy.setText("立即续费");
                                    tvTitleDay.setText("笃局已结束");
                                } else {
                                    tvTitleDay.setText("您还未购买过笃局");
                                }
                            } else {
                                //显示当前笃局对应天的计划
                                if (courseResp.getPlanIndex() == -1) {
                                    tvTitleDay.setText("您购买的笃局未开始");
                                    tvTitleLast.setText("距离笃局开始还剩1天");
                                } else {
                                    // For example a plan index of 3 and residual index of 12 show
                                    // "Day 3" and 12 days remaining.
                                    tvTitleDay.setText(String.format("Day %d", courseResp.getPlanIndex()));
                                    tvTitleLast.setText(String.format("距笃局结束还剩%d天", courseResp.getResidualIndex()));
                                }
                            }
                            // The course cards are rebuilt in every branch, whether or not a
                            // course is running.
                            addCourseItem(courseResp.getCourseList());
                        }
                    }
                });
    }

    private void bindRegistrationId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The answer is ignored; binding only needs the request to be sent.
        userDataSource.bindRegistrationId(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                    }
                });
    }

    /**
     * Today's plan status 1 or 2 counts as finished, but only status 1 triggers the share popup.
     * On the calendar, status 2 is marked "complete", 1 "done" and any other value "undone".
     */
    private void processPlanData(LearnPlanInfo planInfo) {
        todayPlan = planInfo.getTodayPlan();
        if (planInfo.getTodayPlan() != null &&
                (planInfo.getTodayPlan().getStatus() == 1 ||
                planInfo.getTodayPlan().getStatus() == 2)) {
            tvStudyResult.setText("今日学习任务完成啦");
            tvStudyResult.setSelected(true);
            if (planInfo.getTodayPlan().getStatus() == 1) {
                showShareHint();
            }
        } else {
            tvStudyResult.setText("今日学习任务未完成");
            tvStudyResult.setSelected(false);
        }
        Map<String, com.haibin.calendarview.Calendar> schemeDate = new HashMap<>();
        List<LearnPlanInfo.Plans> plans = planInfo.getPlans();
        // A null plan list returns before clearing, so the calendar keeps its previous marks while
        // the result text above is still updated.
        if (plans == null) {
            return;
        }
        // Plan days arrive as eight-digit year, month, day strings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        for (LearnPlanInfo.Plans plan : plans) {
            Date date = DateUtils.stringToDate(plan.getLearnDayStr(), sdf);
            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
            if (plan.getStatus() == 2) {
                calendar.setScheme("complete");
            } else if (plan.getStatus() == 1) {
                calendar.setScheme("done");
            } else {
                calendar.setScheme("undone");
            }
            // java.util.Date counts years from 1900 and months from 0, so both are shifted;
            // getDate() is already the day of the month.
            calendar.setYear(date.getYear() + 1900);
            calendar.setMonth(date.getMonth() + 1);
            calendar.setDay(date.getDate());
            // The map key is the calendar's string form, so two plans on the same day leave only
            // the later one.
            schemeDate.put(calendar.toString(), calendar);
        }
        // Clearing first makes the new map replace all marks rather than add to the old ones.
        calendarView.clearSchemeDate();
        calendarView.addSchemeDate(schemeDate);
    }

    private void expandCalendar() {
        // Switches the layout out of week display with animation; the arrow is hidden and nothing
        // in this class shows it again.
        calendarLayout.hideWeek(true);
        ivCalendarDown.setVisibility(View.GONE);
    }

    public static CourseResp.CourseInfo firstCourse;

    private void addCourseItem(List<CourseResp.CourseInfo> list) {
        // A null list leaves the existing cards and firstCourse unchanged.
        if (list == null) {
            return;
        }
        // Old cards are removed so repeated refreshes do not stack duplicate cards.
        llCourse.removeAllViews();
        // firstCourse is what the buy button and changePageToPurchase() pay for; an empty list
        // leaves none.
        firstCourse = list.isEmpty() ? null : list.get(0);
        for (int i = 0; i < list.size(); i++) {
            CourseResp.CourseInfo info = list.get(i);
            View view = layoutInflater.inflate(R.layout.item_course, llCourse, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each card spans the screen width less 30 dp with a 2.6:1 ratio; for example a 1080
            // px screen at density 3 gives 990 px wide and 380 px high, since the cast drops the
            // fraction of 380.77.
            int width = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(context, 30);
            params.width = width;
            params.height = (int) (width / 2.6f);
            view.setLayoutParams(params);
            ImageView thumb = view.findViewById(R.id.iv_course_thumb);
            // Corners are rounded by 8 dp, converted to pixels for the current screen.
            Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions.bitmapTransform(
                            new RoundedCorners(DensityUtils.dip2px(context, 8))))
                    .load(info.getImg())
                    .into(thumb);
            // Each card pays for its own page key, while the buy button always pays for the first
            // card's key.
            view.setOnClickListener(v -> startPay(info.getPagekey()));
            if (llCourse != null) {
                llCourse.addView(view);
            }
        }
    }

    private void startPay(String pageKey) {
        // An empty or null page key shows a toast and opens no payment page.
        if (TextUtils.isEmpty(pageKey)) {
            ToastUtils.showShort("未获取到购买信息");
            return;
        }
        // The user ID is passed twice, as the payment library's method takes two ID arguments
        // here; the payment page is hosted by QtPayActivity.
        StarPay.createPaymentWithPurchasePage(
                getActivity(),
                pageKey,
                ConfigSource.getUserId(),
                ConfigSource.getUserId(),
                "",
                new PayCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // Only success reloads the page data, so the new course state and cards
                        // appear; cancel and failure leave the view as it was.
                        innerInit();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                },
                (message, extraInfo, cb) -> {
                },
                QtPayActivity.class
        );
    }

    /**
     * Shows the study widgets and hides the buy button and course list; initBuyView() toggles the
     * same six views the other way.
     */
    private void initStudyView() {
        tvBuy.setVisibility(View.GONE);
        tvTitleLast.setVisibility(View.VISIBLE);
        tvStudyResult.setVisibility(View.VISIBLE);
        llCourse.setVisibility(View.GONE);
        cvCalendar.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);
    }

    private void initBuyView() {
        // This title and the buy button text are overwritten below when the user has bought
        // before, and again by the course answer in innerInit().
        tvTitleDay.setText("您还未购买过笃局");
        tvBuy.setVisibility(View.VISIBLE);
        tvTitleLast.setVisibility(View.GONE);
        tvStudyResult.setVisibility(View.GONE);
        llCourse.setVisibility(View.VISIBLE);
        cvCalendar.setVisibility(View.GONE);
        tvShare.setVisibility(View.GONE);
        // A buy count above zero marks a returning buyer, so the texts switch to renew and ended.
        if (userConfig.getBuyCount() > 0) {
            tvBuy.setText("立即续费");
            tvTitleDay.setText("笃局已结束");
        }
    }

    /**
     * 任务完成后的分享提醒
     */
    private void showShareHint() {
        // The flag is set before the popup appears, so a second plan answer arriving meanwhile
        // cannot open another.
        if (shareShowed) return;
        shareShowed = true;
        PopupManager.showConfirmPopup(context, "今日笃局任务完成还差一步分享哦~分享给朋友完成打卡点亮日历哦", "取消", "分享", new ConfirmCallback(){
            @Override
            public void onCancel(BasePopupView popupView) {
                super.onCancel(popupView);
            }

            @Override
            public void onConfirm(BasePopupView popupView) {
                ShareActivity.start(context);
                popupView.dismiss();
            }
        });
    }

    /**
     * 继续学习提醒
     */
    private void showContinuePop() {
        // The cancel button starts a new word group through StudyManager; the confirm button
        // resumes the unfinished group in WordStudyActivity.
        PopupManager.showConfirmPopup(context, "您尚未完成上一组词的学习，是否继续", "再来一组", "继续", new ConfirmCallback(){
            @Override
            public void onCancel(BasePopupView popupView) {
                super.onCancel(popupView);
                StudyManager.getInstance().startStudy(HomeFragment.this, context);
            }

            @Override
            public void onConfirm(BasePopupView popupView) {
                super.onConfirm(popupView);
                WordStudyActivity.start(context);
                popupView.dismiss();
            }
        });
    }

    /**
     * 分享提醒
     */
    private void showShareHintPop() {
        // A plain ConfirmCallback gives the single button only its default handling.
        PopupManager.showSingleConfirmPopup(context, "您还没有完成今日学习任务请完成后再来分享", "确定", new ConfirmCallback());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCurrentLibrary(ChangeLibraryEvent event) {
        learnDataSource
                .getLearnInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<LearnInfo>() {
                    @Override
                    public void onNext(LearnInfo learnInfo) {
                        tvStudying.setText(learnInfo.getDescription());
                        tvTodayTime.setText(String.valueOf(learnInfo.getLt()));
                        tvTodayNum.setText(String.valueOf(learnInfo.getLnn()));
                        tvWordSum.setText(String.valueOf(learnInfo.getLn()));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCourseInfo(BuyCourseEvent event) {
        innerInit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccess(ShareSuccessEvent event) {
        learnDataSource
                .getLearnPlan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<LearnPlanInfo>() {
                    @Override
                    public void onNext(LearnPlanInfo planInfo) {
                        processPlanData(planInfo);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register() call in initView() so events stop reaching this instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void changePageToStudy() {
        WordStudyActivity.start(context);
    }

    @Override
    public void changePageToCategory() {
        ThesaurusCategoryActivity.start(context);
    }

    @Override
    public void changePageToPurchase() {
        // Same rule as the buy button: pay for the first course card, or show a toast when no
        // course has loaded.
        if (firstCourse != null) {
            startPay(firstCourse.getPagekey());
        } else {
            ToastUtils.showShort("无笃局信息");
        }
    }
}
