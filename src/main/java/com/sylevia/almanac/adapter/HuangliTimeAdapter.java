/*
 * Shows a day's almanac time slots as list rows, one row per AlmanacDay. Each row is built from
 * item_huangli_time through a recycled view holder. A connecting dash is drawn above and below
 * each row and is trimmed at the two ends of the list. The row at selectedPosition is shown
 * highlighted. The caller sets the selection and then refreshes the list, because the setter does
 * not redraw.
 */
package com.sylevia.almanac.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevia.almanac.model.AlmanacDay;
import com.sylevia.calendar.R;
import com.sylevia.util.CollectionUtils;

import java.util.List;

/**
 * 吉凶时刻列表 Adapter
 */
public class HuangliTimeAdapter extends BaseAdapter {
    private List<AlmanacDay> items;
    private Context context;
    /**
     * Stays null when the font asset cannot be loaded, and rows then keep the layout's default
     * font.
     */
    private Typeface typeface;
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until a caller
     * picks one.
     */
    private int selectedPosition = -1;

    public HuangliTimeAdapter(Context context, List<AlmanacDay> items) {
        this.context = context;
        this.items = items;
        // Any failure here is swallowed, which leaves typeface null instead of failing
        // construction.
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/siyuansong_bold.ttf");
        } catch (Exception e) {
        }
    }

    /**
     * Only stores the index; the list does not redraw until the adapter is notified or the list is
     * rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public Object getItem(int position) {
        return CollectionUtils.getItem(items, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new TimeViewHolder();
            v = View.inflate(context, R.layout.item_huangli_time, null);
            initHolder(v, holder);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (TimeViewHolder) v.getTag();
        }
        AlmanacDay item = items.get(position);
        bindItem(holder, item, position);
        return v;
    }

    private void initHolder(View v, TimeViewHolder holder) {
        if (v != null && holder != null) {
            holder.dashTop = v.findViewById(R.id.huangli_time_item_dash_top);
            holder.dashBottom = v.findViewById(R.id.huangli_time_item_dash_bottom);
            holder.timeView = (TextView) v.findViewById(R.id.huangli_time_item_time_view);
            // Runs only at inflation; recycled rows keep the font they were given then.
            if (typeface != null) {
                holder.timeView.setTypeface(typeface);
            }
            holder.sectionView = (TextView) v.findViewById(R.id.huangli_time_item_section_view);
            holder.goodView = (ImageView) v.findViewById(R.id.huangli_time_item_good_view);
            holder.rightLayout = v.findViewById(R.id.huangli_time_item_right_layout);
            holder.chongshaView = (TextView) v.findViewById(R.id.huangli_time_item_chongsha_view);
            holder.godDirectionView = (TextView) v.findViewById(R.id.huangli_time_item_god_direction_view);
            holder.yiView = (TextView) v.findViewById(R.id.huangli_time_item_yi_view);
            holder.jiView = (TextView) v.findViewById(R.id.huangli_time_item_ji_view);
        }
    }

    private void bindItem(TimeViewHolder holder, AlmanacDay item, int position) {
        if (holder == null || item == null) {
            return;
        }
        // Worked example with 3 rows: row 0 hides its top dash, row 2 hides its bottom dash, and
        // row 1 shows both, so the line never runs past either end. With a single row the
        // position-0 branch wins, so its bottom dash stays visible.
        if (position == 0) {
            holder.dashTop.setVisibility(View.INVISIBLE);
            holder.dashBottom.setVisibility(View.VISIBLE);
        } else if (position == getCount() - 1) {
            holder.dashTop.setVisibility(View.VISIBLE);
            holder.dashBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.dashTop.setVisibility(View.VISIBLE);
            holder.dashBottom.setVisibility(View.VISIBLE);
        }
        holder.timeView.setText(item.getTime());
        holder.sectionView.setText(item.getSection());
        // Both branches set an icon, so a recycled row never keeps the previous entry's good or
        // bad mark.
        if (item.isGood()) {
            holder.goodView.setImageResource(R.drawable.huangli_icon_good);
        } else {
            holder.goodView.setImageResource(R.drawable.huangli_icon_bad);
        }
        holder.chongshaView.setText(item.getChongsha());
        holder.godDirectionView.setText(item.getGodDirection());
        holder.yiView.setText(item.getYi());
        holder.jiView.setText(item.getJi());
        // Color and background are reset in both branches because recycled rows may carry an
        // earlier highlight.
        if (selectedPosition == position) {
            holder.chongshaView.setTextColor(context.getResources().getColor(R.color.text_red_light));
            holder.rightLayout.setBackgroundResource(R.drawable.huangli_bg_time_item_yellow);
        } else {
            holder.chongshaView.setTextColor(context.getResources().getColor(R.color.text_gray1));
            holder.rightLayout.setBackgroundResource(R.drawable.huangli_bg_time_item_white);
        }
    }

    /**
     * Caches the findViewById results so that rebinding a recycled row needs no lookups.
     */
    private static class TimeViewHolder {
        View dashTop;
        View dashBottom;

        TextView timeView;
        TextView sectionView;
        ImageView goodView;
        View rightLayout;
        TextView chongshaView;
        TextView godDirectionView;
        TextView yiView;
        TextView jiView;
    }

}
