/*
 * Draws the ring described below: attributes are read once in the constructor, init builds the two
 * stroke paints and adjusts the radius, and onDraw reads progress on every frame. setProgress and
 * reset store a new value and call invalidate, which schedules the redraw.
 */
package com.pelnofen.danci.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnofen.danci.R;

/**
 * Ring progress indicator: a grey track with a clockwise arc that starts at 12 o'clock. Progress
 * runs from 0 to max, which is 12000: 200 units a second over the 60 s recording window.
 */
public class RecordingView extends View {
    private Paint defaultPaint ;
    private Paint progressPaint;
    private float radius ;
    private float circleWidth;
    private RectF rectF;
    /**
     * Fixed value with no setter, so callers must scale progress to 0..12000 themselves.
     */
    private int max = 12000;
    private int progress;
    private int backgroundColor ;
    private int foregroundColor ;
    public RecordingView(Context context) {
        this(context,null);
    }

    public RecordingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecordingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordingView);
        radius = typedArray.getDimension(R.styleable.RecordingView_rv_radius,0);
        // getDimension defaults are in pixels, so a missing width gives a 2 px stroke and a
        // missing radius gives 0.
        circleWidth =typedArray.getDimension(R.styleable.RecordingView_rv_circle_width,2);
        backgroundColor = typedArray.getColor(R.styleable.RecordingView_rv_background_color,0xFF888888);
        foregroundColor = typedArray.getColor(R.styleable.RecordingView_rv_foreground_color,0xFF00FF00);
        // The array is recycled before init runs, because init needs the width and colours already
        // read into fields.
        typedArray.recycle();
        init();
    }

    private void init() {
        defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultPaint.setColor(backgroundColor);
        defaultPaint.setStyle(Paint.Style.STROKE);
        defaultPaint.setStrokeWidth(circleWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(foregroundColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(circleWidth);
        // A stroke is centred on its path, so moving the path in by half the width keeps the outer
        // edge at the configured radius. For example, radius 50 px and width 10 px give a path at
        // 45, with the stroke covering 40 to 50. Each extra run would shrink the radius again.
        radius = radius - circleWidth/2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is centred in the view, but its size comes only from the attribute, so a view
        // smaller than twice the radius clips it.
        int x = getWidth()/2;
        int y = getHeight()/2;
        canvas.drawCircle(x,y,radius,defaultPaint);
        // The bounds are rebuilt on each draw from the current centre, so the arc follows size
        // changes.
        rectF = new RectF(x-radius,y-radius,x+radius,y+radius);
        // At zero or below, only the grey track is drawn.
        if(progress > 0){
            // Integer math gives the sweep. For example, progress 3000 gives 3000*360/12000 = 90
            // degrees. Values above max sweep past a full circle.
            canvas.drawArc(rectF,-90,progress *360/max,false,progressPaint);
        }
    }
    public int getProgress(){
        return this.progress;
    }
    /**
     * The value is stored without clamping.
     */
    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }
    /**
     * Setting progress to 0 leaves only the track on the next draw.
     */
    public void reset(){
        this.progress = 0;
        invalidate();
    }
}
