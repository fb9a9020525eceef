/*
 * Checks MainActivity's home, city and village tabs against the backend's catalogue. Each test
 * starts the main screen, waits until the lists' adapters fill, then compares the names each list
 * binds and follows the screens its buttons start. The last test pages the nearby-shop list with
 * SmartRefreshLayout's load-more until the layout refuses to load again. The private list helper
 * reaches the rec_lv of a child fragment nested in a tab, and the private tap clicks a view by id
 * inside a fragment's view.
 */
package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.villagepost.activity.ContactUsActivity;
import com.ralterix.villagepost.activity.LogisticsOrderSettleActivity;
import com.ralterix.villagepost.activity.SearchActivity;
import com.ralterix.villagepost.activity.StoreDetailsActivity;
import com.ralterix.villagepost.activity.fragment.CityFragment;
import com.ralterix.villagepost.activity.fragment.HomeFragment;
import com.ralterix.villagepost.activity.fragment.HomeLikeFragment;
import com.ralterix.villagepost.activity.fragment.HomeNearShopFragment;
import com.ralterix.villagepost.activity.fragment.VillageFragment;
import com.ralterix.villagepost.constant.Constants;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.youth.banner.Banner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J7 Home, J8 City tab, J9 Village tab; the paging of the shop lists. */
public class BrowseJobsTest extends AppTestBase {

    @Test
    public void homeShowsRecommendedGoodsNearShopsAndEntries() {
        MainActivity main = start(MainActivity.class);
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        // Both lists belong to child fragments of HomeFragment, so they are found through its
        // child fragment manager.
        RecyclerView goods = list(home, HomeLikeFragment.class), shops = list(home, HomeNearShopFragment.class);
        // The two lists fill from separate replies; waiting for both keeps the asserts off a
        // half-loaded screen.
        await(() -> goods.getAdapter().getItemCount() > 0 && shops.getAdapter().getItemCount() > 0);
        assertEquals(List.of("有机小白菜", "长泰芦柑", "高山绿茶", "同安龙眼", "快充数据线", "蓝牙耳机", "竹纤维毛巾", "漳州卤面"), rows(goods));
        assertTrue(rows(shops).containsAll(List.of("龙海田园农场", "思明数码城")));
        tap(home, R.id.near_shop_tv);
        // The first shop row must start StoreDetailsActivity with that shop's id; the default of 0
        // makes a missing extra fail.
        shops.getChildAt(0).performClick();
        assertEquals(1, next(main, StoreDetailsActivity.class).getIntent().getIntExtra(Constants.SHOP_ID, 0));
        tap(home, R.id.fl_search);
        next(main, SearchActivity.class);
        tap(home, R.id.iv_msg);
        assertEquals("联系我们", text(next(main, ContactUsActivity.class).getWindow().getDecorView(), R.id.tv_title));
        tap(home, R.id.tv_quickly_send);
        next(main, LogisticsOrderSettleActivity.class);
        tap(home, R.id.tv_send_order);
        // Both dialogs are DialogFragments in HomeFragment's child manager, found by tag; a
        // missing tag gives a NullPointerException instead of a failed assert.
        assertTrue(((DialogFragment) home.getChildFragmentManager().findFragmentByTag("OrderSoonDialog")).getDialog().isShowing());
        tap(home, R.id.tv_address);
        assertTrue(((DialogFragment) home.getChildFragmentManager().findFragmentByTag("OrderCityDialog")).getDialog().isShowing());
    }

