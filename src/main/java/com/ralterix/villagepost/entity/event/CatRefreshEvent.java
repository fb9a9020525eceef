package com.ralterix.villagepost.entity.event;

/**
 * @ClassName: CatRefreshEvent
 * @Description: 购物车刷新
 */
public class CatRefreshEvent {
}
