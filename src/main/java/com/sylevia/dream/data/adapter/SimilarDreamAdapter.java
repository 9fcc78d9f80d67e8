/*
 * Shows similar dreams in a two-column grid of text cells, where each cell draws its own divider
 * lines. Which lines a cell shows depends on its column and on whether it holds the last item.
 * Unlike the other dream adapters, the list may be null, and getCount and getItem treat null as
 * empty.
 */
package com.sylevia.dream.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.dream.entity.DreamEntity;

import java.util.List;

public class SimilarDreamAdapter extends BaseAdapter {
    private Context context;
    private List<DreamEntity> dreams;

    /**
     * The list is stored as given, including null.
     */
    public SimilarDreamAdapter(Context context, List<DreamEntity> dreams) {
        this.context = context;
        this.dreams = dreams;
    }

    public void setDreams(List<DreamEntity> dreams) {
        if (dreams != null) {
            this.dreams = dreams;
            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return this.dreams == null ? 0 : this.dreams.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_similar_dream, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.silimar_dream);
            holder.vLine = convertView.findViewById(R.id.silimar_dream_vline);
            holder.hLine = convertView.findViewById(R.id.silimar_dream_hline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        List<DreamEntity> list = this.dreams;
        if (list != null) {
            // two columns: even positions are the left cell
            int column = position % 2;
            // A left cell shows its vertical line only when a right neighbour follows it. With 5
            // items, positions 0 and 2 show it, position 4 is last and hides it, and right cells 1
            // and 3 never show it.
            if (column == 0 && position != list.size() - 1) {
                holder.vLine.setVisibility(0);
            } else {
                holder.vLine.setVisibility(8);
            }

            // Every cell shows the horizontal line except a left cell that holds the last item,
            // such as position 4 of 5. With an even count the last cell is a right cell and keeps
            // its line.
            if (column == 0 && position == this.dreams.size() - 1) {
                holder.hLine.setVisibility(8);
            } else {
                holder.hLine.setVisibility(0);
            }

            DreamEntity dream = this.dreams.get(position);
            if (dream != null) {
                holder.nameView.setText(dream.getName());
            }
        }

        return convertView;
    }

    @Override
    public DreamEntity getItem(int position) {
        return this.dreams != null && position >= 0 && position < this.dreams.size() ? this.dreams.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView nameView;
        View hLine;
        View vLine;
    }

}
