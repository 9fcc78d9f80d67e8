/*
 * Adapts a list split into consecutive sections, given each section's item count, to Android's
 * SectionIndexer, mapping between sections and flat positions. Start positions are summed once in
 * the constructor; lookups are bounds checks or a binary search.
 */
package com.sylevia.cal.festival.view;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class SectionCountIndexer<T> implements SectionIndexer {
    private final int[] sectionStarts;
    private final T[] sections;
    private final int totalCount;

    public SectionCountIndexer(T[] sections, int[] counts) {
        if (sections == null || counts == null) {
            throw new NullPointerException();
        }
        if (sections.length != counts.length) {
            throw new IllegalArgumentException(
                    "The sections and counts arrays must have the same length");
        }
        this.sections = sections;
        this.sectionStarts = new int[counts.length];

        // Running sum: counts {3, 2, 4} give starts {0, 3, 5} and totalCount 9.
        int i = 0;
        int pos = 0;
        while(i < counts.length) {
            this.sectionStarts[i] = pos;
            pos += counts[i];
            i++;
        }

        this.totalCount = pos;
    }

    public int getSectionCount() {
        return this.sections.length;
    }

    public T[] getSections() {
        return this.sections;
    }

    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex >= 0 && sectionIndex < this.sections.length) {
            return this.sectionStarts[sectionIndex];
        } else {
            return -1;
        }
    }

    public int getSectionForPosition(int position) {
        if (position >= 0 && position < this.totalCount) {
            int index = Arrays.binarySearch(this.sectionStarts, position);
            // A miss returns -(insertion point)-1, so -index-2 is the section whose start comes
            // before position. Position 4 in {0, 3, 5} gives -3, then 1. This needs non-negative
            // counts so the starts stay sorted.
            return index < 0 ? -index - 2 : index;
        } else {
            return -1;
        }
    }

    public T getSection(int sectionIndex) {
        return (sectionIndex >= 0 && sectionIndex < this.sections.length) ? this.sections[sectionIndex] : null;
    }
}
