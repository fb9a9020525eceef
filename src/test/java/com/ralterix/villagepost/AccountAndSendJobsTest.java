/*
 * End-to-end tests that drive real screens under Robolectric. They check both what the screens
 * show and what the backend object stored. Most tests call login first, then start an activity and
 * tap views by id. Because replies arrive later, they poll with await instead of asserting
 * straight away. Small helpers find started activities, dialogs and list rows, and f joins JSON
 * fields into one string so a single assertEquals covers several fields.
 */
package com.ralterix.villagepost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;
import com.ralterix.villagepost.activity.*;
import com.ralterix.villagepost.activity.fragment.HomeFragment;
import com.ralterix.villagepost.activity.fragment.MyFragment;
import com.ralterix.villagepost.api.ApiService;
import com.ralterix.villagepost.callback.DialogCallback;
import com.ralterix.villagepost.callback.LzyResponse;
import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.entity.Addr;
import com.ralterix.villagepost.entity.request.LogisticsOrderReq;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

/** J17 to J23: addresses, profile, shop application, nearby sites, quick and city send, send form, logistics orders. */
public class AccountAndSendJobsTest extends AppTestBase {

    /**
     * Walks the whole add-address flow. An incomplete form is refused on the device. Region,
     * street and place are chosen before saving, and the list refreshes only after it gets the
     * result.
     */
    @Test
    public void addAddressWithRegionStreetAndPlaceSearch() {
        login();
        // Location permissions are granted on the application before any activity starts, so
        // permission checks in these screens pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        AddrActivity list = start(AddrActivity.class);
        click(list, R.id.tv_subtitle);
        AddAddrActivity add = next(list, AddAddrActivity.class);
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_phone, "13900000009");
        click(add, R.id.tv_confirm);
        assertEquals("请选择地址", toast()); // nothing is sent
        click(add, R.id.tv_addr_select);
        // pick taps one entry per picker level in order, so the names must match the province,
        // city and district lists exactly.
        pick("福建省", "厦门市", "湖里区");
        click(add, R.id.tv_street_select);
        pick("江头街道");
        click(add, R.id.tv_addr_info);
        click(next(add, SearchAddrActivity.class), R.id.tv_confirm); // nothing picked: nothing is posted
        click(add, R.id.tv_addr_info);
        SearchAddrActivity search = next(add, SearchAddrActivity.class);
        type(search, R.id.etSearch, "万达");
        RecyclerView places = search.findViewById(R.id.recycler_view);
        await(() -> places.getAdapter().getItemCount() == 1); // the city keeps out Zhangzhou's 万达
        row(places, 0).performClick();
        click(search, R.id.tv_confirm);
        click(add, R.id.tv_confirm);
        // Waits on the backend's stored list rather than asserting right away, because the save
        // completes after the tap returns.
        await(() -> backend.addresses(MOBILE).size() == 1);
        // f joins the fields with single spaces, so one string checks the name, phone, full
        // region, street, detailed address, adcode and latitude together.
        assertEquals("李四 13900000009 福建省 厦门市 湖里区 江头街道 福建省厦门市湖里区仙岳路4666号 350206 24.506", f(backend.addresses(MOBILE)
                .get(0), "name", "mobile", "province", "city", "district", "street", "address", "adcode", "latitude"));
        // The child's RESULT_OK is delivered by hand with receiveResult; only after that does the
        // list show the new row.
        shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.rec_lv);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // Name and phone share one view, separated by three spaces.
        assertEquals("李四   13900000009", text(row(rows, 0), R.id.tv_name));
    }

    /**
     * Eleven addresses make one full page of ten plus one. Search, edit and delete each then reach
     * the backend.
     */
    @Test
    public void addressListPagedSearchEditDelete() {
        login();
        // n runs from 10 to 20, giving eleven addresses whose phones differ only in the last two
        // digits, so a search for one full number matches exactly one row.
        for (int n = 10; n <= 20; n++) {
            ApiService.INSTANCE.user_address(null, "", "路" + n, "厦门市", "思明区", 24.4, 118.1, "139000000" + n, "收件人" + n,
                    "福建省", "中华街道", false, ignore);
        }
        await(() -> backend.addresses(MOBILE).size() == 11);
        AddrActivity list = start(AddrActivity.class);
        RecyclerView rows = list.findViewById(R.id.rec_lv);
        // The first page shows ten rows; onLoadMore(null) requests the next page, which brings the
        // eleventh.
        await(() -> rows.getAdapter().getItemCount() == 10);
        list.onLoadMore(null);
        await(() -> rows.getAdapter().getItemCount() == 11);
        type(list, R.id.et_search, "13900000015");
        await(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.tv_edit).performClick();
        AddAddrActivity edit = next(list, AddAddrActivity.class);
        type(edit, R.id.et_name, "王五");
        click(edit, R.id.tv_confirm);
        // Province and district must be unchanged after the edit, since only the name was typed.
        await(() -> backend.addresses(MOBILE).stream().anyMatch(a -> f(a, "name", "province", "district").equals("王五 福建省 思明区")));
        shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        // The search stays applied: row 0 is the edited address, and after the delete the list is
        // empty while the backend still holds the other ten.
        await(() -> text(row(rows, 0), R.id.tv_name).startsWith("王五"));
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        await(() -> rows.getAdapter().getItemCount() == 0);
        // Ten of eleven remain, so the delete removed only the searched address.
        assertEquals(10, backend.addresses(MOBILE).size());
    }

    @Test
    public void profileHeaderAvatarNicknamePhoneSex() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        View my = fragment(main.getSupportFragmentManager(), MyFragment.class).getView();
        // The header fills in later, so name and phone are awaited together.
        await(() -> text(my, R.id.tv_name).equals("用户0001") && text(my, R.id.tv_phone).equals(MOBILE));
        my.findViewById(R.id.layout_info).performClick();
        PersonActivity person = next(main, PersonActivity.class);
        await(() -> t(person, R.id.et_phone).equals(MOBILE));
        // gallery returns the bytes it wrote, so the uploaded avatar can be compared byte for byte
        // later.
        byte[] avatar = gallery(person, R.id.layout_photo);
        await(() -> !person.getImgsrc().isEmpty());
        click(person, R.id.layout_sex);
        // The first choice in the sex popup shows 男 on screen and is stored as sex 1.
        dialogView().findViewById(R.id.tv_first).performClick();
        assertEquals("男", t(person, R.id.tv_sex));
        type(person, R.id.et_name, "阿福");
        type(person, R.id.et_phone, "13900000002");
        // Saving with a new phone stores the user under that number, so the lookups below use it.
        click(person, R.id.tv_sub_title);
        await(() -> backend.user("13900000002") != null);
        assertEquals("阿福 1", f(backend.user("13900000002"), "nickname", "sex"));
        assertArrayEquals(avatar, backend.file(f(backend.user("13900000002"), "avatar")));
    }

    @Test
    public void shopApplicationThroughAgreementThenModify() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clearNextStartedActivities(); // login opened one too
        click(main, R.id.tv_shop_apply);
        ShopProtocolActivity protocol = awaitNext(main, ShopProtocolActivity.class);
        WebView page = protocol.findViewById(R.id.webView);
        // Calling the WebViewClient directly acts as tapping an outside link in the agreement
        // page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(protocol).getNextStartedActivity().getAction()); // a site opens in the browser
        click(protocol, R.id.next_tv);
        assertEquals("请阅读并同意用户入驻须知", toast());
        // peek leaves the queue of started activities intact, so nothing is consumed before next
        // runs.
        assertNull(shadowOf(protocol).peekNextStartedActivity());
        ((CheckBox) protocol.findViewById(R.id.protocol_cb)).setChecked(true);
        click(protocol, R.id.next_tv);
        ShopApplyActivity form = next(protocol, ShopApplyActivity.class);
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_card_no, "350203199001011234");
        type(form, R.id.et_phone, "13900000003");
        click(form, R.id.et_card_type);
        // Confirms the card-type picker at its default entry.
        dialogView().findViewWithTag("picker_submit").performClick();
        click(form, R.id.confirm_tv);
        assertEquals("请选择身份证人面像", toast()); // nothing is sent
        // Each picture's first byte is its view id, so the front and back files differ and a swap
        // would fail the byte comparisons.
        byte[] front = gallery(form, R.id.iv_card_front), back = gallery(form, R.id.iv_card_reverse);
        click(form, R.id.confirm_tv);
        await(() -> backend.shopApplication(MOBILE) != null);
        JsonObject apply = backend.shopApplication(MOBILE);
        assertEquals("张三 350203199001011234 13900000003", f(apply, "name", "idCardNo", "mobile"));
        assertArrayEquals(front, backend.file(f(apply, "idCardPicFront")));
        assertArrayEquals(back, backend.file(f(apply, "idCardPicBack")));

        // Opening the entry again with an application on record shows the form in edit mode,
        // filled with the saved name.
        click(main, R.id.tv_shop_apply);
        ShopApplyActivity pending = awaitNext(main, ShopApplyActivity.class);
        assertEquals("修改 张三", t(pending, R.id.confirm_tv) + " " + t(pending, R.id.et_name));
        type(pending, R.id.et_phone, "13900000004");
        click(pending, R.id.confirm_tv);
        // Only the phone was changed, so the front-picture key must equal the one from the first
        // submission.
        await(() -> f(backend.shopApplication(MOBILE), "mobile", "idCardPicFront").equals("13900000004 " + f(apply, "idCardPicFront")));
    }

    /**
     * No login is made here; the test checks only the six sites and which one comes first.
     */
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
        HomeFragment home = fragment(start(MainActivity.class).getSupportFragmentManager(), HomeFragment.class);
        home.getView().findViewById(R.id.tv_send_order).performClick();
        // dialog idles the main looper first, so the DialogFragment is attached before its view is
        // read.
        View soon = dialog(home, "OrderSoonDialog");
        await(() -> text(soon, R.id.tv_send_name).equals("寄件人甲"));
        soon.findViewById(R.id.tv_rece_name).performClick();
        // Row 1 is the receiver, the second address saved by addresses().
        pickAddress(home.getActivity(), 1);
        soon.findViewById(R.id.tv_good_name).performClick();
        View goods = dialogView();
        // Goods row 2 and one plus tap lead to the goods info and weight 2 checked below.
        row(goods.findViewById(R.id.mRecycleView), 2).performClick();
        goods.findViewById(R.id.btn_sku_detail_quantity_plus).performClick();
        goods.findViewById(R.id.tv_next).performClick();
        soon.findViewById(R.id.tv_order).performClick();
        await(() -> backend.logisticsOrders(MOBILE).size() == 1);
        // Type 1 marks this quick-send order; the city send below is stored as type 3.
        assertEquals("1 寄件人甲 收件人乙 食品 2", f(backend.logisticsOrders(MOBILE).get(0), "type", "senderName", "receiverName", "goodsInfo", "weight"));

        home.getView().findViewById(R.id.tv_address).performClick();
        View city = dialog(home, "OrderCityDialog");
        await(() -> text(city, R.id.tv_send_name).equals("寄件人甲"));
        city.findViewById(R.id.iv_add).performClick();
        city.findViewById(R.id.iv_add).performClick();
        assertEquals("下单(支付8元)", text(city, R.id.tv_order));
        ((TextView) city.findViewById(R.id.et_num)).setText("4"); // a typed quantity sets the price too
        assertEquals("下单(支付10元)", text(city, R.id.tv_order));
        city.findViewById(R.id.tv_order).performClick();
        await(() -> backend.logisticsOrders(MOBILE).size() == 2);
        // Quantity 4 and totalFee 10.0 show that the typed value, not the tapped count, was sent.
        assertEquals("3 寄件人甲 4 10.0", f(backend.logisticsOrders(MOBILE).get(1), "type", "senderName", "quantity", "totalFee"));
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
        click(form, R.id.send_ll); // the sender, edited, comes back to the form
        AddAddrActivity edit = next(form, AddAddrActivity.class);
        type(edit, R.id.et_phone, "13900000029");
        click(edit, R.id.tv_confirm);
        // The form showing the edited phone shows that the edit's result came back to it.
        await(() -> t(form, R.id.tv_send_phone).equals("13900000029"));
        click(form, R.id.tv_shou_addr);
        pickAddress(form, 1);
        click(form, R.id.tv_door_time);
        row(dialogView().findViewById(R.id.rec_left), 1).performClick(); // the day after tomorrow
        // Right-hand row 2 is the slot that becomes 11:00 to 13:00 on the order below.
        row(dialogView().findViewById(R.id.rec_right), 2).performClick();
        // Picks the first goods type, which quotes ¥10.00 at the starting weight.
        row(form.findViewById(R.id.recycler_view), 0).performClick();
        await(() -> t(form, R.id.tv_total).equals("¥10.00"));
        // Each extra unit of weight adds ¥2. One plus gives ¥12.00, and typing 3 gives ¥14.00, so
        // the start weight is 1.
        click(form, R.id.btn_sku_quantity_plus);
        await(() -> t(form, R.id.tv_total).equals("¥12.00"));
        type(form, R.id.et_sku_quantity_input, "3"); // a typed weight is quoted and sent too
        await(() -> t(form, R.id.tv_total).equals("¥14.00"));
        type(form, R.id.et_remark, "轻放");
        click(form, R.id.tv_confirm);
        await(() -> backend.logisticsOrders(MOBILE).size() == 1);
        JsonObject order = backend.logisticsOrders(MOBILE).get(0);
        assertEquals("寄件人甲 13900000029 收件人乙 汽配 3 轻放 14.0",
                f(order, "senderName", "senderMobile", "receiverName", "goodsInfo", "weight", "userMemo", "totalFee"));
        // The expected day comes from today's date plus two, so it follows the clock the test runs
        // on.
        String day = LocalDate.now().plusDays(2).toString();
        assertEquals(day + " 11:00:00 " + day + " 13:00:00", f(order, "pickUpStartTime", "pickUpEndTime"));
        // Creating the order opens its details, which show the new number and the awaiting-pickup
        // status.
        LogisticsOrderDetailsActivity details = awaitNext(form, LogisticsOrderDetailsActivity.class);
        await(() -> t(details, R.id.tv_order_no).equals("订单号：" + f(order, "logisticsNo")));
        assertEquals("待揽件", t(details, R.id.tv_status));
    }

    @Test
    public void logisticsOrdersPagedDetailsAndWeChatPay() {
        login();
        // Each order() call sends a minimal request straight through the API, with only a sender
        // name set.
        for (int n = 0; n < 11; n++) order();
        await(() -> backend.logisticsOrders(MOBILE).size() == 11);
        LogisticsOrderActivity list = start(LogisticsOrderActivity.class);
        RecyclerView rows = list.findViewById(R.id.rec_lv);
        // Ten rows make the first page; onLoadMore(null) brings the eleventh.
        await(() -> rows.getAdapter().getItemCount() == 10);
        list.onLoadMore(null);
        await(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals("待揽件", text(row(rows, 0), R.id.tv_state));
        String no = text(row(rows, 0), R.id.tv_order_num).replace("订单号：", "");
        row(rows, 0).performClick();
        LogisticsOrderDetailsActivity details = next(list, LogisticsOrderDetailsActivity.class);
        await(() -> t(details, R.id.tv_order_no).equals("订单号：" + no));
        click(details, R.id.tv_pay);
        // The SDK logs a line starting with sendReq when it hands the request off, and the test
        // waits on that log line.
        await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        assertFalse(paid(no)); // the pay request went to WeChat, which is absent: the order stays unpaid
        wechatPaid(no);
        // After wechatPaid, the details screen must be finishing and the backend must show the
        // order paid.
        assertTrue(details.isFinishing() && paid(no));
    }

    @Test
    public void onlyAnOrderAwaitingPickupCanBeCancelled() {
        login();
        order();
        await(() -> backend.logisticsOrders(MOBILE).size() == 1);
        String no = f(backend.logisticsOrders(MOBILE).get(0), "logisticsNo");
        // Two screens load the same order. The second keeps its earlier state after the first one
        // cancels.
        LogisticsOrderDetailsActivity first = details(no), stale = details(no);
        click(first, R.id.tv_cancel);
        await(() -> t(first, R.id.tv_status).equals("已取消"));
        assertEquals(View.GONE, first.findViewById(R.id.layout_bottom).getVisibility());
        // The backend stores the cancelled state as 11.
        assertEquals("11", f(backend.logisticsOrders(MOBILE).get(0), "state"));
        // The stale screen still offers cancel and pay, but each one now ends in a refusal toast.
        click(stale, R.id.tv_cancel);
        await(() -> "当前状态不能取消".equals(toast()));
        click(stale, R.id.tv_pay);
        await(() -> "订单已取消".equals(toast()));
    }

    /**
     * Discards every reply; the tests wait on the backend's stored data instead.
     */
    private final DialogCallback<LzyResponse<Addr>> ignore = new DialogCallback<LzyResponse<Addr>>() {
        @Override
        public void onSuccess(Response<LzyResponse<Addr>> response) {
        }
    };

    /** A default sender and a receiver, in this order. */
    private void addresses() {
        // true makes the sender the default address. Each save is awaited, so the sender is stored
        // before the receiver.
        ApiService.INSTANCE.user_address(null, "", "中山路1号", "厦门市", "思明区", 24.45, 118.08, "13900000021", "寄件人甲",
                "福建省", "中华街道", true, ignore);
        await(() -> backend.addresses(MOBILE).size() == 1);
        // The receiver is in another city and has an empty street.
        ApiService.INSTANCE.user_address(null, "", "香港路2号", "漳州市", "芗城区", 24.51, 117.65, "13900000022", "收件人乙",
                "福建省", "", false, ignore);
        await(() -> backend.addresses(MOBILE).size() == 2);
    }

    private void order() {
        LogisticsOrderReq req = new LogisticsOrderReq();
        req.setSenderAddress(new Addr());
        req.getSenderAddress().name = "寄件人甲";
        // The raw cast lets this address callback serve for the order call; its reply is discarded
        // either way.
        ApiService.logistics_orde_create(null, req, (DialogCallback) ignore);
    }

    private boolean paid(String no) {
        // Joins the order number and the paid flag, then compares them with the number followed by
        // " true".
        return backend.logisticsOrders(MOBILE).stream().anyMatch(o -> f(o, "logisticsNo", "paid").equals(no + " true"));
    }

    private LogisticsOrderDetailsActivity details(String no) {
        // Waits until the screen shows this order number, so callers get a loaded screen.
        LogisticsOrderDetailsActivity d = start(LogisticsOrderDetailsActivity.class, new Intent().putExtra(Constants.ORDER_ID, no));
        await(() -> t(d, R.id.tv_order_no).endsWith(no));
        return d;
    }

    /** Taps the address at this row of the picker that {@code from} opened. */
    private void pickAddress(Activity from, int position) {
        AddrActivity picker = next(from, AddrActivity.class);
        RecyclerView rows = picker.findViewById(R.id.rec_lv);
        // Waits for exactly two rows, so this helper fits only the pair saved by addresses().
        await(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, position).performClick();
        // A tap in pick mode must close the picker.
        assertTrue(picker.isFinishing());
    }

    /** Taps the named entry in each list of the shown picker, then its confirm button. */
    private void pick(String... names) {
        View picker = dialogView();
        for (int level = 0; level < names.length; level++) {
            // Each level's list is found by tag, picker_list_1, picker_list_2 and so on, in the
            // order the names are given.
            ListView list = picker.findViewWithTag("picker_list_" + (level + 1));
            int n = 0;
            while (!((TextView) list.getAdapter().getView(n, null, list)).getText().toString().equals(names[level])) n++;
            list.performItemClick(null, n, n);
        }
        picker.findViewWithTag("picker_submit").performClick();
        // Idling lets the picker's choice reach the screen before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the photo popup from this view and answers its gallery request with a new picture. */
    private byte[] gallery(Activity activity, int id) throws Exception {
        click(activity, id);
        // tv_second in the photo popup is the gallery choice, which starts the activity answered
        // below.
        dialogView().findViewById(R.id.tv_second).performClick();
        File file = File.createTempFile("pic", ".jpg");
        // The first byte is the view id cast to a byte, so pictures picked from different views
        // have different content.
        byte[] bytes = {(byte) id, 7, 3};
        Files.write(file.toPath(), bytes);
        // Answers the started gallery intent with RESULT_OK and the file's Uri as the data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return bytes;
    }

    private View dialog(HomeFragment home, String tag) {
        // Idles so the transaction that shows the dialog has run before the fragment is looked up
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) home.getChildFragmentManager().findFragmentByTag(tag)).getView();
    }

    private <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        // Waits until the next started activity is of this class, for starts that follow a later
        // reply; next then takes it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(type.getName()));
        return next(from, type);
    }

    private View row(RecyclerView list, int position) {
        // Idles so the adapter's latest data is laid out. A position that is not laid out returns
        // no holder, and reading itemView then throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String t(Activity activity, int id) {
        // Looks only in the activity's own window, so views inside dialogs are not found here.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The values of these keys, joined by spaces. */
    private static String f(JsonObject o, String... keys) {
        StringBuilder out = new StringBuilder();
        // getAsString turns numbers and booleans into text such as 14.0 or true. A missing key
        // gives null, and the call then throws.
        for (String key : keys) out.append(out.length() == 0 ? "" : " ").append(o.get(key).getAsString());
        return out.toString();
    }
}
