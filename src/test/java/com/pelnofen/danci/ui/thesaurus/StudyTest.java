package com.pelnofen.danci.ui.thesaurus;

import static com.pelnofen.danci.ui.Screens.await;
import static com.pelnofen.danci.ui.Screens.idle;
import static com.pelnofen.danci.ui.Screens.next;
import static com.pelnofen.danci.ui.Screens.sleep;
import static com.pelnofen.danci.ui.Screens.strictPlayers;
import static com.pelnofen.danci.ui.Screens.topPopup;
import static com.pelnofen.danci.ui.thesaurus.LibraryTest.libraryTab;
import static com.pelnofen.danci.ui.thesaurus.LibraryTest.row;
import static com.pelnofen.danci.ui.thesaurus.LibraryTest.started;
import static com.pelnofen.danci.ui.thesaurus.LibraryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.model.req.UpdateConfigReq;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.ui.Screens;
import com.pelnofen.danci.ui.home.HomeFragment;
import com.pelnofen.danci.ui.home.QtPayActivity;
import com.pelnofen.danci.ui.home.ShareActivity;
import com.pelnofen.danci.util.SoundPoolHelper;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/**
 * The study jobs on the real study screen against the server stand-in: the session's header and
 * banners and each page of a group, answered by taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen: the pages show what they hold in full
public class StudyTest {
    /**
     * A number of its own; LibraryTest signs in with another.
     */
    private static final String PHONE = "13700002222";

    private final UserDataSource users = DataSourceFactory.createUserDataSource();
    private final LearnDataSource learning = DataSourceFactory.createLearnDataSource();
    private StubServer server;
    /** The settings to change, as the settings screens send them. */
    private final UpdateConfigReq settings = new UpdateConfigReq();
    private WordStudyActivity study;

    @Before
    public void setUp() {
        server = StubServer.start();
        Screens.signIn(server, PHONE);
        users.exchangeCode("QT21A001").blockingFirst();
        DataSourceFactory.createWordLibraryDataSource().chooseWordLibrary("l1").blockingFirst();
        // Stores the server's config once the code is redeemed and l1 is chosen.
        saveSettings();
        // No group left open by an earlier test.
        StudyManager.getInstance().setFlowOne(new ArrayList<>());
        // These flags are static and outlive a test. The summary test needs the share screen not
        // yet shown.
        StudyManager.setCompleteShowed(false);
        StudyManager.setToShare(false);
        // The host plays any clip for half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        // The answers still being sent (one at a time) reach this server, not the next test's.
        Completable.complete().subscribeOn(Schedulers.single()).blockingAwait();
        server.stop();
    }

    @Test
    public void aSessionStartsFromTheTabAndItsHeaderFollowsEachAnswer() {
        // At 0, a mastered answer counts at once, with no popup that these taps would have to
        // answer.
        settings.setSkipClickMaster(0);
        saveSettings();
        // A minute studied today: the header's own reply ("1min", not the layout's "0min") is
        // awaited, else it may land after an answer's and show the count from before it.
        learning.syncTime(60, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())).blockingFirst();
        View tab = libraryTab();
        await(() -> text(tab, R.id.tv_thesaurus_name).equals("小学必会词"));
        tab.findViewById(R.id.tv_start_study).performClick();
        study = started(WordStudyActivity.class);
        // 60 seconds studied shows as 1min.
        await(() -> text(study, R.id.tv_study_time).equals("1min"));
        // The count rises by one on each mastered answer.
        assertEquals("0", text(study, R.id.tv_new_num));
        assertEquals("apple", pageText(R.id.tv_word));
        tap(R.id.tv_select_grasp);
        await(() -> text(study, R.id.tv_new_num).equals("1"));
        tap(R.id.tv_select_grasp);
        await(() -> text(study, R.id.tv_new_num).equals("2"));

        // Left half done, the group continues where it stopped, after a question.
        study.finish();
        // The same view is tapped again only after a second has passed, like every repeated tap in
        // these tests.
        sleep(1000);
        tab.findViewById(R.id.tv_start_study).performClick();
        // The question belongs to the tab, so it pops up on the main screen that holds the tab.
        BasePopupView ask = topPopup((Activity) tab.getContext());
        assertEquals("您尚未完成上一组词的学习，是否继续", text(ask, R.id.tv_title));
        ask.findViewById(R.id.tv_confirm).performClick();
        study = started(WordStudyActivity.class);
        await(() -> text(study, R.id.tv_study_time).equals("1min"));
        // Two words were answered, so the group goes on at its third word, school.
        assertEquals("school", pageText(R.id.tv_word));
        // Quick answers: the header ends on the last one's count.
        for (int i = 3; i <= 5; i++) {
            tap(R.id.tv_select_grasp);
        }
        await(() -> text(study, R.id.tv_new_num).equals("5"));
        // Half a second more, with nothing left queued: no late reply replaces the last count.
        sleep(500);
        idle(0);
        assertEquals("5", text(study, R.id.tv_new_num));
        // friend is the library's last word.
        TextView hint = study.findViewById(R.id.tv_study_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("您已学习到词库最后一个单词啦~若不切换词库将循环本词库学习呦~", hint.getText().toString());
        // The fifth answer ends the group on its summary page.
        assertTrue(page() instanceof WordSummaryFragment);
        // The hint hides by itself within 10 seconds.
        idle(10000);
        assertEquals(View.GONE, hint.getVisibility());

        // The flow's timing reports: the page left open too long, and the day's task done (once).
        study.showTimingFinish();
        assertEquals("您在本页面停留时间过长，学习计时已停止", hint.getText().toString());
        hint.performClick();
        // A tap hides the hint but keeps its space.
        assertEquals(View.INVISIBLE, hint.getVisibility());
        study.updateTime(10);
        assertEquals("10min", text(study, R.id.tv_study_time));
        assertEquals("太棒了，今日任务已完成!", hint.getText().toString());
        hint.performClick();
        // A later minute doesn't show the done message a second time.
        study.updateTime(11);
        assertEquals(View.INVISIBLE, hint.getVisibility());
    }

    @Test
    public void recognisingAWordLeadsOnByTheAnswer() {
        startGroup();
        // The group's order is apple, happy, school, water, friend.
        assertEquals("apple", pageText(R.id.tv_word));
        assertEquals("/ˈæpəl/", pageText(R.id.tv_pronunciation));
        tap(R.id.tv_select_unknown);
        // After "unknown" or "uncertain", the detail page has no "again" button.
        assertEquals(View.GONE, page().getView().findViewById(R.id.tv_save).getVisibility());
        tap(R.id.tv_know);
        assertEquals("happy", pageText(R.id.tv_word));
        tap(R.id.tv_select_uncertain);
        assertEquals(View.GONE, page().getView().findViewById(R.id.tv_save).getVisibility());
        tap(R.id.tv_know);
        // Known: the detail page offers "again", which puts the word back at the end.
        tap(R.id.tv_select_know);
        assertTrue(page() instanceof WordDetailFragment);
        // school, the third word, is saved for "again".
        tap(R.id.tv_save);
        assertEquals("water", pageText(R.id.tv_word));
        // Mastered: asked first, as the setting says.
        tap(R.id.tv_select_grasp);
        BasePopupView ask = topPopup(study);
        assertEquals("掌握后单词不再出现", text(ask, R.id.tv_title));
        // Cancel keeps the word on screen.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertEquals("water", pageText(R.id.tv_word));
        // The same view is tapped again only after a second.
        sleep(1000);
        tap(R.id.tv_select_grasp);
        topPopup(study).findViewById(R.id.tv_confirm).performClick();
        assertEquals("friend", pageText(R.id.tv_word));
        tap(R.id.tv_select_unknown);
        tap(R.id.tv_know);
        // school, asked again, comes back after the others.
        assertEquals("school", pageText(R.id.tv_word));
    }

    @Test
    public void pickingTheMeaningMarksTheAnswerAndSoundsIt() {
        startGroup();
        // Five unknown answers finish round one; round two asks each word's meaning, starting from
        // apple.
        for (int i = 0; i < 5; i++) {
            answerUnknown();
        }
        assertEquals("apple", pageText(R.id.tv_word));
        LinearLayout choices = page().getView().findViewById(R.id.ll_select);
        assertEquals(4, choices.getChildCount());
        TextView right = choice(choices, true);
        right.performClick();
        assertEquals(Color.parseColor("#49D25E"), right.getCurrentTextColor());
        assertTrue(played(R.raw.correct));
        // The page moves on 2 s after a pick.
        idle(2000);

        assertEquals("happy", pageText(R.id.tv_word));
        choices = page().getView().findViewById(R.id.ll_select);
        TextView wrong = choice(choices, false);
        wrong.performClick();
        assertEquals(R.drawable.layer_word_result_error, shadowOf(wrong.getBackground()).getCreatedFromResId());
        // A wrong pick also marks the right meaning in the colour of a right pick.
        assertEquals(Color.parseColor("#49D25E"), choice(choices, true).getCurrentTextColor());
        assertTrue(played(R.raw.wrong));
        idle(2000);
        // A wrong pick shows the word's detail, without "again"; then the picks go on.
        assertTrue(page() instanceof WordDetailFragment);
        assertEquals(View.GONE, page().getView().findViewById(R.id.tv_save).getVisibility());
        tap(R.id.tv_know);
        assertEquals("school", pageText(R.id.tv_word));
        tap(R.id.tv_select_unknown);
        idle(0);
        assertTrue(page() instanceof WordDetailFragment);

        // The sound setting applies from the next page; the detail page is showing now.
        settings.setOpenSound(0);
        saveSettings();
        tap(R.id.tv_know);
        assertEquals("water", pageText(R.id.tv_word));
        choice(page().getView().findViewById(R.id.ll_select), true).performClick();
        assertFalse(played(R.raw.correct));
    }

    @Test
    public void spellingByTilesByTilesWithConfusionLettersAndByKeyboard() {
        startGroup();
        for (int i = 0; i < 5; i++) {
            answerUnknown();
        }
        // Right meanings for all five words lead on to the spelling round, starting from apple.
        for (int i = 0; i < 5; i++) {
            choice(page().getView().findViewById(R.id.ll_select), true).performClick();
            idle(2000);
        }
        // Mode 1: the word's letters, blanks up to full rows, delete last.
        RecyclerView tiles = page().getView().findViewById(R.id.rv_letter);
        assertEquals("[a, e, l, p, p]", letters(tiles));
        // apple's 5 letters, then blank tiles, then the delete tile at position 9 make 10 items.
        assertEquals(10, tiles.getAdapter().getItemCount());
        // This wrong first letter is the one that the hint takes back.
        tile(tiles, "p").performClick();
        // The hint takes back what is wrong and adds the next right letter.
        tap(R.id.tv_hint);
        assertEquals("a", pageText(R.id.tv_spell_result));
        tile(tiles, "p").performClick();
        tile(tiles, "p").performClick();
        tile(tiles, "l").performClick();
        // Position 9 is the delete tile, so appl becomes app.
        row(tiles, 9).performClick();
        assertEquals("app", pageText(R.id.tv_spell_result));
        tap(R.id.tv_hint);
        assertEquals("appl", pageText(R.id.tv_spell_result));
        // The new mode applies from the next word; this page stays in mode 1, as the tap below
        // shows.
        settings.setSpellMode(2);
        saveSettings();
        tile(tiles, "e").performClick();
        TextView result = page().getView().findViewById(R.id.tv_spell_result);
        assertEquals(R.drawable.layer_word_result_correct, shadowOf(result.getBackground()).getCreatedFromResId());
        idle(2000);

        // Mode 2: three letters the word lacks join its own; a misspelling comes back later.
        assertEquals("adj. 快乐的", pageText(R.id.tv_word));
        RecyclerView confusing = page().getView().findViewById(R.id.rv_letter);
        String shown = letters(confusing);
        // happy's five letters plus three others make eight tiles.
        assertEquals(8, shown.split(", ").length);
        // Removing brackets, commas, spaces and happy's own letters leaves only the three added
        // letters.
        assertEquals(3, shown.replaceAll("[\\[\\], hapy]", "").length());
        // The letters spell hapyp, a misspelling.
        for (String letter : new String[]{"h", "a", "p", "y", "p"}) {
            tile(confusing, letter).performClick();
        }
        result = page().getView().findViewById(R.id.tv_spell_result);
        assertEquals(R.drawable.layer_word_result_error, shadowOf(result.getBackground()).getCreatedFromResId());
        // The new mode applies from the next word.
        settings.setSpellMode(3);
        saveSettings();
        idle(2000);

        // Mode 3: the keyboard.
        assertEquals("n. 学校", pageText(R.id.tv_word));
        EditText typed = page().getView().findViewById(R.id.et_spell_result);
        assertEquals(View.VISIBLE, typed.getVisibility());
        assertEquals(View.INVISIBLE, page().getView().findViewById(R.id.rv_letter).getVisibility());
        // The keyboard opens with the page.
        assertTrue(shadowOf(study.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        typed.setText("school");
        // The answer is checked on Enter.
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(R.drawable.layer_word_result_correct, shadowOf(typed.getBackground()).getCreatedFromResId());
        idle(2000);
        // The field is looked up again because the next page has its own.
        typed = page().getView().findViewById(R.id.et_spell_result);
        typed.setText("wx");
        // The hint keeps the right w, drops x and adds a.
        tap(R.id.tv_hint);
        assertEquals("wa", typed.getText().toString());
        // Skipped words count as spelt; happy, misspelt, comes back last.
        tap(R.id.tv_skip);
        tap(R.id.tv_skip);
        assertEquals("adj. 快乐的", pageText(R.id.tv_word));
        tap(R.id.tv_skip);
        assertTrue(page() instanceof WordSummaryFragment);
    }

    @Test
    public void wordDetailShowsTheWordItsTabsAndAudioAndCollects() {
        startGroup();
        // The detail page's player fails the test on a call that its state doesn't allow.
        strictPlayers();
        tap(R.id.tv_select_know);
        View detail = page().getView();
        assertEquals("apple", text(detail, R.id.tv_word));
        assertEquals("/ˈæpəl/", text(detail, R.id.tv_pronunciation_us));
        assertEquals("n. 苹果", text(detail, R.id.tv_explanation));
        assertEquals("She eats an apple every day.", text(detail, R.id.tv_example_title));
        assertEquals("她每天吃一个苹果。", text(detail, R.id.tv_example_translation));
        assertEquals("课本例句", text(detail, R.id.tv_example_source));
        ViewPager tabs = detail.findViewById(R.id.vp_detail);
        await(() -> tabs.getAdapter() != null);
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("详细释义", tabs.getAdapter().getPageTitle(0));
        assertEquals("真题例句", tabs.getAdapter().getPageTitle(1));
        await(() -> detail.findViewById(R.id.ll_ext_container) != null);
        assertEquals("n. 苹果", text(detail.findViewById(R.id.ll_ext_container), R.id.tv_content));

        // The example plays on opening; each icon shows its own clip.
        ImageView word = detail.findViewById(R.id.iv_play_us);
        ImageView example = detail.findViewById(R.id.iv_play_example);
        // The example starts playing as the page opens.
        assertEquals(R.drawable.anim_play, icon(example));
        idle(500);
        // After the 500-ms clip, the icon rests on its last frame.
        assertEquals(R.drawable.icon_play_last, icon(example));
        word.performClick();
        idle(0);
        assertEquals(R.drawable.anim_play, icon(word));
        idle(200);
        // A second tap on the clip playing leaves it playing; a tap on the other switches clips.
        word.performClick();
        idle(300);
        assertEquals(R.drawable.icon_play_last, icon(word));
        word.performClick();
        // 100 ms into the word clip, a tap on the example icon stops it.
        idle(100);
        example.performClick();
        idle(0);
        assertEquals(R.drawable.icon_play_last, icon(word));
        assertEquals(R.drawable.anim_play, icon(example));
        ShadowMediaPlayer.setCreateListener(null);

        TextView follow = detail.findViewById(R.id.tv_word_follow);
        follow.performClick();
        // The collect reply arrives later.
        await(() -> follow.getText().toString().equals("已收藏"));
        assertEquals("apple", users.getCollections(1, 20).blockingFirst().get(0).getWord());
        sleep(1000);
        follow.performClick();
        BasePopupView ask = topPopup(study);
        assertEquals("是否确定取消收藏", text(ask, R.id.tv_title));
        ask.findViewById(R.id.tv_confirm).performClick();
        await(() -> follow.getText().toString().equals("收藏"));
        assertTrue(users.getCollections(1, 20).blockingFirst().isEmpty());

        // A known word goes on to its recording.
        tap(R.id.tv_know);
        assertTrue(page() instanceof WordRecordingFragment);
    }

    @Test
    public void recordingAsksForTheMicrophoneThenScoresAndPlaysBack() {
        startGroup();
        tap(R.id.tv_select_know);
        tap(R.id.tv_know);
        View recording = page().getView();
        assertEquals("She eats an apple every day.", text(recording, R.id.tv_example_title));
        // Skip shows only after a recording.
        assertEquals(View.GONE, recording.findViewById(R.id.tv_skip).getVisibility());
        // Refused: nothing records.
        recording.findViewById(R.id.fl_recording).performClick();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals("点击开始录音", text(recording, R.id.tv_start_record));

        // Granted: the microphone hears 0.3 s of voice, half the time that the word asks for.
        ShadowAudioRecord.setSource(voice(4800));
        sleep(1000);
        recording.findViewById(R.id.fl_recording).performClick();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals("正在录音", text(recording, R.id.tv_start_record));
        await(() -> recording.findViewById(R.id.ll_record_score).getVisibility() == View.VISIBLE);
        assertEquals("50", text(recording, R.id.tv_recording_score));
        assertEquals("重新录音", text(recording, R.id.tv_start_record));
        assertTrue(played(R.raw.result));

        recording.findViewById(R.id.ll_record_playback).performClick();
        idle(0);
        ImageView playback = recording.findViewById(R.id.iv_recording_playback);
        assertEquals(R.drawable.drawable_pause_recording, icon(playback));
        // Playback ends with the 500-ms clip.
        idle(500);
        assertEquals(R.drawable.drawable_play_recording, icon(playback));

        assertEquals(View.VISIBLE, recording.findViewById(R.id.tv_skip).getVisibility());
        tap(R.id.tv_skip);
        assertEquals("happy", pageText(R.id.tv_word));
    }

    @Test
    public void summaryListsTheGroupAndLeadsToPurchaseShareOrTheNextGroup() {
        settings.setSkipClickMaster(0);
        saveSettings();
        // This is filled from the server's first course, since this test never runs the home
        // screen.
        HomeFragment.firstCourse = learning.getDujuInfo().blockingFirst().getCourseList().get(0);
        // A user whose course has run out.
        UserConfig ended = ConfigSource.getUserConfig();
        // The status is set only in the stored config; the server's copy keeps its own.
        ended.setStatus(0);
        ConfigSource.setUserConfig(ended);
        WordSummaryFragment summary = masterAGroup();
        RecyclerView words = summary.getView().findViewById(R.id.rv_summary);
        // The list has a header row plus one row per word, so the first word is at row 1.
        assertEquals(StudyManager.getInstance().getOriginWords().size() + 1, words.getAdapter().getItemCount());
        View first = row(words, 1);
        assertEquals("apple", text(first, R.id.tv_word));
        ImageView play = first.findViewById(R.id.iv_word_play);
        play.performClick();
        idle(0);
        assertEquals(R.drawable.anim_play, icon(play));
        idle(500);
        assertEquals(R.drawable.icon_play_last, icon(play));
        tap(R.id.tv_summary_complete);
        // With status 0, the complete button leads to purchase.
        started(QtPayActivity.class);

        // With a course, and today's minutes done: the mastered library starts over; the share
        // screen once, then the next group.
        saveSettings();
        // 1200 s is 20 minutes, past the 10 minutes that showed the day's task as done in the
        // header test.
        learning.syncTime(1200, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())).blockingFirst();
        masterAGroup();
        tap(R.id.tv_summary_complete);
        started(ShareActivity.class);
        // The same view is tapped again only after a second.
        sleep(1000);
        tap(R.id.tv_summary_complete);
        started(WordStudyActivity.class);
        // The screen that showed the summary closes as the next group starts.
        assertTrue(study.isFinishing());
    }

    /** Sends the changed settings and stores the user's config as the app does. */
    private void saveSettings() {
        users.updateUserConfig(settings).blockingFirst();
        ConfigSource.setUserConfig(users.getUserConfig().blockingFirst());
    }

    /** A group from the chosen library on the study screen, as the category screen starts one. */
    private void startGroup() {
        StudyManager.getInstance().setFlowOne(learning.chooseWords().blockingFirst());
        study = Robolectric.buildActivity(WordStudyActivity.class).setup().get();
    }

    /** A new group, each word answered "mastered"; its summary page. */
    private WordSummaryFragment masterAGroup() {
        startGroup();
        // One tap per word; with the confirm off, each tap moves on at once.
        for (int i = StudyManager.getInstance().getOriginWords().size(); i > 0; i--) {
            tap(R.id.tv_select_grasp);
        }
        return (WordSummaryFragment) page();
    }

    /** "Unknown" on the word page, then "know" on its detail page. */
    private void answerUnknown() {
        tap(R.id.tv_select_unknown);
        tap(R.id.tv_know);
    }

    /** The right meaning among the choices, or a wrong one. */
    private TextView choice(LinearLayout choices, boolean right) {
        String definition = null;
        for (Word word : StudyManager.getInstance().getOriginWords()) {
            // If no word matches, definition stays null. Then no right choice is found, and a
            // wrong one is simply the first child.
            if (word.getWord().equals(pageText(R.id.tv_word))) {
                definition = word.getDefinition();
            }
        }
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView choice = (TextView) choices.getChildAt(i);
            // A match means a right choice when right is asked for; a mismatch means a wrong one.
            if (choice.getText().toString().equals(definition) == right) {
                return choice;
            }
        }
        throw new AssertionError("no such choice");
    }

    /** The letters on the spelling tiles, sorted. */
    private static String letters(RecyclerView tiles) {
        List<String> letters = new ArrayList<>();
        // The last item is the delete tile, and blank tiles hold no text.
        for (int i = 0; i < tiles.getAdapter().getItemCount() - 1; i++) {
            String letter = ((TextView) row(tiles, i)).getText().toString();
            if (!letter.isEmpty()) {
                letters.add(letter);
            }
        }
        Collections.sort(letters);
        return letters.toString();
    }

    /** The first tile with the letter that still takes taps. */
    private static View tile(RecyclerView tiles, String letter) {
        idle(0);
        for (int i = 0; i < tiles.getAdapter().getItemCount() - 1; i++) {
            TextView tile = (TextView) row(tiles, i);
            // Used tiles no longer take taps, so a repeated letter such as the second p finds its
            // next tile.
            if (tile.isEnabled() && tile.getText().toString().equals(letter)) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + letter);
    }

    /** The user answers the screen's last permission request, as the system hands it back. */
    private void answerPermissions(int answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(study).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // One answer per permission asked, all the same.
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // The permission is also granted in the app, so a later check of it agrees with the
            // answer.
            shadowOf(study.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        study.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
    }

    /** A microphone that hears a loud voice for the first samples, then silence. */
    private static ShadowAudioRecord.AudioRecordSource voice(int samples) {
        // The count is held in an array so that the reader below can count it down.
        int[] left = {samples};
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Loud (10000 of 32767) for the first samples and silent after. Each read
                    // fills and returns the whole buffer.
                    data[offset + i] = (short) (left[0]-- > 0 ? 10000 : 0);
                }
                return size;
            }
        };
    }

    /** The drawable resource that the image view shows. */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Whether the page shown has played the sound (its sound pool is the host's). */
    private boolean played(int sound) {
        try {
            // These are private field names. If one is renamed, the lookup fails here as an
            // AssertionError.
            Field helper = page().getClass().getDeclaredField("helper");
            helper.setAccessible(true);
            Field pool = SoundPoolHelper.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            return shadowOf((SoundPool) pool.get(helper.get(page()))).wasResourcePlayed(sound);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The page shown on the study screen, once its switch has run. */
    private Fragment page() {
        // Pending page switches run first, so the fragment found is the current one.
        idle(0);
        return study.getSupportFragmentManager().findFragmentById(R.id.fl_page);
    }

    private String pageText(int id) {
        return text(page().getView(), id);
    }

    /** Taps the view on the page shown. */
    private void tap(int id) {
        page().getView().findViewById(id).performClick();
        // Lets the page switch from the tap run.
        idle(0);
    }

    @Test
    public void aMeaningPagePlaysOnceReadyTakesOneAnswerAndFreesItsPlayer() {
        startGroup();
        // Four words are done and the fifth's detail page follows. Players made from then on are
        // slow, so the meaning page's player is the first of them.
        for (int i = 0; i < 4; i++) {
            answerUnknown();
        }
        tap(R.id.tv_select_unknown);
        List<ShadowMediaPlayer> players = slowStrictPlayers();
        tap(R.id.tv_know);
        // A tap before the word's audio is ready does nothing; once it is, the word plays.
        ImageView play = page().getView().findViewById(R.id.iv_play);
        play.performClick();
        // The player is ready after 1000 ms.
        idle(1000);
        play.performClick();
        assertEquals(R.drawable.anim_play, icon(play));
        // The right meaning, then "unknown" before the page moves on: the pick stands.
        choice(page().getView().findViewById(R.id.ll_select), true).performClick();
        // This tap comes within the 2 s before the page moves on.
        tap(R.id.tv_select_unknown);
        idle(2000);
        assertEquals("happy", pageText(R.id.tv_word));
        // The meaning page's player is released once the page has gone.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aSpellingPagePlaysOnceReadyKeepsItsCheckAndFreesItsPlayer() {
        startGroup();
        for (int i = 0; i < 5; i++) {
            answerUnknown();
        }
        for (int i = 0; i < 4; i++) {
            choice(page().getView().findViewById(R.id.ll_select), true).performClick();
            idle(2000);
        }
        // The fifth meaning is picked, so the players made from here on belong to the spelling
        // pages.
        choice(page().getView().findViewById(R.id.ll_select), true).performClick();
        List<ShadowMediaPlayer> players = slowStrictPlayers();
        idle(2000);
        ImageView play = page().getView().findViewById(R.id.iv_play);
        play.performClick();
        idle(1000);
        play.performClick();
        assertEquals(R.drawable.anim_play, icon(play));
        // Misspelt, then the hint tapped up to the right spelling: the misspelling stands.
        for (String letter : new String[]{"a", "p", "p", "e", "l"}) {
            tile(page().getView().findViewById(R.id.rv_letter), letter).performClick();
        }
        tap(R.id.tv_hint);
        tap(R.id.tv_hint);
        idle(2000);
        // Word 0 is apple.
        assertTrue(StudyManager.getInstance().getOriginWords().get(0).isSpellError());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Misspelt, then skipped before the page moves on: the misspelling stands.
        assertEquals("adj. 快乐的", pageText(R.id.tv_word));
        for (String letter : new String[]{"h", "a", "p", "y", "p"}) {
            tile(page().getView().findViewById(R.id.rv_letter), letter).performClick();
        }
        tap(R.id.tv_skip);
        idle(2000);
        // Word 1 is happy.
        assertTrue(StudyManager.getInstance().getOriginWords().get(1).isSpellError());
    }

    @Test
    public void aRecordingIsScoredWithNoStoredConfig() {
        startGroup();
        tap(R.id.tv_select_know);
        // The config is cleared while the detail page shows, so the recording page opens with no
        // config stored.
        ConfigSource.setUserConfig(null);
        tap(R.id.tv_know);
        View recording = page().getView();
        ShadowAudioRecord.setSource(voice(4800));
        recording.findViewById(R.id.fl_recording).performClick();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        await(() -> recording.findViewById(R.id.ll_record_score).getVisibility() == View.VISIBLE);
        assertEquals("50", text(recording, R.id.tv_recording_score));
    }

    /** The players made from now on: ready a second after asked, and failing a call made before. */
    private static List<ShadowMediaPlayer> slowStrictPlayers() {
        // 500-ms clips that take 1000 ms to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 1000));
        return strictPlayers();
    }
}
