/*
 * Base class for native-ad rows in the feed. Each subclass inflates its own layout and loads its
 * images in bindAd, while bindItem here does the shared work: text, click wiring and exposure
 * reporting. The type AVH ties the two together, because the holder a subclass creates is the one
 * that bindItem and bindAd receive.
 */
package com.sylevia.infoflow.ad;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeMediaADData;
import com.sylevia.calendar.R;
import com.sylevia.infoflow.item.NativeAdItem;
import com.sylevia.module.base.view.binder.BaseViewHolder;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.widget.recycler.RecyclerAdapter;

public abstract class NativeAdAdapter<AVH extends NativeAdAdapter.AdViewHolder> extends RecyclerAdapter<NativeAdItem, RecyclerView.ViewHolder, AVH> {

    /**
     * One listener is shared by every row; rows bound before setClickListener is called get a null
     * listener.
     */
    private View.OnClickListener clickListener;

    public final NativeAdAdapter<?> setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public final NativeAdAdapter<?> setActivity(Activity activity) {
        return this;
    }

    @Override
    protected void bindItem(final AVH holder, int position, NativeAdItem item) {
        final NativeMediaADData data = item.getData();
        // Title and description are optional, because findViewById returns null when a layout
        // lacks those ids.
        if (holder.getTitle() != null) holder.getTitle().setText(data.getTitle());
        if (holder.getDesc() != null) holder.getDesc().setText(data.getDesc());
        bindAd(holder, data);
        // The item is stored on the row, so the one shared click listener can read back which ad
        // was clicked.
        holder.itemView.setTag(R.id.info_item, item);
        holder.itemView.setOnClickListener(clickListener);
        // Exposure is reported on every bind, including when a recycled row is rebound, and the
        // report goes to ThreadUtils rather than running inline.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                data.onExposured(holder.itemView);
            }
        });
    }

    protected abstract void bindAd(AVH holder, NativeMediaADData data);

    public static class AdViewHolder extends BaseViewHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView descView;

        public AdViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_info_ad_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_info_ad_title);
            descView = (TextView) itemView.findViewById(R.id.tv_info_ad_desc);
        }

        public final ImageView getImage() {
            return imageView;
        }

        public final TextView getDesc() {
            return descView;
        }

        public final TextView getTitle() {
            return titleView;
        }
    }
}
