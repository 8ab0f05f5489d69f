/*
 * Base class with two empty onConfirm overloads; a subclass overrides whichever one its caller
 * invokes.
 */
package com.pelnofen.danci.listener;

import com.lxj.xpopup.core.BasePopupView;

public class SelectConfirmCallback {

    public void onConfirm(BasePopupView popupView, String content) {
    }

    public void onConfirm(BasePopupView popupView, String content, int position) {
    }

}
