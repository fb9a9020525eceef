/*
 * Exercises the shop flows. A category chosen on the city tab opens its goods list and then a
 * goods detail. A keyword search shows results and then its empty state. A shop page shows its
 * header, goods and info tab with a dial intent. An unknown shop id shows a toast. Content arrives
 * asynchronously, so every test waits on a concrete condition through the base's await or play
 * before it asserts anything.
 */
package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralterix.villagepost.activity.GoodsCidListActivity;
import com.ralterix.villagepost.activity.GoodsDetailsActivity;
import com.ralterix.villagepost.activity.SearchActivity;
import com.ralterix.villagepost.activity.StoreDetailsActivity;
import com.ralterix.villagepost.activity.fragment.CityFragment;
import com.ralterix.villagepost.activity.fragment.GoodsFragment;
import com.ralterix.villagepost.activity.fragment.StoreDetailsFragment;
import com.ralterix.villagepost.constant.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J10 goods of a category, J11 search, J12 shop page; an unknown shop. */
public class ShopJobsTest extends AppTestBase {

    @Test
    public void categoryFromCityTabListsItsGoods() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_city);
        View city = fragment(main.getSupportFragmentManager(), CityFragment.class).getView();
        RecyclerView categories = city.findViewById(R.id.rv_classify);
        // The category list fills asynchronously. Clicking before a child exists would dereference
        // null.
        await(() -> categories.getChildCount() > 0);
        categories.getChildAt(0).performClick();
        GoodsCidListActivity goods = next(main, GoodsCidListActivity.class);
        RecyclerView grid = goods.findViewById(R.id.recyclerView);
        await(() -> grid.getAdapter().getItemCount() > 0);
        // The title of the goods screen comes from the first category, the one clicked.
        assertEquals("手机数码", text(goods.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(List.of("快充数据线", "蓝牙耳机"), rows(grid));
        // Row 1 is the second item, "蓝牙耳机", which must carry goods id 202. The default of 0 makes
        // a missing extra fail the assertion.
        grid.getChildAt(1).performClick();
        assertEquals(202, next(goods, GoodsDetailsActivity.class).getIntent().getIntExtra(Constants.GOODS_ID, 0));
    }

    @Test
    public void searchByKeywordAndEmptyResult() {
        SearchActivity search = start(SearchActivity.class);
        RecyclerView grid = search.findViewById(R.id.recyclerView);
        View empty = search.findViewById(R.id.layout_empty);
        // The search runs from the typed text. Waiting on the item count covers the asynchronous
        // result.
        type(search, R.id.et_search, "龙眼");
        await(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(List.of("同安龙眼"), rows(grid));
        assertEquals(View.GONE, empty.getVisibility());
        // A keyword with no match must empty the grid and reveal layout_empty. The wait is on the
        // empty view, because that is the state being checked.
        type(search, R.id.et_search, "榴莲");
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void shopPageShowsHeaderGoodsAndInfoWithDial() {
        // Shop id 2 selects the shop whose name, intro and three goods are asserted below.
        StoreDetailsActivity shop = start(StoreDetailsActivity.class, new Intent().putExtra(Constants.SHOP_ID, 2));
        View header = shop.getWindow().getDecorView();
        RecyclerView goods = fragment(shop.getSupportFragmentManager(), GoodsFragment.class).getView().findViewById(R.id.recyclerView);
        // The header text and the goods list load separately, so the condition waits for both
        // before any assertion.
        play(() -> !text(header, R.id.tv_store_name).isEmpty() && goods.getAdapter().getItemCount() > 0);
        assertEquals("长泰山珍土产店", text(header, R.id.tv_store_name));
        assertEquals("长泰芦柑、土鸡蛋和山里的土特产", text(header, R.id.tv_intro));
        assertEquals(List.of("长泰芦柑", "农家土鸡蛋", "高山绿茶"), rows(goods));
        TabLayout tabs = shop.findViewById(R.id.tab_layout);
        // Clicking the view of tab 1 selects the info page. The idle lets StoreDetailsFragment be
        // created before it is looked up.
        tabs.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View info = fragment(shop.getSupportFragmentManager(), StoreDetailsFragment.class).getView();
        assertEquals("地址:福建省漳州市长泰区武安镇人民路66号", text(info, R.id.tv_addr));
        info.findViewById(R.id.tv_phone).performClick();
        // The dial intent is read from the application's shadow, so the phone click is expected to
        // launch through the application context.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13805960202"), dial.getData());
    }

    @Test
    public void unknownShopShowsTheServerMessage() {
        // Shop id 99 has no entry. Only the toast text appears, and the store name stays empty.
        StoreDetailsActivity shop = start(StoreDetailsActivity.class, new Intent().putExtra(Constants.SHOP_ID, 99));
        await(() -> toast() != null);
        assertEquals("店铺不存在", toast());
        assertEquals("", text(shop.getWindow().getDecorView(), R.id.tv_store_name));
    }

}
