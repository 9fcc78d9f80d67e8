/*
 * Models a titled card made of a card type and a list of items, where each CardItem is a BaseData
 * with its own id, tag, title and description. Clicking an item follows BaseData.onClick, but the
 * overridden onlyDoJump also sends the item's title to LinkRouter.openByType. The list is stored
 * as given, so callers share it with this object.
 */
package com.sylevia.http.entity.card;

import android.content.Context;

import com.sylevia.http.entity.base.BaseData;
import com.sylevia.util2.LinkRouter;

import java.util.List;

public class CardCommon {

    private String cardTitle; //卡片标题，eg. 万年历工具，不一定有
    private int cardType;
    /**
     * May be null or empty; nothing here checks it.
     */
    private List<CardItem> items;

    public CardCommon(String cardTitle, int cardType, List<CardItem> items) {
        this.cardTitle = cardTitle;
        this.cardType = cardType;
        this.items = items;
    }

    public final String getCardTitle() {
        return cardTitle;
    }

    public final int getCardType() {
        return cardType;
    }

    public final List<CardItem> getItems() {
        return items;
    }

    public final void setCardTitle(String value) {
        cardTitle = value;
    }

    public final void setCardType(int value) {
        cardType = value;
    }

    public final void setItems(List<CardItem> value) {
        items = value;
    }

    public static final class CardItem extends BaseData {

        private int id;
        private String tag; //标签，不一定有
        private String title; //标题
        private String desc; //描述

        public CardItem(int id, String tag, String title, String desc, String imgUrl, int urlType,
                String url, long startTime, long endTime, String statisticEvent) {
            super(imgUrl, urlType, url, startTime, endTime, statisticEvent);
            this.id = id;
            this.tag = tag;
            this.title = title;
            this.desc = desc;
        }

        @Override
        public void onlyDoJump(Context context, String title) {
            // this.title is the item's own title and fills the slot that BaseData fills with an
            // empty string; the parameter title, from onClick, goes fourth, e.g. onClick(context)
            // sends the item title and "".
            LinkRouter.openByType(context, getUrlType(), getUrl(), this.title, title,
                    getStatisticEvent());
        }

        public final int getId() {
            return id;
        }

        public final String getTag() {
            return tag;
        }

        public final String getDesc() {
            return desc;
        }

        public final String getTitle() {
            return title;
        }

        public final void setTag(String value) {
            tag = value;
        }

        public final void setDesc(String value) {
            desc = value;
        }

        public final void setId(int value) {
            id = value;
        }

        public final void setTitle(String value) {
            title = value;
        }
    }

}
