/*
 * Adds no behaviour to PagerAdapter; the constructor passes the fragment manager, the page
 * fragments and their titles straight through.
 */
package com.ralterix.villagepost.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The pager adapter of the Home, Village and shop screens: the project's PagerAdapter under this name.
 */
public class BaseFragmentStateAdapter extends PagerAdapter {

    public BaseFragmentStateAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm, list, titles);
    }
}
