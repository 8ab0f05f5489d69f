package com.pelnofen.danci.listener;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Base class with an empty onConfirm; onCancel dismisses the given popup unless it is null.
 */
public class ConfirmCallback {

    public void onConfirm(BasePopupView popupView) {
    }

    public void onCancel(BasePopupView popupView) {
        if (popupView != null) {
            popupView.dismiss();
        }
    }

}
