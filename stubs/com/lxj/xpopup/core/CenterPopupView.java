package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Stand-in for XPopup 1.x's centred popup (not served here): its content sits in the middle of the
 * window at its own size.
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