    @Test
    public void cityTabShowsBannerCategoriesAndShopsOfType2() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_city);
        View city = fragment(main.getSupportFragmentManager(), CityFragment.class).getView();
        RecyclerView categories = city.findViewById(R.id.rv_classify), shops = city.findViewById(R.id.rv_list);
        await(() -> categories.getAdapter().getItemCount() > 0 && shops.getAdapter().getItemCount() > 0);
        assertEquals(1, ((Banner<?, ?>) city.findViewById(R.id.banner)).getRealCount());
        assertEquals(List.of("手机数码", "服饰鞋包", "日用百货", "美食小吃", "母婴用品"), rows(categories));
        assertEquals(List.of("思明数码城", "湖里生活百货", "芗城美食坊"), rows(shops));
    }

    @Test
    public void villageTabShowsItsListsAndRefreshStops() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_village);
        VillageFragment village = fragment(main.getSupportFragmentManager(), VillageFragment.class);
        RecyclerView categories = village.getView().findViewById(R.id.rv_classify);
        RecyclerView goods = list(village, HomeLikeFragment.class), shops = list(village, HomeNearShopFragment.class);
        // The village tab has three lists filled by separate replies, so all three must have rows
        // before comparing.
        await(() -> categories.getAdapter().getItemCount() > 0 && goods.getAdapter().getItemCount() > 0
                && shops.getAdapter().getItemCount() > 0);
        assertEquals(List.of("新鲜蔬菜", "时令水果", "粮油米面", "禽蛋肉类", "乡村特产"), rows(categories));
        assertEquals(List.of("有机小白菜", "紫皮茄子", "长泰芦柑", "农家土鸡蛋", "高山绿茶", "同安龙眼", "农家花生油", "五谷杂粮米"), rows(goods));
        assertEquals(List.of("龙海田园农场", "长泰山珍土产店", "同安农家果园", "南靖土楼茶庄", "平和蜜柚园", "华安竹编铺", "翔安海蛎坊", "集美农家菜园"), rows(shops));
        tap(village, R.id.near_shop_tv);
        // The listener is attached only after the lists have loaded, so the recorded states come
        // from the autoRefresh below.
        SmartRefreshLayout spinner = village.getView().findViewById(R.id.smart_refresh);
        List<RefreshState> states = new ArrayList<>();
        spinner.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState old, @NonNull RefreshState now) {
                states.add(now);
            }
        });
        // autoRefresh returns false when the layout does not start a refresh.
        assertTrue(spinner.autoRefresh());
        // play rather than await, because the header animation only moves when the clock advances.
        // The test passes once the layout has been through Refreshing and is back at None, so the
        // refresh was ended and not left spinning.
        play(() -> states.contains(RefreshState.Refreshing) && spinner.getState() == RefreshState.None);
    }

    @Test
    public void shopListsLoadTheNextPageAndStopAtTheLast() {
        MainActivity main = start(MainActivity.class);
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        HomeNearShopFragment near = fragment(home.getChildFragmentManager(), HomeNearShopFragment.class);
        RecyclerView shops = near.getView().findViewById(R.id.rec_lv);
        SmartRefreshLayout more = near.getView().findViewById(R.id.refreshLayout);
        // The first page holds 10 shops.
        await(() -> shops.getAdapter().getItemCount() == 10);
        assertTrue(more.autoLoadMore());
        // The second page adds one shop, making 11; the state returning to None shows the footer
        // closed.
        play(() -> shops.getAdapter().getItemCount() > 10 && more.getState() == RefreshState.None);
        List<String> names = rows(shops);
        assertEquals(11, names.size());
        assertEquals("龙海田园农场", names.get(0));
        assertEquals("集美农家菜园", names.get(10));
        // With the last page loaded, autoLoadMore refuses and returns false.
        assertFalse(more.autoLoadMore());

        click(main, R.id.tab_city);
        View city = fragment(main.getSupportFragmentManager(), CityFragment.class).getView();
        RecyclerView cityShops = city.findViewById(R.id.rv_list);
        // Three shops is less than a page, so the city list refuses to load more from the start.
        await(() -> cityShops.getAdapter().getItemCount() == 3);
        assertFalse(((SmartRefreshLayout) city.findViewById(R.id.smart_refresh)).autoLoadMore());
    }

    private void tap(Fragment f, int id) {
        // Unlike the base tap(View, String), this clicks by id inside the fragment's own view.
        f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Fragment parent, Class<? extends Fragment> child) {
        return fragment(parent.getChildFragmentManager(), child).getView().findViewById(R.id.rec_lv);
    }
}
