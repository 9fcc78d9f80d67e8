/*
 * Shows a native ad with three images. A holder subclass adds two more image views to the base
 * one, and bindAd passes all three to InfoFormatter together with the ad's image list.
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

public final class ThreePicAdAdapter extends NativeAdAdapter<ThreePicAdAdapter.ThreePicAdViewHolder> {

    public static final class ThreePicAdViewHolder extends NativeAdAdapter.AdViewHolder {
        private final ImageView image2View;
        private final ImageView image3View;

        public ThreePicAdViewHolder(View itemView) {
            super(itemView);
            // Both extra views are looked up once for each holder; either is null if the layout
            // lacks its id.
            image2View = (ImageView) itemView.findViewById(R.id.iv_info_ad_image2);
            image3View = (ImageView) itemView.findViewById(R.id.iv_info_ad_image3);
        }

        public final ImageView getImage2() {
            return image2View;
        }

        public final ImageView getImage3() {
            return image3View;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.info_ad_three_pic, parent, false);
        return new ThreePicAdViewHolder(itemView);
    }

    @Override
    protected void bindAd(ThreePicAdViewHolder holder, NativeMediaADData data) {
        // The views go in display order, first to third, and are paired with the ad's full image
        // list instead of the one-element list that the single-image adapters build.
        InfoFormatter.INSTANCE.loadImages(new ImageView[]{holder.getImage(), holder.getImage2(), holder.getImage3()}, data.getImgList());
    }
}
