/*
 * Week-row version of the same calendar cell renderer for the haibin CalendarView library, with
 * the same paints, radii, scheme strings ("complete", "done") and today label. The row has no y
 * argument, so every vertical position is measured from the row's top at 0. initPaint prepares the
 * paints and bitmap, onPreviewHook sets the radii and baseline, and onDrawText draws each whole
 * cell; the scheme and selected hooks add nothing.
 */
package com.pelnofen.danci.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.pelnofen.danci.R;

import java.util.Date;

/**
 * 高仿简单版 周视图
 */
public class SimpleWeekView extends WeekView {

    /**
     * Size in dp, converted to pixels for both text paints.
     */
    private static final int TEXT_SIZE = 13;

    //<editor-fold desc="属性">
    private Paint disableTextPaint = new Paint();
    private Paint ableTextPaint = new Paint();
    private Paint shadowCirclePaint = new Paint();
    private  Paint completeCirclePaint = new Paint();
    private Paint unCompleteCirclePaint = new Paint();
    private Bitmap completeBitmap ;
    //</editor-fold>

    //<editor-fold desc="属性 计算">
    private int mRadius;
    private int innerRadius;
    //</editor-fold>

    public SimpleWeekView(Context context) {
        super(context);
        //兼容硬件加速无效的代码
        setLayerType(LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // With the SOLID style the shape stays opaque and a 25 px blur is added around its edge.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));

    }

    @Override
    protected void initPaint() {
        super.initPaint();

        disableTextPaint.setAntiAlias(true);
        disableTextPaint.setTextAlign(Paint.Align.CENTER);
        disableTextPaint.setColor(0xFF333333);
        disableTextPaint.setFakeBoldText(true);

        disableTextPaint.setTextSize(dipToPx(getContext(), TEXT_SIZE));

        ableTextPaint.setAntiAlias(true);
        ableTextPaint.setTextAlign(Paint.Align.CENTER);
        ableTextPaint.setColor(0xFFFFFFFF);
        ableTextPaint.setFakeBoldText(true);
        ableTextPaint.setTextSize(dipToPx(getContext(), TEXT_SIZE));


        unCompleteCirclePaint.setAntiAlias(true);
        unCompleteCirclePaint.setStyle(Paint.Style.FILL);
        unCompleteCirclePaint.setColor(0xFFE5E5E5);

        completeCirclePaint.setAntiAlias(true);
        completeCirclePaint.setStyle(Paint.Style.FILL);
        completeCirclePaint.setColor(0xFFF37359);

        shadowCirclePaint.setAntiAlias(true);
        shadowCirclePaint.setStyle(Paint.Style.FILL);
        shadowCirclePaint.setColor(0x4CF37359);
        completeBitmap = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.icon_calendar_complete_tilt);
    }

    @Override
    protected void onPreviewHook() {
        mRadius = dipToPx(getContext(), 16);
        innerRadius = dipToPx(getContext(), 14);
        Paint.FontMetrics metrics = ableTextPaint.getFontMetrics();
        // Half the cell height, minus descent, plus half the font height centres the text; it is
        // used as is because the row starts at 0.
        mTextBaseLine = mItemHeight /2 - metrics.descent + (metrics.bottom - metrics.top) /2.0f;

    }

    /**
     * Draws nothing; scheme states are shown by onDrawText.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // No vertical offset is added, because the row's top is 0.
        float baseLine = mTextBaseLine ;
        int cx = x + mItemWidth / 2;
        // The circle centre is the middle of the row height, and only x moves along the week.
        int cy = mItemHeight / 2;

        // Selected days not after the current moment get a circle; the rest fall through to the
        // plain branches.
        if(isSelected && !moreThanToday(calendar)){
            if("complete".equals(calendar.getScheme())){
                canvas.drawCircle(cx,cy,mRadius,shadowCirclePaint);
                canvas.drawCircle(cx,cy,innerRadius,completeCirclePaint);
                // Top is mRadius - innerRadius, the 2 dp gap below the row top (4 px at density
                // 2), and the left edge is a third of the inner radius right of centre.
                canvas.drawBitmap(completeBitmap,cx+ innerRadius/3,mRadius-innerRadius,new Paint());
            }else if("done".equals(calendar.getScheme())) {

                canvas.drawCircle(cx,cy,mRadius,shadowCirclePaint);
                canvas.drawCircle(cx,cy,innerRadius,completeCirclePaint);
            }else{
                canvas.drawCircle(cx,cy,mRadius,unCompleteCirclePaint);
            }
            if(calendar.isCurrentDay()){
                canvas.drawText("今",cx,baseLine,ableTextPaint);
            }else{
                canvas.drawText(String.valueOf(calendar.getDay()), cx,baseLine, ableTextPaint);
            }
        }else if(calendar.isCurrentDay()) {
            // Today, when unselected or timestamped after now, gets a grey disc with a white "今".
            canvas.drawCircle(cx,cy,mRadius,unCompleteCirclePaint);
            canvas.drawText("今", cx,baseLine, ableTextPaint);
        }else {
            // Every other day is plain dark text on the shared baseline.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine,
                    disableTextPaint);
        }

    }

    /**
     * Uses the current clock, so a cell can change branch as time passes.
     */
    private boolean moreThanToday(Calendar calendar){
       return calendar.getTimeInMillis()>(new Date()).getTime();
    }

    /**
     * Always returns true with no drawing, as all selection visuals come from onDrawText.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x,boolean hasScheme) {
        return true;
    }

    //<editor-fold desc="private">

    /**
     * dp转px
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return 像素
     */
    static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 16 dp at density 1.5 gives 24 + 0.5, which becomes 24.
        return (int) (dpValue * scale + 0.5f);
    }

    //</editor-fold>
}
