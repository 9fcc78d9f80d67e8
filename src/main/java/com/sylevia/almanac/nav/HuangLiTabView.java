/*
 * Sets the view contract the almanac tab fragment fulfils: it receives a pair of tab entity and
 * card list.
 */
package com.sylevia.almanac.nav;

import android.util.Pair;

import com.sylevia.http.entity.tab.HuangLiTabEntity;
import com.sylevia.module.base.view.BaseView;

import java.util.List;

public interface HuangLiTabView extends BaseView<Pair<HuangLiTabEntity, List<?>>> {
}
