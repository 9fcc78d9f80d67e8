/*
 * Holds the image, jump target, open time window and statistic event shared by clickable entities,
 * and turns a click into a route plus a log entry. onClick first checks the context, then calls
 * onlyDoJump, which hands urlType, url and statisticEvent to LinkRouter.openByType, then calls
 * onStatistic with the suffix "_click". Subclasses such as CardItem override onlyDoJump to change
 * the routed arguments while keeping that order. startTime, endTime and imgUrl are not read by any
 * method here.
 */
package com.sylevia.http.entity.base;

import android.content.Context;

import com.sylevia.log.Logger;
import com.sylevia.util2.LinkRouter;

import kotlin.text.StringsKt;

/**
 * 包含数据跳转
 */
public class BaseData {

    private String imgUrl;              //图片
    private int    urlType;             //点击跳转类型
    private String url;
    private long startTime; //开放起始时间
    private long endTime; //结束时间
    private String statisticEvent;      //统计事件

    public BaseData(String imgUrl, int urlType, String url, long startTime, long endTime,
            String statisticEvent) {
        this.imgUrl = imgUrl;
        this.urlType = urlType;
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
        this.statisticEvent = statisticEvent;
    }

    public BaseData() {
        // Every field starts null or zero, so onClick on this object routes a null url and logs
        // nothing, because onStatistic returns early on a null event.
        this(null, 0, null, 0, 0, null);
    }

    /**
     * Passes an empty string in the slot where CardItem passes its own title; the caller's title
     * goes in the next slot.
     */
    public void onlyDoJump(Context context, String title) {
        LinkRouter.openByType(context, urlType, url, "", title, statisticEvent);
    }

    /**
     * Logs nothing when statisticEvent is null or blank. When the suffix is null or
     * rejected, the bare event is logged. Otherwise the suffix is appended, e.g. "banner" plus
     * "_click" gives "banner_click".
     */
    public final void onStatistic(String suffix) {
        if (statisticEvent == null || StringsKt.isBlank(statisticEvent)) {
            return;
        }
        if (suffix == null || StringsKt.isBlank(suffix)) {
            Logger.log(statisticEvent);
        } else {
            Logger.log(statisticEvent + suffix);
        }
    }

    public final void onClick(Context context) {
        onClick(context, "");
    }

    public final void onClick(Context context, String title) {
        // Without a context neither the jump nor the statistic runs; the jump always comes before
        // logging, so if routing throws, the click is not logged.
        if (context == null) {
            return;
        }
        onlyDoJump(context, title);
        onStatistic("_click");
    }

    public final String getUrl() {
        return url;
    }

    public final int getUrlType() {
        return urlType;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final String getStatisticEvent() {
        return statisticEvent;
    }

    public final void setUrl(String value) {
        url = value;
    }

    public final void setUrlType(int value) {
        urlType = value;
    }

    public final void setEndTime(long value) {
        endTime = value;
    }

    public final void setImgUrl(String value) {
        imgUrl = value;
    }

    public final void setStartTime(long value) {
        startTime = value;
    }

    public final void setStatisticEvent(String value) {
        statisticEvent = value;
    }
}
