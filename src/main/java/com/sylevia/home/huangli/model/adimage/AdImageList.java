/*
 * Wraps an ad list as one row item; getItems returns that same list, unchecked-cast to
 * List<BaseData>.
 */
package com.sylevia.home.huangli.model.adimage;

import com.sylevia.http.entity.base.BaseData;

import java.util.List;

public final class AdImageList {
    private List<? extends BaseData> items;

    public AdImageList(List<? extends BaseData> items) {
        this.items = items;
    }

    public final List<BaseData> getItems() {
        return (List<BaseData>) items;
    }
}
