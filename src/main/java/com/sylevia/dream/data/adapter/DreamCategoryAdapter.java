/*
 * Shows a list of dream categories as cells, each with a name and an icon. The icon is looked up
 * by a resource name built from the category id, and only top-level categories get one. getView
 * reuses recycled cells through a ViewHolder stored as the view tag.
 */
package com.sylevia.dream.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.dream.entity.DreamCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class DreamCategoryAdapter extends BaseAdapter {
    private List<DreamCategoryEntity> categories = new ArrayList<>();
    private Context context;

    /**
     * A null list keeps the empty default, so getCount returns 0. A given list is kept by
     * reference, so later changes to it appear after notifyDataSetChanged.
     */
    public DreamCategoryAdapter(Context context, List<DreamCategoryEntity> categories) {
        this.context = context;
        if (categories != null) {
            this.categories = categories;
        }

    }

    public int getIconResId(DreamCategoryEntity category) {
        // For a category with parent 0 and id 5, this looks up drawable "dream_icon_category_5" in
        // the app package. getIdentifier returns 0 when no such drawable exists, and a null or
        // child category also gets 0.
        return category != null && category.getParent() == 0 ? this.context.getResources().getIdentifier("dream_icon_category_" + category.getId(), "drawable", this.context.getPackageName()) : 0;
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DreamCategoryEntity category = null;
        ViewHolder holder;
        View newView;
        if (convertView == null) {
            View view = View.inflate(this.context, R.layout.item_dream_category, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.dream_category_item_image_view);
            TextView titleView = (TextView) view.findViewById(R.id.dream_category_item_text_view);
            holder = new ViewHolder();
            holder.iconView = imageView;
            holder.nameView = titleView;
            view.setTag(holder);
            newView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
            newView = convertView;
        }

        List<DreamCategoryEntity> list = this.categories;
        if (list != null) {
            // Unlike getItem, this does not range-check position; it relies on the framework
            // passing positions below getCount.
            category = list.get(position);
        }
        if (category != null) {
            holder.nameView.setText(category.getName());
        } else {
            holder.nameView.setText("");
        }

        // Resource id 0 sets no drawable, so a recycled cell does not keep an old icon.
        holder.iconView.setImageResource(this.getIconResId(category));
        return newView;
    }

    @Override
    public DreamCategoryEntity getItem(int position) {
        return position >= 0 && position < this.categories.size() ? this.categories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView iconView;
        TextView nameView;
    }
}
