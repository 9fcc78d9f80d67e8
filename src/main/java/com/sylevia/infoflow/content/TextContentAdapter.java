/*
 * Shows a text-only content item. It inflates the text layout into a plain content holder and
 * relies on the base class's empty bindContent, so only the shared text fields are filled.
 */
package com.sylevia.infoflow.content;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevia.calendar.R;

/**
 * 纯文本广告
 */
public final class TextContentAdapter extends ContentAdapter<ContentAdapter.ContentViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.info_item_text, parent, false);
        return new ContentViewHolder(itemView);
    }
}
