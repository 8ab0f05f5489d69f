package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

/**
 * Stand-in for XPopup 1.x's popup view (not served here): a full-window layer added over the
 * activity's content, holding the layout of getImplLayoutId(). onCreate runs once, on the first
 * show; the popup can be dismissed and shown again. A tap outside the content or the back key
 * dismisses it unless the builder turned that off; dismiss() tells the callback onDismiss().
 */
public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * 0 means no limit.
     */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    /**
     * Where the content sits in the window: centred at its own size by default.
     */
    protected LayoutParams implLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        if (!created) {
            created = true;
            FrameLayout impl = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthSpec, int heightSpec) {
                    super.onMeasure(cap(widthSpec, getMaxWidth()), cap(heightSpec, getMaxHeight()));
                }
            };
            // Taps on the content stay there instead of reaching the outside layer.
            impl.setClickable(true);
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), impl, true);
            addView(impl, implLayoutParams());
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? XPopup.getShadowBgColor() : 0);
        ViewGroup decor = (ViewGroup) activity(getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        return this;
    }

    /**
     * Dismisses at once here; XPopup first plays the popup's dismiss animation.
     */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.callback != null) {
            popupInfo.callback.onDismiss();
        }
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return getParent() != null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static int cap(int spec, int max) {
        if (max <= 0) {
            return spec;
        }
        int mode = MeasureSpec.getMode(spec);
        return mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(Math.min(max, MeasureSpec.getSize(spec)), mode);
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
