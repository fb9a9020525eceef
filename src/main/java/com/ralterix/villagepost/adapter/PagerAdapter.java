/*
 * Serves a fixed list of fragments as tab pages, with titles taken from a parallel list at the
 * same index. The page count comes from the fragment list alone, so the title list must be at
 * least as long.
 */
package com.ralterix.villagepost.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public PagerAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm);
        // The passed lists replace the empty defaults and are used as given.
        this.mFragmentList = list;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

}
