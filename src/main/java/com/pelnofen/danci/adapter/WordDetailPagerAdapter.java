/*
 * Turns a list of tab descriptions into pages. Each page is a new WordDetailTabFragment given its
 * tab's data, and the page title comes from the same tab's getTitle. As a
 * FragmentStatePagerAdapter, it keeps only nearby pages alive and calls getItem again when it
 * needs a page that is not held.
 */
package com.pelnofen.danci.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelnofen.danci.model.resp.WordExtTabInfo;
import com.pelnofen.danci.ui.thesaurus.WordDetailTabFragment;

import java.util.List;

public class WordDetailPagerAdapter extends FragmentStatePagerAdapter {

    private List<WordExtTabInfo> tagList;

    public WordDetailPagerAdapter(FragmentManager fm, List<WordExtTabInfo> tagList){
        super(fm);
        this.tagList = tagList;
    }

    @Override
    public Fragment getItem(int position) {
        return WordDetailTabFragment.newInstance().setData(tagList.get(position));
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tagList.get(position).getTitle();
    }
}
