package com.sylevia.module.base.view.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sylevia.calendar.R;
import com.sylevia.card.tools.CardToolAdapter;
import com.sylevia.home.base.view.widget.CardTitleView;
import com.sylevia.http.entity.card.CardCommon;
import com.sylevia.module.common.item.CardCommonItem;

/**
 * The tools card: its title and a grid of tools, each opening its link.
 */
public class CardToolBinder extends BaseBinder<CardCommonItem, CardToolBinder.CardToolViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CardToolViewHolder(inflater.inflate(R.layout.binder_card_tool, parent, false));
    }

    @Override
    protected void onBindViewHolder(CardToolViewHolder holder, int position, CardCommonItem item) {
        CardCommon card = item.getCard();
        if (card == null || card.getItems() == null || card.getItems().isEmpty()) {
            holder.setVisible(false);
            return;
        }
        holder.setVisible(true);
        holder.titleView.setTitle(card.getCardTitle());
        holder.adapter.setData(card.getItems(), card.getCardTitle(), getSource(), item.getDate());
    }

    public static final class CardToolViewHolder extends BaseViewHolder {
        final CardTitleView titleView;
        final CardToolAdapter adapter;

        CardToolViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.card_title_view);
            adapter = new CardToolAdapter(itemView.getContext());
            ((GridView) itemView.findViewById(R.id.gv_card_tool)).setAdapter(adapter);
        }
    }
}
