/*
 * The constructor inflates the layout and wires the taps, and then the view waits for bind. bind
 * sets the category's name and icon and gives the grid a new DreamObjectAdapter over the dreams
 * passed in. A tap on a grid item opens DreamDetailActivity with that dream's id. A tap on "more"
 * hands the bound category to the MoreListener the caller set.
 */
package com.sylevia.dream.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.dream.entity.DreamCategoryEntity;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.dream.data.adapter.DreamObjectAdapter;
import com.sylevia.dream.view.activity.DreamDetailActivity;

import java.util.List;

/**
 * One category on the dream home: its icon and name, a few of its dreams, and "more", which opens
 * the category.
 */
public class CategoryPreviewView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final GridView gridView;
    private DreamCategoryEntity category;
    private MoreListener moreListener;

    public CategoryPreviewView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The inflated layout is attached to this view, so the findViewById calls below find its
        // children.
        inflate(context, R.layout.view_dream_category_main, this);
        iconView = findViewById(R.id.dream_category_main_icon);
        titleView = findViewById(R.id.dream_category_main_title);
        gridView = findViewById(R.id.dream_category_main_gridview);
        findViewById(R.id.dream_category_main_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before bind, or when no listener is set, the tap does nothing.
                if (moreListener != null && category != null) {
                    moreListener.onCategoryClick(category);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast without a check, so the grid's adapter must return DreamEntity
                // items.
                DreamEntity dream = (DreamEntity) parent.getAdapter().getItem(position);
                if (dream != null) {
                    DreamDetailActivity.start(getContext(), dream.getId());
                }
            }
        });
    }

    public void bind(DreamCategoryEntity category, List<DreamEntity> dreams) {
        this.category = category;
        titleView.setText(category.getName());
        int icon = category.getIconResourceId();
        // An id of 0 leaves whatever image the view already shows, such as the icon from an
        // earlier bind.
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        // Each call builds a new adapter, so the grid shows exactly the list passed to this bind.
        gridView.setAdapter(new DreamObjectAdapter(getContext(), dreams));
    }

    public void setMoreListener(MoreListener listener) {
        moreListener = listener;
    }

    public interface MoreListener {
        void onCategoryClick(DreamCategoryEntity category);
    }
}
