/*
 * Splits adapter positions into three ranges: headers first, then items, then footers. A header's
 * view type is 100000 plus its index and a footer's is 200000 plus its index. An item's view type
 * is its binder's index in the shared binder list, and create, bind and attach use that index to
 * find the binder again. An item's binder comes from the registration for its exact class, or else
 * from the first registered class it is an instance of. That registration's linker then chooses
 * among its binders.
 */
package com.sylevia.widget.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of items of several types, each shown by the binder registered for its class, between
 * header and footer rows. Positions of items count after the headers.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    private final Map<Class<?>, TypeRegistration> registrations = new LinkedHashMap<>();
    /**
     * Holds each binder once, in first-registration order. A binder's index is its view type, so
     * the count must stay below 100000, and binders are never removed.
     */
    private final List<ItemBinder> binders = new ArrayList<>();
    private final List<FooterViewProvider> headers = new ArrayList<>();
    private final List<FooterViewProvider> footers = new ArrayList<>();
    private List<?> items = new ArrayList<>();

    public void register(Class<?> itemClass, ItemBinder binder) {
        register(itemClass).to(binder);
    }

    public TypeRegistration register(Class<?> itemClass) {
        TypeRegistration registration = new TypeRegistration(this);
        // Registering a class again replaces its earlier registration, but the binders it added
        // stay in the shared list.
        registrations.put(itemClass, registration);
        return registration;
    }

    void addBinder(ItemBinder binder) {
        // A binder shared between classes keeps a single view type.
        if (!binders.contains(binder)) {
            binders.add(binder);
        }
    }

    public void addHeader(FooterViewProvider provider) {
        headers.add(provider);
    }

    public void addFooter(FooterViewProvider provider) {
        footers.add(provider);
    }

    /**
     * Does the same as addFooter.
     */
    public void addFooterProvider(FooterViewProvider provider) {
        addFooter(provider);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void setItems(List<?> items) {
        // The list is stored as given, and null becomes an empty list.
        this.items = items != null ? items : new ArrayList<>();
    }

    public List<?> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return headers.size() + items.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Example: with 2 headers and 3 items, positions 0 and 1 give 100000 and 100001,
            // positions 2 to 4 give binder indices, and position 5 gives 200000.
            return TYPE_HEADER + position;
        }
        int index = position - headers.size();
        if (index >= items.size()) {
            return TYPE_FOOTER + index - items.size();
        }
        Object item = items.get(index);
        ItemBinder binder = binderFor(item);
        if (binder == null) {
            // An item whose class has no binder stops the list here instead of showing a wrong
            // row.
            throw new IllegalStateException("no binder for " + item.getClass().getName());
        }
        return binders.indexOf(binder);
    }

    private ItemBinder binderFor(Object item) {
        TypeRegistration registration = registrations.get(item.getClass());
        if (registration == null) {
            // The fallback walks the registrations in the order they were made, so the first
            // matching superclass or interface wins.
            for (Map.Entry<Class<?>, TypeRegistration> entry : registrations.entrySet()) {
                if (entry.getKey().isInstance(item)) {
                    registration = entry.getValue();
                    break;
                }
            }
        }
        return registration != null ? registration.binderFor(item) : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Footers are checked first because their types are also at or above TYPE_HEADER.
        if (viewType >= TYPE_FOOTER) {
            return new FixedHolder(footers.get(viewType - TYPE_FOOTER).getView(inflater, parent));
        }
        if (viewType >= TYPE_HEADER) {
            return new FixedHolder(headers.get(viewType - TYPE_HEADER).getView(inflater, parent));
        }
        return binders.get(viewType).onCreateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty payload list leads to the plain bind on the binder.
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int viewType = holder.getItemViewType();
        // Header and footer rows have nothing to bind.
        if (viewType >= TYPE_HEADER) {
            return;
        }
        // Binders receive the item's index, not the adapter position.
        int index = position - headers.size();
        ItemBinder binder = binders.get(viewType);
        if (payloads.isEmpty()) {
            binder.onBindViewHolder(holder, index, items.get(index));
        } else {
            binder.onBindViewHolderWithPayloads(holder, index, items.get(index), payloads);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        // Only item rows have a binder, so header and footer rows are skipped.
        if (viewType >= 0 && viewType < TYPE_HEADER) {
            binders.get(viewType).onViewAttached(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (viewType >= 0 && viewType < TYPE_HEADER) {
            binders.get(viewType).onViewDetached(holder);
        }
    }

    /**
     * The holder for header and footer rows, whose views are shown as they are.
     */
    private static final class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
