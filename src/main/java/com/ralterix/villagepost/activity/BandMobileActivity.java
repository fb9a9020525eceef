/*
 * Binds a phone number on a login-style screen. The user first requests a verification code, which
 * starts a 60-second countdown on the send button, then submits phone and password together with
 * the open id passed in by self. A successful login stores the token, fetches the user, saves the
 * user id and opens the per-user database. It then either finishes back to the caller or starts
 * MainActivity, depending on the need_goback flag. The countdown runnable and the Handler are
 * shared state that onDestroy must stop.
 */
package com.ralterix.villagepost.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralterix.villagepost.MainActivity;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.api.ApiService;
import com.ralterix.villagepost.base.BaseActivity;
import com.ralterix.villagepost.callback.DialogCallback;
import com.ralterix.villagepost.callback.LzyResponse;
import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.dao.manager.DbManager;
import com.ralterix.villagepost.entity.User;
import com.lzy.okgo.model.Response;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.util.Map;

public class BandMobileActivity extends BaseActivity {
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.tv_code)
    TextView sendCodeTv;
    @BindView(R.id.tv_weix_login)
    TextView tvWeixLogin;
    @BindView(R.id.title_tv)
    TextView tvWarnTitle;
    @BindView(R.id.login_tv)
    TextView tvLogin;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    /**
     * Open id read from the launch intent and sent with the login request; it is null when the
     * caller put none.
     */
    private String mOpenId;
    /**
     * When true, the back button is shown and a successful bind closes this screen instead of
     * starting MainActivity.
     */
    private boolean mNeedGoback;
    private Handler mHandler = new Handler();

    /**
     * Seconds left on the code countdown; the runnable counts it down from 60 and initVcode resets
     * it.
     */
    private int expired_time = 60;
    // 验证码倒计时，每秒刷新一次
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example: after the send succeeds the button shows 60秒, and the first tick a second
            // later shows 59秒. The sixtieth tick reaches 0 and hands over to initVcode without
            // scheduling another tick.
            expired_time--;
            sendCodeTv.setText(expired_time+"秒");
            if(expired_time == 0){
                initVcode();
            }else {
                mHandler.postDelayed(this,1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState, View view) {
        LogUtils.d("hello");
        // 修改状态栏颜色
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorWhite));
        // The screen uses the login layout, so the WeChat entry is hidden and the title and button
        // text are changed for binding.
        tvWeixLogin.setVisibility(View.GONE);

        setMainTitle("绑定手机号码");
        tvWarnTitle.setText("手机号码绑定");
        tvLogin.setText("绑定");
        mOpenId = getIntent().getStringExtra(Constants.ITEM);
        mNeedGoback = getIntent().getBooleanExtra("need_goback", false);

        int statusHeigth = ScreenUtils.getStatusBarHeight(this);
        // Pushes the back button down by the status bar height so it is not drawn under the status
        // bar; the cast assumes its parent is a RelativeLayout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mBtnBack.getLayoutParams();
        param.topMargin = statusHeigth;
        mBtnBack.setVisibility(mNeedGoback ? View.VISIBLE : View.GONE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.tv_code, R.id.tv_weix_login, R.id.login_tv})
    public void onViewClicked(View view) {
        String phone = phoneEt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_code:
                // The send-code request needs only the phone number; the password is not checked
                // on this path.
                if(TextUtils.isEmpty(phone)){
                    showToast("请输入手机号码");
                    return;
                }
                ApiService.verifycode(this, phone, new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The countdown starts only after the server accepts the request.
                        // Disabling clicks keeps a second request from being sent until initVcode
                        // re-enables the button.
                        sendCodeTv.setClickable(false);
                        sendCodeTv.setText(expired_time + "秒");
                        mHandler.postDelayed(runnable,1000);
                    }
                });
                break;
            case R.id.login_tv:
                String password = pwdEt.getText().toString().trim();
                // Both inputs are trimmed, so input made only of spaces is rejected by these empty
                // checks.
                if (ObjectUtils.isEmpty(phone)) {
                    showToast("请输入用户名");
                    return;
                } else if (ObjectUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                ApiService.login(this, phone, password, mOpenId, new DialogCallback<LzyResponse<Map<String,String>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Map<String,String>>> response) {
                        // The token is stored in preferences under "token" before the user info
                        // request is made.
                        String token = response.body().data.get("token");
                        SPUtils.getInstance().put("token", token);
                        getUserInfo();

                    }
                });
                break;
        }
    }

    private void getUserInfo(){
        ApiService.user_info(this, new DialogCallback<LzyResponse<User>>() {
            @Override
            public void onSuccess(Response<LzyResponse<User>> response) {
                User user = response.body().data;
                // A null user leaves the screen open with nothing stored and no navigation.
                if(user!=null){
                    // user_id must be written before initDb, which reads it back from preferences
                    // to open the per-user database.
                    SPUtils.getInstance().put("user_id", user.getId());
                    initDb();
                    if(mNeedGoback){
                        finish();
                    }else {
                        ActivityUtils.startActivity(MainActivity.class);
                    }
                }

            }
        });
    }

    private void initDb(){
        String userId = SPUtils.getInstance().getString("user_id");
        DbManager.getInstance().init(this, userId);
    }

    private void initVcode(){
        expired_time = 60;
        sendCodeTv.setClickable(true);
        sendCodeTv.setText("发送验证码");
    }

    /**
     * Launcher; the extras written here are the ones init reads back, so the key names must match.
     */
    public static void self(Context context, String openId, boolean needGoback) {
        Intent intent = new Intent(context, BandMobileActivity.class);
        intent.putExtra(Constants.ITEM, openId);
        intent.putExtra("need_goback", needGoback);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks stops the runnable from touching the text view after the activity
        // is destroyed.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
