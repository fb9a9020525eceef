/*
 * Activity that the WeChat SDK opens with its callback intent. It lets the SDK parse the intent
 * and call onReq or onResp. A successful authorization response is turned into a WxLoginEvent
 * carrying the code and posted on the default EventBus. The activity finishes immediately, so it
 * is only a pass-through for the result.
 */
package com.ralterix.villagepost.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.entity.event.WxLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录回调：授权成功时把 code 交给登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is created with the app id from Constants, then reads the intent and calls this
        // activity's handlers.
        WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response, such as a cancelled or denied login or a non-auth response, posts
        // nothing, so listeners receive no event for it.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxLoginEvent event = new WxLoginEvent();
            event.code = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
