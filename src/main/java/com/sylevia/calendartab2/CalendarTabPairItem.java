/*
 * A view contract whose data pairs a calendar tab entity with a list of items.
 */
package com.sylevia.calendartab2;

import android.util.Pair;

import com.sylevia.http.entity.tab.CalendarTabEntity;
import com.sylevia.module.base.view.BaseView;

import java.util.List;

public interface CalendarTabPairItem extends BaseView<Pair<CalendarTabEntity, List<? extends Object>>> {
}
