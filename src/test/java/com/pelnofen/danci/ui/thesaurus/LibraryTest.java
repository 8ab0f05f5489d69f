/*
 * Drives the library screens end to end under Robolectric. Each test starts a fresh server and
 * signs in one phone number, then seeds data through the app's own data sources. It then builds
 * real activities, taps their views and checks texts, toasts, popups and the activities started
 * next. State carries between tests through static fields such as HomeFragment.learnInfo and the
 * screens' wordList fields, so setUp resets what the tests wait on. The package-level helpers at
 * the bottom (libraryTab, started, row, text) are also imported by StudyTest.
 */
package com.pelnofen.danci.ui.thesaurus;

import static com.pelnofen.danci.ui.Screens.await;
import static com.pelnofen.danci.ui.Screens.next;
import static com.pelnofen.danci.ui.Screens.topPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.model.source.WordLibraryDataSource;
import com.pelnofen.danci.ui.MainActivity;
import com.pelnofen.danci.ui.Screens;
import com.pelnofen.danci.ui.home.HomeFragment;
import com.pelnofen.danci.ui.home.TodayStudyActivity;
import com.pelnofen.danci.ui.home.WordListActivity;
import com.pelnofen.danci.ui.user.StudyRecordDetailActivity;
import com.pelnofen.danci.ui.user.WordFollowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The library jobs: the library tab, choosing a library, the category screen and the review pager,
 * each from its start on the real screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private static final String PHONE = "13700001111";

    /**
     * Calls through these sources reach the same signed-in account as the screens, so data seeded
     * here shows up on screen after a load or refresh.
     */
    private final UserDataSource users = DataSourceFactory.createUserDataSource();
    private final LearnDataSource learning = DataSourceFactory.createLearnDataSource();
    private final WordLibraryDataSource libraries = DataSourceFactory.createWordLibraryDataSource();
    private StubServer server;

    @Before
    public void setUp() {
        // The server must run before signIn, which needs it as an argument, and tearDown stops it
        // after each test.
        server = StubServer.start();
        Screens.signIn(server, PHONE);
        // One test waits for learnInfo to become non-null; a value left by an earlier test would
        // let that wait pass before this test's tab has loaded.
        HomeFragment.learnInfo = null;
        // The host plays any clip for half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void libraryTabShowsTheCategoriesAndTheChosenLibrary() {
        View tab = libraryTab();
        RecyclerView grid = tab.findViewById(R.id.rv_thesaurus);
        // The tab fills its category grid asynchronously, so the test waits for all three
        // categories before reading any child view.
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("小学", text(grid.getChildAt(0), R.id.tv_title));
        // No library has been chosen for this account yet, so the name field shows the placeholder
        // text.
        assertEquals("您当前未选择词库", text(tab, R.id.tv_thesaurus_name));

        // Elsewhere a library is chosen and one of its five words mastered; a pull shows it.
        libraries.chooseWordLibrary("l1").blockingFirst();
        // The first word of a fresh group is marked with learn act 3 and sent, which the tab later
        // counts as mastered.
        Word apple = learning.chooseWords().blockingFirst().get(0);
        apple.setLearnAct(3);
        learning.learnWord(apple).blockingFirst();
        // The tab was built before the library was chosen, so only a pull-to-refresh makes it load
        // the new state.
        pull(tab.findViewById(R.id.refresh_layout));
        await(() -> text(tab, R.id.tv_thesaurus_name).equals("小学必会词"));
        // One mastered word out of five gives 1 * 100 / 5 = 20% mastered, and the other four give
        // 80% unfamiliar.
        assertEquals("词汇量：5个", text(tab, R.id.tv_word_num));
        assertEquals("掌握 20%", text(tab, R.id.tv_know_well));
        assertEquals("了解 0%", text(tab, R.id.tv_know_general));
        assertEquals("陌生 80%", text(tab, R.id.tv_know_strange));
        View bar = tab.findViewById(R.id.fl_progress_bottom);
        assertTrue(bar.getWidth() > 0);
        // The top bar's expected width is computed with integer division, so a 333 px bottom bar
        // gives 333 * 20 / 100 = 66.
        assertEquals(bar.getWidth() * 20 / 100, tab.findViewById(R.id.fl_progress_top).getLayoutParams().width);
    }

    @Test
    public void choosingALibraryAsksFirstThenStartsStudy() {
        users.exchangeCode("QT21A001").blockingFirst();
        libraries.chooseWordLibrary("l1").blockingFirst();
        View tab = libraryTab();
        RecyclerView grid = tab.findViewById(R.id.rv_thesaurus);
        // Waiting for learnInfo as well makes sure the tab has finished its load of the current
        // library before the category is tapped.
        await(() -> grid.getAdapter().getItemCount() == 3 && HomeFragment.learnInfo != null);
        grid.getChildAt(1).performClick();
        ThesaurusListActivity list = next(ThesaurusListActivity.class).get();
        View row = row(list.findViewById(R.id.rv), 1);
        assertEquals("中考核心词", text(row, R.id.tv_thesaurus_name));

        // The info popup is closed before the choose tap, so the next topPopup call returns the
        // confirm dialog rather than this one.
        row.findViewById(R.id.tv_thesaurus_info).performClick();
        BasePopupView info = topPopup(list);
        assertEquals("中考高频核心词汇，按考纲整理。", text(info, R.id.tv_pop_content));
        info.findViewById(R.id.iv_pop_close).performClick();

        // A library is already chosen here, so switching asks first; the category test shows that
        // a first choice skips this question.
        row.findViewById(R.id.tv_thesaurus_choose).performClick();
        BasePopupView confirm = topPopup(list);
        assertEquals("是否要切换到「中考核心词」", text(confirm, R.id.tv_title));
        confirm.findViewById(R.id.tv_confirm).performClick();
        // After the confirm, the dialog on top is replaced by one that has a completion button;
        // the wait polls until that view exists.
        await(() -> topPopup(list) != null && topPopup(list).findViewById(R.id.tv_complete) != null);
        // The tab follows the change at once.
        assertEquals("中考核心词", text(tab, R.id.tv_thesaurus_name));
        topPopup(list).findViewById(R.id.tv_complete).performClick();
        // Completing closes the list screen and starts the study screen on a group from the new
        // library, whose first word is borrow.
        assertTrue(list.isFinishing());
        started(WordStudyActivity.class);
        assertEquals("borrow", StudyManager.getInstance().getOriginWords().get(0).getWord());
    }

    @Test
    public void categoryScreenHintsWithoutALibraryAndStartsWithOne() {
        users.exchangeCode("QT21A001").blockingFirst();
        ConfigSource.setUserConfig(users.getUserConfig().blockingFirst());
        // The category screen is built on its own, not reached through the main tab, so it reads
        // only the config stored just above.
        ThesaurusCategoryActivity category = Robolectric.buildActivity(ThesaurusCategoryActivity.class).setup().get();
        RecyclerView grid = category.findViewById(R.id.rv_thesaurus);
        await(() -> grid.getAdapter().getItemCount() == 3);
        category.findViewById(R.id.tv_start_study).performClick();
        // With no library chosen, start study only shows a toast.
        assertEquals("请在下面选择词库!", ShadowToast.getTextOfLatestToast());

        // A first library: no question, study starts and the category screen closes.
        grid.getChildAt(0).performClick();
        ThesaurusListActivity list = next(ThesaurusListActivity.class).get();
        row(list.findViewById(R.id.rv), 1).findViewById(R.id.tv_thesaurus_choose).performClick();
        await(list::isFinishing);
        assertTrue(category.isFinishing());
        next(WordStudyActivity.class);

        // A second category screen is needed because the first one finished when study started.
        ThesaurusCategoryActivity again = Robolectric.buildActivity(ThesaurusCategoryActivity.class).setup().get();
        await(() -> text(again, R.id.tv_thesaurus_name).equals("小学必会词"));
        // Clearing the open group makes start study begin a fresh group of the library's five
        // words instead of asking to continue an earlier one.
        StudyManager.getInstance().setFlowOne(new ArrayList<>());
        again.findViewById(R.id.tv_start_study).performClick();
        await(() -> StudyManager.getInstance().getOriginWords().size() == 5);
        next(WordStudyActivity.class);
        // The library has words left to learn: no toast that all its words are mastered.
        assertNotEquals("该词库单词全掌握，请在下面选择词库!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewPagerPagesTheListThatOpensItWithItsGuideCollectAndEdges() {
        for (String id : new String[]{"w101", "w102", "w103"}) {
            users.addCollect(id).blockingFirst();
        }
        List<Word> words = users.getCollections(1, 20).blockingFirst();
        // Each entry screen gets its own slice of the three collected words, so the pager's page
        // counts differ: 3, 2, 1 and 2, matching pages below.
        WordFollowActivity.wordList = words;
        StudyRecordDetailActivity.wordList = words.subList(0, 2);
        TodayStudyActivity.wordList = words.subList(0, 1);
        WordListActivity.wordList = words.subList(1, 3);
        // from[i] and pages[i] pair by index, in the same order as the wordList assignments above.
        int[] from = {StudyReviewActivity.FROM_FOLLOW, StudyReviewActivity.FROM_RECORD,
                StudyReviewActivity.FROM_TODAY, StudyReviewActivity.FROM_WORD_LIST};
        int[] pages = {3, 2, 1, 2};
        // With the guide flag on, the first open shows the guide; tapping it clears the flag,
        // which the final assertion checks.
        ConfigSource.setDetailFrameShow(true);
        // The pages' players fail the test on a call that their state doesn't allow.
        Screens.strictPlayers();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < from.length; i++) {
            // Each pager opens on its last page, for example item 2 of 3. On that page a drag
            // toward the next one shows the no-more-words toast. With one page, item 0 is also the
            // first, so a drag back shows the first-word toast.
            StudyReviewActivity.start(caller, pages[i] - 1, from[i]);
            StudyReviewActivity review = next(StudyReviewActivity.class).get();
            ViewPager pager = review.findViewById(R.id.vp_container);
            await(() -> pager.getAdapter() != null);
            assertEquals(pages[i], pager.getAdapter().getCount());
            assertEquals(pages[i] - 1, pager.getCurrentItem());
            // The guide shows the first time only.
            assertEquals(i == 0, topPopup(review) != null);
            if (i == 0) {
                topPopup(review).findViewById(R.id.fl_guide).performClick();
                // Dragging past the last word tells so.
                drag(pager, -100);
                assertEquals("没有更多单词了", ShadowToast.getTextOfLatestToast());
                // Each clip plays once it is loaded.
                shownPage(review).findViewById(R.id.iv_play_us).performClick();
                shownPage(review).findViewById(R.id.iv_play_example).performClick();
                // Collect from the page shown: the word leaves the collection, after a question.
                View follow = shownPage(review).findViewById(R.id.tv_word_follow);
                assertEquals("已收藏", ((TextView) follow).getText().toString());
                follow.performClick();
                topPopup(review).findViewById(R.id.tv_confirm).performClick();
                await(() -> ((TextView) follow).getText().toString().equals("收藏"));
                // Removing one of the three collected words leaves two on the server.
                assertEquals(2, users.getCollections(1, 20).blockingFirst().size());
            } else if (i == 2) {
                drag(pager, 100);
                assertEquals("已经是第一个单词了", ShadowToast.getTextOfLatestToast());
            }
            review.findViewById(R.id.tv_complete).performClick();
            assertTrue(review.isFinishing());
        }
        assertFalse(ConfigSource.isDetailFrameShow());
    }

    /** A finger drags the pager sideways and lets go. */
    private static void drag(ViewPager pager, float dx) {
        // A fake drag moves the pager without touch events; a negative dx drags toward the next
        // page.
        pager.beginFakeDrag();
        pager.fakeDragBy(dx);
        pager.endFakeDrag();
    }

    /** The review page on screen. */
    private static View shownPage(StudyReviewActivity review) {
        for (Fragment fragment : review.getSupportFragmentManager().getFragments()) {
            // Every page the pager keeps is in the fragment manager, not only the one on screen,
            // so the user-visible hint is used to pick the shown page.
            if (fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The main screen on its library tab; the tab's view. */
    static View libraryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup takes MainActivity through resume; the tab click then adds the library fragment
        // that the loop looks for.
        main.findViewById(R.id.tv_tabs_thesaurus).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ThesaurusFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no library tab");
    }

    /** A finger pulls the content down from its top and lets go. */
    private static void pull(View layout) {
        long time = SystemClock.uptimeMillis();
        // All events share one timestamp. The finger goes down at y 10, moves in 50 px steps from
        // 60 to 810 (16 moves) and lifts at 810, a long downward pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 810; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 810, 0));
    }

    /** The screen that the app starts next, once it has started it. */
    static <T extends Activity> T started(Class<T> type) {
        // The wait polls until a start intent is queued, so next does not read an empty queue
        // while the app is still getting ready to start the screen.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type).get();
    }

    /** The list's row at the position, once laid out. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row has been laid out, so the
        // wait comes before the second call that dereferences it.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity screen, int id) {
        // The cast fails with a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
