/*
 * Tests StudyManager's word-study flow against a StubServer started for each test. setUp logs a
 * user in with the SMS code the server writes to its log and stores the token in ConfigSource.
 * Each flow test then starts a group, and a Host records every page the manager asks for. For each
 * page, answer() sets the word's flags as that page's fragment would and reports the word with
 * learnWord. The answers map holds the exceptions to the default answers, so each test states only
 * the deviations and then compares the full recorded page sequence.
 */
package com.pelnofen.danci.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.pelnofen.danci.listener.ChangePageCallback;
import com.pelnofen.danci.listener.LearnWordCallback;
import com.pelnofen.danci.listener.StudyCallback;
import com.pelnofen.danci.listener.UpdateHeaderCallback;
import com.pelnofen.danci.model.req.LoginReq;
import com.pelnofen.danci.model.resp.LearnWordResult;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.util.WordPageManager;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The study flow's rules, through StudyManager against the server stand-in: a recording host
 * stands in for WordStudyActivity, and each page is answered as its fragment does.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyManagerTest {
    /**
     * Phone that setUp requests a code for and logs in with.
     */
    private static final String PHONE = "13900002222";
    /** Library l1's words, in the order chooseWords gives a first group. */
    private static final List<String> GROUP = Arrays.asList("apple", "happy", "school", "water", "friend");

    /**
     * Obtained through getInstance rather than constructed, so each test reaches a known state
     * only by going through startStudy and continueStudy.
     */
    private final StudyManager manager = StudyManager.getInstance();
    private final UserDataSource users = DataSourceFactory.createUserDataSource();
    private StubServer server;
    /** The answers that differ from "know" and "right", by page and word (used once each). */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void setUp() {
        // Must run before any data-source call, and its log is where the SMS code is read from.
        server = StubServer.start();
        users.sendMessageCode(PHONE).blockingFirst();
        // The SMS code is the last space-separated token of the newest log line, which
        // sendMessageCode has just written.
        String line = server.log.get(server.log.size() - 1);
        LoginReq req = new LoginReq();
        req.setPhone(PHONE);
        req.setVerifyCode(line.substring(line.lastIndexOf(' ') + 1));
        // Every later request in the test sends this token, including the study calls StudyManager
        // makes.
        ConfigSource.setUserToken(users.login(req).blockingFirst().getUsertoken());
    }

    @After
    public void tearDown() {
        // The answers still being sent (one at a time) reach this server, not the next test's.
        Completable.complete().subscribeOn(Schedulers.single()).blockingAwait();
        server.stop();
    }

    @Test
    public void startStudyTakesOneOfThreeRoutes() {
        // A negative value keeps the server's spelling setting; with no course yet, startStudy
        // routes to purchase.
        refreshConfig(-1);
        assertEquals("purchase", start());

        // The exchange gives the user a course, and the config must be fetched again so
        // ConfigSource holds it before the next start.
        users.exchangeCode("QT21A001").blockingFirst();
        refreshConfig(-1);
        assertEquals("category", start());

        DataSourceFactory.createWordLibraryDataSource().chooseWordLibrary("l1").blockingFirst();
        // With a course and a library chosen, the third route is taken and the group's words are
        // loaded.
        assertEquals("study", start());
        assertEquals(GROUP, words(manager.getOriginWords()));
        // Nothing has been answered yet, so the group can still be continued.
        assertTrue(manager.canContinue());
    }

    @Test
    public void aGroupPassesThroughItsPagesAndEndsOnSummary() {
        // Spelling is off, so no spell pages are expected.
        Host host = startGroup(0);
        // Defaults only: every word is known (learnAct 1) and every pick is right.
        play(host);

        // With learnAct 1 each word goes word, detail, recording (the detail answer hands over to
        // recording), and then the five select pages and the summary follow: 5 × 3 + 5 + 1 = 21
        // pages.
        List<String> expected = new ArrayList<>();
        for (String word : GROUP) {
            expected.addAll(Arrays.asList("word:" + word, "detail:" + word, "recording:" + word));
        }
        for (String word : GROUP) {
            expected.add("select:" + word);
        }
        expected.add("summary");
        assertEquals(expected, host.pages);
        // Reaching the summary leaves nothing to continue.
        assertFalse(manager.canContinue());
        // Each answer is recorded: five recognised, five picked; the last word of l1 is told.
        await(() -> host.results.size() == 10);
        // The largest Nc among the results equals the group's five words.
        assertEquals(5, host.results.stream().mapToInt(r -> r.getLearnPlan().getNc()).max().getAsInt());
        // onLast fires exactly once for the group.
        assertEquals(1, host.lasts);
    }

    @Test
    public void aWrongPickComesBackAndMasteredOrRepeatedWordsFollowTheirRules() {
        Host host = startGroup(0);
        // Value 3 makes apple mastered: it leaves after its word page and never reaches detail or
        // select.
        answers.put("word:apple", "3");
        // Value 2 shows the detail page without recording, because only learnAct 1 hands over to
        // recording.
        answers.put("word:happy", "2");
        // Setting again on school's detail page brings school back after the rest of the group,
        // this time through recording.
        answers.put("detail:school", "again");
        // The wrong pick shows happy's detail page; happy is then picked once more at the end of
        // the select round.
        answers.put("select:happy", "wrong");
        play(host);

        assertEquals(Arrays.asList("word:apple",
                "word:happy", "detail:happy",
                "word:school", "detail:school",
                "word:water", "detail:water", "recording:water",
                "word:friend", "detail:friend", "recording:friend",
                "word:school", "detail:school", "recording:school",
                "select:happy", "detail:happy",
                "select:water", "select:friend", "select:school", "select:happy",
                "summary"), host.pages);
    }

    @Test
    public void spellingFollowsThePicksOnlyWhenTheUserHasItOn() {
        // Spelling is on, and three words are marked mastered, so only water and friend reach the
        // pick and spell pages.
        Host host = startGroup(1);
        answers.put("word:apple", "3");
        answers.put("word:happy", "3");
        answers.put("word:school", "3");
        // A wrong spelling puts water back after friend before the summary.
        answers.put("spell:water", "wrong");
        play(host);

        assertEquals(Arrays.asList("select:water", "select:friend",
                "spell:water", "spell:friend", "spell:water", "summary"),
                host.pages.subList(host.pages.size() - 6, host.pages.size()));
    }

    @Test
    public void anInterruptedGroupContinuesWhereItStopped() {
        Host first = startGroup(0);
        // Three answers cover word:apple, detail:apple (which hands over to recording) and
        // recording:apple, so the fourth page shown is word:happy.
        for (int i = 0; i < 3; i++) {
            answer(first);
        }
        assertEquals("word:happy", first.pages.get(3));
        assertTrue(manager.canContinue());

        Host second = new Host();
        // A new host continuing the group is shown only the page where the first host stopped.
        manager.continueStudy(second);
        assertEquals(Arrays.asList("word:happy"), second.pages);
        play(second);
        assertEquals("summary", second.pages.get(second.pages.size() - 1));
        assertFalse(manager.canContinue());
    }

    /** Stores the user's config as the app does, with the spelling switch when given (0 or 1). */
    private void refreshConfig(int openSpellMode) {
        // The config is read back from the server so it reflects the course and library changes
        // made before.
        UserConfig config = users.getUserConfig().blockingFirst();
        if (openSpellMode >= 0) {
            config.setOpenSpellMode(openSpellMode);
        }
        ConfigSource.setUserConfig(config);
    }

    private String start() {
        // Route keeps the name of whichever callback startStudy fires; the reply arrives on
        // another thread, so start waits until a name is set.
        Route route = new Route();
        manager.startStudy(route, RuntimeEnvironment.getApplication());
        await(() -> route.name != null);
        return route.name;
    }

    /** A user with a course and library l1 starts a group; the study page opens on the host. */
    private Host startGroup(int openSpellMode) {
        // The course and library must be set on the server before refreshConfig, or the stored
        // config would not include them.
        users.exchangeCode("QT21A001").blockingFirst();
        DataSourceFactory.createWordLibraryDataSource().chooseWordLibrary("l1").blockingFirst();
        refreshConfig(openSpellMode);
        assertEquals("study", start());
        Host host = new Host();
        // continueStudy shows the group's first page on the host, which is word:apple in these
        // tests.
        manager.continueStudy(host);
        return host;
    }

    private void play(Host host) {
        // The 100-answer cap makes a flow that never reaches the summary end the loop, so the
        // assertions that follow fail instead of hanging.
        for (int i = 0; i < 100 && !host.page.equals("summary"); i++) {
            answer(host);
        }
    }

    /** Answers the page shown as its fragment does. */
    private void answer(Host host) {
        Word word = host.word;
        // A used override is removed, so a word that comes back gets the default answer the next
        // time.
        String answer = answers.remove(host.page + ":" + word.getWord());
        switch (host.page) {
            case "word":
                // With no override the word counts as known (1); otherwise the given number is
                // used, such as 2 or 3.
                word.setLearnAct(answer == null ? 1 : Integer.parseInt(answer));
                break;
            case "detail":
                // A word picked wrong comes here with chooseError set; the flag is cleared, the
                // word leaves flow two, and the current head of flow two is reported in its place.
                if (word.isChooseError()) {
                    word.setChooseError(false);
                    manager.removeInFlowTwo(word);
                    word = manager.getFlowTwo().get(0);
                } else if ("again".equals(answer)) {
                    word.setAgain(true);
                } else if (word.getLearnAct() == 1) {
                    // Known words go straight to recording without learnWord, so the word is
                    // reported only after its recording page.
                    WordPageManager.changeToRecording(host, word);
                    return;
                }
                break;
            case "recording":
                word.setAgain(false);
                break;
            case "select":
                // Any override counts as a wrong pick; only a right pick removes the word from
                // flow two before it is reported.
                word.setChooseError(answer != null);
                if (answer == null) {
                    manager.removeInFlowTwo(word);
                }
                break;
            case "spell":
                word.setSpellError(answer != null);
                break;
        }
        // Every branch reaches this call except the hand-over to recording.
        manager.learnWord(word, host);
    }

    private static List<String> words(List<Word> list) {
        List<String> names = new ArrayList<>();
        for (Word word : list) {
            names.add(word.getWord());
        }
        return names;
    }

    private static void await(BooleanSupplier done) {
        // Polls for up to 10 seconds; each round runs the main-looper tasks posted by reply
        // threads and then sleeps 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    private static class Route implements StudyCallback {
        String name;

        @Override
        public void changePageToStudy() {
            name = "study";
        }

        @Override
        public void changePageToCategory() {
            name = "category";
        }

        @Override
        public void changePageToPurchase() {
            name = "purchase";
        }
    }

    /** Records what the flow hands to its host, as WordStudyActivity receives it. */
    private static class Host extends ContextWrapper implements ChangePageCallback, LearnWordCallback, UpdateHeaderCallback {
        final List<String> pages = new ArrayList<>();
        final List<LearnWordResult> results = new ArrayList<>();
        /**
         * Counts onLast calls.
         */
        int lasts;
        String page;
        Word word;

        Host() {
            super(RuntimeEnvironment.getApplication());
        }

        /**
         * The latest page and word drive answer(); pages keeps "page:word" entries, or just
         * "summary" when there is no word.
         */
        private void show(String page, Word word) {
            this.page = page;
            this.word = word;
            pages.add(word == null ? page : page + ":" + word.getWord());
        }

        @Override
        public void changePageToWord(Word word) {
            show("word", word);
        }

        @Override
        public void changePageToSelect(Word word) {
            show("select", word);
        }

        @Override
        public void changePageToDetail(Word word) {
            show("detail", word);
        }

        @Override
        public void changePageToSummary() {
            show("summary", null);
        }

        @Override
        public void changePageToRecording(Word word) {
            show("recording", word);
        }

        @Override
        public void changePageToSpell(Word word) {
            show("spell", word);
        }

        @Override
        public void onSuccess(LearnWordResult result) {
            results.add(result);
        }

        @Override
        public void onLast() {
            lasts++;
        }

        /**
         * Timing and header updates do not affect the page flow, so they are ignored.
         */
        @Override
        public void updateTime(int totalTime) {
        }

        @Override
        public void showTimingFinish() {
        }

        @Override
        public void showStudyComplete() {
        }

        @Override
        public void showLibraryComplete() {
        }
    }
}
