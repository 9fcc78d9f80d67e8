/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: an ad service, so it loads no
 * content and no ads. Called members only.
 */
package com.qq.e.ads.contentad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

import java.util.List;

/** The content feed: every page answers "no content" on the main thread. */
public class ContentAD {
    /** GDT's "no ad to show" error code. */
    public static final int NO_CONTENT = 5004;

    private final ContentADListener listener;

    public ContentAD(Context context, String appId, String posId, ContentADListener listener) {
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    /**
     * Page, channel and manual are ignored and nothing is fetched, unlike GDT, whose ContentAD
     * requests that page and answers through onContentADLoaded.
     */
    public void loadAD(int page, int channel, boolean manual) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoContentAD(NO_CONTENT);
            }
        });
    }

    public interface ContentADListener {
        void onContentADLoaded(List<ContentAdData> list);

        void onNoContentAD(int errorCode);

        void onContentADStatusChanged(ContentAdData data);

        void onContentADError(ContentAdData data, int errorCode);

        void onADVideoLoaded(ContentAdData data);
    }
}
