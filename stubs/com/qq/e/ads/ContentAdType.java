/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: an ad service, so it loads no
 * content and no ads. Called members only.
 */
package com.qq.e.ads;

public enum ContentAdType {
    INFORMATION, AD
}
