/*
 * Tests PopupManager's popups on a TestScreen activity built for each test. Each test opens a
 * popup, acts on its views by id, and checks what the callbacks received and whether the popup is
 * still shown. Callback calls are collected in order in calls, and comparing calls.toString()
 * checks both their content and their order. Popups that the show methods don't return are reached
 * through screen.topPopup().
 */
package com.pelnofen.danci.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.TestScreen;
import com.pelnofen.danci.listener.ConfirmCallback;
import com.pelnofen.danci.listener.PopupCallback;
import com.pelnofen.danci.listener.SelectConfirmCallback;
import com.pelnofen.danci.listener.ShareCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    private TestScreen screen;
    /**
     * Callbacks append here in the order they fire; toString renders the list as "[a, b]".
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so popups have a visible
        // window to attach to.
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
    }

    private void click(BasePopupView pop, int id) {
        pop.findViewById(id).performClick();
    }

    @Test
    public void remindTimePickerReportsHourAndHalfHour() {
        BasePopupView pop = PopupManager.showRemindTimePopup(screen, new SelectConfirmCallback() {
            @Override
            public void onConfirm(BasePopupView popupView, String content) {
                calls.add(content);
            }
        });
        ((WheelView) pop.findViewById(R.id.wv_hour)).setCurrentItem(9);
        ((WheelView) pop.findViewById(R.id.wv_minute)).setCurrentItem(1);
        // Hour wheel index 9 and minute wheel index 1 produce "9:30", so minute index 1 stands for
        // the half hour; confirming also dismisses the popup.
        click(pop, R.id.tv_confirm);

        assertEquals("[9:30]", calls.toString());
        assertFalse(pop.isShow());
    }

    @Test
    public void studyModePickerStartsAtTheModeAndReportsItOneBased() {
        BasePopupView pop = PopupManager.showStudyModePopup(screen, 3, new SelectConfirmCallback() {
            @Override
            public void onConfirm(BasePopupView popupView, String content, int position) {
                calls.add(content + position);
            }
        });
        WheelView wheel = pop.findViewById(R.id.wv_model);
        // Mode 3 opens on wheel index 2: the mode is one-based and the wheel is zero-based.
        assertEquals(2, wheel.getCurrentItem());

        // Index 4 is reported as position 5, together with that item's label.
        wheel.setCurrentItem(4);
        click(pop, R.id.tv_confirm);

        assertEquals("[90%新学优先5]", calls.toString());
        assertFalse(pop.isShow());
    }

    @Test
    public void confirmPopupPutsTheTextsInPlaceAndClosesAfterEitherAnswer() {
        ConfirmCallback callback = new ConfirmCallback() {
            @Override
            public void onConfirm(BasePopupView popupView) {
                calls.add("confirm");
            }

            @Override
            public void onCancel(BasePopupView popupView) {
                calls.add("cancel");
            }
        };
        PopupManager.showConfirmPopup(screen, "是否继续", "再来一组", "继续", callback);
        // showConfirmPopup returns nothing, so the popup is taken from the screen.
        BasePopupView pop = screen.topPopup();
        assertEquals("是否继续", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("再来一组", ((TextView) pop.findViewById(R.id.tv_cancel)).getText().toString());
        assertEquals("继续", ((TextView) pop.findViewById(R.id.tv_confirm)).getText().toString());
        click(pop, R.id.tv_cancel);
        assertFalse(pop.isShow());

        PopupManager.showSingleConfirmPopup(screen, "请先完成今日学习", "确定", callback);
        pop = screen.topPopup();
        // The single-button variant hides the cancel view rather than relabelling it.
        assertEquals(View.GONE, pop.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals("确定", ((TextView) pop.findViewById(R.id.tv_confirm)).getText().toString());
        click(pop, R.id.tv_confirm);

        // The cancel of the first popup and the confirm of the second arrive in that order.
        assertEquals("[cancel, confirm]", calls.toString());
        assertFalse(pop.isShow());
    }

    @Test
    public void forcedProtocolLinksOpenTheAgreementsAndOnlyAgreeClosesIt() {
        PopupManager.showForcePopup(screen, new ConfirmCallback() {
            @Override
            public void onConfirm(BasePopupView popupView) {
                calls.add("agree");
            }
        });
        BasePopupView pop = screen.topPopup();
        TextView subTitle = pop.findViewById(R.id.tv_sub_title);
        Spanned text = (Spanned) subTitle.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans exist, one over each agreement name.
        assertEquals(2, links.length);
        List<String> linked = new ArrayList<>();
        for (ClickableSpan link : links) {
            linked.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        }
        assertTrue(linked.contains("《用户协议》") && linked.contains("《隐私协议》"));

        // A link opens the agreement as a second popup on top, whose title ends with the suffix
        // both link texts share.
        links[0].onClick(subTitle);
        BasePopupView agreement = screen.topPopup();
        assertNotSame(pop, agreement);
        assertTrue(((TextView) agreement.findViewById(R.id.tv_pop_title)).getText().toString().endsWith("协议"));
        agreement.dismiss();

        // Neither the back key nor a tap outside closes it.
        pop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pop.performClick();
        assertSame(pop, screen.topPopup());

        // Only the agree button closes it and calls onConfirm.
        click(pop, R.id.tv_agree);
        assertEquals("[agree]", calls.toString());
        assertFalse(pop.isShow());
    }

    @Test
    public void shareButtonsReachTheirChannels() {
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onWxShare() {
                calls.add("wx");
            }

            @Override
            public void onMomentShare() {
                calls.add("moment");
            }
        };
        PopupManager.showSharePopup(screen, callback);
        // Each share popup closes after one tap, so a second one is opened for the other channel.
        click(screen.topPopup(), R.id.tv_share_moment);
        PopupManager.showSharePopup(screen, callback);
        click(screen.topPopup(), R.id.tv_share_wx);

        assertEquals("[moment, wx]", calls.toString());
        // No popup remains after both taps.
        assertEquals(null, screen.topPopup());
    }

    @Test
    public void studyGuideTellsItsCallerWhenClosed() {
        PopupManager.showStudyGuidePopup(screen, new PopupCallback() {
            @Override
            public void onDismiss() {
                calls.add("dismissed");
            }
        });
        // Tapping the guide's frame dismisses it, and the dismissal is reported through onDismiss.
        click(screen.topPopup(), R.id.fl_guide);

        assertEquals("[dismissed]", calls.toString());
        assertEquals(null, screen.topPopup());
    }
}
