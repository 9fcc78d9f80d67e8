/*
 * Decides which bottom tabs the home screen shows and which tab type is selected. getTabs loads
 * the tab list once from VerDataCache, falling back to a built-in two-tab configuration. It drops
 * tabs whose specificType is neither 0 nor 8, sorts the rest and keeps them in a static field. The
 * other methods read that list to pick the selected type, check fragments against it and preload
 * icons, while getTabIconRes maps a type to its drawables.
 */
package com.sylevia.home.tabconfig;

import com.sylevia.base.BaseApplication;
import com.sylevia.cache.VerDataCache;
import com.sylevia.calendar.R;
import com.sylevia.util.CollectionUtils;
import com.sylevia.module.base.view.fragment.BaseFragment;
import com.sylevia.calendartab2.CalendarTabFragment;
import com.sylevia.almanac.nav.HuangLiFragment;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.http.entity.tab.TabEntity;
import com.sylevia.json.JsonUtils;
import com.sylevia.json.ParameterizedTypeImpl;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.GlideImageUtils;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TabConfigManager {

    public static final int normalIconSize = DisplayUtils.dpToPx(25);
    public static final int largeIconSize = DisplayUtils.dpToPx(50);

    /**
     * Shared by all callers; when loading yields no tabs it stays null, and getTabs loads again on
     * its next call.
     */
    private static List<TabEntity> cachedTabs;

    /**
     * A null fragment passes. With selected type 0 only a CalendarTabFragment passes, with 8 only
     * a HuangLiFragment, and with any other type, including the default -1, every fragment passes.
     */
    public static boolean isSupported(BaseFragment fragment) {
        if (fragment == null) {
            return true;
        }
        int specificType = getSelectedSpecificType();
        switch (specificType) {
            case 0:
                return fragment instanceof CalendarTabFragment;
            case 8:
                return fragment instanceof HuangLiFragment;
            default:
                return true;
        }
    }

    public static List<TabEntity> getTabs() {
        if (cachedTabs != null && cachedTabs.size() > 0) {
            return cachedTabs;
        }
        cachedTabs = loadTabs();
        return cachedTabs;
    }

    private static List<TabEntity> loadTabs() {
        List<TabEntity> tabs = VerDataCache.loadList("cache_key_tab_config", TabEntity.class);
        // An empty cache entry is removed and replaced by the built-in JSON, whose tabs have
        // specificType 0 and 8 with showPosition 1 and 2. If parsing yields null, the check below
        // makes the method return null.
        if (CollectionUtils.size(tabs) <= 0) {
            VerDataCache.remove("cache_key_tab_config");
            String defaultConfigJson = "{\"ver\":1,\"data\":[{\"name\":\"日历\",\"specificType\":0,\"showPosition\":1,\"code\":\"tab_calendar_click\"},{\"name\":\"黄历\",\"specificType\":8,\"showPosition\":2,\"code\":\"tab_huangli_click\"}]}";
            VerData<List<TabEntity>> verData = (VerData<List<TabEntity>>) JsonUtils.fromJsonType(
                    defaultConfigJson,
                    new ParameterizedTypeImpl(VerData.class, new Type[]{new ParameterizedTypeImpl(List.class, new Type[]{TabEntity.class})})
            );
            if (verData != null) {
                tabs = verData.getData();
            }
        }
        if (CollectionUtils.size(tabs) <= 0) {
            return null;
        }
        // Tabs with unknown types or null entries are removed in place, so the returned list holds
        // only types 0 and 8.
        for (Iterator<TabEntity> iterator = tabs.iterator(); iterator.hasNext(); ) {
            TabEntity tabItem = iterator.next();
            if (!isKnownTab(tabItem)) {
                iterator.remove();
            }
        }
        // The order comes from TabEntity's own comparison, which Collections.sort requires it to
        // provide.
        Collections.sort(tabs);
        return tabs;
    }

    public static void loadTabImages() {
        List<TabEntity> tabs = getTabs();
        if (tabs != null && tabs.size() > 0) {
            for (TabEntity tab : tabs) {
                if (tab == null) continue;

                // Icons of imageMode 1 are preloaded at 50dp and all others at 25dp, for both the
                // normal and the selected image.
                int size = tab.getImageMode() == 1 ? largeIconSize : normalIconSize;

                GlideImageUtils.preloadImageSize(BaseApplication.getAppContext(), tab.getImageNormal(), Integer.MIN_VALUE, size);
                GlideImageUtils.preloadImageSize(BaseApplication.getAppContext(), tab.getImageSelect(), Integer.MIN_VALUE, size);
            }
        }
    }

    /**
     * A tab of type 0 wins wherever it sits in the list. Otherwise the first tab's type is used,
     * or -1 when there are no tabs or the first is null. Example: tabs of types 8 then 0 select 0.
     */
    public static int getSelectedSpecificType() {
        List<TabEntity> tabs = getTabs();
        if (tabs != null && tabs.size() > 0) {
            for (TabEntity tab : tabs) {
                if (tab == null) continue;
                if (tab.getSpecificType() == 0) {
                    return tab.getSpecificType();
                }
            }
            TabEntity tab = tabs.get(0);
            return tab != null ? tab.getSpecificType() : getDefaultSpecificType();
        } else {
            return getDefaultSpecificType();
        }
    }

    private static boolean isKnownTab(TabEntity tabItem) {
        return tabItem != null && isKnownSpecificType(tabItem.getSpecificType());
    }

    /**
     * Types 0 and 8 have their own drawables and any other type gets the default pair; active
     * picks the selected image.
     */
    public static int getTabIconRes(int specificType, boolean active) {
        switch (specificType) {
            case 0:
                return active ? R.drawable.home_tab_calendar_select : R.drawable.home_tab_calendar_normal;
            case 8:
                return active ? R.drawable.home_tab_huangli_select : R.drawable.home_tab_huangli_normal;
            default:
                return active ? R.drawable.home_tab_default_select : R.drawable.home_tab_default_normal;
        }
    }

    public static boolean isKnownSpecificType(int specificType) {
        return specificType == 0
                || specificType == 8;
    }

    /**
     * -1 matches neither known type, so isSupported lets every fragment through.
     */
    public static int getDefaultSpecificType() {
        return -1;
    }

}
