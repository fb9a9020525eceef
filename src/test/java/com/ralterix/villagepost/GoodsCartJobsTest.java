/*
 * Drives GoodsDetailsActivity's SKU dialog to buy or add goods to the cart, then reads
 * MainActivity's cart tab to check counts, totals, per-shop ticking, deleting and that each user
 * keeps their own cart. The helpers form one path: details opens goods by id and waits for its
 * price, choose clicks a button and fills ProductSkuDialog, cart switches to the cart tab, and
 * stores and goods index shop rows and each shop's goods rows. Row 0 of the stores list is the
 * header, so shops start at index 1. Indices point at laid-out children, so only rows on screen
 * can be reached.
 */
package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.villagepost.activity.GoodsDetailsActivity;
import com.ralterix.villagepost.activity.LoginActivity;
import com.ralterix.villagepost.activity.OrderDetailsActivity;
import com.ralterix.villagepost.activity.fragment.CatListFragment;
import com.ralterix.villagepost.activity.fragment.MyFragment;
import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.dao.manager.DbManager;

import org.junit.Test;


/** J13 goods details and add to cart, J14 the cart; the cart database's rules. */
public class GoodsCartJobsTest extends AppTestBase {

    @Test
    public void detailsAskLoginThenAddToCart() {
        GoodsDetailsActivity g = details(103);
        View root = g.getWindow().getDecorView();
        assertEquals("长泰芦柑", text(root, R.id.tv_name));
        assertEquals("¥25.00", text(root, R.id.tv_price));
        assertEquals(2, ((RecyclerView) g.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // While logged out, the cart button starts LoginActivity with need_goback set instead of
        // adding anything.
        click(g, R.id.tv_cart);
        Intent login = shadowOf(g).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("need_goback", false));

        // Logging in opens its own LoginActivity; the details screen g stays open and is used
        // again.
        login(MOBILE);
        choose(g, R.id.tv_settle, 1, 1); // buy now opens the order screen
        assertEquals(OrderDetailsActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        shadowOf(g).clearNextStartedActivities(); // login opened one too
        addToCart(g, 1, 1);
        assertNull(shadowOf(g).getNextStartedActivity()); // the cart button only adds to the cart
        assertEquals("¥90.00", text(root, R.id.tv_total_price));
        assertEquals("已选 2 件", text(root, R.id.tv_buy_num));
        // A new MainActivity reads the cart from the database; index 1 is the first shop because
        // row 0 is the header.
        View store = stores(cart(start(MainActivity.class))).getChildAt(1);
        assertEquals("长泰山珍土产店", text(store, R.id.tv_shop_name));
        View row = ((RecyclerView) store.findViewById(R.id.goods_rv)).getChildAt(0);
        // Name, piece count and spec text of the first goods row are joined into one string.
        assertEquals("长泰芦柑 x2 颜色-大果；  尺寸-5kg",
                text(row, R.id.tv_goods_name) + " " + text(row, R.id.tv_goods_num) + " " + text(row, R.id.tv_specs));
    }

    @Test
    public void cartSelectCheckOutOneShopAndDelete() {
        login(MOBILE);
        addToCart(details(101), 0, 2);
        addToCart(details(103), 0, 1);
        MainActivity main = start(MainActivity.class);
        View page = cart(main);
        RecyclerView stores = stores(page);
        // The three adds give three lines, 101 with 2 pieces, 103 and 104 with 1 each, so the
        // count shows (3): it counts lines, not pieces.
        addToCart(details(104), 0, 1); // the open cart reloads
        assertEquals("(3)", text(page, R.id.tv_cat_num));
        assertEquals("长泰山珍土产店", text(stores.getChildAt(2), R.id.tv_shop_name));
        // Ticking one of this shop's two goods gives ¥25.00, but the shop box stays unticked until
        // all of its goods are ticked.
        tapGoods(stores, 2, 0);
        assertEquals("¥25.00", text(page, R.id.tv_total_money));
        assertFalse(stores.getChildAt(2).findViewById(R.id.cb_fl).isSelected());
        tapGoods(stores, 1, 0); // another shop's goods clear this one's
        assertFalse(goods(stores, 2, 0).findViewById(R.id.shop_cb_fl).isSelected());
        tapGoods(stores, 2, 0);
        tapGoods(stores, 2, 1);
        // Both goods ticked: ¥25.00 plus ¥39.90 is ¥64.90, and the shop box is now ticked.
        assertEquals("¥64.90", text(page, R.id.tv_total_money));
        assertTrue(stores.getChildAt(2).findViewById(R.id.cb_fl).isSelected());
        tapGoods(stores, 2, 1); // the shop is left partly ticked

        tap(stores.getChildAt(1).findViewById(R.id.cb_fl)); // another shop's box clears it
        assertFalse(stores.getChildAt(2).findViewById(R.id.cb_fl).isSelected());
        assertFalse(goods(stores, 2, 0).findViewById(R.id.shop_cb_fl).isSelected());
        assertEquals("¥7.00", text(page, R.id.tv_total_money)); // price × quantity (x2)
        // Checking out starts OrderDetailsActivity with the shop's id and a JSON list of the
        // ticked SKUs; the quantity 2 comes from addToCart(details(101), 0, 2).
        tap(page.findViewById(R.id.confirm_sp));
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(1, settle.getIntExtra(Constants.SHOP_ID, 0));
        assertEquals("[{\"quantity\":2,\"skuId\":\"1011\"}]", settle.getStringExtra(Constants.GOODS_LIST));

        addToCart(details(206), 0, 1); // a shop below the screen, not bound yet
        // The header's tv_manager switches the page to the mode in which select_all_cb and
        // tv_delete are used.
        tap(stores.getChildAt(0).findViewById(R.id.tv_manager));
        tap(page.findViewById(R.id.select_all_cb));
        assertTrue(goods(stores, 2, 1).findViewById(R.id.shop_cb_fl).isSelected());
        // Deleting everything empties the cart, 206's unbound row included, and shows the empty
        // layout.
        tap(page.findViewById(R.id.tv_delete));
        assertEquals("(0)", text(page, R.id.tv_cat_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void cartIsKeptPerUserAcrossRestartAndLogout() {
        login(MOBILE);
        GoodsDetailsActivity g = details(101);
        addToCart(g, 0, 1);
        // The same SKU again joins the existing line: 1 + 2 = 3 pieces.
        addToCart(g, 0, 2);
        assertEquals("已选 3 件", text(g.getWindow().getDecorView(), R.id.tv_buy_num));
        // Another SKU of the same goods gets its own line.
        addToCart(g, 1, 1);

        DbManager.getInstance().loginOut(); // a restart: the saved login stays, the cart database is not open yet
        addToCart(details(101), 0, 1); // a later visit adds to what the cart holds
        MainActivity main = start(MainActivity.class);
        View page = cart(main);
        RecyclerView stores = stores(page);
        // Two lines: SKU 1 and SKU 0 with 3 + 1 = 4 pieces, the latter moved last because it was
        // written last.
        assertEquals("(2)", text(page, R.id.tv_cat_num));
        assertEquals("x4", text(goods(stores, 1, 1), R.id.tv_goods_num)); // the row written last comes last

        click(main, R.id.tab_my);
        // Logging out through the My tab's dialog closes this user's cart, so a new main screen
        // shows (0).
        tap(fragment(main.getSupportFragmentManager(), MyFragment.class).getView().findViewById(R.id.tv_logout));
        tap(dialogView(), "确定");
        assertEquals("(0)", text(cart(start(MainActivity.class)), R.id.tv_cat_num));

        // The second user's goods must not show up after the first user logs back in: the count
        // stays (2).
        login("13800000002");
        addToCart(details(201), 0, 1);
        login(MOBILE);
        assertEquals("(2)", text(cart(start(MainActivity.class)), R.id.tv_cat_num));
    }


    private GoodsDetailsActivity details(int goodsId) {
        GoodsDetailsActivity g = start(GoodsDetailsActivity.class, new Intent().putExtra(Constants.GOODS_ID, goodsId));
        // The price text is empty until the details reply has been bound.
        await(() -> !text(g.getWindow().getDecorView(), R.id.tv_price).isEmpty());
        return g;
    }

    private void addToCart(GoodsDetailsActivity g, int skuIndex, int quantity) {
        choose(g, R.id.tv_cart, skuIndex, quantity);
    }

    /** Taps this button, picks the SKU at skuIndex in the dialog and confirms quantity pieces. */
    private void choose(GoodsDetailsActivity g, int button, int skuIndex, int quantity) {
        click(g, button);
        // The dialog is found by its tag; rg_sku holds one child per SKU, clicked by index.
        View v = g.getSupportFragmentManager().findFragmentByTag("ProductSkuDialog").getView();
        ((ViewGroup) v.findViewById(R.id.rg_sku)).getChildAt(skuIndex).performClick();
        // The loop assumes the dialog starts at 1 piece, so 3 pieces takes 2 taps on plus.
        for (int n = 1; n < quantity; n++) v.findViewById(R.id.btn_sku_plus).performClick();
        tap(v.findViewById(R.id.tv_sku_confirm));
    }

    private View cart(MainActivity main) {
        click(main, R.id.tab_cat);
        return fragment(main.getSupportFragmentManager(), CatListFragment.class).getView();
    }

    /** The cart's list: the header, then one row per shop. */
    private RecyclerView stores(View cart) {
        return cart.findViewById(R.id.cats_rv);
    }

    private View goods(RecyclerView stores, int storeRow, int goodsRow) {
        // getChildAt reaches only laid-out rows, so a shop or goods row off screen cannot be read
        // this way.
        return ((RecyclerView) stores.getChildAt(storeRow).findViewById(R.id.goods_rv)).getChildAt(goodsRow);
    }

    private void tapGoods(RecyclerView stores, int storeRow, int goodsRow) {
        tap(goods(stores, storeRow, goodsRow).findViewById(R.id.shop_cb_fl));
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
