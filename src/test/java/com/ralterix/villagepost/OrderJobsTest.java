/*
 * Goes through buying from OrderDetailsActivity and the My tab's order lists, checking the results
 * against the orders the backend stores. Addresses and orders are made straight through ApiService
 * with a DialogCallback whose onSuccess sets a flag the test awaits, instead of through the
 * screens. preview opens the settle screen for a shop and a JSON list of skuId and quantity.
 * Payment ends in wechatPaid, which marks the order paid on the server and then hands the app a
 * successful WeChat reply. drainStarted empties the started-activity queue before any click whose
 * activity next() must find.
 */
package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;
import com.ralterix.villagepost.activity.AddAddrActivity;
import com.ralterix.villagepost.activity.AddrActivity;
import com.ralterix.villagepost.activity.OrderDetailsActivity;
import com.ralterix.villagepost.activity.OrderListActivity;
import com.ralterix.villagepost.activity.fragment.MyFragment;
import com.ralterix.villagepost.api.ApiService;
import com.ralterix.villagepost.callback.DialogCallback;
import com.ralterix.villagepost.callback.LzyResponse;
import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.entity.Addr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** J15 buying (settle, address, create, WeChat pay, details), J16 my orders; the no-address error path. */
public class OrderJobsTest extends AppTestBase {

