/*
 * Feeds a list view of almanac interpretations in which each element of a mixed list is drawn one
 * of two ways. getItemViewType sorts the elements: a TransItem gets type 0 and is shown in an
 * inflated layout whose child views are cached in a TransViewHolder. Any other element gets type 1
 * and is passed, cast to a list of YiJiItem, to a YiJiView. getView relies on the list view
 * handing back only recycled views of the same type, which is what makes its casts of convertView
 * and its tag hold.
 */
package com.sylevia.almanac.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevia.almanac.model.TransItem;
import com.sylevia.almanac.model.YiJiItem;
import com.sylevia.almanac.view.YiJiView;
import com.sylevia.calendar.R;

import java.util.List;

/**
 * 黄历释义的Adapter。
 * 有两种布局：
 * 1. 宜忌
 * 2. 释义
 */

public class HuangliTransAdapter extends BaseAdapter {
    /**
     * Mixed list shared with the caller. Each element must be either a TransItem or a List of
     * YiJiItem, because getView casts every non-TransItem element to that list type. A null list
     * is treated as empty.
     */
    private List<Object> items;
    private Context context;

    public HuangliTransAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the element.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), because the
        // list view keeps one recycle pool per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            Object obj = items.get(position);
            if (obj instanceof TransItem) {
                return 0;
            } else {
                return 1;
            }
        }
        // An out-of-range position falls back to the TransItem layout, where getView leaves the
        // row unbound because getItem returns null.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            YiJiView v;
            if (convertView == null) {
                v = new YiJiView(context);
            } else {
                // The cast holds because a type-1 view is only recycled for another type-1
                // position.
                v = (YiJiView) convertView;
            }
            // Unchecked cast: any element that is not a TransItem is taken to be this list.
            List<YiJiItem> yijiItems = (List<YiJiItem>) getItem(position);
            v.setItems(yijiItems);
            return v;
        } else {
            View v;
            TransViewHolder holder;
            if (convertView == null) {
                v = View.inflate(context, R.layout.item_huangli_trans_normal, null);
                holder = new TransViewHolder();
                holder.titleView = (TextView) v.findViewById(R.id.tv_huangli_title);
                holder.descView = (TextView) v.findViewById(R.id.tv_huangli_desc);
                holder.dividerView = v.findViewById(R.id.huangli_trans_divider);
                holder.title1View = (TextView) v.findViewById(R.id.tv_trans_title1);
                holder.content1View = (TextView) v.findViewById(R.id.tv_trans_content1);
                holder.title2View = (TextView) v.findViewById(R.id.tv_trans_title2);
                holder.content2View = (TextView) v.findViewById(R.id.tv_trans_content2);
                // The holder is kept on the view's tag so that a recycled row can read it back
                // instead of repeating the findViewById lookups.
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (TransViewHolder) v.getTag();
            }
            Object itemObj = getItem(position);
            if (itemObj != null && itemObj instanceof TransItem) {
                TransItem item = (TransItem) itemObj;
                holder.titleView.setText(item.getTitle());
                // Each optional field sets its visibility in both branches because a recycled row
                // keeps whatever the previous item left. For example, a row that hid its first
                // subtitle would stay hidden for a later item that has one. An empty description
                // also hides the divider beneath it.
                if (TextUtils.isEmpty(item.getDesc())) {
                    holder.descView.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(item.getDesc());
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(item.getSubtitle1())) {
                    holder.title1View.setVisibility(View.GONE);
                } else {
                    holder.title1View.setVisibility(View.VISIBLE);
                    holder.title1View.setText(item.getSubtitle1());
                }
                if (TextUtils.isEmpty(item.getContent1())) {
                    holder.content1View.setVisibility(View.GONE);
                } else {
                    holder.content1View.setVisibility(View.VISIBLE);
                    holder.content1View.setText(item.getContent1());
                }
                if (TextUtils.isEmpty(item.getSubtitle2())) {
                    holder.title2View.setVisibility(View.GONE);
                } else {
                    holder.title2View.setVisibility(View.VISIBLE);
                    holder.title2View.setText(item.getSubtitle2());
                }
                if (TextUtils.isEmpty(item.getContent2())) {
                    holder.content2View.setVisibility(View.GONE);
                } else {
                    holder.content2View.setVisibility(View.VISIBLE);
                    holder.content2View.setText(item.getContent2());
                }
            }
            return v;
        }
    }

    /**
     * Caches the seven child views of one inflated TransItem row.
     */
    public class TransViewHolder {
        TextView titleView;
        TextView descView;
        View dividerView;
        TextView title1View;
        TextView content1View;
        TextView title2View;
        TextView content2View;
    }
}
