/*
 * Shows the bundled shop-entry agreement page in a WebView and lets the user continue to
 * ShopApplyActivity only after ticking the agreement checkbox. The WebView runs JavaScript with
 * DOM storage, exposes a WebViewOB under the name "android", keeps bundled asset links inside
 * itself and hands other links to external apps. It cancels loads on certificate errors and blocks
 * mixed content. ShopApplyActivity is started without an extra, which puts it on its
 * new-application path, and this screen then finishes.
 */
package com.ralterix.villagepost.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.blankj.utilcode.util.ToastUtils;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.base.BaseActivity;
import com.ralterix.villagepost.util.WebViewOB;

public class ShopProtocolActivity extends BaseActivity {
    private WebView mWebView;
    private CheckBox mAgreeCb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_protocol;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        setMainTitle("商家入驻");

        mWebView = findViewById(R.id.webView);
        mAgreeCb = findViewById(R.id.protocol_cb);
        findViewById(R.id.next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextConfirm();
            }
        });

        // JavaScript and DOM storage are needed for the bundled page and for calls into the
        // WebViewOB bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only links to the bundled assets stay in this WebView, which exposes WebViewOB.
                // Any other link, http and https included, is handed to an external app through
                // ACTION_VIEW, and every link counts as handled.
                if (url.startsWith("file:///android_asset/")) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)

                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                //证书错误时停止加载
                handler.cancel();
            }
        });

        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });
        mWebView.loadUrl("file:///android_asset/shop_apply_protocol.html");

        // Page scripts reach this object as the global "android".
        mWebView.addJavascriptInterface(new WebViewOB(this), "android");

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // The back key first walks back through WebView history; returning
                            // true consumes the key only when a page was popped.
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                // Any other key, or back with no history, is left to the activity, so back then
                // closes this screen.
                return false;
            }
        });
    }

    private void nextConfirm() {
        // The form opens only when the box is checked; finish removes this screen, so back from
        // the form does not return here.
        if (mAgreeCb.isChecked()) {
            startActivity(new Intent(ShopProtocolActivity.this, ShopApplyActivity.class));
            finish();
        } else {
            ToastUtils.showShort("请阅读并同意用户入驻须知");
        }
    }
}
