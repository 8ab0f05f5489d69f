/*
 * Base class whose onDismiss does nothing; subclasses override it when they need to.
 */
package com.pelnofen.danci.listener;

public class PopupCallback {
    public void onDismiss() {
        //销毁
    }
}
