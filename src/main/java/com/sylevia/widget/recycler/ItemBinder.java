/*
 * Hooks the adapter calls for rows of one type: create, bind with or without payloads, and attach
 * to or detach from the window. Every hook except create does nothing by default.
 */
package com.sylevia.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Creates and binds the rows of one item type in a LoadMoreAdapter. VH is the type it creates, SVH
 * the holder type it binds.
 */
public abstract class ItemBinder<T, VH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder> {

    protected abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected void onBindViewHolder(SVH holder, int position, T item) {
    }

    protected void onBindViewHolderWithPayloads(SVH holder, int position, T item, List<Object> payloads) {
        // Unless this is overridden, the payloads are ignored and the row is bound in full.
        onBindViewHolder(holder, position, item);
    }

    protected void onViewAttached(SVH holder) {
    }

    protected void onViewDetached(SVH holder) {
    }
}
