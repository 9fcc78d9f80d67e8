/*
 * Shows a native ad in the download layout, which adds an icon to the base image, title and
 * description. A holder subclass looks up the icon view once, and bindAd fills both the main image
 * and the icon.
 */
package com.sylevia.infoflow.ad;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeMediaADData;
import com.sylevia.calendar.R;
import com.sylevia.infoflow.InfoFormatter;
import com.sylevia.util2.GlideImageUtils;


public final class DownloadAdAdapter extends NativeAdAdapter<DownloadAdAdapter.DownloadViewHolder> {

    public static final class DownloadViewHolder extends NativeAdAdapter.AdViewHolder {
        /**
         * Looked up once for each holder, so rebinding reuses the view; it is null if the inflated
         * layout has no view with this id.
         */
        private final ImageView iconView;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_info_ad_icon);
        }

        public final ImageView getIcon() {
            return iconView;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.info_ad_download, parent, false);
        return new DownloadViewHolder(itemView);
    }

    @Override
    protected void bindAd(DownloadViewHolder holder, NativeMediaADData data) {
        InfoFormatter.INSTANCE.loadImages(new ImageView[]{holder.getImage()}, kotlin.collections.CollectionsKt.listOf(data.getImgUrl()));
        // The icon is loaded through the rounded-image loader, separately from the main image,
        // with 6 and the placeholder colour resource passed as given.
        GlideImageUtils.loadRoundedImage(holder.getIcon(), data.getIconUrl(), 6, R.color.info_image_placeholder);
    }

}
