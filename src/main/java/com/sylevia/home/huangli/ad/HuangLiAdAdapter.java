/*
 * Shows a list of ad entries as image tiles in a RecyclerView: the first entry is a full-width
 * banner and the rest are smaller tiles in two columns below it. setItems filters the incoming
 * list and refreshes the view. When the adapter is attached to a GridLayoutManager it installs a
 * span lookup keyed on getItemViewType. onBindViewHolder then sets each tile's height and margins
 * from its position, loads its image and wires its click.
 */
package com.sylevia.home.huangli.ad;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylevia.calendar.R;
import com.sylevia.util.CollectionUtils;
import com.sylevia.http.AdDataKt;
import com.sylevia.http.entity.base.BaseData;
import com.sylevia.log.Logger;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.GlideImageUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

import java.util.List;

public class HuangLiAdAdapter extends RecyclerView.Adapter<HuangLiAdAdapter.AdViewHolder> {

    /**
     * Holds only the entries that passed AdDataKt.filterValid, and stays null until the first
     * non-empty setItems call.
     */
    private List<BaseData> items;

    /**
     * A list whose size is not above zero leaves the current items and the display unchanged;
     * otherwise the filtered list replaces the old one and the whole list is redrawn.
     */
    public void setItems(List<BaseData> items) {
        if (CollectionUtils.size(items) > 0) {
            this.items = AdDataKt.filterValid(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // Span sizes follow getItemViewType: the banner (type 0) takes two spans and each
            // other tile takes one, so with a span count of 2 the banner fills the first row and
            // the tiles pair up beneath it; any other type would take the full row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (HuangLiAdAdapter.this.getItemViewType(position)) {
                        case 0:
                            return 2;
                        case 1:
                            return 1;
                    }
                    return gridLayoutManager.getSpanCount();
                }
            });

            // 重新设置当前的spanCount
            int spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanCount(spanCount);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huangli_ad_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final AdViewHolder holder, int position) {

        final BaseData data = CollectionUtils.getItem(items, position);
        if (data == null) {
            return;
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
        if (holder.imageView == null || lp == null) {
            return;
        }

        // The banner at position 0 is 110dp tall with 7dp on both sides.
        if (position == 0) {
            lp.height = DisplayUtils.dpToPx(110);
            lp.leftMargin = DisplayUtils.dpToPx(7);
            lp.rightMargin = DisplayUtils.dpToPx(7);
        } else {
            // With the banner alone on the first row, odd positions land in the left column and
            // even ones in the right. Position 1 gets 7dp left and 3.5dp right, and position 2
            // gets 3.5dp left and 7dp right, so neighbouring tiles leave 3.5 + 3.5 = 7dp between
            // them.
            switch (position % 2) {
                case 0:
                    lp.leftMargin = DisplayUtils.dpToPx(3.5f);
                    lp.rightMargin = DisplayUtils.dpToPx(7);
                    break;
                case 1:
                    lp.leftMargin = DisplayUtils.dpToPx(7);
                    lp.rightMargin = DisplayUtils.dpToPx(3.5f);
                    break;
            }

            // Only the last tile gets a bottom margin, leaving 7dp under the grid; a lone banner
            // does not reach this branch.
            if (position == getItemCount() - 1) {
                lp.bottomMargin = DisplayUtils.dpToPx(7);
            }

            lp.height = DisplayUtils.dpToPx(75);
        }

        GlideImageUtils.loadRoundedImage(holder.imageView, data.getImgUrl(), 4, R.color.image_placeholder_default);
        // A tap passes the view's context to the entry's own onClick, then logs the tap under a
        // fixed event name.
        holder.imageView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                data.onClick(holder.imageView.getContext());
                Logger.log("tab_huangli_card_image_click");
            }
        }));
    }

    /**
     * Type 0 marks the banner and type 1 every other tile; the span lookup above depends on these
     * two values, while both types inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Holds the ImageView with id image_ad_iv from item_huangli_ad_image, which onBindViewHolder
     * resizes and fills.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        AdViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_ad_iv);
        }
    }

}
