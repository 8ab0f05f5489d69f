/*
 * Pages through a fixed list of fragments supplied by the caller, page i showing tabs.get(i); a
 * null list gives zero pages, so getItem is never asked for one.
 */
package com.pelnofen.danci.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> tabs;

    public TabPagerAdapter(FragmentManager fm,List<Fragment> tabs){
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {

        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return tabs==null?0:tabs.size();
    }

}
