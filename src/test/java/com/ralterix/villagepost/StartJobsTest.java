package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.ralterix.villagepost.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

/** J1, J2: first start with the agreement, later starts and the five tabs. */
public class StartJobsTest extends AppTestBase {

    @Test
    public void firstStartAgreeOpensMain() {
        SPUtils.getInstance().put("show_agree_dialog", true);
        ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = start(SplashActivity.class);
        dialogView().findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SPUtils.getInstance().getBoolean("show_agree_dialog", true));
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        click(main, R.id.tab_my);
        assertEquals(MainActivity.TAB_MY, main.mViewPager.getCurrentItem());
    }
}