    @Test
    public void buyWithPickedAddressAndPayByWechat() {
        login();
        addAddress("张三", false);
        addAddress("李四", true);
        OrderDetailsActivity od = preview(2, "[{\"quantity\":2,\"skuId\":\"1031\"}]");
        View root = od.getWindow().getDecorView();
        // The address added as default is filled in first.
        await(() -> text(root, R.id.tv_name).startsWith("李四"));
        assertEquals("长泰山珍土产店", text(root, R.id.tv_store_name));
        assertEquals("¥50.00", text(root, R.id.tv_total));

        // Earlier starts, such as login's, are still queued and would be read by next() instead of
        // AddrActivity.
        drainStarted();
        click(od, R.id.layout_addr);
        AddrActivity addr = next(od, AddrActivity.class);
        RecyclerView rows = addr.findViewById(R.id.rec_lv);
        // Both addresses are listed; picking row 0 sends the choice back to the settle screen,
        // whose name changes to 张三.
        await(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        await(() -> text(root, R.id.tv_name).startsWith("张三"));

        type(od, R.id.et_mark, "放门口");
        click(od, R.id.tv_pay);
        // The stored order shows what the app sent: the picked address and the memo typed into
        // et_mark.
        await(() -> backend.orders(MOBILE).size() == 1);
        JsonObject order = backend.orders(MOBILE).get(0);
        assertEquals("张三", order.getAsJsonObject("address").get("name").getAsString());
        assertEquals("放门口", order.get("buyerMemo").getAsString());
        // After the order is created a pay dialog appears, and tv_weicha chooses WeChat.
        await(() -> dialogView().findViewById(R.id.tv_weicha) != null);
        dialogView().findViewById(R.id.tv_weicha).performClick();
        // The screen switches to showing the created order, still unpaid until WeChat answers.
        await(() -> "订单详情".equals(text(root, R.id.tv_title)));
        assertEquals("订单待付款", text(root, R.id.tv_status));

        String no = order.get("orderNo").getAsString();
        wechatPaid(no);
        assertEquals("支付成功", toast());
        // Success finishes the screen; reopening by order number reads the paid status from the
        // server.
        assertTrue(od.isFinishing());
        OrderDetailsActivity again = start(OrderDetailsActivity.class, new Intent().putExtra(Constants.ORDER_ID, no));
        await(() -> "订单已付款".equals(text(again.getWindow().getDecorView(), R.id.tv_status)));
    }

    @Test
    public void myOrdersFilterPageOpenAndPay() {
        login();
        addAddress("张三", true);
        int addressId = backend.addresses(MOBILE).get(0).get("id").getAsInt();
        // Eleven orders are one more than the first page of 10.
        for (int n = 0; n < 11; n++) createOrder(addressId);
        List<JsonObject> orders = backend.orders(MOBILE);
        // The last order created is marked paid; it is row 0 of the full list, so lists show the
        // newest first.
        backend.reportPaid(orders.get(10).get("orderNo").getAsString());

        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        OrderListActivity all = openOrders(main, R.id.tv_all, 10);
        assertEquals("配送中", state(all, 0));
        // onLoadMore is called directly to fetch the second page, which holds the 11th order.
        all.onLoadMore(all.findViewById(R.id.refreshLayout));
        await(() -> rowCount(all) == 11);
        // Only the paid order is waiting to be received.
        OrderListActivity toReceive = openOrders(main, R.id.tv_receiving, 1);
        assertEquals("配送中", state(toReceive, 0));
        // Ten unpaid orders fill exactly the first page.
        OrderListActivity unpaid = openOrders(main, R.id.tv_obligation, 10);
        assertEquals("去支付", state(unpaid, 0));

        ((RecyclerView) unpaid.findViewById(R.id.rec_lv)).getChildAt(0).findViewById(R.id.tv_state).performClick();
        // The newest unpaid order is the tenth created, orders.get(9).
        OrderDetailsActivity od = next(unpaid, OrderDetailsActivity.class);
        View root = od.getWindow().getDecorView();
        await(() -> "订单待付款".equals(text(root, R.id.tv_status)));
        String no = text(root, R.id.tv_order_no);
        assertEquals(orders.get(9).get("orderNo").getAsString(), no);
        // Keeping the latest dialog lets the check tell whether pressing pay created a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(od, R.id.tv_pay);
        Dialog asking = ShadowDialog.getLatestDialog();
        assertNotSame(before, asking);
        // The dialog closes once the reply arrives; no toast means the pay request did not fail.
        await(() -> !asking.isShowing());
        assertNull(toast());
        wechatPaid(no);
        assertEquals("支付成功", toast());
        assertEquals(3, backend.orders(MOBILE).get(9).get("state").getAsInt());
    }

    @Test
    public void submitWithoutAddressCreatesNoOrderUntilOneIsAdded() {
        login();
        OrderDetailsActivity od = preview(1, "[{\"quantity\":1,\"skuId\":\"1011\"}]");
        click(od, R.id.tv_pay);
        // Without an address the app stops at a toast and sends no create request.
        assertEquals("请选择地址", toast());
        assertTrue(backend.orders(MOBILE).isEmpty());

        drainStarted();
        click(od, R.id.layout_addr);
        AddrActivity addr = next(od, AddrActivity.class);
        click(addr, R.id.tv_subtitle);
        AddAddrActivity add = next(addr, AddAddrActivity.class);
        type(add, R.id.et_name, "王五");
        type(add, R.id.et_phone, "13900000005");
        // The address fields are typed into directly instead of going through their pickers.
        type(add, R.id.tv_addr_select, "福建省厦门市思明区");
        type(add, R.id.tv_street_select, "中华街道");
        type(add, R.id.tv_addr_info, "中山路1号");
        click(add, R.id.tv_confirm);
        // Saving the new address returns it through AddrActivity to the settle screen.
        await(() -> text(od.getWindow().getDecorView(), R.id.tv_name).startsWith("王五"));
        click(od, R.id.tv_pay);
        // Either outcome ends the wait, so a 地址不存在 reply fails at the next assert instead of
        // timing out.
        await(() -> backend.orders(MOBILE).size() == 1 || "地址不存在".equals(toast()));
        assertEquals("王五", backend.orders(MOBILE).get(0).getAsJsonObject("address").get("name").getAsString());
    }


    private OrderDetailsActivity preview(int shopId, String items) {
        OrderDetailsActivity od = start(OrderDetailsActivity.class,
                new Intent().putExtra(Constants.SHOP_ID, shopId).putExtra(Constants.GOODS_LIST, items));
        // The total stays empty until the preview reply has been bound.
        await(() -> !text(od.getWindow().getDecorView(), R.id.tv_total).isEmpty());
        return od;
    }

    private OrderListActivity openOrders(MainActivity main, int entry, int rows) {
        drainStarted();
        fragment(main.getSupportFragmentManager(), MyFragment.class).getView().findViewById(entry).performClick();
        OrderListActivity list = next(main, OrderListActivity.class);
        await(() -> rowCount(list) == rows);
        return list;
    }

    private int rowCount(OrderListActivity list) {
        return ((RecyclerView) list.findViewById(R.id.rec_lv)).getAdapter().getItemCount();
    }

    private String state(OrderListActivity list, int row) {
        return text(((RecyclerView) list.findViewById(R.id.rec_lv)).getChildAt(row), R.id.tv_state);
    }

    private void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private void addAddress(String name, boolean isDefault) {
        boolean[] done = {false};
        // Only the name and the default flag vary between calls; the other address fields are
        // fixed.
        ApiService.INSTANCE.user_address(null, null, "软件园二期", "厦门市", "思明区", 24.49, 118.18, "13900000002", name,
                "福建省", "", isDefault, new DialogCallback<LzyResponse<Addr>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Addr>> response) {
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
    }

    private void createOrder(int addressId) {
        boolean[] done = {false};
        // Each order holds one piece of SKU 1011.
        List<Map<String, Object>> items = Collections.singletonList(Map.of("quantity", 1, "skuId", "1011"));
        ApiService.INSTANCE.order_create(null, addressId, "", items, 1, new DialogCallback<LzyResponse<Map<String, Object>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Map<String, Object>>> response) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }
}
