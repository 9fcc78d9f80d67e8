/*
 * Loads the almanac tab's content and hands it to the attached view as a list of row items. load
 * wraps the enqueued API request in an RxJava Observable. On an io thread the reply is written to
 * VerDataCache, and any part the reply lacks is filled from that cache. On the main thread
 * buildResult then turns the reply into rows; if the request fails, the rows come from the cache
 * alone. detachView clears the view so that a reply arriving afterwards is dropped.
 */
package com.sylevia.home.huangli.presenter;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.sylevia.cache.VerDataCache;
import com.sylevia.util.CollectionUtils;
import com.sylevia.module.common.item.CardCommonItem;
import com.sylevia.module.common.item.EmptyInfoFlowItem;
import com.sylevia.module.base.view.BaseView;
import com.sylevia.home.huangli.model.adimage.AdImageList;
import com.sylevia.almanac.nav.HuangLiTabView;
import com.sylevia.http.AdDataKt;
import com.sylevia.http.Call;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.http.ResponseCallback;
import com.sylevia.http.api.ApiClient;
import com.sylevia.http.bean.Response;
import com.sylevia.http.entity.base.BaseData;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.http.entity.card.CardCommon;
import com.sylevia.http.entity.tab.HuangLiTabEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HuangLiPresenter implements HuangLiView2 {

    private HuangLiTabView view;

    public HuangLiPresenter(HuangLiTabView view) {
        this.view = view;
    }

    @SuppressLint("CheckResult")
    @Override
    public void load() {

        Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(final ObservableEmitter it) {
                // The request carries the cached version of each part, built by buildCacheParams.
                ApiClient.Companion.getInstance().getHuangLiTab(buildCacheParams()).enqueue(new ResponseCallback<Response<HuangLiTabEntity>>() {
                    @Override
                    public void onSuccess(Call<Response<HuangLiTabEntity>> call, Response<HuangLiTabEntity> response) {
                        // Only a successful response with non-null data is emitted, followed by
                        // completion. A null response, an unsuccessful one or one without data all
                        // end in onError, which sends load down the cache-only path.
                        HuangLiTabEntity data = null;
                        if (response != null) {
                            if (!HttpClientProvider.isSuccessful(response)) {
                                response = null;
                            }
                            if (response != null) {
                                data = response.getData();
                                if (data != null) {
                                    it.onNext(data);
                                    it.onComplete();
                                }
                            }
                        }
                        if (data == null) {
                            it.onError(new Exception());
                            kotlin.Unit unit = kotlin.Unit.INSTANCE;
                        }
                    }


                    @Override
                    public void onFailure(Call<Response<HuangLiTabEntity>> call, Throwable e) {
                        // A null throwable is replaced so that onError always receives an
                        // exception.
                        it.onError(e == null ? new Exception() : e);
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function() {
            // saveCache runs before fillCache, so only the parts the server returned are written,
            // and parts filled from the cache are not saved back.
            public HuangLiTabEntity prepareEntry(HuangLiTabEntity it) {
                saveCache(it);
                fillCache(it);
                return it;
            }

            @Override
            public Object apply(Object entry) {
                final HuangLiTabEntity prepareEntry = prepareEntry((HuangLiTabEntity) entry);
                return prepareEntry;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<HuangLiTabEntity>() {
            @Override
            public final void accept(HuangLiTabEntity entity) {
                // The view is read at delivery time; after detachView the field is null and the
                // result is discarded.
                BaseView currentView = HuangLiPresenter.this.view;
                if (currentView != null) {
                    currentView.onDataLoaded(buildResult(entity));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                BaseView currentView = HuangLiPresenter.this.view;
                if (currentView != null) {
                    // On the error path a fresh entity has no parts, so fillCache loads both from
                    // the cache. If neither cached part yields active data, the list holds only
                    // the trailing EmptyInfoFlowItem.
                    currentView.onDataLoaded(buildResult(fillCache(new HuangLiTabEntity())));
                }
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Fills each null part of the entity from VerDataCache under its key and keeps any part that
     * is present; it mutates and returns the same entity.
     */
    private final HuangLiTabEntity fillCache(HuangLiTabEntity huangLiTabEntity) {
        VerData<CardCommon> verData = huangLiTabEntity.getCardTools();
        huangLiTabEntity.setCardTools(verData == null ? VerDataCache.loadVerDataByClass("cache_key_huanglitab_cardtools", CardCommon.class) : verData);
        VerData<List<BaseData>> verData2 = huangLiTabEntity.getAdImage();
        huangLiTabEntity.setAdImage(verData2 == null ? VerDataCache.loadVerDataList("cache_key_huanglitab_adimage", BaseData.class) : verData2);
        return huangLiTabEntity;
    }

    private final void saveCache(HuangLiTabEntity huangLiTabEntity) {
        VerDataCache.save("cache_key_huanglitab_cardtools", huangLiTabEntity.getCardTools());
        VerDataCache.save("cache_key_huanglitab_adimage", huangLiTabEntity.getAdImage());
    }

    /**
     * Sends the stored version of each cached part, as a string, under verCardTools and
     * verAdImage; the cache keys match those used by saveCache and fillCache.
     */
    private final HashMap<String, String> buildCacheParams() {
        return kotlin.collections.MapsKt.hashMapOf(kotlin.TuplesKt.to("verCardTools", String.valueOf(VerDataCache.getVersion("cache_key_huanglitab_cardtools"))), kotlin.TuplesKt.to("verAdImage", String.valueOf(VerDataCache.getVersion("cache_key_huanglitab_adimage"))));
    }

    /**
     * Builds the rows in a fixed order: first the tool card when at least one of its items passes
     * AdDataKt.filterActive, then the ad images under the same rule, then an EmptyInfoFlowItem in
     * every case. The filtered lists are written back into the entity, which is returned alongside
     * the rows. Example: three tool items with none active and two active images give
     * [AdImageList, EmptyInfoFlowItem].
     */
    private final Pair<HuangLiTabEntity, List<Object>> buildResult(HuangLiTabEntity huangLiTabEntity) {
        ArrayList<Object> arrayList = new ArrayList<>();
        VerData<CardCommon> cardTools = huangLiTabEntity.getCardTools();
        if (cardTools != null) {
            CardCommon data = cardTools.getData();
            if (data != null) {
                data.setItems(AdDataKt.filterActive(data.getItems()));
                if (CollectionUtils.size(data.getItems()) > 0) {
                    arrayList.add(new CardCommonItem(null, data));
                }
            }
        }
        VerData<List<BaseData>> adImage = huangLiTabEntity.getAdImage();
        if (adImage != null) {
            adImage.setData(AdDataKt.filterActive(adImage.getData()));
            if (CollectionUtils.size(adImage.getData()) > 0) {
                arrayList.add(new AdImageList(adImage.getData()));
            }
        }
        arrayList.add(new EmptyInfoFlowItem());
        return new Pair<>(huangLiTabEntity, arrayList);
    }


}
