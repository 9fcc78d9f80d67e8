/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: an ad service, so it loads no
 * content and no ads. Called members only.
 */
package com.qq.e.ads.contentad;

import android.view.View;

import java.util.List;

/** A news item of the content feed. */
public interface ContentData extends ContentAdData {
    ContentType getContentType();

    boolean isBigPic();

    List<String> getImages();

    String getTitle();

    String getFrom();

    int getcommentNum();

    /** Seconds since the epoch. */
    long getPostTime();

    /** A video's length in seconds. */
    int getRuntime();

    void onClick(View view);

    void onExpouse(View view);
}
