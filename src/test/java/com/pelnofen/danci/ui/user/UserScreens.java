package com.pelnofen.danci.ui.user;

import static com.pelnofen.danci.ui.Screens.await;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.ui.MainActivity;
import com.pelnofen.danci.ui.Screens;

import org.robolectric.Robolectric;

/**
 * What the user screens' tests share: the user tab opened as the user opens it, a finger's tap
 * (pressed while clicked, as the switches ask), a list's row, the screen a tap started.
 */
final class UserScreens {

    private UserScreens() {
    }

    /** The main screen on its user tab. */
    static MainActivity userTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tabs_user).performClick();
        return main;
    }

    /** A finger's tap: down and up on the view's centre, then the click it posts. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Down and up on the same point 50 ms apart, so the view is pressed before the up turns
        // into a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The view posts the click on the up, so the main looper must run before the caller checks
        // what the click did.
        Screens.idle(10);
    }

    /** The row at the adapter position, once the list holds more than that many rows. */
    static View row(RecyclerView list, int position) {
        // The adapter must hold more rows than the position, so position 3 waits for at least 4
        // rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // The list is measured and laid out by hand, 1080 by 5000, so the rows up to the position
        // are bound. Without this, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

}
