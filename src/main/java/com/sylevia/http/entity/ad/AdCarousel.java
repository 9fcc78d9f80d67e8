/*
 * Carousel ad entry that adds a title, description and duration to the picture, link and time
 * window kept in BaseData. When asked to jump, it opens its link through LinkRouter.
 */
package com.sylevia.http.entity.ad;

import android.content.Context;

import com.sylevia.http.entity.base.BaseData;
import com.sylevia.util2.LinkRouter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdCarousel extends BaseData {

  private String desc;
  private int duration;

  private String title;

  public AdCarousel(String title, String desc, int duration, String picUrl, int urlType, String url, long startTime,
      long endTime, String statisticEvent) {
    super(picUrl, urlType, url, startTime, endTime, statisticEvent);
    this.title = title;
    this.desc = desc;
    this.duration = duration;
  }

  public final String getDesc() {
    return this.desc;
  }

  public final int getDuration() {
    return this.duration;
  }

  public final String getTitle() {
    return this.title;
  }

  @Override
  public void onlyDoJump(Context context, String statisticExtra) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    LinkRouter.openByType(context, getUrlType(), getUrl(), this.title, statisticExtra, getStatisticEvent());
  }

  public final void setDesc(String desc) {
    this.desc = desc;
  }

  public final void setDuration(int duration) {
    this.duration = duration;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  // Bits 0..2 of the mask select defaults for title, desc and duration
  public AdCarousel(String title, String desc, int duration, String picUrl, int urlType, String url, long startTime,
      long endTime, String statisticEvent, int mask, DefaultConstructorMarker marker) {
    // Example: mask 5 sets bits 0 and 2, so title becomes null and duration becomes 0, while desc
    // keeps its passed value. The BaseData arguments pass through whatever the mask.
    this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : desc, (mask & 4) != 0 ? 0 : duration, picUrl,
        urlType, url, startTime, endTime, statisticEvent);
  }
}
