/*
 * A toolbar that shifts its content below the status bar by adding the status bar's height to its
 * top padding once, at construction. The height is read from the platform's status_bar_height
 * dimension on KitKat or later when that value is positive; otherwise it falls back to 20 dp
 * converted to pixels.
 */
package com.pelnofen.danci.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.pelnofen.danci.util.DensityUtils;

public class CompatToolbar extends Toolbar {
    public CompatToolbar(Context context) {
        this(context,null);
    }

    public CompatToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CompatToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();


    }
    public void init(){
        float top = 20;
        // This is the fallback height, kept when the platform dimension is absent or the device is
        // older than KitKat.
        int statusBarHeight = DensityUtils.dip2px(getContext(),top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getStatusBarHeight() > 0) {
                statusBarHeight = getStatusBarHeight();
            }
        }

         // The height is added to the existing top padding rather than replacing it, so each call
         // to this public method pushes the content down again.
         this.setPadding(getPaddingLeft(),getPaddingTop()+statusBarHeight,getPaddingRight(),getPaddingBottom());
    }



    /**
     * getIdentifier returns 0 when the framework has no such dimension, so this method returns 0
     * in that case.
     */
    public  int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Divides by screen density: for example, 60 px at density 3.0 gives 20 dp.
     */
    public float px2dp(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }
}
