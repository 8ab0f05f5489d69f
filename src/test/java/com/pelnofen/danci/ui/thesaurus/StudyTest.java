package com.pelnofen.danci.ui.thesaurus;

import static com.pelnofen.danci.ui.Screens.await;
import static com.pelnofen.danci.ui.Screens.idle;
import static com.pelnofen.danci.ui.Screens.next;
import static com.pelnofen.danci.ui.Screens.sleep;
import static com.pelnofen.danci.ui.thesaurus.LibraryTest.libraryTab;
import static com.pelnofen.danci.ui.thesaurus.LibraryTest.row;
import static com.pelnofen.danci.ui.thesaurus.LibraryTest.started;
import static com.pelnofen.danci.ui.thesaurus.LibraryTest.text;
import static com.pelnofen.danci.ui.thesaurus.LibraryTest.topPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.model.req.UpdateConfigReq;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.ui.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * The study jobs on the real study screen against the server stand-in: the session's header and
 * banners and each page of a group, answered by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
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
        saveSettings();
        StudyManager.setCompleteShowed(false);
        StudyManager.setToShare(false);
        // The host plays any clip for half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSessionStartsFromTheTabAndItsHeaderFollowsEachAnswer() {
        settings.setSkipClickMaster(0);
        saveSettings();
        View tab = libraryTab();
        await(() -> text(tab, R.id.tv_thesaurus_name).equals("小学必会词"));
        tab.findViewById(R.id.tv_start_study).performClick();
        study = started(WordStudyActivity.class);
        await(() -> text(study, R.id.tv_study_time).equals("0min"));
        assertEquals("0", text(study, R.id.tv_new_num));
        assertEquals("apple", pageText(R.id.tv_word));
        tap(R.id.tv_select_grasp);
        await(() -> text(study, R.id.tv_new_num).equals("1"));
        tap(R.id.tv_select_grasp);
        await(() -> text(study, R.id.tv_new_num).equals("2"));

        // Left half done, the group continues where it stopped, after a question.
        study.finish();
        sleep(1000);
        tab.findViewById(R.id.tv_start_study).performClick();
        BasePopupView ask = topPopup((Activity) tab.getContext());
        assertEquals("您尚未完成上一组词的学习，是否继续", text(ask, R.id.tv_title));
        ask.findViewById(R.id.tv_confirm).performClick();
        study = started(WordStudyActivity.class);
        assertEquals("school", pageText(R.id.tv_word));
        for (int i = 0; i < 3; i++) {
            tap(R.id.tv_select_grasp);
        }
        // friend is the library's last word.
        TextView hint = study.findViewById(R.id.tv_study_hint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("您已学习到词库最后一个单词啦~若不切换词库将循环本词库学习呦~", hint.getText().toString());
        assertEquals("5", text(study, R.id.tv_new_num));
        assertTrue(page() instanceof WordSummaryFragment);
        idle(10000);
        assertEquals(View.GONE, hint.getVisibility());

        // The flow's timing reports: the page left open too long, and the day's task done (once).
        study.showTimingFinish();
        assertEquals("您在本页面停留时间过长，学习计时已停止", hint.getText().toString());
        hint.performClick();
        assertEquals(View.INVISIBLE, hint.getVisibility());
        study.updateTime(10);
        assertEquals("10min", text(study, R.id.tv_study_time));
        assertEquals("太棒了，今日任务已完成!", hint.getText().toString());
        hint.performClick();
        study.updateTime(11);
        assertEquals(View.INVISIBLE, hint.getVisibility());
    }

    /** Sends the changed settings and stores the user's config as the app does. */
    private void saveSettings() {
        users.updateUserConfig(settings).blockingFirst();
        ConfigSource.setUserConfig(users.getUserConfig().blockingFirst());
    }

    /** The page shown on the study screen, once its switch has run. */
    private Fragment page() {
        idle(0);
        return study.getSupportFragmentManager().findFragmentById(R.id.fl_page);
    }

    private String pageText(int id) {
        return text(page().getView(), id);
    }

    /** Taps the view on the page shown. */
    private void tap(int id) {
        page().getView().findViewById(id).performClick();
        idle(0);
    }
}
