/*
 * Shows a native ad with the image-only layout and a plain ad holder. The base class sets the
 * title and description only if this layout contains them, and this class loads the ad's single
 * image URL.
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


/**
 * Only Pic
 */
public final class OnlyPicAdAdapter extends NativeAdAdapter<NativeAdAdapter.AdViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.info_ad_only_pic, parent, false);
        return new AdViewHolder(itemView);
    }

    @Override
    protected void bindAd(AdViewHolder holder, NativeMediaADData data) {
        InfoFormatter.INSTANCE.loadImages(new ImageView[]{holder.getImage()}, kotlin.collections.CollectionsKt.listOf(data.getImgUrl()));
    }
}
