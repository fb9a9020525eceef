package com.ralterix.villagepost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.ralterix.villagepost.activity.GoodsDetailsActivity;
import com.ralterix.villagepost.activity.LoginActivity;
import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.dialog.DownloadService;
import com.ralterix.villagepost.dialog.UpdateVersionDialog;
import com.ralterix.villagepost.entity.WeixinPayEven;
import com.ralterix.villagepost.widget.ProductSkuDialog;
import com.ralterix.villagepost.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class ZzMainLoginScratchTest extends AppTestBase {
    int payCode = 99;

    @Subscribe
    public void on(WeixinPayEven e) { payCode = e.code; }

    @Test
    public void mainTabsVersionAndDownload() {
        MainActivity main = start(MainActivity.class);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("BaseDialog") != null);
        UpdateVersionDialog d = (UpdateVersionDialog) main.getSupportFragmentManager().findFragmentByTag("BaseDialog");
        shadowOf(Looper.getMainLooper()).idle();
        d.getDialog().findViewById(R.id.tv_dialog_right).performClick();
        Intent svc = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), svc.getComponent().getClassName());
        DownloadService service = Robolectric.buildService(DownloadService.class, svc).create().startCommand(0, 1).get();
        File f = new File(service.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), svc.getStringExtra("name"));
        await(() -> f.length() > 0);
        System.out.println("downloaded " + f + " " + f.length());
        click(main, R.id.tab_village);
        assertEquals(MainActivity.TAB_COUNTRY, main.mViewPager.getCurrentItem());
        main.checkTab(MainActivity.TAB_CITY);
        assertEquals(1, main.mViewPager.getCurrentItem());
        click(main, R.id.tab_cat);
        click(main, R.id.tab_my);
        assertEquals(4, main.mViewPager.getCurrentItem());
    }

    @Test
    public void loginAndSku() {
        login();
        await(() -> !SPUtils.getInstance().getString("user_id").isEmpty());
        Intent i = new Intent();
        i.putExtra(Constants.GOODS_ID, 101);
        GoodsDetailsActivity g = start(GoodsDetailsActivity.class, i);
        await(() -> !((TextView) g.findViewById(R.id.tv_price)).getText().toString().isEmpty());
        click(g, R.id.tv_cart);
        ProductSkuDialog dlg = (ProductSkuDialog) g.getSupportFragmentManager().findFragmentByTag("ProductSkuDialog");
        View v = dlg.getView();
        System.out.println("skus " + ((RadioGroup) v.findViewById(R.id.rg_sku)).getChildCount() + " " + text(v, R.id.tv_sku_price));
        v.findViewById(R.id.btn_sku_plus).performClick();
        v.findViewById(R.id.tv_sku_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("total " + text(g.getWindow().getDecorView(), R.id.tv_total_price) + " " + text(g.getWindow().getDecorView(), R.id.tv_buy_num));
    }

    @Test
    public void payEntry() {
        EventBus.getDefault().register(this);
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        com.tencent.mm.opensdk.modelpay.PayResp r = new com.tencent.mm.opensdk.modelpay.PayResp();
        r.errCode = -2;
        a.onResp(r);
        assertEquals(-2, payCode);
        assertTrue(a.isFinishing());
        EventBus.getDefault().unregister(this);
    }
}
