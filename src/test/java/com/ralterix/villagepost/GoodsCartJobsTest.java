package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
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
import com.ralterix.villagepost.constant.Constants;

import org.junit.Test;

/** J13 goods details and add to cart, J14 the cart; the cart database's rules. */
public class GoodsCartJobsTest extends AppTestBase {

    @Test
    public void detailsAskLoginThenAddToCart() {
        GoodsDetailsActivity g = details(103);
        View root = g.getWindow().getDecorView();
        assertEquals("时令水果", text(root, R.id.tv_name));
        assertEquals("¥25.00", text(root, R.id.tv_price));
        assertEquals(2, ((RecyclerView) g.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        click(g, R.id.tv_cart);
        Intent login = shadowOf(g).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("need_goback", false));

        login();
        addToCart(g, 1, 2);
        assertEquals("¥90.00", text(root, R.id.tv_total_price));
        assertEquals("已选 2 件", text(root, R.id.tv_buy_num));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_cat);
        RecyclerView cart = main.findViewById(R.id.cats_rv);
        System.out.println("cart children " + cart.getChildCount() + " " + text(main.getWindow().getDecorView(), R.id.tv_cat_num));
        View store = cart.getChildAt(1);
        System.out.println(text(store, R.id.tv_shop_name));
        RecyclerView goods = store.findViewById(R.id.goods_rv);
        System.out.println("goods children " + goods.getChildCount());
        View row = goods.getChildAt(0);
        System.out.println(text(row, R.id.tv_goods_name) + text(row, R.id.tv_goods_num) + text(row, R.id.tv_specs));
    }

    private GoodsDetailsActivity details(int goodsId) {
        GoodsDetailsActivity g = start(GoodsDetailsActivity.class, new Intent().putExtra(Constants.GOODS_ID, goodsId));
        await(() -> !text(g.getWindow().getDecorView(), R.id.tv_price).isEmpty());
        return g;
    }

    /** Opens the SKU dialog, picks the SKU at skuIndex and adds quantity pieces. */
    private void addToCart(GoodsDetailsActivity g, int skuIndex, int quantity) {
        click(g, R.id.tv_cart);
        View v = g.getSupportFragmentManager().findFragmentByTag("ProductSkuDialog").getView();
        ((ViewGroup) v.findViewById(R.id.rg_sku)).getChildAt(skuIndex).performClick();
        for (int n = 1; n < quantity; n++) v.findViewById(R.id.btn_sku_plus).performClick();
        v.findViewById(R.id.tv_sku_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
