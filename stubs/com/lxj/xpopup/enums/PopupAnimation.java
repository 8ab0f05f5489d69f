package com.lxj.xpopup.enums;

/**
 * Stand-in for XPopup 1.x's animation kinds (not served here); the stand-in shows popups without
 * animation.
 */
public enum PopupAnimation {
    NoAnimation
}
