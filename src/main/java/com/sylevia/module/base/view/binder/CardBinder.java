package com.sylevia.module.base.view.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sylevia.calendar.R;
import com.sylevia.module.common.item.EmptyInfoFlowItem;

/**
 * The blank card at the end of a tab's list.
 */
public class CardBinder extends BaseBinder<EmptyInfoFlowItem, BaseViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new BaseViewHolder(inflater.inflate(R.layout.binder_bottom, parent, false));
    }
}
