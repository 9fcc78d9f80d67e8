/*
 * After each bind, asks the loader for more when the bound row is among the last threshold items.
 * Example: with 20 items and a threshold of 5, binding items 15 to 19 each calls loadMore, while
 * header and footer rows never do.
 */
package com.sylevia.widget.recycler.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.sylevia.widget.recycler.LoadMoreAdapter;
import com.sylevia.widget.refresh.listener.InfoRefreshListener;

import java.util.List;

/**
 * A LoadMoreAdapter that asks its loader for the next page when a row within threshold of the last
 * item is bound.
 */
public class MultiTypeAdapter extends LoadMoreAdapter {

    private final int threshold;
    private InfoRefreshListener loader;

    public MultiTypeAdapter(int threshold) {
        this.threshold = threshold;
    }

    public void setLoader(InfoRefreshListener loader) {
        this.loader = loader;
    }

    public int getDataCount() {
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        int index = position - getHeaderCount();
        // loadMore runs on every qualifying bind, including re-binds, not once per page.
        if (loader != null && index >= 0 && index < getDataCount() && index >= getDataCount() - threshold) {
            loader.loadMore();
        }
    }
}
