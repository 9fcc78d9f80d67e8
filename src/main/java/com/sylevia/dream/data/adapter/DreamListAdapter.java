/*
 * Lays out a list of dreams as ListView rows, with section headers and either one or two dreams
 * per row. setItems turns the flat entity list into Row objects through buildRows, in which a
 * negative id marks a header. getItemViewType and getViewTypeCount let the list recycle header and
 * dream views separately. Tapping a dream name opens DreamDetailActivity for that dream's id. The
 * adapter stays empty until setItems is called with a non-null list.
 */
package com.sylevia.dream.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.dream.view.activity.DreamDetailActivity;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

import java.util.ArrayList;
import java.util.List;

public class DreamListAdapter extends BaseAdapter {
    private Context context;
    /**
     * buildRows reads this when pairing dreams, and bindItemRow reads it to hide or show the
     * second cell, so it must match the rows that were built.
     */
    private boolean singleColumn;
    private List<Row> items;

    public DreamListAdapter(Context context, boolean singleColumn) {
        this.context = context;
        this.singleColumn = singleColumn;
    }

    /**
     * In two-column mode, ids [-1 "A", 3, 4, 5, -2 "B", 6] give: header A, row (3, 4), row (5),
     * header B, row (6). A dream pairs only with a following non-header dream. In single-column
     * mode each dream gets its own row. Every entity must be non-null, because getId is called on
     * each one.
     */
    private List<Row> buildRows(List<DreamEntity> beans) {
        List<Row> rows = new ArrayList<>();
        if (beans == null) {
            return rows;
        } else {
            int i = 0;

            while (i < beans.size()) {
                Row row = new Row();
                DreamEntity item = beans.get(i);
                if (item.getId() < 0) {
                    // a negative id marks a section header
                    row.type = 1;
                    row.header = item.getName();
                    rows.add(row);
                    ++i;
                } else {
                    row.type = 0;
                    row.first = item;
                    ++i;
                    if (!this.singleColumn && i < beans.size() && beans.get(i).getId() >= 0) {
                        row.second = beans.get(i);
                        ++i;
                    }

                    rows.add(row);
                }
            }

            return rows;
        }
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Row row = this.getItem(position);
        if (row != null) {
            return row.type;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row kinds: 0 for dreams and 1 for headers, matching Row.type. Every type
        // value must stay below this count.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back a convertView only from a row of the same view type, so the cast of
        // its tag to the matching holder holds.
        if (this.getItemViewType(position) == 0) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = View.inflate(this.context, R.layout.item_dream_list, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.dream_list_textview_1);
                holder.dividerView = convertView.findViewById(R.id.dream_list_divider);
                holder.secondNameView = (TextView) convertView.findViewById(R.id.dream_list_textview_2);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            this.bindItemRow(holder, this.getItem(position));
        } else {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = View.inflate(this.context, R.layout.item_dream_list_header, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.dream_list_header_textview);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            this.bindHeaderRow(holder, this.getItem(position));
        }

        return convertView;
    }

    @Override
    public Row getItem(int position) {
        return this.items != null && position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<DreamEntity> data, boolean singleColumn) {
        this.singleColumn = singleColumn;
        // A null list keeps the current rows but still applies the new column mode and refreshes,
        // so those rows are drawn with the new mode.
        if (data != null) {
            this.items = this.buildRows(data);
        }

        this.notifyDataSetChanged();
    }

    private void bindItemRow(final ItemViewHolder holder, final Row row) {
        if (holder != null && row != null) {
            // Single-column mode hides the second cell and the divider; visibility 8 is View.GONE
            // and 0 is View.VISIBLE.
            if (this.singleColumn) {
                DreamEntity first = row.first;
                holder.nameView.setText(first != null ? first.getName() : "");
                holder.secondNameView.setVisibility(8);
                holder.dividerView.setVisibility(8);
                // Listeners are replaced on every bind, so a recycled view opens the dream of its
                // current row.
                holder.nameView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        if (row.first != null) {
                            DreamDetailActivity.start(view.getContext(), row.first.getId());
                        }
                    }
                }));
            } else {
                DreamEntity first = row.first;
                holder.nameView.setText(first == null ? "" : first.getName());
                holder.secondNameView.setVisibility(0);
                DreamEntity second = row.second;
                // A row without a second dream shows an empty right cell. That cell still gets a
                // listener, which does nothing because row.second is null.
                holder.secondNameView.setText(second != null ? second.getName() : "");
                holder.dividerView.setVisibility(0);
                holder.nameView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        if (row.first != null) {
                            DreamDetailActivity.start(view.getContext(), row.first.getId());
                        }
                    }
                }));
                holder.secondNameView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        if (row.second != null) {
                            DreamDetailActivity.start(view.getContext(), row.second.getId());
                        }
                    }
                }));
            }

        }
    }

    private void bindHeaderRow(HeaderViewHolder holder, Row row) {
        if (holder != null && row != null) {
            holder.titleView.setText(row.header);
        }

    }

    /**
     * Type 1 rows use only header; type 0 rows use first and, in two-column mode, possibly second.
     */
    private class Row {
        String header;
        DreamEntity first;
        DreamEntity second;
        int type = 0;
    }

    private class HeaderViewHolder {
        TextView titleView;
    }

    private class ItemViewHolder {
        TextView nameView;
        TextView secondNameView;
        View dividerView;
    }
}
