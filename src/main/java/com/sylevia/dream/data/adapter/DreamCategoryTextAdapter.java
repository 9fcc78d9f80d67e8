/*
 * Shows dream categories as text chips whose background and text colour follow each category's
 * selection flag. The list comes from the constructor or from setCategories, which refreshes the
 * view. The selection flag lives on the entities, so a caller that changes it must call
 * notifyDataSetChanged to redraw.
 */
package com.sylevia.dream.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.dream.entity.DreamCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class DreamCategoryTextAdapter extends BaseAdapter {
    private Context context;
    private List<DreamCategoryEntity> categories = new ArrayList<>();

    public DreamCategoryTextAdapter(Context context, List<DreamCategoryEntity> categories) {
        this.context = context;
        if (categories != null) {
            this.categories = categories;
        }

    }

    /**
     * A null list is ignored: the old list stays and no refresh happens.
     */
    public void setCategories(List<DreamCategoryEntity> categories) {
        if (categories != null) {
            this.categories = categories;
            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_dream_object, null);
            TextView nameView = (TextView) convertView.findViewById(R.id.common_dream_item_textview);
            viewHolder = new ViewHolder();
            viewHolder.nameView = nameView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem returns null for an out-of-range position, and the else branch draws that as a
        // blank chip.
        DreamCategoryEntity category = this.getItem(position);
        int bgRes = R.drawable.dream_category_bg;
        if (category != null) {
            viewHolder.nameView.setText(category.getName());
            // A selected chip gets the selected background and white text; an unselected one gets
            // the default background and the text_brown colour. Both are set on every bind because
            // recycled views keep the previous row's style.
            convertView.setBackgroundResource(category.isSelect() ? R.drawable.dream_category_bg_selected : bgRes);
            viewHolder.nameView.setTextColor(category.isSelect()
                    ? this.context.getResources().getColor(android.R.color.white)
                    : this.context.getResources().getColor(R.color.text_brown));
        } else {
            viewHolder.nameView.setText("");
            // A missing entry still resets text, colour and background, so no stale style remains.
            viewHolder.nameView.setTextColor(this.context.getResources().getColor(android.R.color.white));
            convertView.setBackgroundResource(R.drawable.dream_category_bg);
        }

        return convertView;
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
        TextView nameView;
    }
}
