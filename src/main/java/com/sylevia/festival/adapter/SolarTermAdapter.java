/*
 * Backs a list of solar-term countdowns grouped under string section headers, with the current
 * section pinned at the top. A SectionCountIndexer, built from section titles and per-section
 * counts, maps item positions to sections for both the inline headers and the pinned header.
 * getView inflates or reuses a row, fills in the date, weekday, title, lunar date and remaining
 * value, and shows an inline header only on each section's first row. updateData swaps the list
 * and the indexer together, then refreshes the list. During scrolling, onScroll forwards the first
 * visible item to the PinnedHeaderListView, which calls configurePinnedHeader.
 */
package com.sylevia.festival.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.database.lunar.LunarUtil;
import com.sylevia.cal.date.Countdown;
import com.sylevia.cal.festival.view.SectionCountIndexer;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.widget.pinnedheader.PinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SolarTermAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
    
    private Context context;
    private List<Countdown> items;
    private SectionCountIndexer<String> sections;
    /**
     * Formats dates as month and day without leading zeros in the default locale; the format is
     * reused by every row this adapter binds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());


    public SolarTermAdapter(Context context, List<Countdown> items, String[] sections, int[] counts) {
        this.context = context;
        this.items = items;
        this.sections = new SectionCountIndexer<>(sections, counts);
    }

    /**
     * The items and the indexer are replaced together before notifyDataSetChanged, so the list
     * never reads new items against old section counts.
     */
    public void updateData(List<Countdown> items, String[] sections, int[] counts) {
        this.items = items;
        this.sections = new SectionCountIndexer<>(sections, counts);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null list or an out-of-range position returns null instead of throwing.
     */
    @Override
    public Countdown getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SolarTermItemHolder holder;
        if (convertView == null) {
            holder = new SolarTermItemHolder();
            convertView = View.inflate(context, R.layout.item_twenty_four_solar_terms, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (SolarTermItemHolder) convertView.getTag();
        }
        bindItem(holder, items.get(position), position);
        bindHeader(holder, position);

        return convertView;
    }

    /**
     * Returns 0 for a negative position, 2 for the last item before the next section's first
     * position, and 1 otherwise, including when the next section's position is -1. For example, if
     * section 1 starts at position 4, position 3 returns 2.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0) {
            return 0;
        }

        int secPos = sections.getSectionForPosition(position);
        int nextIdxpos = sections.getPositionForSection(secPos + 1);
        if (nextIdxpos != -1 && position == nextIdxpos - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * The holder is cached in the header's tag on first use, and a null section title is shown as
     * empty text.
     */
    @Override
    public void configurePinnedHeader(View header, int position, final int alpha) {
        if (header == null) {
            return;
        }
        SolarTermHeaderHolder holder = (SolarTermHeaderHolder) header.getTag();
        if (holder == null) {
            holder = new SolarTermHeaderHolder();
            holder.headerText = (TextView) header.findViewById(R.id.twenty_four_st_sticky_header_text_view);
            holder.headerText.getTextColors();
            header.getBackground();
            header.setTag(holder);
        }

        int sectionIndex = sections.getSectionForPosition(position);
        String sectionText = sections.getSection(sectionIndex);
        holder.headerText.setText(sectionText == null ? "" : sectionText);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    
    private void bindViews(View view, SolarTermItemHolder holder) {
        if (view == null || holder == null) {
            return;
        }
        holder.headerParent = view.findViewById(R.id.twenty_four_st_item_header_parent);
        holder.headerText = (TextView) view.findViewById(R.id.twenty_four_st_item_header_text_view);
        holder.dateText = (TextView) view.findViewById(R.id.twenty_four_st_item_date);
        holder.weekText = (TextView) view.findViewById(R.id.twenty_four_st_item_week);
        holder.solarTermText = (TextView) view.findViewById(R.id.twenty_four_st_item_solar_term_name);
        holder.lunarText = (TextView) view.findViewById(R.id.twenty_four_st_item_lunar_date);
        holder.leftDateText = (TextView) view.findViewById(R.id.twenty_four_st_item_left_date);
    }

    /**
     * The lunar text is cleared when the target date is null, so a recycled row never shows a
     * stale value.
     */
    private void bindItem(SolarTermItemHolder holder, Countdown countdown, int position) {
        if (holder == null || countdown == null) {
            return;
        }
        holder.dateText.setText(formatDate(countdown.getTargetDate()));
        holder.weekText.setText(CalendarUtils.getWeekdayLabel(countdown.getTargetDate()));
        holder.solarTermText.setText(countdown.getTitle());

        if(countdown.getTargetDate() != null){
            String lunarDateText = "";
            lunarDateText+=LunarCalendar.formatLunarFull(LunarUtil.toLunarArray(countdown.getTargetDate()));
            holder.lunarText.setText(lunarDateText);
        } else {
            holder.lunarText.setText("");
        }

        // Negative values, zero and one all show empty text; only values above one are shown, as
        // the raw number.
        long leftDate = countdown.getMillisUntil();
        if (leftDate < 0) {
            holder.leftDateText.setText("");
        } else if (leftDate == 0) {
            holder.leftDateText.setText("");
        } else if (leftDate == 1) {
            holder.leftDateText.setText("");
        } else {
            holder.leftDateText.setText(leftDate + "");
        }
    }

    /**
     * Inline header visibility is set on every bind, so recycled rows that are not the first of
     * their section hide it again.
     */
    private void bindHeader(SolarTermItemHolder holder, int position) {
        if (holder == null) {
            return;
        }
        int sectionIndex = sections.getSectionForPosition(position);
        int firstItemPosition = sections.getPositionForSection(sectionIndex);
        if (firstItemPosition == position) {
            holder.headerParent.setVisibility(View.VISIBLE);
            String sectionText = sections.getSection(sectionIndex);
            holder.headerText.setText(sectionText == null ? "" : sectionText);
        } else {
            holder.headerParent.setVisibility(View.GONE);
        }
    }
    
    /**
     * A null Calendar becomes empty text instead of failing in format.
     */
    private String formatDate(Calendar calendar) {
        return calendar == null ? "" : dateFormat.format(calendar.getTime());
    }
    
    private static final class SolarTermHeaderHolder {
        TextView headerText;
    }

    private class SolarTermItemHolder {
        TextView headerText;
        View headerParent;
        TextView dateText;
        TextView weekText;
        TextView solarTermText;
        TextView lunarText;
        TextView leftDateText;
    }
}
