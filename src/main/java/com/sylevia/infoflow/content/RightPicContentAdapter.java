/*
 * Shows a content item with a small picture. The holder sizes the image view when it is created:
 * one third of the screen width less 42dp, with height two thirds of that width.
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
import com.sylevia.util2.DisplayUtils;

/**
 * 小图广告
 */
public final class RightPicContentAdapter extends ContentAdapter<RightPicContentAdapter.RightPicViewHolder> {

    public static final class RightPicViewHolder extends ContentViewHolder {
        private int imageWidth;
        private int imageHeight;

        public RightPicViewHolder(View itemView) {
            super(itemView);
            // The fields start at zero, so this runs for each new holder. For example, on a 1080px
            // screen where 42dp is 126px, width is (1080 - 126) / 3 = 318 and height is 318 * 2 /
            // 3 = 212, both by integer division.
            if (imageWidth == 0) {
                imageWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(42.0F)) / 3;
                imageHeight = imageWidth * 2 / 3;
            }
            ImageView imageView = getImage();
            if (imageView != null) {
                ImageView styleBg = getImage();
                ViewGroup.LayoutParams lp = styleBg != null ? styleBg.getLayoutParams() : null;
                // The size is applied only when the inflated view already has layout params. It
                // then persists across rebinds, since bindContent only loads images.
                if (lp != null) {
                    lp.width = imageWidth;
                    lp.height = imageHeight;
                }
                imageView.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.info_item_right_pic, parent, false);
        return new RightPicViewHolder(itemView);
    }

    @Override
    protected void bindContent(RightPicViewHolder holder, ContentData data) {
        InfoFormatter.INSTANCE.loadImages(new ImageView[]{holder.getImage()}, data.getImages());

    }

}
