/*
 * The detail of one notice, with its tags, a favorite flag and the ids of the previous and next
 * notices.
 */
package com.ralterix.villagepost.entity;

public class MsgDetails {

    public String smsid;// 通知ID
    public String content;// 通知正文
    public String url;// 相关页面链接，通知和此链接可以为空，但至少一个不为空
    public String tags;// 都是以# 开始，以空格分割的tag列表（字符串）
    public int favorites;//是否收藏 1--是 0 --否
    public String previousid;//上一篇id
    public String nextid;//下一篇ID
}
