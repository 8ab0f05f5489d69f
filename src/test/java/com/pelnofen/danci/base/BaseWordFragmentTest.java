/*
 * Checks when BaseWordFragment runs onBind. Page logs the calls it receives. Outside a pager,
 * onBind follows initView and initData at once. Inside a ViewPager only the current page binds, a
 * page binds when it becomes current, and a page that leaves is not bound again.
 */
package com.pelnofen.danci.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnofen.danci.model.resp.Word;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWordFragmentTest {

    /**
     * Public and static, because the fragment manager must be able to build it with the
     * no-argument constructor.
     */
    public static class Page extends BaseWordFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            // A platform layout keeps these checks free of the app's layouts.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onBind() {
            calls.add("onBind");
        }

        @Override
        public void initView(View view) {
            calls.add("initView");
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            calls.add("initData");
        }
    }

    @Test
    public void outsideAPagerThePageBindsAtOnceWithWhatWasSetOnIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Word word = new Word();
        // The setters return the base type, hence the cast back to Page.
        Page page = (Page) new Page().setReview(true).setWord(word);
        // commitNow runs the lifecycle synchronously, so the calls exist before the assertions.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertEquals(Arrays.asList("initView", "initData", "onBind"), page.calls);
        assertSame(word, page.word);
        assertTrue(page.review);
        // context is the hosting activity.
        assertSame(activity, page.context);
    }

    @Test
    public void inAPagerOnlyTheShownPageBinds() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<Page> pages = Arrays.asList(new Page(), new Page());
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // This adapter form keeps the neighbouring page created. Page 1 gets initView and initData
        // while off screen.
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Measure and layout make the pager create its pages; without them neither page would
        // exist yet.
        int size = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        pager.measure(size, size);
        pager.layout(0, 0, 400, 400);

        assertEquals(Arrays.asList("initView", "initData", "onBind"), pages.get(0).calls);
        assertEquals(Arrays.asList("initView", "initData"), pages.get(1).calls);
        // Switching without smooth scroll makes page 1 current at once.
        pager.setCurrentItem(1, false);
        assertEquals(Arrays.asList("initView", "initData", "onBind"), pages.get(1).calls);
        // Page 0 keeps its single onBind after it stops being current.
        assertEquals(1, pages.get(0).calls.stream().filter("onBind"::equals).count());
    }
}
