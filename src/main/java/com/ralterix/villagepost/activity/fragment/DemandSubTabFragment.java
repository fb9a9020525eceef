/*
 * Hosts four DemandListFragment pages in a ViewPager under a sliding tab strip. initData builds
 * the fragments and their titles, hands both lists to PagerAdapter, and wires two listeners. One
 * listener turns a tab selection into a page change, and the other turns a swipe into a tab
 * change, so the two stay in step.
 */
package com.ralterix.villagepost.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.adapter.PagerAdapter;
import com.ralterix.villagepost.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DemandSubTabFragment extends BaseFragment {

    @BindView(R.id.tabs)
    SlidingTabLayout mTabs;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Filled in initData, with one fragment per tab.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private static final String CATE_ID = "cate_id";

    /**
     * Stores the id under the same "cate_id" key that DemandListFragment uses.
     */
    public static DemandSubTabFragment newInstance(String id) {
        DemandSubTabFragment demandSubTabFragment = new DemandSubTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, id);
        demandSubTabFragment.setArguments(bundle);
        return demandSubTabFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demand_sub_tab, container, false);
        return view;
    }

    @Override
    protected void initData() {
        // Every page is created with an empty category id.
        mFragments.add(DemandListFragment.newInstance(""));
        mFragments.add(DemandListFragment.newInstance(""));
        mFragments.add(DemandListFragment.newInstance(""));
        mFragments.add(DemandListFragment.newInstance(""));


        // Titles follow the fragments' order, so adding a tab means adding to both lists at the
        // same index.
        List<String> mTitles = new ArrayList<>();
        mTitles.add("全部");
        mTitles.add("大豆");
        mTitles.add("玉米");
        mTitles.add("小麦");

        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), mFragments, mTitles));
        mTabs.setViewPager(mViewPager);
        // A limit of size - 1, here 3, keeps all four pages alive while any one is shown, so
        // swiping never recreates a list.
        mViewPager.setOffscreenPageLimit(mTitles.size() - 1);
        mTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabs.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
