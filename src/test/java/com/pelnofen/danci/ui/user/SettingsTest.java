/*
 * Checks three settings screens, each built through an ActivityController so that the test can
 * change switches and wheel pickers and then pause, stop and destroy the screen, which is when it
 * saves. Each test then waits until ConfigSource reports the new value. It reads the server's copy
 * through a new UserDataSource and compares both with what was chosen. The sign-in in setUp gives
 * every test a fresh user on a fresh StubServer.
 */
package com.pelnofen.danci.ui.user;

import static com.pelnofen.danci.ui.Screens.await;
import static com.pelnofen.danci.ui.user.UserScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.contrarywind.view.WheelView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.ui.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The reminder, study and spelling settings: changed on the screen, saved on leaving it, shown
 * again on return. The server's new user starts with a 21:00 reminder, mode 3, spelling on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        Screens.signIn(server, "13900004444");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reminderSwitchAndHalfHourTimeAreSavedOnLeavingAndShownOnReturn() {
        // The controller is kept so that the screen can be taken through its closing lifecycle
        // later.
        ActivityController<RemindSettingActivity> controller = Robolectric.buildActivity(RemindSettingActivity.class).setup();
        RemindSettingActivity screen = controller.get();
        assertTrue(screen.switchStudy.isChecked());
        assertEquals("21:00", screen.tvRemindTime.getText().toString());
        tap(screen.switchStudy);
        // Switching the reminder off hides the time row; switching it on brings the row back.
        assertEquals(View.GONE, screen.llRemindTime.getVisibility());
        tap(screen.switchStudy);
        assertEquals(View.VISIBLE, screen.llRemindTime.getVisibility());

        // The time row opens a picker with hour and minute wheels: hour index 7 and minute index 1
        // show as 7:30.
        screen.llRemindTime.performClick();
        ((WheelView) screen.findViewById(R.id.wv_hour)).setCurrentItem(7);
        ((WheelView) screen.findViewById(R.id.wv_minute)).setCurrentItem(1);
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("7:30", screen.tvRemindTime.getText().toString());
        // The reminder is switched off again before leaving, so the new time is saved with the
        // reminder off.
        tap(screen.switchStudy);
        // Leaving the screen is what triggers the save.
        controller.pause().stop().destroy();

        // 7:30 is stored as hours times 100 plus minutes, so 7 × 100 + 30 = 730.
        await(() -> ConfigSource.getUserConfig().getRemindTime() == 730);
        UserConfig saved = server();
        assertEquals(730, saved.getRemindTime());
        assertEquals(0, saved.getStudyRemind());
        // A new screen reads the saved settings: the switch is off and the time row hidden, but
        // the time is kept.
        screen = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        assertFalse(screen.switchStudy.isChecked());
        assertEquals(View.GONE, screen.llRemindTime.getVisibility());
        assertEquals("7:30", screen.tvRemindTime.getText().toString());
    }

    @Test
    public void studySwitchesAndNewWordModeAreSavedOnLeaving() {
        ActivityController<StudySettingActivity> controller = Robolectric.buildActivity(StudySettingActivity.class).setup();
        StudySettingActivity screen = controller.get();
        // Recording skip starts off, while grasp confirmation and sound start on, as the texts
        // after the three taps below show.
        assertFalse(screen.switchRecording.isChecked());
        assertEquals("已关闭录音环节可 “跳过” 按钮", screen.tvRecordingSkip.getText().toString());
        assertEquals("50%平衡模式", screen.tvPercent.getText().toString());
        tap(screen.switchRecording);
        tap(screen.switchGrasp);
        tap(screen.switchSound);
        assertEquals("已开启录音环节可 “跳过” 按钮", screen.tvRecordingSkip.getText().toString());
        assertEquals("已关闭认知环节 “已掌握，不再出现” 需再次确认", screen.tvGrasp.getText().toString());
        assertEquals("已关闭学习音效", screen.tvSound.getText().toString());

        screen.llPercentSetting.performClick();
        WheelView modes = screen.findViewById(R.id.wv_model);
        // Wheel index 2 shows the new user's mode 3, so the index is one less than the stored
        // count, and index 4 is saved as 5.
        assertEquals(2, modes.getCurrentItem());
        modes.setCurrentItem(4);
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("90%新学优先", screen.tvPercent.getText().toString());
        controller.pause().stop().destroy();

        await(() -> ConfigSource.getUserConfig().getNewWordCount() == 5);
        // Each switch is stored as an integer: recording skip on gives 1, and the other two, now
        // off, give 0.
        UserConfig saved = server();
        assertEquals(5, saved.getNewWordCount());
        assertEquals(1, saved.getCanSkipSentenceRecording());
        assertEquals(0, saved.getCanSkipClickMaster());
        assertEquals(0, saved.getOpenSoundMode());
    }

    @Test
    public void spellingSwitchAndItsExclusiveModesAreSavedOnLeaving() {
        ActivityController<SpellSettingActivity> controller = Robolectric.buildActivity(SpellSettingActivity.class).setup();
        SpellSettingActivity screen = controller.get();
        assertTrue(screen.switchMode.isChecked());
        // The spelling modes are exclusive, so selecting the keyboard one deselects the other two.
        assertTrue(screen.cbSpell.isSelected());
        screen.cbSpellKeyboard.performClick();
        assertFalse(screen.cbSpell.isSelected());
        assertFalse(screen.cbSpellProguard.isSelected());
        assertTrue(screen.cbSpellKeyboard.isSelected());
        // Turning spelling off hides the mode block but keeps the chosen mode, which is saved as 3
        // alongside openSpellMode 0.
        tap(screen.switchMode);
        assertEquals(View.GONE, screen.clSpell.getVisibility());
        controller.pause().stop().destroy();

        await(() -> ConfigSource.getUserConfig().getSpellMode() == 3);
        UserConfig saved = server();
        assertEquals(3, saved.getSpellMode());
        assertEquals(0, saved.getOpenSpellMode());
    }

    /** The settings as the server keeps them. */
    private static UserConfig server() {
        // A new data source is used so that the value comes from the server, not from
        // ConfigSource.
        return DataSourceFactory.createUserDataSource().getUserConfig().blockingFirst();
    }
}
