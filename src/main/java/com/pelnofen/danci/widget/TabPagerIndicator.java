/*
 * Builds one TextView tab per adapter page inside a LinearLayout that this scroll view holds.
 * setViewPager creates the tabs and listens for page changes. select restyles the tabs, scrolls so
 * the chosen tab is centred and records its index in current. dispatchDraw reads current to paint
 * the underline beneath that tab. The pager's adapter must be set before setViewPager, because the
 * tabs are built from it only at that call.
 */
package com.pelnofen.danci.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnofen.danci.util.DensityUtils;

/**
 * A row of tabs, one per page of a ViewPager, titled with the pages' titles. Tapping a tab shows
 * its page; the tab of the page shown is bold and underlined. The row scrolls when the tabs are
 * wider than the view and spreads them out when they are narrower.
 */
public class TabPagerIndicator extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint linePaint = new Paint();
    private final int lineHeight;
    private ViewPager viewPager;
    /**
     * The index of the selected tab; dispatchDraw reads it on every draw.
     */
    private int current;

    public TabPagerIndicator(Context context) {
        this(context, null);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the LinearLayout to at least the view's width, so the weighted
        // tabs share any spare space.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // 2dp in pixels, for example 6 at density 2.75 (5.5 rounded).
        lineHeight = DensityUtils.dip2px(context, 2);
        linePaint.setColor(0xFFFE9829);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clearing the row first means a second call rebuilds it from the new adapter instead of
        // adding to the old tabs.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = DensityUtils.dip2px(getContext(), 12);
        // A null adapter gives an empty row; select below then only stores the position, and no
        // line is drawn.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // Copied into an effectively final local so the lambda can capture it; the viewPager
            // field is read when the tab is clicked.
            int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Wrap content with weight 1: if the row is wider than its tabs, the spare width is
            // split equally among them, and otherwise the row scrolls.
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Styles the starting page straight away, because onPageSelected fires only on later
        // changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? 0xFF333333 : 0xFF999999);
            // The bold is faked on the text paint, so it works with any font; paint changes do not
            // redraw by themselves, hence the invalidate below.
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab: scroll x = left − (view width − tab width) / 2. A tab at left 400
            // that is 100 wide, in a 300-wide view, gives 400 − 100 = 300. The scroll view clamps
            // values past either end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // Redraws this view so dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // If current is out of range, for example when there are no tabs, getChildAt returns null
        // and no line is drawn.
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            // Drawn after the children, in content coordinates, so it scrolls with the tabs and
            // fills the bottom lineHeight pixels.
            canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
        }
    }
}
