/*
 * Carries the huangli tab's server data: a versioned tools card and a versioned list of image ads.
 */
package com.sylevia.http.entity.tab;

import com.sylevia.http.entity.base.BaseData;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.http.entity.card.CardCommon;

import java.util.List;

/**
 * huangli模块接口数据
 */
public final class HuangLiTabEntity {
    //工具类
    private VerData<CardCommon> cardTools;
    /**
     * Each entry is a BaseData, so a click on it goes through BaseData.onClick routing and
     * statistics.
     */
    private VerData<List<BaseData>> adImage;

    public HuangLiTabEntity(VerData<CardCommon> cardTools, VerData<List<BaseData>> adImage) {
        this.cardTools = cardTools;
        this.adImage = adImage;
    }

    public HuangLiTabEntity() {
        // Both blocks start null.
        this(null, null);
    }

    public final VerData<List<BaseData>> getAdImage() {
        return adImage;
    }

    public final VerData<CardCommon> getCardTools() {
        return cardTools;
    }

    public final void setAdImage(VerData<List<BaseData>> value) {
        adImage = value;
    }

    public final void setCardTools(VerData<CardCommon> value) {
        cardTools = value;
    }

}
