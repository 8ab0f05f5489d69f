/*
 * Exercises the coupon, exchange-code, study-record and collected-word screens in Robolectric
 * against a StubServer. The server is restarted and signed in before each test, with
 * ShadowMediaPlayer set to give every clip a fixed length. Data is seeded through UserDataSource
 * and LearnDataSource, and screens are opened with Robolectric and followed with Screens.next.
 * Results are read from rows, popups and the server, and also from the static wordList fields of
 * two screens, which the tests read directly.
 */
package com.pelnofen.danci.ui.user;

import static com.pelnofen.danci.ui.Screens.await;
import static com.pelnofen.danci.ui.Screens.next;
import static com.pelnofen.danci.ui.user.UserScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.pelnofen.danci.R;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.ui.Screens;
import com.pelnofen.danci.ui.home.QtPayActivity;
import com.pelnofen.danci.ui.thesaurus.StudyReviewActivity;
import com.syritra.library.starpay.StarPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

/**
 * The user's lists: coupons, the exchange code, study records by day and collected words, each
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    private StubServer server;
    private final UserDataSource users = DataSourceFactory.createUserDataSource();

    @Before
    public void setUp() {
        server = StubServer.start();
        Screens.signIn(server, "13900003333");
        // The host's media: every clip lasts half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void couponsShowTheirRulesAndOneIsUsedOnThePurchasePage() {
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // Row 0 is the server's usable coupon and row 1 its expired one.
        View usable = row(screen.findViewById(R.id.rv), 0);
        View expired = row(screen.findViewById(R.id.rv), 1);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility());

        // An expired coupon's rules stay closed; a usable one's open.
        expired.findViewById(R.id.tv_rule).performClick();
        // No popup opens for the expired coupon, so its title view is absent from the window.
        assertNull(screen.findViewById(R.id.tv_pop_title));
        usable.findViewById(R.id.tv_rule).performClick();
        assertEquals("新人立减券使用规则", text(screen.getWindow().getDecorView(), R.id.tv_pop_title));
        assertEquals("1. 每次购买限用一张；2. 有效期内使用；3. 不可兑换现金。",
                text(screen.getWindow().getDecorView(), R.id.tv_pop_content));

        usable.findViewById(R.id.tv_custom).performClick();
        // The use button starts the purchase page asynchronously, so the test waits until the
        // application has a started activity before taking it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        QtPayActivity page = next(QtPayActivity.class).get();
        assertTrue(page.getIntent().getStringExtra("h5_extra_url").startsWith(server.url()));
        // The coupon goes along as the page's custom parameters.
        assertEquals(new Gson().toJson(users.getCouponList(1, 10).blockingFirst().get(0)), StarPay.getCustomParams());
    }

    @Test
    public void exchangeCodeIsCheckedThenGrantsTheCourse() {
        ExchangeActivity screen = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        screen.tvExchange.performClick();
        assertEquals("请输入笃局兑换码", ShadowToast.getTextOfLatestToast());

        Screens.sleep(1000);
        // An unknown code shows the hint below the field once the server answers.
        screen.etCode.setText("QT00X000");
        screen.tvExchange.performClick();
        await(() -> screen.tvHint.getVisibility() == View.VISIBLE);
        assertEquals("兑换码不存在，请检查后重新输入", screen.tvHint.getText().toString());
        screen.etCode.setText("QT21A002");
        // Editing the code hides the hint as INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, screen.tvHint.getVisibility());

        Screens.sleep(1000);
        // A valid code finishes the screen, and the server then lists the granted course first.
        screen.tvExchange.performClick();
        await(screen::isFinishing);
        assertEquals("21天单词笃局", users.getApplyDujuList().blockingFirst().get(0).getTypeName());
    }

    @Test
    public void studyRecordsListDaysThenADaysWordsThenTheReviewPager() {
        LearnDataSource learn = DataSourceFactory.createLearnDataSource();
        // Three learned words and a synced study time of 600 make today's record; the header shows
        // 600 as 10, divided by 60.
        for (String id : new String[]{"w101", "w102", "w103"}) {
            Word word = new Word();
            word.setId(id);
            learn.learnWord(word).blockingFirst();
        }
        learn.syncTime(600, "").blockingFirst();

        StudyRecordsActivity records = Robolectric.buildActivity(StudyRecordsActivity.class).setup().get();
        // Row 0 is the totals header and row 1 today's record, dated by the host's LocalDate.
        View day = row(records.findViewById(R.id.rv), 1);
        View header = row(records.findViewById(R.id.rv), 0);
        assertEquals("10", text(header, R.id.tv_study_time));
        assertEquals("3", text(header, R.id.tv_word_count));
        assertEquals(LocalDate.now().toString(), text(day, R.id.tv_record_time));
        assertEquals("3个", text(day, R.id.tv_study_sum));

        day.findViewById(R.id.tv_record_enter).performClick();
        StudyRecordDetailActivity detail = next(StudyRecordDetailActivity.class).get();
        // The detail list also starts with a header, so word rows begin at position 1.
        assertEquals("今日已学 3 个单词", text(row(detail.rvWord, 0), R.id.tv_today_num));
        View second = row(detail.rvWord, 2);
        // The static list holds today's three words.
        assertEquals(3, StudyRecordDetailActivity.wordList.size());

        second.performClick();
        // Row 2 is the second word, and the pager opens on it at index 1, one less than the row
        // because of the header.
        StudyReviewActivity review = next(StudyReviewActivity.class).get();
        ViewPager pager = review.findViewById(R.id.vp_container);
        await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aDaysWordsCloseWithNoWordPlayed() {
        // As on a device, a player that never played refuses stop().
        Screens.strictPlayers();
        // LocalDate.toString gives the ISO date; the test passes if the whole lifecycle finishes
        // without throwing.
        Intent day = new Intent().putExtra("day", LocalDate.now().toString());
        Robolectric.buildActivity(StudyRecordDetailActivity.class, day).setup().pause().stop().destroy();
    }

    @Test
    public void collectedWordsOpenTheReviewPagerAndReloadAfterItChangedOne() {
        users.addCollect("w101").blockingFirst();
        users.addCollect("w202").blockingFirst();
        WordFollowActivity follow = Robolectric.buildActivity(WordFollowActivity.class).setup().get();
        // The list loads asynchronously into the static wordList.
        await(() -> WordFollowActivity.wordList.size() == 2);
        assertEquals("共收藏 2 个单词", text(row(follow.findViewById(R.id.rv), 0), R.id.tv_header_title));

        // Row 1 is the first collected word below the header, and the pager opens on it at index
        // 0.
        row(follow.findViewById(R.id.rv), 1).performClick();
        ActivityController<StudyReviewActivity> review = next(StudyReviewActivity.class);
        ViewPager pager = review.get().findViewById(R.id.vp_container);
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(0, pager.getCurrentItem());
        // The first word is collected no more.
        RecyclerView page = pager.getChildAt(0).findViewById(R.id.rv_detail);
        View collect = row(page, 0).findViewById(R.id.tv_word_follow);
        assertEquals("已收藏", ((TextView) collect).getText().toString());
        collect.performClick();
        // Un-collecting asks for confirmation, and the label changes only after tv_confirm is
        // clicked.
        review.get().findViewById(R.id.tv_confirm).performClick();
        await(() -> "收藏".equals(((TextView) collect).getText().toString()));

        // Destroying the review makes the list reload: the first listed word, w202, is gone, and
        // w101 remains.
        review.pause().stop().destroy();
        await(() -> WordFollowActivity.wordList.size() == 1);
        assertEquals("共收藏 1 个单词", text(row(follow.findViewById(R.id.rv), 0), R.id.tv_header_title));
        assertEquals("w101", WordFollowActivity.wordList.get(0).getId());
    }

    private static String text(View parent, int id) {
        // The cast is unchecked, so id must name a TextView inside parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
