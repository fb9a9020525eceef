package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;
import com.ralterix.villagepost.activity.AddrActivity;
import com.ralterix.villagepost.activity.LogisticsOrderActivity;
import com.ralterix.villagepost.activity.LogisticsOrderDetailsActivity;
import com.ralterix.villagepost.activity.LogisticsOrderSettleActivity;
import com.ralterix.villagepost.activity.NearSiteActivity;
import com.ralterix.villagepost.activity.fragment.HomeFragment;
import com.ralterix.villagepost.api.ApiService;
import com.ralterix.villagepost.callback.DialogCallback;
import com.ralterix.villagepost.callback.LzyResponse;
import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.entity.Addr;
import com.ralterix.villagepost.entity.request.LogisticsOrderReq;
import com.ralterix.villagepost.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J20 nearby sites, J21 quick and same-city send, J22 send form, J23 my logistics orders, pay and cancel. */
public class LogisticsJobsTest extends AppTestBase {

    @Before
    public void freshUtils() { // utilcode keeps the first test's application and preferences otherwise
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
    }

    @Test
    public void nearSitesFromCurrentLocation() {
        shadowOf(Looper.getMainLooper()).idle(); // the location stand-in reports its fix
        NearSiteActivity sites = start(NearSiteActivity.class);
        RecyclerView rows = sites.findViewById(R.id.rec_lv);
        await(() -> rows.getAdapter().getItemCount() == 6);
        assertEquals("思明中山路服务站", text(row(rows, 0), R.id.tv_title)); // nearest to the stand-in's Xiamen fix
    }

