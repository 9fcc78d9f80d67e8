/*
 * Shows a video content item. The holder adds a duration label to the shared content views, and
 * bindContent loads the item's images into the single image view and sets the duration text.
 */
package com.sylevia.infoflow.content;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.contentad.ContentData;
import com.sylevia.calendar.R;
import com.sylevia.infoflow.InfoFormatter;

/**
 * 视频类广告
 */
public final class VideoContentAdapter extends ContentAdapter<VideoContentAdapter.VideoViewHolder> {

    public static final class VideoViewHolder extends ContentViewHolder {
        private final TextView durationView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Looked up once for each holder; it is null if the video layout lacks this id.
            durationView = (TextView) itemView.findViewById(R.id.tv_info_video_duration);
        }

        public final TextView getDuration() {
            return durationView;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.info_item_video, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    protected void bindContent(VideoViewHolder holder, ContentData data) {
        InfoFormatter.INSTANCE.loadImages(new ImageView[]{holder.getImage()}, data.getImages());

        // The runtime value from the content data is not set directly; InfoFormatter formats it
        // for display.
        InfoFormatter.INSTANCE.setVideoDuration(holder.getDuration(), data.getRuntime());
    }
}
