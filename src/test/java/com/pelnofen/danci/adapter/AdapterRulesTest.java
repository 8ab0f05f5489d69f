/*
 * Robolectric tests of the list adapters. Each test builds an adapter over fixed data, lays it out
 * in a RecyclerView on a TestScreen, then checks cell text, visibility and enabled state. Clicks
 * that reach the adapter's item listener are recorded as strings in clicks and compared through
 * List.toString. The coupon test binds one holder directly, with no RecyclerView, to check what a
 * reused row looks like.
 */
package com.pelnofen.danci.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnofen.danci.R;
import com.pelnofen.danci.TestScreen;
import com.pelnofen.danci.model.entity.LetterModel;
import com.pelnofen.danci.model.resp.Coupon;
import com.pelnofen.danci.model.resp.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * A fresh TestScreen for each test, set up in setUp; it supplies the themed context for the
     * views.
     */
    private TestScreen screen;
    /**
     * JUnit makes a new instance per test, so this log always starts empty.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
    }

    /**
     * Makes the list the screen's content, then measures and lays it out at exactly 1080x1920. The
     * layout pass is what creates and binds holders for the visible positions.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        screen.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View cell(RecyclerView list, int position) {
        // A position that has not been laid out has no holder, and this line throws; tests only
        // ask for positions that are on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * As the spelling page builds its grid: letters with false, the blanks that fill the row with
     * true, the last blank being delete.
     */
    @Test
    public void spellingTilesStartTappableAndUsedOnesAndBlanksIgnoreTaps() {
        // One full row of the 5-column grid: three letters with false, then two blanks with true.
        List<LetterModel> letters = new ArrayList<>(Arrays.asList(new LetterModel("c", false),
                new LetterModel("a", false), new LetterModel("t", false),
                new LetterModel("", true), new LetterModel("", true)));
        WordSpellAdapter adapter = new WordSpellAdapter(letters);
        adapter.setOnItemClickListener((view, position) -> clicks.add(String.valueOf(position)));
        RecyclerView list = show(adapter, new GridLayoutManager(screen, 5));

        assertEquals("c", ((TextView) cell(list, 0)).getText().toString());
        // The last blank carries the delete label.
        assertEquals("删除", ((TextView) cell(list, 4)).getText().toString());
        cell(list, 1).performClick();
        cell(list, 3).performClick();
        cell(list, 4).performClick();
        // Taps on 1, 3 and 4 record only 1 and 4: the plain blank ignores the tap, while delete
        // and a letter report their position.
        assertEquals("[1, 4]", clicks.toString());
        // A blank that is not last is hidden but keeps its cell.
        assertEquals(View.INVISIBLE, cell(list, 3).getVisibility());

        // Marks "a" used. The change shows only after the measure and layout below rebind position
        // 1.
        letters.get(1).setEnable(false);
        adapter.notifyItemChanged(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertFalse(cell(list, 1).isEnabled());
        assertTrue(cell(list, 0).isEnabled());
        cell(list, 1).performClick();
        // The disabled letter adds no click, so the log stays "[1, 4]".
        assertEquals("[1, 4]", clicks.toString());
    }

    @Test
    public void wordRowsReportRowOrPlayButtonWithTheWordsPositionUnderAHeader() {
        List<Word> words = new ArrayList<>();
        for (String spelling : new String[]{"apple", "banana"}) {
            Word word = new Word();
            word.setWord(spelling);
            words.add(word);
        }
        WordItemAdapter adapter = new WordItemAdapter(words, true);
        // Labels each click by the id of the view that was tapped: the row, its play button, or
        // "?" for anything else.
        adapter.setOnItemClickListener((view, position) ->
                clicks.add((view.getId() == R.id.item_word ? "row" : view.getId() == R.id.iv_word_play ? "play" : "?") + position));
        // The one header shifts every word down a place, so list position 2 is word 1, "banana".
        HeaderWrapper wrapper = new HeaderWrapper(adapter);
        wrapper.addHeaderView(LayoutInflater.from(screen).inflate(R.layout.header_simple_title, null, false));
        RecyclerView list = show(wrapper, new LinearLayoutManager(screen));

        assertEquals("banana", ((TextView) cell(list, 2).findViewById(R.id.tv_word)).getText().toString());
        cell(list, 2).performClick();
        cell(list, 1).findViewById(R.id.iv_word_play).performClick();
        // Clicks report the word's own position: the row at list 2 gives row1, and play at list 1
        // gives play0.
        assertEquals("[row1, play0]", clicks.toString());
        // Only the first word's row shows the gradient.
        assertEquals(View.VISIBLE, cell(list, 1).findViewById(R.id.view_gradient).getVisibility());
        assertEquals(View.GONE, cell(list, 2).findViewById(R.id.view_gradient).getVisibility());
    }

    /**
     * A row that showed a used coupon and is reused for a usable one shows it usable in full.
     */
    @Test
    public void reusedCouponRowTakesTheUsableLookBack() {
        // Gson's fromJson reads leniently, so unquoted names and single quotes parse. State -1 is
        // the used coupon in this test, and state 0 is the usable one.
        List<Coupon> coupons = Arrays.asList(
                new Gson().fromJson("{name:'新人券',couponPrice:1999,state:0}", Coupon.class),
                new Gson().fromJson("{name:'满减券',couponPrice:500,state:-1}", Coupon.class));
        CouponAdapter adapter = new CouponAdapter(coupons);
        adapter.setOnItemClickListener((view, position) -> clicks.add(view.getId() == R.id.tv_rule ? "rule" + position : "use" + position));
        // One holder made with a FrameLayout parent and view type 0. Binding it twice stands in
        // for reuse.
        CouponAdapter.CouponViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        View row = holder.itemView;
        TextView rule = row.findViewById(R.id.tv_rule);

        // The used coupon greys the rule text, hides the use button and shows the state mark.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(Color.parseColor("#C8C8C8"), rule.getCurrentTextColor());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_custom).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_state).getVisibility());

        adapter.onBindViewHolder(holder, 0);
        // couponPrice 1999 shows as "￥19": it is divided by 100 and the .99 is dropped.
        assertEquals("￥19", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        // Every property that the used binding changed is checked back at its usable value.
        assertEquals(Color.parseColor("#666666"), rule.getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), ((TextView) row.findViewById(R.id.tv_coupon_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_custom).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_state).getVisibility());
        rule.performClick();
        row.findViewById(R.id.tv_custom).performClick();
        // The rule and use buttons both report position 0.
        assertEquals("[rule0, use0]", clicks.toString());
    }

    @Test
    public void photoGridEndsInAnAddCellUpToThirtyPhotos() {
        // The add cell makes the count photos + 1: 0 photos give 1 cell and 2 give 3, but 30
        // photos give 30, with no add cell.
        assertEquals(1, new FellowshipPhotoAdapter(new ArrayList<>()).getItemCount());
        assertEquals(3, new FellowshipPhotoAdapter(Arrays.asList("a", "b")).getItemCount());
        assertEquals(30, new FellowshipPhotoAdapter(Collections.nCopies(30, "a")).getItemCount());
        // A null list counts as empty, so only the add cell is laid out.
        assertEquals(1, show(new FellowshipPhotoAdapter(null), new GridLayoutManager(screen, 4)).getChildCount());
    }

    @Test
    public void aHeaderAddedAfterTheFirstIsRemovedKeepsTheOther() {
        // Adds a first and a second header, removes index 0, then adds a third. The list must show
        // the second header and then the third, each as its own view.
        HeaderWrapper wrapper = new HeaderWrapper(new WordItemAdapter(new ArrayList<>(), true));
        View second = new View(screen);
        View third = new View(screen);
        wrapper.addHeaderView(new View(screen));
        wrapper.addHeaderView(second);
        wrapper.removeHeaderView(0);
        wrapper.addHeaderView(third);
        RecyclerView list = show(wrapper, new LinearLayoutManager(screen));
        // View does not override equals, so these assertions compare identity.
        assertEquals(second, cell(list, 0));
        assertEquals(third, cell(list, 1));
    }
}
