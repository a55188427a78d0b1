/*
 * Bidding notice item returned by IndexService.getNewMessage, with read-only fields. publishTime
 * is a java.util.Date, so the JSON converter must parse the server's time format, while the
 * bidding amount stays a String and is never parsed as a number.
 */
package com.teldevex.android.framework.index.domain;

import java.util.Date;

/**
 * 最新消息（招标公告）
 */
public class MessageRecord {
    private String id;
    private String name;
    private String category;
    private String biddingAmount;
    private String city;
    private String towns;
    private Date publishTime;
    private String corpQua;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getBiddingAmount() {
        return biddingAmount;
    }

    public String getCity() {
        return city;
    }

    public String getTowns() {
        return towns;
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public String getCorpQua() {
        return corpQua;
    }
}
