/*
 * Shared values: the list page size, string keys, protocol page addresses and the WeChat app id
 * that login registers with. BaseListFragmet uses PERPAGE both as the request size and to detect
 * the last page.
 */
package com.ralterix.villagepost.constant;

public interface Constants {

    /**
     * 每页条数
     */
    int PERPAGE = 10;

    String ITEM = "item";
    String IS_SELECT = "is_select";
    String CID = "cid";
    String NAME = "name";
    String GOODS_ID = "goods_id";
    String GOODS_LIST = "goods_list";
    String ORDER_ID = "order_id";
    String SHOP_ID = "shop_id";

    /**
     * 服务协议
     */
    String SERVICE_PROTOCOL = "https://api.appserver.example/protocol/service.html";
    /**
     * 隐私政策
     */
    String PRIVATE_PROTOCOL = "https://api.appserver.example/protocol/privacy.html";

    String WEIXIN_APP_ID = "wx00000000000000aa";
}
