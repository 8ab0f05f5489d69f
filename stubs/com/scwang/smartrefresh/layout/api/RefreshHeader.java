package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.x's header contract (not served here): the view shown above
 * the content while it is pulled down, told each change of state.
 */
public interface RefreshHeader {
    int PULL_DOWN = 0;
    int RELEASE_TO_REFRESH = 1;
    int REFRESHING = 2;
    int FINISHED = 3;

    View getView();

    void onStateChanged(int state);
}
