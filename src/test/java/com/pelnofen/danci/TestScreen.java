package com.pelnofen.danci;

import android.os.Bundle;

import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.ui.Screens;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen for tests: the exchange layout under the base title bar; records the base class's calls.
 */
public class TestScreen extends QtBaseActivity {
    public final List<String> calls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate builds the views.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Recorded so tests can check which base-class steps ran and in what order.
        calls.add("initView");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        calls.add("initData");
    }

    @Override
    protected void onRightClick() {
        calls.add("right");
    }

    /**
     * The popup shown on top, or null.
     */
    public BasePopupView topPopup() {
        return Screens.topPopup(this);
    }
}
