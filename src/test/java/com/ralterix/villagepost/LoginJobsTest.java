/*
 * Covers the agreement pages, the update offer and its download, phone and WeChat sign-in, logging
 * out, and the field and server errors on the login screens. Sign-in is judged through SPUtils:
 * the app stores user_id and token there, and the tests compare them with the backend's user
 * records or with the empty string. WeChat itself is never reached; weChatAnswers hands
 * WXEntryActivity.onResp an auth code the way the SDK would. startMain waits until MainActivity
 * shows its UpdateVersionDialog before the test goes on.
 */
package com.ralterix.villagepost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ralterix.villagepost.activity.BandMobileActivity;
import com.ralterix.villagepost.activity.LoginActivity;
import com.ralterix.villagepost.activity.SplashActivity;
import com.ralterix.villagepost.activity.WebViewActivity;
import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.dialog.DownloadService;
import com.ralterix.villagepost.dialog.UpdateVersionDialog;
import com.ralterix.villagepost.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.zip.ZipFile;

/** J3 agreement pages, J4 version update, J5 phone and WeChat sign-in, J6 log out. */
public class LoginJobsTest extends AppTestBase {

    @Test
    public void agreementAndPrivacyPagesOpen() {
        // With show_agree_dialog set the splash shows the agreement dialog, whose text carries two
        // clickable spans: the service agreement first, then the privacy policy.
        SPUtils.getInstance().put("show_agree_dialog", true);
        SplashActivity splash = start(SplashActivity.class);
        TextView content = dialogView().findViewById(R.id.tv_content);
        // The spans are clicked directly instead of by touching their place in the text.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertPage(splash, "服务协议", Constants.SERVICE_PROTOCOL);
        links[1].onClick(content);
        assertPage(splash, "隐私政策", Constants.PRIVATE_PROTOCOL);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        click(main, R.id.tv_service);
        assertPage(main, "服务协议", Constants.SERVICE_PROTOCOL);
        click(main, R.id.tv_protocol);
        WebView page = assertPage(main, "隐私政策", Constants.PRIVATE_PROTOCOL);
        // MIXED_CONTENT_NEVER_ALLOW stops a secure page from loading insecure resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // The WebViewClient is called as a navigation would call it: the agreement site's own link
        // loads in the page, while another host leaves the page as it was and starts an activity
        // with that URL as its data.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Constants.SERVICE_PROTOCOL);
        assertEquals(Constants.SERVICE_PROTOCOL, shadowOf(page).getLastLoadedUrl()); // the site's own link stays
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/");
        assertEquals(Constants.SERVICE_PROTOCOL, shadowOf(page).getLastLoadedUrl()); // another site's opens in the browser
        assertEquals("https://example.org/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void newerVersionOffersUpdateAndDownloadsPackage() throws Exception {
        MainActivity main = startMain();
        View dialog = dialogView();
        assertEquals("版本：1.1.0", text(dialog, R.id.tv_update_version));
        dialog.findViewById(R.id.tv_dialog_right).performClick();
        // Confirming the update starts DownloadService instead of downloading inside the dialog.
        Intent intent = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started services, so the captured intent is passed to
        // buildService, which runs onCreate and onStartCommand with startId 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        // The file is named by the intent's name extra, in the app's external Downloads directory.
        File apk = new File(service.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), intent.getStringExtra("name"));
        // The download runs off the main thread; the completion toast is the sign it has finished.
        await(() -> "下载完成".equals(toast()));
        try (ZipFile zip = new ZipFile(apk)) {
            // The file must open as a zip whose assets/version.txt holds the offered version, so a
            // whole package arrived.
            assertEquals("1.1.0", new String(zip.getInputStream(zip.getEntry("assets/version.txt")).readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void phoneAndSmsCodeLogin() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone_et, MOBILE);
        click(login, R.id.tv_code);
        // The countdown text shows that the code request succeeded; the code is then read from the
        // backend.
        await(() -> text(login.getWindow().getDecorView(), R.id.tv_code).equals("60秒"));
        type(login, R.id.pwd_et, backend.smsCode(MOBILE));
        click(login, R.id.login_tv);
        // A successful login finishes LoginActivity and starts MainActivity.
        await(login::isFinishing);
        assertEquals(backend.user(MOBILE).get("id").getAsString(), SPUtils.getInstance().getString("user_id"));
        next(login, MainActivity.class);
    }

    @Test
    public void weChatSignInBindsPhoneThenSignsInDirectly() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_weix_login);
        // The first WeChat sign-in with this code has no phone bound yet, so the app goes to
        // BandMobileActivity.
        weChatAnswers("wxcode1");
        await(login::isFinishing);
        BandMobileActivity band = next(login, BandMobileActivity.class);
        type(band, R.id.phone_et, MOBILE);
        click(band, R.id.tv_code);
        await(() -> backend.smsCode(MOBILE) != null);
        type(band, R.id.pwd_et, backend.smsCode(MOBILE));
        click(band, R.id.login_tv);
        await(() -> !SPUtils.getInstance().getString("user_id").isEmpty());
        next(band, MainActivity.class);
        // Clearing token and user_id signs the app out locally; the second WeChat sign-in with the
        // same code then goes straight to MainActivity as the bound user.
        SPUtils.getInstance().put("token", "");
        SPUtils.getInstance().put("user_id", "");
        LoginActivity again = start(LoginActivity.class);
        weChatAnswers("wxcode1");
        await(again::isFinishing);
        assertEquals(backend.user(MOBILE).get("id").getAsString(), SPUtils.getInstance().getString("user_id"));
        next(again, MainActivity.class);
    }