    @Test
    public void quickSendAndCitySendFromHome() {
        login();
        addresses();
        MainActivity main = start(MainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        home.getView().findViewById(R.id.tv_send_order).performClick();
        View soon = dialog(home, "OrderSoonDialog");
        await(() -> text(soon, R.id.tv_send_name).equals("寄件人甲"));
        soon.findViewById(R.id.tv_rece_name).performClick();
        pickAddress(main, 1);
        soon.findViewById(R.id.tv_good_name).performClick();
        View goods = dialogView();
        row(goods.findViewById(R.id.mRecycleView), 2).performClick();
        goods.findViewById(R.id.btn_sku_detail_quantity_plus).performClick();
        goods.findViewById(R.id.tv_next).performClick();
        soon.findViewById(R.id.tv_order).performClick();
        await(() -> backend.logisticsOrders(MOBILE).size() == 1);
        JsonObject quick = backend.logisticsOrders(MOBILE).get(0);
        assertEquals("1 寄件人甲 收件人乙 食品 2", s(quick, "type") + " " + s(quick, "senderName") + " "
                + s(quick, "receiverName") + " " + s(quick, "goodsInfo") + " " + s(quick, "weight"));

        home.getView().findViewById(R.id.tv_address).performClick();
        View city = dialog(home, "OrderCityDialog");
        await(() -> text(city, R.id.tv_send_name).equals("寄件人甲"));
        for (int n = 0; n < 2; n++) city.findViewById(R.id.iv_add).performClick();
        assertEquals("下单(支付8元)", text(city, R.id.tv_order));
        city.findViewById(R.id.tv_order).performClick();
        await(() -> backend.logisticsOrders(MOBILE).size() == 2);
        JsonObject same = backend.logisticsOrders(MOBILE).get(1);
        assertEquals("3 寄件人甲 3 8.0", s(same, "type") + " " + s(same, "senderName") + " " + s(same, "quantity") + " " + s(same, "totalFee"));
    }

    @Test
    public void sendFormQuotesAndCreates() {
        login();
        addresses();
        LogisticsOrderSettleActivity form = start(LogisticsOrderSettleActivity.class);
        click(form, R.id.tv_confirm);
        assertEquals("请选择", toast()); // no sender yet: nothing is sent
        click(form, R.id.tv_ji_addr);
        pickAddress(form, 0);
        click(form, R.id.tv_shou_addr);
        pickAddress(form, 1);
        assertEquals("收件人乙", text(form.getWindow().getDecorView(), R.id.tv_receiver_name));
        click(form, R.id.tv_door_time);
        row(dialogView().findViewById(R.id.rec_right), 1).performClick();
        assertTrue(text(form.getWindow().getDecorView(), R.id.tv_door_time).endsWith("09:00-11:00"));
        row(form.findViewById(R.id.recycler_view), 0).performClick();
        await(() -> text(form.getWindow().getDecorView(), R.id.tv_total).equals("¥10.00"));
        click(form, R.id.btn_sku_quantity_plus);
        await(() -> text(form.getWindow().getDecorView(), R.id.tv_total).equals("¥12.00"));
        ((TextView) form.findViewById(R.id.et_remark)).setText("轻放");
        click(form, R.id.tv_confirm);
        await(() -> backend.logisticsOrders(MOBILE).size() == 1);
        JsonObject order = backend.logisticsOrders(MOBILE).get(0);
        assertEquals("寄件人甲 收件人乙 汽配 2 轻放 12.0", s(order, "senderName") + " " + s(order, "receiverName") + " "
                + s(order, "goodsInfo") + " " + s(order, "weight") + " " + s(order, "userMemo") + " " + s(order, "totalFee"));
        assertTrue(s(order, "pickUpStartTime").endsWith("09:00:00"));
        LogisticsOrderDetailsActivity details = awaitNext(form, LogisticsOrderDetailsActivity.class);
        await(() -> text(details.getWindow().getDecorView(), R.id.tv_order_no).equals("订单号：" + s(order, "logisticsNo")));
    }

    @Test
    public void myOrdersPagedDetailsAndWeChatPay() {
        login();
        for (int n = 0; n < 11; n++) order("寄件人" + n);
        await(() -> backend.logisticsOrders(MOBILE).size() == 11);
        LogisticsOrderActivity list = start(LogisticsOrderActivity.class);
        RecyclerView rows = list.findViewById(R.id.rec_lv);
        await(() -> rows.getAdapter().getItemCount() == 10);
        list.onLoadMore(null);
        await(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals("待揽件", text(row(rows, 0), R.id.tv_state));
        String no = text(row(rows, 0), R.id.tv_order_num).replace("订单号：", "");
        row(rows, 0).performClick();
        LogisticsOrderDetailsActivity details = next(list, LogisticsOrderDetailsActivity.class);
        await(() -> text(details.getWindow().getDecorView(), R.id.tv_order_no).equals("订单号：" + no));
        click(details, R.id.tv_pay);
        idleNetwork();
        assertFalse(paid(no)); // WeChat is absent: the order stays unpaid
        backend.reportPaid(no);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        assertTrue(details.isFinishing());
        assertTrue(paid(no));
    }

    @Test
    public void onlyAnOrderAwaitingPickupCanBeCancelled() {
        login();
        order("寄件人甲");
        await(() -> backend.logisticsOrders(MOBILE).size() == 1);
        String no = s(backend.logisticsOrders(MOBILE).get(0), "logisticsNo");
        LogisticsOrderDetailsActivity first = details(no), stale = details(no);
        click(first, R.id.tv_cancel);
        await(() -> text(first.getWindow().getDecorView(), R.id.tv_status).equals("已取消"));
        assertEquals(View.GONE, first.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals("11", s(backend.logisticsOrders(MOBILE).get(0), "state"));
        click(stale, R.id.tv_cancel);
        await(() -> "当前状态不能取消".equals(toast()));
        click(stale, R.id.tv_pay);
        await(() -> "订单已取消".equals(toast()));
    }

    private final DialogCallback<LzyResponse<Object>> ignore = new DialogCallback<LzyResponse<Object>>() {
        @Override
        public void onSuccess(Response<LzyResponse<Object>> response) {
        }
    };

    /** A default sender and a receiver, in this order. */
    private void addresses() {
        ApiService.INSTANCE.user_address(null, "350203", "中山路1号", "厦门市", "思明区", 24.45, 118.08,
                "13900000021", "寄件人甲", "福建省", "中华街道", true, ignore);
        await(() -> backend.addresses(MOBILE).size() == 1);
        ApiService.INSTANCE.user_address(null, "350602", "香港路2号", "漳州市", "芗城区", 24.51, 117.65,
                "13900000022", "收件人乙", "福建省", "", false, ignore);
        await(() -> backend.addresses(MOBILE).size() == 2);
    }

    private void order(String sender) {
        LogisticsOrderReq req = new LogisticsOrderReq();
        Addr from = new Addr();
        from.name = sender;
        req.setSenderAddress(from);
        ApiService.logistics_orde_create(null, req, new DialogCallback<LzyResponse<Map<String, Object>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Map<String, Object>>> response) {
            }
        });
    }

    private LogisticsOrderDetailsActivity details(String no) {
        LogisticsOrderDetailsActivity d = start(LogisticsOrderDetailsActivity.class, new Intent().putExtra(Constants.ORDER_ID, no));
        await(() -> d.findViewById(R.id.tv_cancel).getVisibility() == View.VISIBLE);
        return d;
    }

    /** Taps the address at this row of the picker that {@code from} opened. */
    private void pickAddress(Activity from, int position) {
        AddrActivity picker = next(from, AddrActivity.class);
        RecyclerView rows = picker.findViewById(R.id.rec_lv);
        await(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, position).performClick();
        assertTrue(picker.isFinishing());
    }

    private View dialog(HomeFragment home, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) home.getChildFragmentManager().findFragmentByTag(tag)).getView();
    }

    private boolean paid(String no) {
        return backend.logisticsOrders(MOBILE).stream().anyMatch(o -> s(o, "logisticsNo").equals(no) && o.get("paid").getAsBoolean());
    }

    private void idleNetwork() {
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
    }

    private <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(type.getName()));
        return next(from, type);
    }


    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
