/*
 * Routes the plain bind to bindItem, and marking it final keeps subclasses from bypassing it.
 * Payload binds reach it too through the default onBindViewHolderWithPayloads.
 */
package com.sylevia.widget.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * An ItemBinder that binds its rows in bindItem.
 */
public abstract class RecyclerAdapter<T, VH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder>
        extends ItemBinder<T, VH, SVH> {

    @Override
    protected final void onBindViewHolder(SVH holder, int position, T item) {
        bindItem(holder, position, item);
    }

    protected abstract void bindItem(SVH holder, int position, T item);
}
