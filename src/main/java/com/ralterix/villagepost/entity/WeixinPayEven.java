package com.ralterix.villagepost.entity;

/**
 * 微信支付
 */
public class WeixinPayEven {

    /**
     * 0 成功 -1 失败 -2 取消 dev 开发错误;
     */
    public int code;

}
