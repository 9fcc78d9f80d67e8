/*
 * Builds a fixed separator row for the calendar tab list: a full-width vertical strip with a 4 dp
 * white band above a 6 dp shadow band, each sized in pixels by the density helper. The row uses no
 * data from its item, so all the work happens once when the view is created, and binding only
 * checks its arguments.
 */
package com.sylevia.calendartab.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylevia.calendar.R;
import com.sylevia.module.base.view.binder.BaseBinder;
import com.sylevia.module.base.view.binder.BaseViewHolder;
import com.sylevia.calendar.style.item.CalendarItemConstants;
import com.sylevia.util2.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CalendarTabDividerBinder extends BaseBinder<CalendarItemConstants, BaseViewHolder> {

    @NotNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        // The strip wraps its content, so the row is as tall as its two children together, 4 dp
        // plus 6 dp.
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        View white = new View(parent.getContext());
        white.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(4F)));
        // The white band is added first, so the shadow drawable starts just below it.
        white.setBackgroundResource(android.R.color.white);
        linearLayout.addView(white);

        View shadow = new View(parent.getContext());
        shadow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(6F)));
        // The shadow band is added last, so it is the bottom edge of the row.
        shadow.setBackgroundResource(R.drawable.calendar_main_week_bg_shadow);
        linearLayout.addView(shadow);

        return new BaseViewHolder(linearLayout);
    }

    /**
     * There is nothing to bind: the row never varies with the item, so a recycled holder can be
     * reused unchanged.
     */
    @Override
    protected void onBindViewHolder(@NotNull BaseViewHolder holder, int position,
                                    @NotNull CalendarItemConstants item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
    }

}
