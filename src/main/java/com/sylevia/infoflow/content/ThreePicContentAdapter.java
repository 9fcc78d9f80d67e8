/*
 * Shows a content item with three pictures. A holder subclass adds two image views to the base
 * one, and bindContent passes all three to InfoFormatter with the item's image list, after the
 * base class has filled the shared text.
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
 * 三图广告
 */
public final class ThreePicContentAdapter extends ContentAdapter<ThreePicContentAdapter.ThreePicContentViewHolder> {

    public static final class ThreePicContentViewHolder extends ContentAdapter.ContentViewHolder {
        private final ImageView image2View;
        private final ImageView image3View;

        public ThreePicContentViewHolder(View itemView) {
            super(itemView);
            // Each extra view is looked up once for each holder from the three-picture layout; it
            // is null if that layout lacks the id.
            image2View = (ImageView) itemView.findViewById(R.id.iv_info_image2);
            image3View = (ImageView) itemView.findViewById(R.id.iv_info_image3);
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
        View itemView = inflater.inflate(R.layout.info_item_three_pic, parent, false);
        return new ThreePicContentViewHolder(itemView);
    }

    @Override
    protected void bindContent(ThreePicContentViewHolder holder, ContentData data) {
        // The views are passed in display order, first to third, together with the full image list
        // from the content data.
        InfoFormatter.INSTANCE.loadImages(new ImageView[]{holder.getImage(), holder.getImage2(), holder.getImage3()}, data.getImages());
    }

}
