/*
 * Shows a native ad as one large image. It inflates the big-picture ad layout into a plain ad
 * holder, and the base class fills the title and description first.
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


public final class BigPicAdAdapter extends NativeAdAdapter<NativeAdAdapter.AdViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.info_ad_big_pic, parent, false);
        return new AdViewHolder(itemView);
    }

    @Override
    protected void bindAd(AdViewHolder holder, NativeMediaADData data) {
        // The single image URL is wrapped in a one-element list, so it lines up with the
        // one-element view array.
        InfoFormatter.INSTANCE.loadImages(new ImageView[]{holder.getImage()}, kotlin.collections.CollectionsKt.listOf(data.getImgUrl()));
    }

}
