/*
 * Holds one notice parsed by NoticeActivity; status is the only field changed afterwards, set from
 * 0 to 1 by NoticeAdapter when the notice is opened.
 */
package com.qb77.wallet.module.notice;

/**
 * @desc : 消息实体
 */

public class NoticeBean {

    public String title;
    public String releaseTime;
    public String content;
    public String noticeId;
    public int status; //0 未读 1 已读

    public NoticeBean(String title, String releaseTime, String content,String noticeId, int status) {
        this.title = title;
        this.releaseTime = releaseTime;
        this.content = content;
        this.noticeId = noticeId;
        this.status = status;
    }
}
