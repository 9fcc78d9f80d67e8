/*
 * Backs a sectioned list of festival cards whose current section header stays pinned at the top
 * while scrolling. A SectionCountIndexer, built from section dates and per-section card counts,
 * maps card positions to sections and back. getView draws an inline header only on the first card
 * of each section. The pinned-header callbacks use the same indexer to choose the header text and
 * the push-out state. While the view scrolls, onScroll asks the PinnedHeaderListView to
 * reconfigure its header, which calls back into configurePinnedHeader. When showExtra is set, an
 * extra label on the header opens a festival page chosen by the section's getCount value and logs
 * the click.
 */
package com.sylevia.festival.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.festival.FestivalManager;
import com.sylevia.database.festival.entity.FestivalDetailEntity.DisplayCard;
import com.sylevia.cal.date.LunarDate;
import com.sylevia.cal.festival.view.FestivalCardView;
import com.sylevia.cal.festival.view.SectionCountIndexer;
import com.sylevia.log.Logger;
import com.sylevia.util.CollectionUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.widget.QuickPositionSideBar;
import com.sylevia.widget.pinnedheader.PinnedHeaderListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class FestivalCardAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    private Context context;
    private QuickPositionSideBar sideBar;
    private List<DisplayCard> cards;
    /**
     * Maps card positions to sections and back; each section's getCount value also picks the log
     * key, the extra label and the page that is opened.
     */
    private SectionCountIndexer<LunarDate> sections;
    private boolean showExtra;
    /**
     * Forces the pinned header to show the last section; it is set by updatePinnedState and
     * cleared on any scroll state change.
     */
    private boolean lastSectionPinned = false;
    /**
     * Created lazily and shared by every pinned-header configuration; its section is replaced on
     * each call.
     */
    private HeaderTouchListener touchListener;

    /**
     * Arrays go straight to the indexer without a null check, unlike the list constructor.
     */
    public FestivalCardAdapter(Context context, List<DisplayCard> cards, LunarDate[] sections, int[] counts) {
        this.context = context;
        this.cards = cards;
        this.sections = new SectionCountIndexer<>(sections, counts);
    }

    /**
     * The lists are copied into arrays for the indexer; unboxing a null element of counts would
     * throw a NullPointerException.
     */
    public FestivalCardAdapter(Context context, List<DisplayCard> cards, List<LunarDate> sections,
                               List<Integer> counts) {
        if (sections == null || counts == null) {
            throw new IllegalArgumentException("sections or counts should not be null");
        }
        this.context = context;
        this.cards = cards;
        int[] countArray = new int[counts.size()];
        for (int i = 0; i < counts.size(); i++) {
            countArray[i] = counts.get(i);
        }
        this.sections = new SectionCountIndexer<>(
                sections.toArray(new LunarDate[sections.size()]),
                countArray);
    }

    public void setSideBar(QuickPositionSideBar sideBar) {
        this.sideBar = sideBar;
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    /**
     * Logs the click, then opens the festival page for the section's getCount value; it does
     * nothing without a section or a context.
     */
    private void recordSectionClick(LunarDate section) {
        if (section == null || context == null) {
            return;
        }
        trackClick(section.getCount());
        FestivalManager.openFestivalPage(context, section.getCount());
    }

    /**
     * Values 0 and 1 share the festival key, 2 and 3 have their own keys, and any other value logs
     * nothing.
     */
    private void trackClick(int type) {
        String logKey = null;
        if (type == 0 || type == 1) {
            logKey = "festivaldetail_all_festival_click";
        } else if (type == 2) {
            logKey = "festivaldetail_all_buddhist_click";
        } else if (type == 3) {
            logKey = "festivaldetail_all_solarterm_click";
        }

        if (!TextUtils.isEmpty(logKey)) {
            Logger.log(logKey);
        }
    }

    public int getSectionPosition(int section) {
        return sections.getPositionForSection(section);
    }

    /**
     * Sets the flag only when firstVisibleItem equals the last section index, which is the section
     * count minus one; any other value clears it.
     */
    public void updatePinnedState(int firstVisibleItem) {
        if (sections == null) {
            return;
        }

        lastSectionPinned = firstVisibleItem == sections.getSectionCount() -1 ? true : false;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(cards);
    }

    @Override
    public DisplayCard getItem(int position) {
        return CollectionUtils.getItem(cards, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled views keep their previous header state, so bindHeader must reset header visibility
     * and the click listener on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new FestivalCardView(context);
        }

        FestivalCardView festivalCardView = (FestivalCardView) convertView;
        festivalCardView.setContentData(cards.get(position));
        bindHeader(festivalCardView, position);

        return convertView;
    }

    /**
     * Returns 0 for a negative position, and 2 for the last card before the next section starts,
     * which is the state in which the pinned header is pushed away. For example, if the indexer
     * places section 1 at position 3, position 2 returns 2 and position 1 returns 1. When the next
     * section's position is -1, the state is always 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0) {
            return 0;
        }

        int section = sections.getSectionForPosition(position);
        int nextCardPos = sections.getPositionForSection(section + 1);
        if (nextCardPos != -1 && position == nextCardPos - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, final int alpha) {
        if (header == null) {
            return;
        }
        FestivalHeaderHolder holder = (FestivalHeaderHolder) header.getTag();
        if (holder == null) {
            holder = new FestivalHeaderHolder();
            holder.nameView = (TextView) header.findViewById(R.id.festival_card_header_name);
            holder.lunarView = (TextView) header.findViewById(R.id.festival_card_header_lunar);
            holder.extraView = (TextView) header.findViewById(R.id.festival_card_header_extra);
            header.setTag(holder);
        }
        // While the flag is set, the last section wins over the one the indexer maps position to.
        int section = lastSectionPinned ? sections.getSectionCount() - 1 : sections.getSectionForPosition(position);
        if(sideBar != null) {
            sideBar.setCurrentPosition(section);
        }
        LunarDate sectionCard = sections.getSection(section);
        if (sectionCard == null) {
            header.setVisibility(View.GONE);
            return;
        }
        header.setVisibility(View.VISIBLE);
        holder.nameView.setText(sectionCard.getTitle());

        String note = sectionCard.getNote();
        // A non-empty note takes the place of the lunar date text.
        holder.lunarView.setText(TextUtils.isEmpty(note) ? sectionCard.getLunarText() : note);

        if (showExtra) {
            holder.extraView.setVisibility(View.VISIBLE);
            int type = sectionCard.getCount();
            holder.extraView.setText(getExtraLabel(type));
            // Only the section changes between calls, so the single listener always acts on the
            // section most recently configured.
            if (touchListener == null) {
                touchListener = new HeaderTouchListener(this);
            }
            holder.extraView.setOnTouchListener(touchListener);
            touchListener.setSection(sectionCard);
        } else {
            holder.extraView.setVisibility(View.GONE);
            holder.extraView.setOnClickListener(null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state ends the forced last-section pin set by updatePinnedState.
        lastSectionPinned = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolling drives pinned-header updates: the list reconfigures its header for the new
        // first visible item, which calls configurePinnedHeader.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * A card shows the inline header only when it is the first position of its section. For a
     * section with a null LunarDate, and for every other card, the header is hidden.
     */
    private void bindHeader(FestivalCardView festivalCardView, int position) {
        if (festivalCardView == null) {
            return;
        }
        int section = sections.getSectionForPosition(position);
        int firstCardPos = sections.getPositionForSection(section);
        if (firstCardPos == position) {
            final LunarDate sectionCard = sections.getSection(section);
            if (sectionCard == null) {
                festivalCardView.setHeadViewVisible(false);
                return;
            }
            festivalCardView.setHeader(sectionCard.getTitle(),
                    sectionCard.getNote(), getExtraLabel(sectionCard.getCount()));
            festivalCardView.setHeadViewVisible(true);
            if (showExtra) {
                // The anonymous callback captures this card's section, so every inline header
                // opens its own page and does not share the pinned header's listener.
                festivalCardView.setExtraViewClickListener(new ClickListenerWrapper(new ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        trackClick(sectionCard.getCount());
                        FestivalManager.openFestivalPage(context, sectionCard.getCount());
                    }
                }));
            } else {
                festivalCardView.setExtraViewClickListener(null);
            }
        } else {
            festivalCardView.setHeadViewVisible(false);
        }
    }

    /**
     * Values 0 and 1 and any unknown value return the same label; 2 and 3 each have their own.
     */
    private String getExtraLabel(int type) {
        if (type == 0 || type == 1) {
            return "查看全年节日";
        } else if (type == 2) {
            return "查看全年佛历";
        } else if (type == 3) {
            return "查看全年节气";
        } else {
            return "查看全年节日";
        }
    }

    private static final class FestivalHeaderHolder {
        TextView nameView;
        TextView lunarView;
        TextView extraView;
    }

    /**
     * Holds the adapter through a WeakReference, so the listener attached to the header view does
     * not keep the adapter reachable.
     */
    private static class HeaderTouchListener implements View.OnTouchListener {

        private WeakReference<FestivalCardAdapter> adapterRef;
        private LunarDate section;
        private boolean pressed;

        HeaderTouchListener(FestivalCardAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressed) {
                        FestivalCardAdapter adapter = adapterRef.get();
                        if (adapter != null && section != null) {
                            adapter.recordSectionClick(section);
                        }
                    }
                    pressed = false;
                    break;
                default:
                    break;
            }
            return true;
        }

        private void setSection(LunarDate section) {
            this.section = section;
        }
    }
}
