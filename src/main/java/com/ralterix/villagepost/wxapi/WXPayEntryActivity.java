/*
 * Activity that the WeChat SDK opens with its callback intent. It forwards the error code of every
 * response as a WeixinPayEven on the default EventBus, then finishes.
 */
package com.ralterix.villagepost.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.entity.WeixinPayEven;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调：把结果码交给等待支付结果的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeixinPayEven even = new WeixinPayEven();
        // Every response is forwarded, failures included. Listeners must check the code
        // themselves; BaseResp.ErrCode.ERR_OK means success.
        even.code = resp.errCode;
        EventBus.getDefault().post(even);
        finish();
    }
}
