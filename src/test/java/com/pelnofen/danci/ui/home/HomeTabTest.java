/*
 * Drives the home tab of MainActivity and the screens it opens (purchase page, share, today's
 * words, learned libraries, review pager) against a StubServer that each test starts afresh. The
 * server's state is changed only through the app's own data sources, mainly in buyAndStudy, which
 * buys a course, studies one group and caches the user config. home() then builds a new
 * MainActivity and waits for its replies. The view helpers read that activity, so home() must run
 * before them. Activity starts are read from Robolectric's queue, and each read consumes an
 * intent, so nextIntent and started see every start once.
 */
package com.pelnofen.danci.ui.home;

import static com.pelnofen.danci.ui.Screens.await;
import static com.pelnofen.danci.ui.Screens.idle;
import static com.pelnofen.danci.ui.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.BaseView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.TabPagerAdapter;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.ui.MainActivity;
import com.pelnofen.danci.ui.Screens;
import com.pelnofen.danci.ui.thesaurus.StudyReviewActivity;
import com.pelnofen.danci.ui.thesaurus.ThesaurusCategoryActivity;
import com.pelnofen.danci.ui.thesaurus.WordStudyActivity;
import com.pelnofen.danci.util.DateUtils;
import com.sun.net.httpserver.HttpServer;
import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.api.PayStatus;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The home tab's jobs, each from its start on the real screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * The signed-in account. The share screen's expected nickname ends in its last four digits.
     */
    private static final String PHONE = "13800008888";

    /**
     * The app's data sources, used to change the server's state the same way the app does.
     */
    private final UserDataSource users = DataSourceFactory.createUserDataSource();
    private final LearnDataSource learn = DataSourceFactory.createLearnDataSource();
    /**
     * A new server for each test, started in setUp and stopped in tearDown, so no state carries
     * over between tests.
     */
    private StubServer server;
    /**
     * Set by home(). text, assertShown, popup and pull all read this activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The server must be running before signIn, which needs it.
        server = StubServer.start();
        Screens.signIn(server, PHONE);
        // The host's media: every clip plays half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 10));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dashboardShowsTheBuyViewThenTheStudyViewAfterARefresh() {
        // No cached user config: the fresh one decides the view.
        ConfigSource.setUserConfig(null);
        home();
        assertEquals("您还未购买过笃局", text(R.id.tv_title_day));
        assertEquals("立即购买", text(R.id.tv_buy));
        assertShown(true, R.id.tv_buy, R.id.ll_course);
        assertShown(false, R.id.cv_calendar, R.id.tv_share, R.id.tv_study_result, R.id.tv_title_last);
        assertEquals("还未选择词库", text(R.id.tv_studying));
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_course)).getChildCount());
        // Waits until the server's user config holds the same JPush registration ID the device
        // reports, which shows the home tab uploads it.
        await(() -> JPushInterface.getRegistrationID(main).equals(users.getUserConfig().blockingFirst().getRegistrationId()));

        // 1200 seconds studied: tv_today_time shows 20, the seconds counted as whole minutes.
        buyAndStudy(20 * 60);
        // buyAndStudy changed the server after the screen had loaded, so only a pull-to-refresh
        // shows the bought course.
        pull();
        await(() -> "Day 1".equals(text(R.id.tv_title_day)));
        assertShown(false, R.id.tv_buy, R.id.ll_course);
        assertShown(true, R.id.cv_calendar, R.id.tv_share, R.id.tv_study_result, R.id.tv_title_last);
        // A 21-day course starting today leaves 20 days after today.
        assertEquals("距笃局结束还剩20天", text(R.id.tv_title_last));
        assertEquals("正在学习：中考核心词", text(R.id.tv_studying));
        assertEquals("20", text(R.id.tv_today_time));
        assertEquals("10", text(R.id.tv_today_num));
        assertEquals("10", text(R.id.tv_word_sum));
        assertEquals("今日学习任务完成啦", text(R.id.tv_study_result));
        assertTrue(main.findViewById(R.id.tv_study_result).isSelected());
        LocalDate today = LocalDate.now();
        // Checks each day of the current month. Days before today or after today + 20 are
        // unmarked, today is "done", and the rest of the course is "undone". If today is the 5th:
        // 1–4 null, 5 done, 6–25 undone, later days null.
        for (LocalDate day = today.withDayOfMonth(1); day.getMonth() == today.getMonth(); day = day.plusDays(1)) {
            String mark = day.isBefore(today) || day.isAfter(today.plusDays(20)) ? null : day.equals(today) ? "done" : "undone";
            assertEquals(day.toString(), mark, mark(day));
        }
    }

    @Test
    public void dashboardOffersARenewalOnceTheCourseEnded() throws ReflectiveOperationException {
        // The server's answers once a course has ended (its clock can't be moved on): bought once, none running.
        Field http = StubServer.class.getDeclaredField("http");
        http.setAccessible(true);
        ((HttpServer) http.get(server)).removeContext("/user/getInfo");
        ((HttpServer) http.get(server)).removeContext("/user/dujuInfo");
        // status 0 with buyCount 1 is the state of a course bought and ended.
        server.route("/user/getInfo", call -> Map.of("status", 0, "buyCount", 1));
        server.route("/user/dujuInfo", call -> Map.of("buyCount", 1, "courseList", List.of(Map.of("id", "t1", "pagekey", "duju-21"))));
        home();
        assertEquals("笃局已结束", text(R.id.tv_title_day));
        assertEquals("立即续费", text(R.id.tv_buy));
        assertShown(true, R.id.tv_buy, R.id.ll_course);
        assertShown(false, R.id.cv_calendar, R.id.tv_share);
    }

    @Test
    public void calendarPagesMonthsAndExpands() {
        // Zero seconds: the course exists but nothing counts as studied today.
        buyAndStudy(0);
        home();
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // The header is year "." month with no zero padding, so month 3 shows as ".3".
        assertEquals(month.getYear() + "." + month.getMonthValue(), text(R.id.tv_month));
        await(() -> mark(LocalDate.now()) != null);
        // In the previous month's grid today is not a cell, so mark returns null.
        main.findViewById(R.id.iv_month_pre).performClick();
        assertEquals(month.minusMonths(1).getYear() + "." + month.minusMonths(1).getMonthValue(), text(R.id.tv_month));
        assertNull(mark(LocalDate.now()));
        // Two clicks: one back to this month, one on to the next.
        main.findViewById(R.id.iv_month_next).performClick();
        main.findViewById(R.id.iv_month_next).performClick();
        assertEquals(month.plusMonths(1).getYear() + "." + month.plusMonths(1).getMonthValue(), text(R.id.tv_month));
        LocalDate nextMonth = month.plusMonths(1);
        // The first of next month is marked "undone" only if it falls within the course, that is
        // no later than today + 20.
        assertEquals(nextMonth.isAfter(LocalDate.now().plusDays(20)) ? null : "undone", mark(nextMonth));
        // Expanding hides the arrow and leaves the MonthView shown.
        main.findViewById(R.id.iv_calendar_down).performClick();
        assertShown(false, R.id.iv_calendar_down);
        assertEquals(View.VISIBLE, monthView().getVisibility());
    }

    @Test
    public void buyButtonAndCourseCardsOpenThePurchasePage() {
        home();
        main.findViewById(R.id.tv_buy).performClick();
        // The buy button opens the 21-day sale page.
        Activity page = purchasePage("duju-21");
        // Closed unpaid: cancelled, the screen stays as it is.
        page.findViewById(R.id.iv_bar_left).performClick();
        assertTrue(page.isFinishing());
        // Lets the cancellation reach the home tab before its title is checked.
        idle(100);
        assertEquals("您还未购买过笃局", text(R.id.tv_title_day));
        ((ViewGroup) main.findViewById(R.id.ll_course)).getChildAt(1).performClick();
        // The second course card opens the 60-day sale page.
        page = purchasePage("duju-60");

        // A payment made (set by the test: the stand-in takes none) reloads the dashboard.
        users.exchangeCode("QT60B001").blockingFirst();
        StarPay.setPayStatus(PayStatus.create(0, "支付成功"));
        page.finish();
        await(() -> "Day 1".equals(text(R.id.tv_title_day)));
        // 59 days left confirms that the course now held is the 60-day one.
        assertEquals("距笃局结束还剩59天", text(R.id.tv_title_last));
    }

    @Test
    public void startStudyGoesToPurchaseCategoryOrStudyAndOffersToContinue() {
        // An empty first flow leaves no unfinished group, so the first start is not offered a
        // continuation.
        StudyManager.getInstance().setFlowOne(new java.util.ArrayList<>());
        home();
        View start = main.findViewById(R.id.tv_start_study);
        // Not bought yet: start goes to the purchase page.
        start.performClick();
        purchasePage("duju-21");

        users.exchangeCode("QT21A001").blockingFirst();
        pull();
        await(() -> "Day 1".equals(text(R.id.tv_title_day)));
        Screens.sleep(1000);
        // Bought but no library chosen: start opens the category list.
        start.performClick();
        await(() -> started(ThesaurusCategoryActivity.class));

        // With library l2 chosen, start opens word study and leaves a group that can be continued.
        DataSourceFactory.createWordLibraryDataSource().chooseWordLibrary("l2").blockingFirst();
        Screens.sleep(1000);
        start.performClick();
        await(() -> started(WordStudyActivity.class));
        assertTrue(StudyManager.getInstance().canContinue());

        // An unfinished group: continue it, or start another.
        Screens.sleep(1000);
        start.performClick();
        assertEquals("您尚未完成上一组词的学习，是否继续", popupText(R.id.tv_title));
        popupView(R.id.tv_confirm).performClick();
        assertTrue(started(WordStudyActivity.class));
        Screens.sleep(1000);
        start.performClick();
        // Cancel ("再来一组") starts another group, also in word study.
        assertEquals("再来一组", popupText(R.id.tv_cancel));
        popupView(R.id.tv_cancel).performClick();
        await(() -> started(WordStudyActivity.class));
    }

    @Test
    public void shareTodaysStudyOnceThePlanIsDone() {
        buyAndStudy(60);
        home();
        await(() -> "今日学习任务未完成".equals(text(R.id.tv_study_result)));
        main.findViewById(R.id.tv_share).performClick();
        assertEquals("您还没有完成今日学习任务请完成后再来分享", popupText(R.id.tv_title));
        popupView(R.id.tv_confirm).performClick();

        // Done (status 1): the share is asked for, once.
        learn.syncTime(19 * 60, DateUtils.getCurrentTime()).blockingFirst();
        // 60 + 1140 = 1200 seconds. After this refresh the plan is done and the share prompt pops
        // up.
        pull();
        await(() -> popup() != null);
        assertEquals("今日笃局任务完成还差一步分享哦~分享给朋友完成打卡点亮日历哦", popupText(R.id.tv_title));
        popupView(R.id.tv_confirm).performClick();
        assertNull(popup());
        // Another 60 seconds makes 1260, that is 21 minutes. A refresh then must not ask for the
        // share a second time.
        learn.syncTime(60, DateUtils.getCurrentTime()).blockingFirst();
        idle(1500);
        pull();
        await(() -> "21".equals(text(R.id.tv_today_time)));
        Screens.sleep(300);
        idle(100);
        assertNull(popup());

        // The share screen is built from the intent that the prompt's confirm started.
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, nextIntent(ShareActivity.class)).setup();
        ShareActivity share = controller.get();
        await(() -> "用户8888".equals(text(share, R.id.tv_nickname)));
        assertEquals(share.getString(R.string.share_duju_process), text(share, R.id.tv_share_title));
        assertEquals("21", text(share, R.id.tv_study_time));
        assertEquals("10", text(share, R.id.tv_word_count));
        assertEquals("21", text(share, R.id.tv_today_time));
        assertEquals("10", text(share, R.id.tv_today_num));
        assertEquals("0", text(share, R.id.tv_word_sum));
        share.findViewById(R.id.tv_share).performClick();
        // Clears the log, so only entries written after the WeChat button's click are searched.
        ShadowLog.clear();
        share.findViewById(R.id.tv_share_wx).performClick();
        // The request goes to WeChat (not installed here: its SDK refuses it) and the share is counted.
        await(() -> learn.getLearnPlan().blockingFirst().getTodayPlan().getStatus() == 2);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));
        // The server's reply reaches the screen; closing it tells the home tab.
        Screens.sleep(500);
        idle(100);
        // Destroying the share screen must bring today's calendar cell to "complete".
        controller.pause().stop().destroy();
        await(() -> "complete".equals(mark(LocalDate.now())));
    }

    @Test
    public void shareScreenFollowsTheUsersState() {
        home();
        // Changes the cached config after home() has filled it: status 0 with buyCount 1 is an
        // ended course, shown as the timeout title with a renewal button.
        UserConfig config = ConfigSource.getUserConfig();
        config.setStatus(0);
        config.setBuyCount(1);
        ConfigSource.setUserConfig(config);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals(share.getString(R.string.share_duju_timeout), text(share, R.id.tv_share_title));
        assertEquals("立即续费", text(share, R.id.tv_share));
        assertEquals("分享给朋友", text(share, R.id.tv_continue));
        // Continue reveals the WeChat share button.
        share.findViewById(R.id.tv_continue).performClick();
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_share_wx).getVisibility());

        // Never bought: buy, or the purchase page opens by itself after 10 s.
        config.setBuyCount(0);
        ConfigSource.setUserConfig(config);
        // buyCount 0 is never bought, so the share screen offers a purchase and no continue.
        share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals(share.getString(R.string.share_duju_not_buy), text(share, R.id.tv_share_title));
        assertEquals("立即购买", text(share, R.id.tv_share));
        assertEquals(View.GONE, share.findViewById(R.id.tv_continue).getVisibility());
        // The countdown text drops by one each second, from 9 down to 1.
        for (int left = 9; left > 0; left--) {
            idle(1000);
            assertEquals(left + "s后将自动跳转", text(share, R.id.tv_count_down));
        }
        // Nothing has been started before the tenth second.
        assertFalse(started(QtPayActivity.class));
        // After the tenth second the countdown hides and the 21-day purchase page is started.
        idle(1000);
        assertEquals(View.GONE, share.findViewById(R.id.tv_count_down).getVisibility());
        purchasePage("duju-21");
    }

    @Test
    public void todaysWordsPlayAndOpenTheReviewPager() {
        buyAndStudy(60);
        home();
        // The count of today's words is awaited before it is clicked, so the screen has its reply.
        await(() -> "10".equals(text(R.id.tv_today_num)));
        main.findViewById(R.id.tv_today_num).performClick();
        TodayStudyActivity today = next(TodayStudyActivity.class).get();
        // TodayStudyActivity keeps its words in a static list, filled once the reply arrives.
        await(() -> TodayStudyActivity.wordList.size() == 10);
        RecyclerView list = today.findViewById(R.id.rv);
        idle(100);
        // Row 0 is a header, so word i sits at row i + 1, and word 2 at row 3.
        assertEquals("今日已学 10 个单词", ((TextView) list.getChildAt(0).findViewById(R.id.tv_header_title)).getText().toString());
        Word word = TodayStudyActivity.wordList.get(2);
        View row = list.getChildAt(3);
        assertEquals(word.getWord(), ((TextView) row.findViewById(R.id.tv_word)).getText().toString());

        ImageView play = row.findViewById(R.id.iv_word_play);
        // setUp makes every clip last 500 ms. After 20 ms the icon is the playing animation. After
        // 600 ms the clip is over and the icon is the static one.
        play.performClick();
        idle(20);
        assertEquals(R.drawable.anim_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        idle(600);
        assertEquals(R.drawable.icon_play_last, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Clicking the row opens the review pager at the word's list index, 2, not at its row.
        row.performClick();
        assertReviewAt(word, 2);
    }

    @Test
    public void learnedLibrariesLeadToMasteryLevelsAndTheirWords() {
        buyAndStudy(60);
        home();
        await(() -> "10".equals(text(R.id.tv_word_sum)));
        main.findViewById(R.id.tv_word_sum).performClick();
        TotalStudyActivity total = next(TotalStudyActivity.class).get();
        RecyclerView libraries = total.findViewById(R.id.rv);
        // Two rows: a header plus the one library studied, at row 1.
        await(() -> rows(libraries) == 2);
        assertEquals("中考核心词", ((TextView) libraries.getChildAt(1).findViewById(R.id.tv_thesaurus_name)).getText().toString());
        // 10 of the library's 12 words have been learned.
        assertEquals("10/12", ((TextView) libraries.getChildAt(1).findViewById(R.id.tv_count)).getText().toString());
        libraries.getChildAt(1).performClick();

        ThesaurusGraspActivity grasp = next(ThesaurusGraspActivity.class).get();
        RecyclerView levels = grasp.findViewById(R.id.rv);
        // A header plus three levels. The 10 words of buyAndStudy's group, given learn acts 3, 2
        // and 1 × 8, split as 1 / 8 / 1 across the three names.
        await(() -> rows(levels) == 4);
        String[] names = {"掌握", "了解", "陌生"};
        String[] counts = {"1", "8", "1"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) levels.getChildAt(i + 1).findViewById(R.id.tv_thesaurus_name)).getText().toString());
            assertEquals(counts[i], ((TextView) levels.getChildAt(i + 1).findViewById(R.id.tv_word_count)).getText().toString());
        }
        // Row 2 is the second level, the one with 8 words.
        levels.getChildAt(2).performClick();

        WordListActivity words = next(WordListActivity.class).get();
        RecyclerView list = words.findViewById(R.id.rv);
        // Waits for both laid-out rows and all 8 items.
        await(() -> rows(list) > 0 && list.getAdapter().getItemCount() == 8);
        for (Word word : WordListActivity.wordList) {
            assertEquals(2, word.getState());
        }
        // This list has no header, so row 3 is word 3 and the pager opens at 3.
        list.getChildAt(3).performClick();
        assertReviewAt(WordListActivity.wordList.get(3), 3);
    }

    // ---- the screens

    /** The home tab of a new main screen, its replies in. */
    private void home() {
        // setup() takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The replies come in order, the course info last.
        await(() -> ((ViewGroup) main.findViewById(R.id.ll_course)).getChildCount() > 0);
        idle(100);
    }

    /** The purchase page started for the page key, created. */
    private Activity purchasePage(String pageKey) {
        Intent intent = nextIntent(QtPayActivity.class);
        // The failure message is the URL itself. The page key must appear as a "/sellPage/<key>?"
        // path segment.
        assertTrue(intent.getStringExtra("h5_extra_url"), intent.getStringExtra("h5_extra_url").contains("/sellPage/" + pageKey + "?"));
        return Robolectric.buildActivity(QtPayActivity.class, intent).setup().get();
    }

    private static Intent nextIntent(Class<? extends Activity> type) {
        // A one-element array lets the lambda keep the intent it takes from the queue.
        Intent[] intent = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so the await loops until
        // a start is queued and keeps that one.
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    private static boolean started(Class<? extends Activity> type) {
        // Consumes the next queued start. It is false when none is queued or when its class
        // differs.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null && type.getName().equals(intent.getComponent().getClassName());
    }

    /** The review pager opened at the word. */
    private static void assertReviewAt(Word word, int position) {
        StudyReviewActivity review = next(StudyReviewActivity.class).get();
        ViewPager pager = review.findViewById(R.id.vp_container);
        // The adapter is set only once the words arrive, so it is awaited before the page is read.
        await(() -> pager.getAdapter() != null);
        assertEquals(position, pager.getCurrentItem());
        // Reads the view of the fragment at that position, so the shown word is checked, not only
        // the index.
        View page = ((TabPagerAdapter) pager.getAdapter()).getItem(position).getView();
        assertEquals(word.getWord(), ((TextView) page.findViewById(R.id.tv_word)).getText().toString());
    }

    /** The rows a list shows, once laid out. */
    private static int rows(RecyclerView list) {
        // Idles first so that the RecyclerView has laid out its rows before they are counted.
        idle(20);
        return list.getChildCount();
    }

    private String text(int id) {
        return text(main, id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void assertShown(boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(shown ? View.VISIBLE : View.GONE, main.findViewById(id).getVisibility());
        }
    }

    /** The popup over the main screen, or null. */
    private View popup() {
        // A shown popup is the decor view's last child. Any other last child means no popup.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof com.lxj.xpopup.core.BasePopupView ? top : null;
    }

    private View popupView(int id) {
        return popup().findViewById(id);
    }

    private String popupText(int id) {
        return ((TextView) popupView(id)).getText().toString();
    }

    /** A pull down from the top of the home page. */
    private void pull() {
        View layout = main.findViewById(R.id.refresh_layout);
        // Every event has the same time. The drag starts at y 10, moves in 50 px steps from 60 to
        // 610, and lifts at 610, a 600 px pull.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 610, 0));
    }

    private MonthView monthView() {
        ViewGroup calendar = main.findViewById(R.id.calendar_view);
        // Returns the first MonthView child of the calendar view.
        for (int i = 0; ; i++) {
            if (calendar.getChildAt(i) instanceof MonthView) {
                return (MonthView) calendar.getChildAt(i);
            }
        }
    }

    /** The mark the month grid shows on the day; null when unmarked or not shown. */
    @SuppressWarnings("unchecked")
    private String mark(LocalDate day) {
        try {
            // The grid's cells sit in BaseView's private mItems, read by reflection.
            Field items = BaseView.class.getDeclaredField("mItems");
            items.setAccessible(true);
            for (Calendar cell : (List<Calendar>) items.get(monthView())) {
                // A cell's toString is matched against the day as yyyyMMdd. The cell's scheme is
                // the mark, null when the cell has none.
                if (cell != null && cell.toString().equals(day.format(DateTimeFormatter.BASIC_ISO_DATE))) {
                    return cell.getScheme();
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field becomes an unchecked failure of the test.
            throw new IllegalStateException(e);
        }
    }

    // ---- the server's state, set through the app's data sources

    /**
     * The user holds a 21-day course from today and has answered a group of library l2 (one word
     * mastered, one unknown, the others known) in the given seconds.
     */
    private void buyAndStudy(int seconds) {
        // The order matters: a course is bought, then a library chosen, and only then is a group
        // taken from it.
        users.exchangeCode("QT21A001").blockingFirst();
        DataSourceFactory.createWordLibraryDataSource().chooseWordLibrary("l2").blockingFirst();
        List<Word> group = learn.chooseWords().blockingFirst();
        for (int i = 0; i < group.size(); i++) {
            // The first word gets act 3, the second act 2, the rest act 1. These give the 1 / 8 /
            // 1 split the mastery test expects.
            group.get(i).setLearnAct(i == 0 ? 3 : i == 1 ? 2 : 1);
            learn.learnWord(group.get(i)).blockingFirst();
        }
        // The seconds are reported as today's study time.
        learn.syncTime(seconds, DateUtils.getCurrentTime()).blockingFirst();
        // Caches the server's updated config, so a MainActivity built afterwards starts from this
        // state.
        ConfigSource.setUserConfig(users.getUserConfig().blockingFirst());
    }
}
