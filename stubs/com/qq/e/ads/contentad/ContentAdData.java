/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: an ad service, so it loads no
 * content and no ads. Called members only.
 */
package com.qq.e.ads.contentad;

import com.qq.e.ads.ContentAdType;

/** One item of the content feed: news content or an ad. */
public interface ContentAdData {
    ContentAdType getType();
}
