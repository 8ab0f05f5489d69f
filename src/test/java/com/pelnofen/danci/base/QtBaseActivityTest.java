/*
 * Robolectric tests of the base screen classes. TestScreen shows QtBaseActivity putting its title
 * bar over the layout and sending bar clicks back to the screen. Bare turns the bar off and
 * changes the status bar colour. Records covers QtBaseListActivity's list and empty text. Page
 * checks the order of QtBaseTabFragment's steps.
 */
package com.pelnofen.danci.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelnofen.danci.R;
import com.pelnofen.danci.TestScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QtBaseActivityTest {

    @Test
    public void titleBarSitsOverTheContentAndDrivesItsScreen() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // Setup runs initView and then initData, once each.
        assertEquals("[initView, initData]", screen.calls.toString());
        // The screen's own layout is present under the bar.
        assertNotNull(screen.findViewById(R.id.et_code));
        assertEquals(Color.WHITE, screen.getWindow().getStatusBarColor());

        screen.setTitleText("笃局兑换");
        assertEquals("笃局兑换", ((TextView) screen.findViewById(R.id.tv_bar_title)).getText().toString());
        View right = screen.findViewById(R.id.tv_bar_right);
        // The right text stays hidden until setRightText is called.
        assertEquals(View.GONE, right.getVisibility());
        screen.setRightText("删除");
        assertEquals(View.VISIBLE, right.getVisibility());
        // The right text and the right image both reach onRightClick, so "right" is logged twice.
        right.performClick();
        screen.setRightImage(R.drawable.icon_help);
        screen.findViewById(R.id.iv_bar_right).performClick();
        assertEquals("[initView, initData, right, right]", screen.calls.toString());

        View left = screen.findViewById(R.id.iv_bar_left);
        // setLeftVisible takes a View visibility constant. performClick ignores visibility, so the
        // hidden back button still finishes the screen.
        screen.setLeftVisible(View.INVISIBLE);
        assertEquals(View.INVISIBLE, left.getVisibility());
        left.performClick();
        assertTrue(screen.isFinishing());
    }

    public static class Bare extends TestScreen {
        @Override
        protected boolean showToolbar() {
            return false;
        }

        @Override
        protected int getStatusBarColor() {
            return Color.TRANSPARENT;
        }
    }

    @Test
    public void withoutToolbarTheContentStandsAlone() {
        Bare screen = Robolectric.buildActivity(Bare.class).setup().get();
        assertNull(screen.findViewById(R.id.tv_bar_title));
        assertNotNull(screen.findViewById(R.id.et_code));
        assertEquals(Color.TRANSPARENT, screen.getWindow().getStatusBarColor());
        // Without a bar this call must not throw; the test passes if it returns.
        screen.setTitleText("无标题栏");
    }

    public static class Records extends QtBaseListActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so the base layout inflates with the app's
            // theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void initView(Bundle savedInstanceState) {
            // The empty text can be set during initView; the view stays GONE until emptyViewShow.
            setEmptyText("暂无记录");
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }
    }

    @Test
    public void listScreenShowsItsEmptyStateOnDemand() {
        Records screen = Robolectric.buildActivity(Records.class).setup().get();
        // recyclerView is bound to the view with id rv.
        assertSame(screen.findViewById(R.id.rv), screen.recyclerView);
        assertEquals("暂无记录", screen.tvEmpty.getText().toString());
        assertEquals(View.GONE, screen.tvEmpty.getVisibility());
        screen.emptyViewShow();
        assertEquals(View.VISIBLE, screen.tvEmpty.getVisibility());
        screen.emptyViewHide();
        assertEquals(View.GONE, screen.tvEmpty.getVisibility());
    }

    public static class Page extends QtBaseTabFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.activity_exchange;
        }

        @Override
        public void initView(View view) {
            // Logs whether initView gets the inflated layout and whether context is already the
            // activity; both true means both are ready before initView.
            calls.add("initView " + (view.findViewById(R.id.et_code) != null) + " " + (context == getActivity()));
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            calls.add("initData");
        }

        @Override
        protected void onBind() {
            calls.add("onBind");
        }
    }

    @Test
    public void pageFragmentRunsItsStepsInOrder() {
        // TestScreen serves as the host because it is a themed FragmentActivity.
        FragmentActivity host = Robolectric.buildActivity(TestScreen.class).setup().get();
        Page page = new Page();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Outside a pager, all three steps run in order when the fragment is added.
        assertEquals("[initView true true, initData, onBind]", page.calls.toString());
    }
}