    @Test
    public void logoutFromMyTab() {
        login();
        MainActivity main = startMain();
        click(main, R.id.tab_my);
        click(main, R.id.tv_logout);
        tap(dialogView(), "确定");
        assertEquals("", SPUtils.getInstance().getString("token"));
        next(main, LoginActivity.class);
        startMain(); // the My tab asks for the profile again: the server no longer knows this user
        await(() -> "请先登录".equals(toast()));
    }

    @Test
    public void serverErrorsAndEmptyFieldsKeepUserLoggedOut() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_code);
        // With no number the toast comes at once and no request is sent, so the backend holds no
        // code.
        assertEquals("请输入手机号码", toast());
        assertNull(backend.smsCode(MOBILE));
        type(login, R.id.phone_et, "123");
        click(login, R.id.tv_code);
        // This rejection is awaited, unlike the empty-field toasts; the button keeps its label, so
        // no countdown started.
        await(() -> "手机号码格式错误".equals(toast()));
        assertEquals("发送验证码", text(login.getWindow().getDecorView(), R.id.tv_code));
        type(login, R.id.phone_et, MOBILE);
        click(login, R.id.login_tv);
        assertEquals("请输入验证码", toast());
        click(login, R.id.tv_code);
        await(() -> backend.smsCode(MOBILE) != null);
        // Picks a code that cannot match the sent one: 000000, or 111111 when the sent code is
        // 000000.
        type(login, R.id.pwd_et, backend.smsCode(MOBILE).equals("000000") ? "111111" : "000000");
        click(login, R.id.login_tv);
        await(() -> "验证码错误".equals(toast()));
        assertEquals("", SPUtils.getInstance().getString("token"));
        // A failed login neither finishes the screen nor starts another; peek leaves the queue
        // untouched.
        assertTrue(!login.isFinishing() && shadowOf(login).peekNextStartedActivity() == null);
        // BandMobileActivity checks its fields one at a time before sending anything: phone, then
        // code.
        BandMobileActivity band = start(BandMobileActivity.class);
        click(band, R.id.login_tv);
        assertEquals("请输入用户名", toast());
        type(band, R.id.phone_et, MOBILE);
        click(band, R.id.login_tv);
        assertEquals("请输入密码", toast());
    }


    private MainActivity startMain() {
        MainActivity main = start(MainActivity.class);
        // The update dialog is tagged BaseDialog; once it is showing, the version check has
        // answered.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("BaseDialog") instanceof UpdateVersionDialog);
        return main;
    }

    private WebView assertPage(Activity from, String title, String url) {
        WebViewActivity web = next(from, WebViewActivity.class);
        // Both the loaded URL and the title must match the link that was clicked.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(title, text(web.getWindow().getDecorView(), R.id.tv_title));
        return web.findViewById(R.id.webView);
    }

    private void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // A fresh WXEntryActivity receives the response directly through onResp.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

}
