/*
 * Month grid cell renderer for the haibin CalendarView library. initPaint prepares the paints and
 * the tick bitmap, onPreviewHook derives the circle radii and the text baseline, and onDrawText
 * draws the whole cell; the scheme and selected hooks draw nothing. A selected cell whose time is
 * not after now gets a circle styled by its scheme string: "complete" (halo, orange disc, bitmap),
 * "done" (halo, orange disc) or anything else (grey disc). An unselected today shows a grey disc
 * with "今", and other days show dark text only.
 */
package com.pelnofen.danci.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.pelnofen.danci.R;

import java.util.Date;

/**
 * 高仿简单版 月视图
 */
public class SimpleMonthView extends MonthView {

    /**
     * Size in dp, converted to pixels with dipToPx when the paints are set up.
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

    public SimpleMonthView(Context context) {
        super(context);
        //兼容硬件加速无效的代码
        setLayerType(LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // SOLID blur keeps the shape opaque and adds a 25 px blurred halo outside it.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));

    }

    @Override
    protected void initPaint() {
        super.initPaint();

        disableTextPaint.setAntiAlias(true);
        disableTextPaint.setTextAlign(Paint.Align.CENTER);
        disableTextPaint.setColor(0xFF333333);
        disableTextPaint.setFakeBoldText(true);

        // Converted per density: for example, 13 dp at density 2 gives 26 px.
        disableTextPaint.setTextSize(dipToPx(getContext(), TEXT_SIZE));

        ableTextPaint.setAntiAlias(true);
        ableTextPaint.setTextAlign(Paint.Align.CENTER);
        // White text is drawn only on top of a disc: orange, or grey for today.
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
        // Same orange as the completed disc but with alpha 0x4C (76 of 255), drawn first as a
        // faint halo behind it.
        shadowCirclePaint.setColor(0x4CF37359);
        // Decoded once here and reused for every "complete" cell.
        completeBitmap = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.icon_calendar_complete_tilt);
    }

    @Override
    protected void onPreviewHook() {
        // The outer radius is 2 dp larger than the inner one, so a 2 dp halo shows around the
        // orange disc; at density 2 these are 32 and 28 px.
        mRadius = dipToPx(getContext(), 16);
        innerRadius = dipToPx(getContext(), 14);
        Paint.FontMetrics metrics = ableTextPaint.getFontMetrics();
        // Centres the text in a cell: half the cell height, minus descent, plus half the font's
        // full height. The result is relative to the cell top, so onDrawText adds y.
        mTextBaseLine = mItemHeight /2 - metrics.descent + (metrics.bottom - metrics.top) /2.0f;

    }

    @Override
    protected void onLoopStart(int x,int y) {
    }
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x,int y) {

    }
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x,int y, boolean hasScheme, boolean isSelected) {
        // x and y are the cell's top-left corner; cx and cy are its centre.
        float baseLine = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // A day counts as future when its timestamp is after the current moment; selected future
        // days fall through to the plain branches below.
        if(isSelected && !moreThanToday(calendar)){
            if("complete".equals(calendar.getScheme())){
                canvas.drawCircle(cx,cy,mRadius,shadowCirclePaint);
                canvas.drawCircle(cx,cy,innerRadius,completeCirclePaint);
                // The bitmap's left edge sits a third of the inner radius right of centre. Its top
                // is cy - mItemHeight/2, which equals y, plus the radius gap: at density 2 that is
                // y + 4 px.
                canvas.drawBitmap(completeBitmap,cx+ innerRadius/3,cy-mItemHeight/2+mRadius-innerRadius,new Paint());
            }else if("done".equals(calendar.getScheme())) {

                canvas.drawCircle(cx,cy,mRadius,shadowCirclePaint);
                canvas.drawCircle(cx,cy,innerRadius,completeCirclePaint);
            }else{
                canvas.drawCircle(cx,cy,mRadius,unCompleteCirclePaint);
            }
            // Today shows "今" instead of its number.
            if(calendar.isCurrentDay()){
                canvas.drawText("今",cx,baseLine,ableTextPaint);
            }else{
                canvas.drawText(String.valueOf(calendar.getDay()), cx,baseLine, ableTextPaint);
            }
        }else if(calendar.isCurrentDay()) {
            // Reached for today when it is not selected, or when its timestamp is after now.
            canvas.drawCircle(cx,cy,mRadius,unCompleteCirclePaint);
            canvas.drawText("今", cx,baseLine, ableTextPaint);
        }else {
            // Same baseline as baseLine, drawn in dark text with no circle.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine+y,
                    disableTextPaint);
        }

    }

    /**
     * Compares against the clock on each call, so the result can change between redraws.
     */
    private boolean moreThanToday(Calendar calendar){
        return calendar.getTimeInMillis()>(new Date()).getTime();
    }
    /**
     * Returns true and draws nothing, because all selection drawing happens in onDrawText.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x,int y, boolean hasScheme) {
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
        // Adding 0.5 before truncation rounds to the nearest pixel: 13 dp at density 2.75 gives
        // 35.75 + 0.5, which becomes 36.
        return (int) (dpValue * scale + 0.5f);
    }

    //</editor-fold>
}
