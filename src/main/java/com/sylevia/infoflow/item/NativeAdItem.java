/*
 * Feed entry holding one NativeMediaADData ad. The Kotlin parameter check rejects a null argument,
 * and the consumed flag is inherited from InfoItem.
 */
package com.sylevia.infoflow.item;

import com.qq.e.ads.nativ.NativeMediaADData;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdItem extends InfoItem {
    private NativeMediaADData data;

    public NativeAdItem(NativeMediaADData nativeMediaADData) {
        Intrinsics.checkParameterIsNotNull(nativeMediaADData, "data");
        this.data = nativeMediaADData;
    }

    public final NativeMediaADData getData() {
        return this.data;
    }
}
