/*
 * Binds the almanac card in the calendar tab list, which holds an almanac view, a
 * festivals-of-the-day view and an image-and-text ad carousel, all found by id in one inflated
 * layout. A full bind sets the card data, the date-driven views and the click handlers from the
 * item. A bind whose payloads contain the integer 1 only refreshes the date on the almanac and
 * festivals views. Both carousels start when the row is attached and stop when it is detached, so
 * they run only while the row is on screen.
 */
package com.sylevia.calendartab.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevia.calendar.R;
import com.sylevia.festival.view.activity.FestivalsInDayActivity;
import com.sylevia.home.calendar.view.widget.huangli.AdImageTextCarouselView;
import com.sylevia.home.calendar.view.widget.huangli.HuangLiFestivalsView;
import com.sylevia.home.calendar.view.widget.huangli.HuangLiView;
import com.sylevia.http.entity.tab.CalendarTabEntity;
import com.sylevia.log.Logger;
import com.sylevia.module.almanac.nav.IntentHelper;
import com.sylevia.module.base.view.binder.BaseBinder;
import com.sylevia.module.base.view.binder.BaseViewHolder;
import com.sylevia.calendar.style.item.HuangLiItem;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.util.CollectionUtils;
import com.sylevia.util2.CalendarUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class HuangLiCardBinder extends BaseBinder<HuangLiItem, HuangLiCardBinder.HuangLiViewHolder> {

    /**
     * This is one shared checker with no state, used to choose between a partial and a full
     * rebind.
     */
    public static final PayloadChecker payloadChecker = new PayloadChecker(null);

    @Override
    protected void onViewAttached(@NotNull HuangLiViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // This pairs with the stop calls in onViewDetached, and a recycled holder restarts here
        // when it is attached again.
        holder.getHuangLiView().startAdCarousel();
        holder.getAdCarouselView().start();
    }

    @Override
    protected void onViewDetached(@NotNull HuangLiViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.getHuangLiView().stopAdCarousel();
        holder.getAdCarouselView().stop();
    }

    @NotNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = inflater.inflate(R.layout.binder_card_huangli, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new HuangLiViewHolder(view);
    }

    @Override
    protected void onBindViewHolderWithPayloads(@NotNull final HuangLiViewHolder holder, int position,
                                                @NotNull final HuangLiItem item, @NotNull List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        // For example, payloads [1] take this branch, while payloads [] or ["1"] fall through to a
        // full bind.
        if (payloadChecker.hasRefreshPayload(payloads)) {
            // 刷新下面俩
            bindFestivalsView(holder, item.getDate());
        } else {
            onBindViewHolder(holder, position, item);
        }
    }

    @Override
    protected void onBindViewHolder(@NotNull final HuangLiViewHolder holder, int position,
                                    @NotNull final HuangLiItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The date is set before the card data, and the partial-refresh path reuses this same
        // helper.
        bindFestivalsView(holder, item.getDate());
        final HuangLiView huangLiView = holder.getHuangLiView();
        huangLiView.setCardData(item.getHuangLi());
        // The listener is replaced on every bind, so a click always reads the date of the item
        // bound last.
        huangLiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // 1901年2月19日之前的日期不支持
                Calendar minDate = CalendarUtils.getToday();
                // Calendar months are zero-based, so 1 here is February; only the date fields
                // change, and the other fields keep the values from today.
                minDate.set(1901, 1, 19);
                Calendar date = item.getDate();
                // A null date skips the range check and still opens the almanac page.
                if(date != null && date.before(minDate)) {
                    ToastUtils.INSTANCE.showResource(R.string.main_valid_date_range);
                    return;
                }
                IntentHelper.toHuangLiFragmentForResult(huangLiView.getContext(), item.getDate());
                Logger.log("tab_calendar_card_huangli_click");
            }
        });
        AdImageTextCarouselView adCarouselView = holder.getAdCarouselView();
        CalendarTabEntity.CardHuangLi huangLi = item.getHuangLi();
        // The carousel gets null when the card or its ad block is absent.
        adCarouselView.setData(huangLi != null && huangLi.getAdImageText() != null ? huangLi.getAdImageText().getData() : null);
        adCarouselView.setSourceFrom("source_calendartab_cardhuangli_adimagetext");
    }

    /**
     * Sets the date on both date-driven views and rebinds the festivals click, so it opens the day
     * captured at this bind; both bind paths call it.
     */
    private final void bindFestivalsView(final HuangLiViewHolder holder, final Calendar date) {
        HuangLiView huangLiView = holder.getHuangLiView();
        huangLiView.setDate(date);

        final HuangLiFestivalsView festivalsView = holder.getFestivalsView();
        festivalsView.setDate(date);
        festivalsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                festivalsView.trackClick();
                FestivalsInDayActivity.open(festivalsView.getContext(), date);
            }
        });
    }

    public static final class HuangLiViewHolder extends BaseViewHolder {

        @NotNull
        private final HuangLiView huangLiView;
        @NotNull
        private final HuangLiFestivalsView festivalsView;
        @NotNull
        private final AdImageTextCarouselView adCarouselView;

        @NotNull
        public final HuangLiView getHuangLiView() {
            return this.huangLiView;
        }

        @NotNull
        public final HuangLiFestivalsView getFestivalsView() {
            return this.festivalsView;
        }

        @NotNull
        public final AdImageTextCarouselView getAdCarouselView() {
            return this.adCarouselView;
        }

        /**
         * Looks up the three child views once per holder; each lookup is checked and throws if the
         * layout lacks that id.
         */
        public HuangLiViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.huangli_view);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.huangli_view)");
            this.huangLiView = (HuangLiView) view;
            view = itemView.findViewById(R.id.huangli_festival_view);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.huangli_festival_view)");
            this.festivalsView = (HuangLiFestivalsView) view;
            view = itemView.findViewById(R.id.huangli_ad_image_text);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.huangli_ad_image_text)");
            this.adCarouselView = (AdImageTextCarouselView) view;
        }
    }

    public static final class PayloadChecker {
        // payloads中含有1时只刷新日期相关的视图
        public final boolean hasRefreshPayload(@NotNull List<? extends Object> payloads) {
            Intrinsics.checkParameterIsNotNull(payloads, "payloads");
            boolean hasPayload = false;
            try {
                ArrayList list = new ArrayList<>();
                for (Object payload : payloads) {
                    if (Intrinsics.areEqual(payload, Integer.valueOf(1))) {
                        list.add(payload);
                    }
                }
                if (CollectionUtils.size(list) > 0) {
                    hasPayload = true;
                }
            } catch (Exception e) {
            }
            return hasPayload;
        }

        private PayloadChecker() {
        }

        /**
         * This public constructor takes a marker argument it never uses and only delegates to the
         * private one.
         */
        public PayloadChecker(DefaultConstructorMarker marker) {
            this();
        }
    }
}
