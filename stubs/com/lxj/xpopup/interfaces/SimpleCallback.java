package com.lxj.xpopup.interfaces;

/**
 * Stand-in for XPopup 1.x's popup callback (not served here): told when the popup is dismissed.
 */
public class SimpleCallback {

    public void onDismiss() {
    }
}
