/*
 * Shows a web page in a WebView, taking the URL and an optional title from the launching Intent.
 * start() packs both into extras, and init() reads them back and calls initView(). initView() sets
 * up JavaScript, link routing, SSL and mixed-content handling, the toolbar title and the Back key,
 * then loads the URL. The host of the opened URL, kept in mUrl, decides which later links stay
 * inside the view. A non-empty title passed in always wins over the page's own title.
 */
package com.ralterix.villagepost.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ralterix.villagepost.R;
import com.ralterix.villagepost.base.BaseActivity;
import com.ralterix.villagepost.util.WebViewOB;

public class WebViewActivity extends BaseActivity {
    /**
     * Extra keys shared by start() and init(); both sides must use these same constants.
     */
    public static final String REQUEST_NAME_URL = "url";
    public static final String REQUEST_NAME_TITLE = "title";
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.ll_web_root)
    LinearLayout mLlWebRoot;
    private String mUrl;
    private String mTitle;

    /**
     * Must run after mUrl and mTitle are set, because the link check, the first title and the
     * initial load all read them.
     */
    protected void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            // http(s) links on the opened page's own host stay in the WebView, which exposes
            // WebViewOB; links to other hosts and other schemes are handed to the system
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The host comparison is exact, so a subdomain of the opened host counts as a
                // different host and its links go to the system.
                if ((url.startsWith("http:") || url.startsWith("https:"))
                        && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    // If no app can take the Intent, the exception is dropped and the tap does
                    // nothing.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                // Returning true in both branches means the WebView never navigates on its own;
                // the in-view case loads explicitly through loadUrl.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses to proceed past the certificate error, so a page whose
                // certificate fails is not shown.
                handler.cancel();
            }
        });

        // setMixedContentMode exists only from API 21, hence the version guard; older devices keep
        // the WebView's default mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles longer than 17 characters are cut to their first 17 plus "...", so a
                // 30-character title shows as 20 characters.
                if (title.length() > 17) {
                    title = title.substring(0, 17) + "...";
                }
                // The shortened page title is used only when no title was passed in with the
                // Intent.
                if (!TextUtils.isEmpty(mTitle)){
                    setMainTitle(mTitle);
                }else {
                    setMainTitle(title);
                }
            }

        });

        // Shows the passed title right away; onReceivedTitle replaces it later only if it was
        // empty.
        setMainTitle(mTitle);
        mWebView.loadUrl(mUrl);
        //设置WebView可以与Js交互
        mWebView.addJavascriptInterface(new WebViewOB(this), "android");

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is handled. When the page has history it steps back
                // and consumes the event; otherwise returning false lets the Activity handle Back
                // as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    //表示按返回键
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
     * context.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(REQUEST_NAME_TITLE, title);
        starter.putExtra(REQUEST_NAME_URL, url);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void init(Bundle savedInstanceState, View toolbar) {
        Bundle extras = getIntent().getExtras();
        // Either extra may be absent, and getString then returns null.
        mUrl = extras.getString(REQUEST_NAME_URL);
        mTitle = extras.getString(REQUEST_NAME_TITLE);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }
}
