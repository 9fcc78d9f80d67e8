/*
 * Loads the calendar tab from the network, sending the locally held version of each section as
 * query values. On an io thread it checks the server's clock against the device, writes the
 * response into the caches, and then fills any section the server left out from those caches. On
 * the main thread the entity is turned into an ordered list of display items and handed to the
 * view together with the entity. If the request or any io-thread step fails, a blank entity filled
 * only from the caches is shown instead. The view field is shared state: detach sets it to null,
 * and both result callbacks skip delivery once it is gone.
 */
package com.sylevia.calendartab;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.sylevia.cache.VerDataCache;
import com.sylevia.database.festival.FestivalManager;
import com.sylevia.database.holiday.HolidayCache;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.http.AdDataKt;
import com.sylevia.http.api.ApiClient;
import com.sylevia.http.entity.ad.AdCarousel;
import com.sylevia.http.entity.base.BaseData;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.http.entity.card.CardCommon;
import com.sylevia.http.entity.tab.CalendarTabEntity;
import com.sylevia.module.common.item.CardCommonItem;
import com.sylevia.module.common.item.EmptyInfoFlowItem;
import com.sylevia.module.base.view.BaseView;
import com.sylevia.module.data.CalendarRepository;
import com.sylevia.calendar.style.item.CalendarItemConstants;
import com.sylevia.calendar.style.item.CountMapItem;
import com.sylevia.calendar.style.item.HuangLiItem;
import com.sylevia.calendartab2.CalendarTabPairItem;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CalendarTabPresenter implements CalendarTabContract {

    /**
     * Set to null by detach; both subscribers check it before delivering, so a result arriving
     * after destroy is dropped.
     */
    private CalendarTabPairItem view;

    public CalendarTabPresenter(CalendarTabPairItem view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    /**
     * Each value is a stored version passed through String.valueOf. The VerDataCache keys read
     * here are the same keys saveToCache writes. Holiday and festival versions come from their own
     * stores.
     */
    private HashMap<String, String> buildVersionMap() {
        return kotlin.collections.MapsKt.hashMapOf(
                kotlin.TuplesKt.to("verAdTitleIcon", String.valueOf(VerDataCache.getVersion("cache_key_calendartab_adtitleicon"))),
                kotlin.TuplesKt.to("verAdSideIcon", String.valueOf(VerDataCache.getVersion("cache_key_calendartab_adsideicon"))),
                kotlin.TuplesKt.to("verCardCalendarHoliday", String.valueOf(HolidayCache.getHolidayVersion())),
                kotlin.TuplesKt.to("verCardCalendarFestivalAll", String.valueOf(FestivalManager.getAllVersion())),
                kotlin.TuplesKt.to("verCardCalendarFestivalUpdate", String.valueOf(FestivalManager.getUpdateVersion())),
                kotlin.TuplesKt.to("verCardHuangLiAdIcon", String.valueOf(VerDataCache.getVersion("cache_key_calendartab_cardhuangli_adicon"))),
                kotlin.TuplesKt.to("verCardHuangLiAdImageText", String.valueOf(VerDataCache.getVersion("cache_key_calendartab_cardhuangli_adimagetext"))),
                kotlin.TuplesKt.to("verCardTools", String.valueOf(VerDataCache.getVersion("cache_key_calendartab_cardtools"))),
                kotlin.TuplesKt.to("verCardInfoFlow", String.valueOf(VerDataCache.getVersion("cache_key_calendartab_cardinfoflow")))
        );
    }

    /**
     * 从本地缓存中补齐 CalendarTabEntity 中缺失的字段
     */
    private CalendarTabEntity fillCachedDefaults(CalendarTabEntity entity) {
        // A section is taken from cache only when the entity has it as null, so anything the
        // server sent wins over the cached copy.
        if (entity.getAdTitleIcon() == null) {
            entity.setAdTitleIcon(VerDataCache.loadVerDataByClass("cache_key_calendartab_adtitleicon", BaseData.class));
        }
        if (entity.getAdSideIcon() == null) {
            entity.setAdSideIcon(VerDataCache.loadVerDataByClass("cache_key_calendartab_adsideicon", BaseData.class));
        }
        // Inside an existing HuangLi card, only its null ad lists are filled in.
        CalendarTabEntity.CardHuangLi cardHuangLi = entity.getCardHuangLi();
        if (cardHuangLi != null) {
            if (cardHuangLi.getAdIcon() == null) {
                cardHuangLi.setAdIcon(VerDataCache.loadVerDataList("cache_key_calendartab_cardhuangli_adicon", AdCarousel.class));
            }
            if (cardHuangLi.getAdImageText() == null) {
                cardHuangLi.setAdImageText(VerDataCache.loadVerDataList("cache_key_calendartab_cardhuangli_adimagetext", AdCarousel.class));
            }
        } else {
            // With no HuangLi card at all, one is built entirely from the two cached ad lists.
            cardHuangLi = new CalendarTabEntity.CardHuangLi(
                    VerDataCache.loadVerDataList("cache_key_calendartab_cardhuangli_adicon", AdCarousel.class),
                    VerDataCache.loadVerDataList("cache_key_calendartab_cardhuangli_adimagetext", AdCarousel.class)
            );
        }
        // Setting the card in both branches ensures the entity always carries a HuangLi card, even
        // an empty-handed one, which later code relies on.
        entity.setCardHuangLi(cardHuangLi);
        if (entity.getCardTools() == null) {
            entity.setCardTools(VerDataCache.loadVerDataByClass("cache_key_calendartab_cardtools", CardCommon.class));
        }
        if (entity.getCardInfoFlow() == null) {
            // The TypeToken subclass keeps the generic LinkedHashMap<String, Integer> type that
            // Gson needs, because a plain class literal would lose the type arguments.
            entity.setCardInfoFlow(VerDataCache.loadVerDataByType("cache_key_calendartab_cardinfoflow", new TabCacheTypeToken().getType()));
        }
        return entity;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadCalendarTab() {
        // subscribe runs on an io thread and starts an asynchronous request; TabDataCallback later
        // emits either the entity or an error into this stream.
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter it) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                ApiClient.HttpClientHolder.getInstance().getCalendarTab(buildVersionMap()).enqueue(new TabDataCallback(it));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function() {
            @Override
            public Object apply(Object o) {
                CalendarTabEntity entity = (CalendarTabEntity) o;
                a(entity);
                return entity;
            }

            // The order matters: saveToCache runs before fillCachedDefaults, so each section is
            // written back exactly as the server sent it, and cached values are merged in
            // afterwards only for display. Any exception thrown here reaches the error consumer
            // below.
            public final CalendarTabEntity a(CalendarTabEntity it) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                checkServerTime(it.getServerTime());
                saveToCache(it);
                fillCachedDefaults(it);
                return it;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<CalendarTabEntity>() {
            @Override
            public final void accept(CalendarTabEntity entity) {
                // The field is read once into a local, so the null check and the call use the same
                // reference.
                BaseView baseView = view;
                if (baseView != null) {
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(entity, "it");
                    baseView.onDataLoaded(toDisplayItems(entity));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                // Any failure lands here, whether from the network, a server error, or a throw
                // inside map. The fallback renders a fresh entity whose sections all come from
                // cache.
                BaseView baseView = view;
                if (baseView != null) {
                    CalendarTabEntity entity = new CalendarTabEntity();
                    fillCachedDefaults(entity);
                    baseView.onDataLoaded(toDisplayItems(entity));
                }
            }
        });
    }

    /**
     * serverTime is in seconds; zero or a negative value means no time was sent, and the check is
     * skipped. For example, 86,400 becomes 86,400,000 ms. A toast appears only when that instant
     * falls on a different calendar day from the device clock.
     */
    private void checkServerTime(long serverTime) {
        if (serverTime > 0) {
            Calendar calendar = Calendar.getInstance();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
            long currentTimeMillis = serverTime * 1000;
            calendar.setTimeInMillis(currentTimeMillis);
            if (!CalendarUtils.isSameDay(calendar, Calendar.getInstance())) {
                ToastUtils.INSTANCE.showResource(com.sylevia.calendar.R.string.server_time_not_match_local_time);
            }
        }
    }

    private void saveToCache(CalendarTabEntity entity) {
        VerDataCache.save("cache_key_calendartab_adtitleicon", entity.getAdTitleIcon());
        VerDataCache.save("cache_key_calendartab_adsideicon", entity.getAdSideIcon());

        CalendarTabEntity.CardCalendar cardCalendar = entity.getCardCalendar();
        if (cardCalendar != null) {
            // All three stores are always updated, because each result is held in a variable
            // before they are ORed. Calendar listeners are then notified once if any of the stores
            // reports a change.
            boolean holidayChanged = HolidayCache.saveHolidays(cardCalendar.getHoliday());
            boolean festivalAllChanged = FestivalManager.updateAll(cardCalendar.getFestivalAll());
            boolean festivalUpdateChanged = FestivalManager.applyUpdate(cardCalendar.getFestivalUpdate());
            if (holidayChanged || festivalAllChanged || festivalUpdateChanged) {
                CalendarRepository.notifyCalendarDataChanged();
            }
        }

        // HuangLi ads are saved only when the card came back; without it, no save call is made for
        // those two keys.
        CalendarTabEntity.CardHuangLi cardHuangLi = entity.getCardHuangLi();
        if (cardHuangLi != null) {
            VerDataCache.save("cache_key_calendartab_cardhuangli_adicon", cardHuangLi.getAdIcon());
            VerDataCache.save("cache_key_calendartab_cardhuangli_adimagetext", cardHuangLi.getAdImageText());
        }
        VerDataCache.save("cache_key_calendartab_cardtools", entity.getCardTools());
        VerDataCache.save("cache_key_calendartab_cardinfoflow", entity.getCardInfoFlow());
    }

    /**
     * 去掉无效的广告与工具数据，并生成列表展示的条目
     */
    private Pair<CalendarTabEntity, List<Object>> toDisplayItems(CalendarTabEntity entity) {
        // The list always contains three or four items, in this order: the constants item, the
        // HuangLi item, the tools card if it has data, and then either the info flow or an empty
        // placeholder.
        ArrayList<Object> list = new ArrayList<>();
        list.add(new CalendarItemConstants());

        // Invalid sections are nulled on the entity itself, so the entity returned in the Pair
        // matches what the items show.
        VerData<BaseData> adTitleIcon = entity.getAdTitleIcon();
        if (!AdDataKt.isValid(adTitleIcon != null ? adTitleIcon.getData() : null)) {
            entity.setAdTitleIcon(null);
        }
        VerData<BaseData> adSideIcon = entity.getAdSideIcon();
        if (!AdDataKt.isValid(adSideIcon != null ? adSideIcon.getData() : null)) {
            entity.setAdSideIcon(null);
        }

        CalendarTabEntity.CardHuangLi cardHuangLi = entity.getCardHuangLi();
        if (cardHuangLi != null) {
            VerData<List<AdCarousel>> adIcon = cardHuangLi.getAdIcon();
            if (adIcon != null) {
                // The ad list is replaced by its valid subset. If no entries survive, the whole
                // section is dropped rather than kept as an empty list.
                adIcon.setData(AdDataKt.filterValid(adIcon.getData()));
                if (CollectionUtils.size(adIcon.getData()) <= 0) {
                    cardHuangLi.setAdIcon(null);
                }
            }
            VerData<List<AdCarousel>> adImageText = cardHuangLi.getAdImageText();
            if (adImageText != null) {
                adImageText.setData(AdDataKt.filterValid(adImageText.getData()));
                if (CollectionUtils.size(adImageText.getData()) <= 0) {
                    cardHuangLi.setAdImageText(null);
                }
            }
        }

        VerData<CardCommon> cardTools = entity.getCardTools();
        if (cardTools != null) {
            CardCommon toolsData = cardTools.getData();
            if (toolsData != null) {
                // When data is non-null but none of its items survive the filter, cardTools is
                // nulled. When data is null, cardTools is kept, but the check further down skips
                // it.
                toolsData.setItems(AdDataKt.filterValid(toolsData.getItems()));
                if (CollectionUtils.size(toolsData.getItems()) <= 0) {
                    entity.setCardTools(null);
                }
            }
        }

        // A single Calendar instance is shared by the HuangLi and tools items, so both refer to
        // the same moment.
        Calendar inst = Calendar.getInstance();
        list.add(new HuangLiItem(inst, entity.getCardHuangLi()));

        VerData<CardCommon> toolsVerData = entity.getCardTools();
        if (toolsVerData != null) {
            CardCommon tools = toolsVerData.getData();
            if (tools != null) {
                list.add(new CardCommonItem(inst, tools));
            }
        }

        VerData<LinkedHashMap<String, Integer>> infoFlowVerData = entity.getCardInfoFlow();
        if (infoFlowVerData != null) {
            Map<String, Integer> data = infoFlowVerData.getData();
            // A missing section, a null map and an empty map all produce the same
            // EmptyInfoFlowItem.
            if (data == null || data.isEmpty()) {
                list.add(new EmptyInfoFlowItem());
            } else {
                list.add(new CountMapItem(infoFlowVerData.getData()));
            }
        } else {
            list.add(new EmptyInfoFlowItem());
        }

        return new Pair<>(entity, list);
    }
}
