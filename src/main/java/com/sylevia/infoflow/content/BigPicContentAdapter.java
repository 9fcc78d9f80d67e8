/*
 * Shows a content item as one large picture. It inflates the big-picture layout into a plain
 * content holder and, after the base class has filled the text, comment count and time, loads the
 * item's images into the single image view.
 */
package com.sylevia.infoflow.content;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.contentad.ContentData;
import com.sylevia.calendar.R;
import com.sylevia.infoflow.InfoFormatter;

/**
 * 大图广告
 */
public final class BigPicContentAdapter extends ContentAdapter<ContentAdapter.ContentViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.info_item_big_pic, parent, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    protected void bindContent(ContentViewHolder holder, ContentData data) {
        InfoFormatter.INSTANCE.loadImages(new ImageView[]{holder.getImage()}, data.getImages());
    }
}
