/*
 * Binds an AdImageList card to a nested two-column grid of images. On each bind the items are
 * filtered to the active ones; the card is hidden when none remain, otherwise they go into the
 * holder's own adapter. Each holder builds its adapter and grid once in its constructor, so
 * rebinding only swaps items. Attaching a card logs a show event.
 */
package com.sylevia.huangli.tab.card;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevia.calendar.R;
import com.sylevia.http.AdDataKt;
import com.sylevia.log.Logger;
import com.sylevia.module.base.view.binder.BaseBinder;
import com.sylevia.module.base.view.binder.BaseViewHolder;
import com.sylevia.home.huangli.ad.HuangLiAdAdapter;
import com.sylevia.home.huangli.model.adimage.AdImageList;
import com.sylevia.util.CollectionUtils;

import java.util.List;

public final class CardImageBinder extends BaseBinder<AdImageList, CardImageBinder.CardImageViewHolder> {
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.binder_huanglitab_card_image, viewGroup, false);
        return new CardImageViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(CardImageViewHolder viewHolder, int i, AdImageList adImageList) {
        // Only the active items reach the grid; a list whose items are all filtered out counts as
        // empty.
        List filterActive = AdDataKt.filterActive(adImageList.getItems());
        // With no active items the card is hidden and the adapter keeps the items from its
        // previous bind.
        if (CollectionUtils.size(filterActive) <= 0) {
            viewHolder.setVisible(false);
            return;
        }
        viewHolder.setVisible(true);
        viewHolder.getImageAdapter().setItems(filterActive);
    }

    @Override
    protected void onViewAttached(CardImageViewHolder viewHolder) {
        Logger.log("tab_huangli_card_image_show");
    }

    public static final class CardImageViewHolder extends BaseViewHolder {
        /**
         * One adapter per holder, created with it and reused on every bind.
         */
        private final HuangLiAdAdapter imageAdapter = new HuangLiAdAdapter();

        public CardImageViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.rv_card_image);
            RecyclerView recycler = (RecyclerView) findViewById;
            recycler.setHasFixedSize(true);
            // Turned off so the inner grid does not scroll on its own inside the outer card list.
            recycler.setNestedScrollingEnabled(false);
            // GridLayoutManager extends LinearLayoutManager; with 2 spans and vertical
            // orientation, 5 items fill 3 rows, the last holding one.
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(view.getContext(), 2);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(linearLayoutManager);
            recycler.setAdapter(getImageAdapter());
        }

        public final HuangLiAdAdapter getImageAdapter() {
            return this.imageAdapter;
        }
    }
}
