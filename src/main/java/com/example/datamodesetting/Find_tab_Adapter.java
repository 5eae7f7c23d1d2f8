/*
 * Backs the tabbed pager from two parallel lists: page n is the n-th fragment and its tab title
 * the n-th string, both lists kept by reference and read on each call.
 */
package com.example.datamodesetting;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page a fragment, titled from the list beside it. The one-argument constructor keeps the
 * setUserVisibleHint calls on page changes that ResultTestFragment stops its listener by.
 */
public class Find_tab_Adapter extends FragmentPagerAdapter {
    private List<Fragment> list_fragment;
    /**
     * Must hold at least as many titles as there are fragments, since getCount counts only
     * fragments and getPageTitle indexes titles by the same position.
     */
    private List<String> list_title;

    public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_title) {
        super(fm);
        this.list_fragment = list_fragment;
        this.list_title = list_title;
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_title.get(position);
    }
}
