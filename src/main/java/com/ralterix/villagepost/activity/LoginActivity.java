/*
 * Signs a user in either with a phone number and SMS code or through WeChat, then loads the user's
 * profile. Both ways end in a saved token followed by getUserInfo, which stores the user id, opens
 * that user's cart database and closes the screen. The WeChat way is split: onClick sends the auth
 * request, and the code comes back later as a WxLoginEvent through EventBus, which is why
 * isBindEventBus returns true. The need_goback extra decides whether the back button shows and
 * whether MainActivity is started after login.
 */
package com.ralterix.villagepost.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.model.Response;
import com.ralterix.villagepost.MainActivity;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.api.ApiService;
import com.ralterix.villagepost.base.BaseActivity;
import com.ralterix.villagepost.callback.DialogCallback;
import com.ralterix.villagepost.callback.LzyResponse;
import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.dao.manager.DbManager;
import com.ralterix.villagepost.entity.User;
import com.ralterix.villagepost.entity.WeixToken;
import com.ralterix.villagepost.entity.event.WxLoginEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * 手机号 + 短信验证码登录，或微信登录（需要时转到绑定手机号）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEt;
    private EditText pwdEt;
    private TextView sendCodeTv;
    /**
     * True when the caller expects to return to its own screen, so a successful login only
     * finishes this screen instead of opening MainActivity.
     */
    private boolean mNeedGoback;
    private Handler mHandler = new Handler();

    /**
     * Seconds left before another code may be requested; 60 while idle and reset to 60 when the
     * countdown ends.
     */
    private int expired_time = 60;
    // 验证码倒计时，每秒刷新一次
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the send callback shows 60秒 and posts this after one second, which shows 59秒;
            // it reposts itself each second until the count reaches 0, then restores the button
            // text, makes it clickable and resets the count for the next request.
            expired_time--;
            sendCodeTv.setText(expired_time + "秒");
            if (expired_time == 0) {
                expired_time = 60;
                sendCodeTv.setClickable(true);
                sendCodeTv.setText("发送验证码");
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState, View view) {
        setMainTitle("登录");
        mNeedGoback = getIntent().getBooleanExtra("need_goback", false);
        phoneEt = findViewById(R.id.phone_et);
        pwdEt = findViewById(R.id.pwd_et);
        sendCodeTv = findViewById(R.id.tv_code);
        sendCodeTv.setOnClickListener(this);
        findViewById(R.id.login_tv).setOnClickListener(this);
        findViewById(R.id.tv_weix_login).setOnClickListener(this);
        View back = findViewById(R.id.btn_back);
        back.setVisibility(mNeedGoback ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onClick(View view) {
        // The phone is read before the switch for every click, although the WeChat branch does not
        // use it.
        String phone = phoneEt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_code:
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    return;
                }
                ApiService.verifycode(this, phone, new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        sendCodeTv.setClickable(false);
                        sendCodeTv.setText(expired_time + "秒");
                        mHandler.postDelayed(runnable, 1000);
                    }
                });
                break;
            case R.id.login_tv:
                String code = pwdEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                ApiService.login(this, phone, code, "", new DialogCallback<LzyResponse<Map<String, String>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                        // The token is saved before getUserInfo because every DialogCallback
                        // request sends the saved token as a header.
                        SPUtils.getInstance().put("token", response.body().data.get("token"));
                        getUserInfo();
                    }
                });
                break;
            case R.id.tv_weix_login:
                // Starts the WeChat auth request; the answer does not return here but arrives in
                // wxLogin as a WxLoginEvent.
                IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID);
                api.registerApp(Constants.WEIXIN_APP_ID);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
                break;
        }
    }

    /**
     * Runs on the main thread and trades the WeChat code for either a token or a demand to bind a
     * phone; in the second case this screen closes and BandMobileActivity receives the openid and
     * the same need_goback flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLogin(WxLoginEvent event) {
        ApiService.weixLogin(this, event.code, new DialogCallback<LzyResponse<WeixToken>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<WeixToken>> response) {
                WeixToken weixToken = response.body().data;
                if (weixToken.needBindMobile) {
                    BandMobileActivity.self(mContext, weixToken.openid, mNeedGoback);
                    finish();
                } else {
                    SPUtils.getInstance().put("token", weixToken.token);
                    getUserInfo();
                }
            }
        });
    }

    /**
     * Uses the no-argument DialogCallback, so no progress dialog shows. Saving user_id and calling
     * DbManager.init here switches the cart to this user before any screen reads it; if the server
     * returns no user, the screen stays open.
     */
    private void getUserInfo() {
        ApiService.user_info(this, new DialogCallback<LzyResponse<User>>() {
            @Override
            public void onSuccess(Response<LzyResponse<User>> response) {
                User user = response.body().data;
                if (user != null) {
                    SPUtils.getInstance().put("user_id", user.getId());
                    DbManager.getInstance().init(LoginActivity.this, user.getId());
                    if (!mNeedGoback) {
                        ActivityUtils.startActivity(MainActivity.class);
                    }
                    finish();
                }
            }
        });
    }

    public static void self(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so the runnable does not touch sendCodeTv after the activity
        // is gone.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
