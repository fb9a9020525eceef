/*
 * Int order status codes, which are implicitly public static final. The values run from 2 to 8 and
 * then 10 and 11, so 1 and 9 match no constant here.
 */
package com.ralterix.villagepost.entity;

public interface OrderState {

    /**
     * 已取件
     */
    int PICK =3;
    /**
     * 待揽件
     */
    int WAIT_PICK =2;
    /**
     * 待转发
     */
    int WAIT_TRANSPOST=4;
    /**
     * 运输中
     */
    int TRANSPOSTING =5;
    /**
     * 已到达
     */
    int ARRIVED = 6;

    /**
     * 待配送
     */
    int WAIT_DELIVERY =7;

    /**
     * 配送中
     */
    int DELIVERYING =8;
    /**
     * 已签收
     */
    int SIGNED =10;
    /**
     * 已取消
     */
    int CANCEL =11;
}
