/*
 * Shows a list of dreams as single text cells, one name per cell. setDreams replaces the list and
 * refreshes the view. A null list, in the constructor or in setDreams, keeps the current one.
 */
package com.sylevia.dream.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.dream.entity.DreamEntity;

import java.util.ArrayList;
import java.util.List;

public class DreamObjectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null: starts empty, and only non-null lists are assigned.
     */
    private List<DreamEntity> dreams = new ArrayList<>();

    public DreamObjectAdapter(Context context, List<DreamEntity> dreams) {
        this.context = context;
        if (dreams != null) {
            this.dreams = dreams;
        }

    }

    public void setDreams(List<DreamEntity> dreams) {
        if (dreams != null) {
            this.dreams = dreams;
            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return this.dreams.size();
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

        List<DreamEntity> list = this.dreams;
        // A null entry shows an empty name, so a recycled cell does not keep earlier text.
        // Position is not range-checked here.
        if (list != null && list.get(position) != null) {
            viewHolder.nameView.setText(this.dreams.get(position).getName());
        } else {
            viewHolder.nameView.setText("");
        }

        return convertView;
    }

    @Override
    public DreamEntity getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < this.dreams.size() ? this.dreams.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView nameView;
    }
}
