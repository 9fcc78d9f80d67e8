/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: an ad service, so it loads no
 * content and no ads. Called members only.
 */
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.ads.contentad.ContentAdData;

import java.util.List;

/** An ad item of the content feed. */
public interface NativeMediaADData extends ContentAdData {
    int getAdPatternType();

    String getTitle();

    String getDesc();

    String getImgUrl();

    String getIconUrl();

    List<String> getImgList();

    void onClicked(View view);

    void onExposured(View view);
}
