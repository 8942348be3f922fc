/*
 * Serves a fixed list of fragments to a ViewPager by position, and the page count is the list
 * size.
 */
package com.ralnoren.easy.songs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private String[] titles;

    public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // While titles is null, the default title from FragmentPagerAdapter is returned. Otherwise
        // position indexes titles directly.
        return titles != null ? titles[position] : super.getPageTitle(position);
    }
}
