/*
 * Holds the endpoint addresses the app calls, each built by appending a fixed path to BASE_URL.
 * Every field is a static final String made from a constant expression, so the compiler inlines
 * the values into the classes that read them, and a change here only reaches code that is
 * recompiled with it. Nothing is computed at run time and the class keeps no state.
 */
package com.ralterix.villagepost.api;

public class APIUrl {

    /**
     * Root for every address below. It has no trailing slash, so each path supplies its own
     * leading slash; for example, VERSION becomes BASE_URL followed by "/version".
     */
    public static final String BASE_URL = "https://api.shop.example/api";

    public final static String  VERSION  =BASE_URL+"/version";

    public final static String  USER_ADDRESS  =BASE_URL+"/user/address";

    public final static String  USER  =BASE_URL+"/user";

    public final static String LAUNCH = BASE_URL+"/launch";

    public final static String  OTHER_GET_CONFIG_MENU  =BASE_URL+"/other/get_config_menu";

    public final static String  OTHER_GET_USER_MENU  =BASE_URL+"/other/get_user_menu";

    /**
     * The logistics group mirrors the order flow further down. Create, settle and pay/wx exist
     * both under /logistics/order and under /order, so the two sets are different endpoints and
     * must not be swapped.
     */
    public final static String  LOGISTICS_ORDER  =BASE_URL+"/logistics/order";

    public final static String  LOGISTICS_LOCATION  =BASE_URL+"/logistics/location";

    public final static String  LOGISTICS_ORDER_CREATE  =BASE_URL+"/logistics/order/create";

    public final static String  LOGISTICS_ORDER_CANCEL  =BASE_URL+"/logistics/order/cancel";

    public final static String  LOGISTICS_ORDER_SETTLE  =BASE_URL+"/logistics/order/settle";

    public final static String  LOGISTICS_ORDER_PAY_WX  =BASE_URL+"/logistics/order/pay/wx";

    /********************登录注册头部start************************/
    /**
     * 微信登录
     */
    public final static String  WEIX_LOGIN  =BASE_URL+"/login/wx";
    /**
     * 登录
     */
    public final static String  LOGIN  =BASE_URL+"/login";

    /**
     * 忘记密码
     */
    public final static String  PASSWORD_GET_BACK  =BASE_URL+"/password/get_back";
    /**
     * 密码重置
     */
    public final static String  PASSWORD_MODIFY  =BASE_URL+"/password/modify";
    /********************登录注册头部end************************/


    /********************首页start************************/
    /**
     * 首页
     */
    public final static String  HOME  =BASE_URL+"/home";


    /********************首页end************************/


    public final static String  SUBSCRIBE  =BASE_URL+"/subscribe";

    public final static String  MY_SUBSCRIPTION  =BASE_URL+"/my_subscription";

    public final static String  PUSH_SUBSCRIPTION  =BASE_URL+"/push_subscription";

    public final static String  PUSH_SUBSCRIPTION_SET  =BASE_URL+"/push_subscription/set";

    public final static String  SUBSCRIBE_CITY  =BASE_URL+"/subscribe/city";

    public final static String  MYMSG_DELETE  =BASE_URL+"/mymsg/delete";

    public final static String  MYMSG  =BASE_URL+"/mymsg";

    /**
     * 收藏夹
     */
    public final static String  FAVORITE  =BASE_URL+"/favorite";

    public final static String  FAVORITE_DELETE  =BASE_URL+"/favorite/delete";

    public final static String  FAVORITE_LIST_FAVOR  =BASE_URL+"/favorite/list_favor";

    public final static String  GOODS  =BASE_URL+"/goods";

    public final static String  GOODS_CATEGORY  =BASE_URL+"/goods/category";

    public final static String  GOODS_LIKE  =BASE_URL+"/goods/like";

    /**
     * The string holds only the bare /shop path with no id in it, and APPLY_SHOP below is a
     * sub-path of it.
     */
    public final static String  SHOP_ID  =BASE_URL+"/shop";

    public final static String  CART  =BASE_URL+"/cart";

    public final static String  CART_ADD  =BASE_URL+"/cart/add";

    public final static String  ORDER_CREATE  =BASE_URL+"/order/create";

    public final static String  ORDER_SETTLE  =BASE_URL+"/order/settle";

    public final static String  ORDER_PAY_WX  =BASE_URL+"/order/pay/wx";

    /**
     * ORDERS and ORDER differ only by the trailing s. Both are separate from the /order/create,
     * /order/settle and /order/pay/wx paths above.
     */
    public final static String  ORDERS  =BASE_URL+"/orders";

    public final static String  ORDER  =BASE_URL+"/order";

    //申请商家
    public final static String  APPLY_SHOP  =BASE_URL+"/shop/apply";

    public final static String  PAYMENT  =BASE_URL+"/payment";

    public final static String  PAYMENT_GET_PAYMENT_INFO  =BASE_URL+"/payment/get_payment_info";


    /**
     * In the /sms group, each constant is its own fixed path. SMS_CODE is not built from
     * SMS_CONTENT or any other field here.
     */
    public final static String  SMS_CONTENT  =BASE_URL+"/sms/content";

    public final static String  SMS_DELETE  =BASE_URL+"/sms/delete";

    public final static String  SMS_CORRECT  =BASE_URL+"/sms/correct";

    /**
     * 短信验证码
     */
    public final static String  SMS_CODE  =BASE_URL+"/sms/code";


    /**
     * 文件上传 图片
     */
    public final static String  UPLOAD_FILE  =BASE_URL+"/file/upload/pic";


}
