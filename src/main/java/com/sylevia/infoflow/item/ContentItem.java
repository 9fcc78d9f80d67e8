/*
 * Feed entry wrapping one ContentData from the ad SDK. The Kotlin parameter check rejects a null
 * argument, and the consumed flag comes from InfoItem.
 */
package com.sylevia.infoflow.item;

import com.qq.e.ads.contentad.ContentData;

import kotlin.jvm.internal.Intrinsics;

public final class ContentItem extends InfoItem {
    private ContentData data;

    public ContentItem(ContentData contentData) {
        Intrinsics.checkParameterIsNotNull(contentData, "data");
        this.data = contentData;
    }

    public final ContentData getData() {
        return this.data;
    }
}
