/*
 * Groups the calendar tab's server response: server time, two icon ads, a calendar card, a huangli
 * card, a tools card and an info-flow map. Most blocks are wrapped in VerData, so each can carry
 * its own version and be checked with isValid on its own. The nested CardCalendar holds holiday
 * and festival lists, and CardHuangLi holds two ad carousel lists, each again versioned. All
 * values are plain references set through the constructor or setters, with no validation.
 */
package com.sylevia.http.entity.tab;

import com.sylevia.database.festival.entity.FestivalEntity;
import com.sylevia.http.entity.ad.AdCarousel;
import com.sylevia.http.entity.base.BaseData;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.http.entity.card.CardCommon;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 日历模块接口数据
 */
public final class CalendarTabEntity {
    private long serverTime;                //服务器时间
    private VerData<BaseData> adTitleIcon;  //顶部icon
    private VerData<BaseData> adSideIcon;   //右侧icon广告
    /**
     * cardCalendar and cardHuangLi are not wrapped in VerData themselves; only the blocks inside
     * them carry versions.
     */
    private CardCalendar cardCalendar;
    private CardHuangLi cardHuangLi;
    //工具
    private VerData<CardCommon> cardTools;
    //信息流
    private VerData<LinkedHashMap<String, Integer>> cardInfoFlow;

    /**
     * Stores each argument as a reference without copying, so later changes to the passed lists or
     * maps show through this object.
     */
    public CalendarTabEntity(long serverTime, VerData<BaseData> adTitleIcon,
            VerData<BaseData> adSideIcon, CardCalendar cardCalendar, CardHuangLi cardHuangLi,
            VerData<CardCommon> cardTools, VerData<LinkedHashMap<String, Integer>> cardInfoFlow) {
        this.serverTime = serverTime;
        this.adTitleIcon = adTitleIcon;
        this.adSideIcon = adSideIcon;
        this.cardCalendar = cardCalendar;
        this.cardHuangLi = cardHuangLi;
        this.cardTools = cardTools;
        this.cardInfoFlow = cardInfoFlow;
    }

    public CalendarTabEntity() {
        // Leaves every block null and serverTime 0, so readers must null-check a VerData before
        // calling isValid on it.
        this(0, null, null, null, null, null, null);
    }

    public final VerData<BaseData> getAdSideIcon() {
        return adSideIcon;
    }

    public final VerData<BaseData> getAdTitleIcon() {
        return adTitleIcon;
    }

    public final CardCalendar getCardCalendar() {
        return cardCalendar;
    }

    public final CardHuangLi getCardHuangLi() {
        return cardHuangLi;
    }

    public final VerData<LinkedHashMap<String, Integer>> getCardInfoFlow() {
        return cardInfoFlow;
    }

    public final VerData<CardCommon> getCardTools() {
        return cardTools;
    }

    public final long getServerTime() {
        return serverTime;
    }

    public final void setAdSideIcon(VerData<BaseData> value) {
        adSideIcon = value;
    }

    public final void setAdTitleIcon(VerData<BaseData> value) {
        adTitleIcon = value;
    }

    public final void setCardCalendar(CardCalendar value) {
        cardCalendar = value;
    }

    public final void setCardHuangLi(CardHuangLi value) {
        cardHuangLi = value;
    }

    public final void setCardInfoFlow(VerData<LinkedHashMap<String, Integer>> value) {
        cardInfoFlow = value;
    }

    public final void setCardTools(VerData<CardCommon> value) {
        cardTools = value;
    }

    public final void setServerTime(long value) {
        serverTime = value;
    }


    /**
     * Each list has its own VerData, so holiday data can be valid while festivalAll or
     * festivalUpdate is not.
     */
    public static final class CardCalendar {
        private VerData<List<Holiday>> holiday;
        private VerData<List<FestivalEntity>> festivalAll;
        private VerData<List<FestivalEntity>> festivalUpdate;

        public CardCalendar(VerData<List<Holiday>> holiday,
                VerData<List<FestivalEntity>> festivalAll,
                VerData<List<FestivalEntity>> festivalUpdate) {
            this.holiday = holiday;
            this.festivalAll = festivalAll;
            this.festivalUpdate = festivalUpdate;
        }

        /**
         * Holds the holiday items of one year; each Item gives month and day without repeating the
         * year.
         */
        public static final class Holiday {
            private int year;
            private List<Item> items;

            public Holiday(int year, List<Item> items) {
                this.year = year;
                this.items = items;
            }

            public final List<Item> getItems() {
                return items;
            }

            public final int getYear() {
                return year;
            }

            public final void setItems(List<Item> value) {
                items = value;
            }

            public final void setYear(int value) {
                year = value;
            }

            /**
             * month, day and status are stored as raw ints with no range checks.
             */
            public static final class Item {
                private int month;
                private int day;
                private int status;

                public Item(int month, int day, int status) {
                    this.month = month;
                    this.day = day;
                    this.status = status;
                }

                public final int getDay() {
                    return day;
                }

                public final int getMonth() {
                    return month;
                }

                public final int getStatus() {
                    return status;
                }

                public final void setDay(int value) {
                    day = value;
                }

                public final void setMonth(int value) {
                    month = value;
                }

                public final void setStatus(int value) {
                    status = value;
                }

            }

        }

        public final VerData<List<FestivalEntity>> getFestivalAll() {
            return festivalAll;
        }

        public final VerData<List<FestivalEntity>> getFestivalUpdate() {
            return festivalUpdate;
        }

        public final VerData<List<Holiday>> getHoliday() {
            return holiday;
        }

        public final void setFestivalAll(VerData<List<FestivalEntity>> value) {
            festivalAll = value;
        }

        public final void setFestivalUpdate(VerData<List<FestivalEntity>> value) {
            festivalUpdate = value;
        }

        public final void setHoliday(VerData<List<Holiday>> value) {
            holiday = value;
        }

    }


    /**
     * Both ad lists are versioned separately, so either may be replaced or invalid without the
     * other.
     */
    public static final class CardHuangLi {
        private VerData<List<AdCarousel>> adIcon;
        private VerData<List<AdCarousel>> adImageText;

        public CardHuangLi(VerData<List<AdCarousel>> adIcon,
                VerData<List<AdCarousel>> adImageText) {
            this.adIcon = adIcon;
            this.adImageText = adImageText;
        }

        public final VerData<List<AdCarousel>> getAdIcon() {
            return adIcon;
        }

        public final void setAdIcon(VerData<List<AdCarousel>> value) {
            adIcon = value;
        }

        public final VerData<List<AdCarousel>> getAdImageText() {
            return adImageText;
        }

        public final void setAdImageText(VerData<List<AdCarousel>> value) {
            adImageText = value;
        }

    }
}
