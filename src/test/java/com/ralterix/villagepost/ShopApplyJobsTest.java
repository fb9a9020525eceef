package com.ralterix.villagepost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.ralterix.villagepost.activity.ShopApplyActivity;
import com.ralterix.villagepost.activity.ShopProtocolActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J19: apply to open a shop, then see and modify the pending application. */
public class ShopApplyJobsTest extends AppTestBase {

    @Before
    public void freshUtils() { // utilcode keeps the first test's application and preferences otherwise
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
    }

    @Test
    public void applyThroughAgreementThenModify() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clearNextStartedActivities(); // login opened one too
        click(main, R.id.tv_shop_apply);
        ShopProtocolActivity protocol = awaitNext(main, ShopProtocolActivity.class);
        click(protocol, R.id.next_tv);
        assertEquals("请阅读并同意用户入驻须知", toast());
        assertNull(shadowOf(protocol).peekNextStartedActivity());
        ((CheckBox) protocol.findViewById(R.id.protocol_cb)).setChecked(true);
        click(protocol, R.id.next_tv);
        ShopApplyActivity form = next(protocol, ShopApplyActivity.class);
        assertTrue(protocol.isFinishing());
        ((TextView) form.findViewById(R.id.et_name)).setText("张三");
        ((TextView) form.findViewById(R.id.et_card_no)).setText("350203199001011234");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13900000003");
        click(form, R.id.et_card_type);
        dialogView().findViewWithTag("picker_submit").performClick();
        click(form, R.id.confirm_tv);
        assertEquals("请选择身份证人面像", toast());
        byte[] front = photo(form, R.id.iv_card_front, (byte) 1), back = photo(form, R.id.iv_card_reverse, (byte) 2);
        click(form, R.id.confirm_tv);
        await(() -> backend.shopApplication(MOBILE) != null);
        JsonObject apply = backend.shopApplication(MOBILE);
        assertEquals("张三 350203199001011234 13900000003", s(apply, "name") + " " + s(apply, "idCardNo") + " " + s(apply, "mobile"));
        assertArrayEquals(front, backend.file(s(apply, "idCardPicFront")));
        assertArrayEquals(back, backend.file(s(apply, "idCardPicBack")));
        await(form::isFinishing);

        click(main, R.id.tv_shop_apply);
        ShopApplyActivity pending = awaitNext(main, ShopApplyActivity.class);
        assertEquals("修改", text(pending.getWindow().getDecorView(), R.id.confirm_tv));
        assertEquals("张三", text(pending.getWindow().getDecorView(), R.id.et_name));
        ((TextView) pending.findViewById(R.id.et_phone)).setText("13900000004");
        click(pending, R.id.confirm_tv);
        await(() -> s(backend.shopApplication(MOBILE), "mobile").equals("13900000004"));
        assertEquals(s(apply, "idCardPicFront"), s(backend.shopApplication(MOBILE), "idCardPicFront"));
        await(pending::isFinishing);
    }

    private <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(type.getName()));
        return next(from, type);
    }

    /** Picks a picture from the gallery for the ID card side shown by this view. */
    private byte[] photo(ShopApplyActivity form, int side, byte b) throws Exception {
        click(form, side);
        dialogView().findViewById(R.id.tv_second).performClick();
        File file = File.createTempFile("card", ".jpg");
        byte[] bytes = {b, b, 3};
        Files.write(file.toPath(), bytes);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return bytes;
    }


    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
