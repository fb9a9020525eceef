/*
 * Hosts the app's five main pages in a NoTouchViewPager and lets the tab TextViews choose which
 * page shows. init builds the fragment list, attaches it through PagerAdapter, selects the home
 * tab and then asks the server for the latest version. The TAB_ constants are indexes shared by
 * three lists that must stay in the same order: the fragment list, the title list and the tabs
 * array in checkTab. A newer version found at start-up opens UpdateVersionDialog.
 */
package com.ralterix.villagepost;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ada.common.widget.NoTouchViewPager;
import com.blankj.utilcode.util.AppUtils;
import com.lzy.okgo.model.Response;
import com.ralterix.villagepost.activity.fragment.CatListFragment;
import com.ralterix.villagepost.activity.fragment.CityFragment;
import com.ralterix.villagepost.activity.fragment.HomeFragment;
import com.ralterix.villagepost.activity.fragment.MyFragment;
import com.ralterix.villagepost.activity.fragment.VillageFragment;
import com.ralterix.villagepost.adapter.PagerAdapter;
import com.ralterix.villagepost.api.ApiService;
import com.ralterix.villagepost.base.BaseActivity;
import com.ralterix.villagepost.callback.DialogCallback;
import com.ralterix.villagepost.callback.LzyResponse;
import com.ralterix.villagepost.dialog.UpdateVersionDialog;
import com.ralterix.villagepost.entity.Version;

import java.util.Arrays;
import java.util.List;

/**
 * 首页：五个标签（首页、城市、乡村、购物车、我的），启动时检查新版本
 */
public class MainActivity extends BaseActivity {
    /**
     * Page indexes; TAB_COUNTRY is the village page, so its value 2 matches VillageFragment's
     * place in the fragment list.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_CITY = 1;
    public static final int TAB_COUNTRY = 2;
    public static final int TAB_CAT = 3;
    public static final int TAB_MY = 4;

    NoTouchViewPager mViewPager;
    TextView mTabHome;
    TextView mTabCity;
    TextView mTabVillage;
    TextView mTabCat;
    TextView mTabMy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        List<Fragment> fragments = Arrays.asList(new HomeFragment(), new CityFragment(),
                new VillageFragment(), new CatListFragment(), new MyFragment());
        // A limit of size minus one, 4 here, keeps every page alive, so switching tabs never
        // recreates or reloads a fragment.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList("首页", "城市", "乡村", "购物车", "我的")));
        checkTab(TAB_HOME);
        checkVersion();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                checkTab(TAB_HOME);
                break;
            case R.id.tab_city:
                checkTab(TAB_CITY);
                break;
            case R.id.tab_village:
                checkTab(TAB_COUNTRY);
                break;
            case R.id.tab_cat:
                checkTab(TAB_CAT);
                break;
            case R.id.tab_my:
                checkTab(TAB_MY);
                break;
        }
    }

    /**
     * Jumps to the page without a scroll animation and recolours all five tabs, orange for the
     * chosen index and normal for the rest; an index outside 0 to 4 leaves every tab in the normal
     * colour.
     */
    public void checkTab(int tab) {
        mViewPager.setCurrentItem(tab, false);
        TextView[] tabs = {mTabHome, mTabCity, mTabVillage, mTabCat, mTabMy};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == tab ? R.color.colorOrange : R.color.colorTextNormal));
        }
    }

    /**
     * Uses the no-argument DialogCallback, so the check shows no progress dialog; a null version,
     * or one not above the installed version code (for example server 12 against installed 12),
     * does nothing.
     */
    private void checkVersion() {
        ApiService.updateVersion(this, new DialogCallback<LzyResponse<Version>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Version>> response) {
                Version version = response.body().data;
                if (version != null && version.version > AppUtils.getAppVersionCode()) {
                    UpdateVersionDialog.newInstance(mContext, version).showDialog(getSupportFragmentManager());
                }
            }
        });
    }
}
