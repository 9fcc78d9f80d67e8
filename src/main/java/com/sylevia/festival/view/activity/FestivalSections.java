/*
 * Turns festivals into the parallel lists the card adapter needs and wires them to a list view and
 * side bar. sections, counts and labels hold one entry per kept festival at the same index, while
 * cards is every kept festival's cards joined in the same order. For example, festivals A with 2
 * cards, B with none and C with 3 give sections [A, C], counts [2, 3], labels for A and C, and 5
 * cards. of does the detail reads and is meant for a worker thread, and bind touches views on the
 * main thread.
 */
package com.sylevia.festival.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.sylevia.cal.date.LunarDate;
import com.sylevia.calendar.R;
import com.sylevia.database.festival.FestivalDetailManager;
import com.sylevia.database.festival.entity.FestivalDetailEntity;
import com.sylevia.database.festival.entity.FestivalEntity;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.festival.adapter.FestivalCardAdapter;
import com.sylevia.widget.QuickPositionSideBar;
import com.sylevia.widget.pinnedheader.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Festivals as sections of detail cards: one section a festival that has cards, headed by its name
 * and date; a section's count is the festival's type (the kind its header link opens).
 */
final class FestivalSections {

    /**
     * The cards of all sections, joined; the counts say where each section's cards begin.
     */
    final List<FestivalDetailEntity.DisplayCard> cards = new ArrayList<>();
    final List<LunarDate> sections = new ArrayList<>();
    /**
     * The number of cards per section, used by the adapter to map list positions to sections.
     */
    final List<Integer> counts = new ArrayList<>();
    final List<String> labels = new ArrayList<>();

    /** Reads the festivals' details; runs off the main thread. */
    static FestivalSections of(List<FestivalEntity> festivals, Calendar date) {
        FestivalSections result = new FestivalSections();
        // A null list yields an empty result, which isEmpty reports.
        if (festivals == null) {
            return result;
        }
        for (FestivalEntity festival : festivals) {
            FestivalDetailEntity detail = FestivalDetailManager.getDetailById(festival.getFestivalId());
            // A festival without cards gets no section, no count and no label, so the three lists
            // stay aligned.
            if (detail == null || detail.getDisplayCardList() == null || detail.getDisplayCardList().isEmpty()) {
                continue;
            }
            LunarDate section = new LunarDate();
            section.setIndex(festival.getFestivalId());
            section.setTitle(festival.getName());
            // The day view passes its day so every header shows it; otherwise each festival's own
            // date this year is used.
            section.setDate(date != null ? date : dateOf(festival));
            section.setNote(detail.getShowDate());
            section.setCount(festival.getType());
            result.sections.add(section);
            result.counts.add(detail.getDisplayCardList().size());
            result.cards.addAll(detail.getDisplayCardList());
            // Falls back to the full name when the short name is null or empty.
            result.labels.add(festival.getShortName() != null && !festival.getShortName().isEmpty()
                    ? festival.getShortName() : festival.getName());
        }
        return result;
    }

    /** This year's day of a festival, by its Gregorian or lunar date. */
    static Calendar dateOf(FestivalEntity festival) {
        // The year comes from the device clock in the default zone.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (festival.getDateType() == 1) {
            return LunarCalendar.lunarToSolar(year, festival.getMonth(), festival.getDay(), false);
        }
        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, so month 10 day 1 is set as (year, 9, 1); the time of
        // day keeps the current clock's fields.
        date.set(year, festival.getMonth() - 1, festival.getDay());
        return date;
    }

    boolean isEmpty() {
        return sections.isEmpty();
    }

    /**
     * Returns the adapter so callers can set more options, such as the day view's extras.
     */
    FestivalCardAdapter bind(Context context, PinnedHeaderListView listView, QuickPositionSideBar sideBar) {
        final FestivalCardAdapter adapter = new FestivalCardAdapter(context, cards, sections, counts);
        adapter.setSideBar(sideBar);
        listView.setAdapter(adapter);
        // The adapter also serves as scroll listener, which lets it keep the pinned header and
        // side bar in step with scrolling.
        listView.setOnScrollListener(adapter);
        listView.setPinnedHeaderView(LayoutInflater.from(context)
                .inflate(R.layout.view_festival_detail_card_header, listView, false));
        // A final copy lets the anonymous listener capture the list.
        final ListView list = listView;
        sideBar.setLabels(labels, new QuickPositionSideBar.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                // The side bar reports a section index, which the adapter turns into the list
                // position of that section's first row.
                list.setSelection(adapter.getSectionPosition(position));
            }
        });
        return adapter;
    }
}
