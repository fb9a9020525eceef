/*
 * Covers the splash flow, which is gated by the "show_agree_dialog" preference. When the
 * preference is true, an agreement dialog appears. Agreeing clears the flag, requests location,
 * phone-state and storage permissions, and reaches MainActivity even when every permission is
 * denied. Declining finishes without launching anything and keeps the flag, so the dialog returns
 * on the next start. When the preference is false, the splash waits about two seconds, opens
 * MainActivity, and each of its five bottom tabs selects its own page. Each test sets the flag
 * first, so no test depends on another's leftover preference.
 */
package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.ralterix.villagepost.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/** J1, J2: first start with the agreement, later starts and the five tabs. */
public class StartJobsTest extends AppTestBase {

    @Test
    public void firstStartAgreeAsksPermissionsAndOpensMain() {
        SPUtils.getInstance().put("show_agree_dialog", true);
        SplashActivity splash = start(SplashActivity.class);
        dialogView().findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SPUtils.getInstance().getBoolean("show_agree_dialog", true));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        // Every requested permission is answered as denied, to prove that denial does not block
        // entry to MainActivity.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The callback is called directly because Robolectric records permission requests but
        // never answers them by itself.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartDeclineClosesAndAsksAgainNextTime() {
        SPUtils.getInstance().put("show_agree_dialog", true);
        SplashActivity splash = start(SplashActivity.class);
        dialogView().findViewById(R.id.tv_not_agree).performClick();
        // Three seconds of fake time let any delayed close run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        SplashActivity again = start(SplashActivity.class);
        // A second start shows the dialog again under the tag "AgreementDialog". This proves that
        // declining left the flag true.
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("AgreementDialog"));
    }

    @Test
    public void laterStartShowsSplashThenMainWithFiveTabs() {
        SPUtils.getInstance().put("show_agree_dialog", false);
        SplashActivity splash = start(SplashActivity.class);
        // At 1900 ms nothing has started yet, and the next 100 ms cross the two-second mark. peek
        // leaves the intent in place, so next() can still read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.TAB_HOME, main.mViewPager.getCurrentItem());
        // Home is the starting page, so tab_home is clicked last. That way every click, including
        // home's, moves the pager away from the page it was on.
        int[] tabs = {R.id.tab_my, R.id.tab_cat, R.id.tab_village, R.id.tab_city, R.id.tab_home};
        int[] pages = {MainActivity.TAB_MY, MainActivity.TAB_CAT, MainActivity.TAB_COUNTRY, MainActivity.TAB_CITY, MainActivity.TAB_HOME};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(pages[i], main.mViewPager.getCurrentItem());
        }
    }
}
