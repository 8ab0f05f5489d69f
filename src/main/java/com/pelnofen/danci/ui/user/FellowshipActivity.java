/*
 * Hosts two tabs in a ViewPager, one to apply for a scholarship and one listing past applications.
 * fragments and titles are filled in matching order, so index 0 pairs FellowshipListFragment with
 * "申请奖学金" and index 1 pairs FellowShipRecordFragment with "申请记录".
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.FellowPagerAdapter;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.widget.TabPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖学金申请,记录
 */
public class FellowshipActivity extends QtBaseActivity {

    @BindView(R.id.indicator)
    TabPagerIndicator tabPagerIndicator;
    @BindView(R.id.vp_container)
    ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>(2);
    private List<String> titles = new ArrayList<>(2);

    public static void start(Context context) {
        context.startActivity(new Intent(context, FellowshipActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText("申请奖学金");
        fragments.add(FellowshipListFragment.newInstance());
        fragments.add(FellowShipRecordFragment.newInstance());
        titles.add("申请奖学金");
        titles.add("申请记录");

        // A limit equal to the page count, here 2, keeps the off-screen page alive, so neither
        // tab's view is torn down when the user swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FellowPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabPagerIndicator.setViewPager(viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fellewship;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
