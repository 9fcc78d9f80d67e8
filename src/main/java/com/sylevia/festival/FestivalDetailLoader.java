/*
 * Fetches festival detail data over the network and writes it to the local festival database, off
 * the main thread. fetchDetails builds an RxJava Observable whose subscribe step enqueues the
 * request, with the current local detail version as a parameter. The callback turns the HTTP
 * result into either one item followed by completion, or an error. A successful item goes to
 * SaveConsumer, which calls back into the singleton to store it. ErrorConsumer receives failures
 * and does nothing with them. All nested helpers are stateless singletons that reach the loader
 * through INSTANCE.
 */
package com.sylevia.festival;

import android.annotation.SuppressLint;

import com.sylevia.database.festival.FestivalDetailManager;
import com.sylevia.http.Call;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.http.ResponseCallback;
import com.sylevia.http.api.ApiClient;
import com.sylevia.http.bean.Response;
import com.sylevia.http.entity.FestivalDetailListEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;


import java.util.HashMap;

/**
 * Handles fetching (and saving) new Festival Detail data
 */
public final class FestivalDetailLoader {

    /**
     * Single shared loader; the nested consumers and the subscribe step call its private methods
     * through this field.
     */
    public static final FestivalDetailLoader INSTANCE = new FestivalDetailLoader();

    private FestivalDetailLoader() {
    }

    private static final class FetchOnSubscribe<T> implements ObservableOnSubscribe<FestivalDetailListEntity> {

        static final FetchOnSubscribe INSTANCE = new FetchOnSubscribe();

        @Override
        public void subscribe(ObservableEmitter<FestivalDetailListEntity> emitter) {
            // The request is asynchronous, so the emitter is handed to the callback, which ends
            // the stream later; the parameters are read from the database each time someone
            // subscribes.
            ApiClient.HttpClientHolder.getInstance().getFestivalDetail(FestivalDetailLoader.INSTANCE.buildParams()).enqueue(new FestivalDetailCallback(emitter));
        }

        private static final class FestivalDetailCallback implements ResponseCallback<Response<FestivalDetailListEntity>> {

            final ObservableEmitter<FestivalDetailListEntity> emitter;

            FestivalDetailCallback(ObservableEmitter<FestivalDetailListEntity> emitter) {
                this.emitter = emitter;
            }

            /**
             * Emits only when all three hold: the response is non-null,
             * HttpClientProvider.isSuccess accepts it, and its data is non-null. Any failed check
             * falls through to a plain Exception, so the stream always ends with either onNext
             * plus onComplete, or onError.
             */
            @Override
            public void onSuccess(Call<Response<FestivalDetailListEntity>> call, Response<FestivalDetailListEntity> response) {
                if (response != null) {
                    response = !HttpClientProvider.isSuccess(response) ? null : response;

                    if (response != null) {
                        FestivalDetailListEntity festivalDetailListEntity = response.getData();

                        if (festivalDetailListEntity != null) {
                            emitter.onNext(festivalDetailListEntity);
                            emitter.onComplete();
                            return;
                        }
                    }
                }

                emitter.onError(new Exception());
            }

            /**
             * A null throwable is replaced with a new Exception, so onError is never passed null.
             */
            @Override
            public void onFailure(Call<Response<FestivalDetailListEntity>> call, Throwable throwable) {
                ObservableEmitter emitter = this.emitter;
                Throwable throwable1 = throwable;

                if (throwable == null) {
                    throwable1 = new Exception();
                }

                emitter.onError(throwable1);
            }
        }
    }

    /**
     * Subscribing and observing both happen on the io scheduler, so the network enqueue and the
     * database write in cacheEntity stay off the main thread. The Disposable returned by subscribe
     * is dropped, which the annotation allows, so a started fetch cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public final void fetchDetails() {
        Observable.create(FetchOnSubscribe.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(SaveConsumer.INSTANCE, ErrorConsumer.INSTANCE);
    }

    /**
     * Saves the festival details to the local database
     *
     * @param detailListEntity The fetched {@link FestivalDetailListEntity}
     */
    private void cacheEntity(FestivalDetailListEntity detailListEntity) {
        FestivalDetailManager.updateDetails(detailListEntity.getFestivalDetail());
    }

    /**
     * Builds the parameters of the network request
     *
     * @return The request parameters
     */
    private HashMap<String, String> buildParams() {
        // Sends the locally stored detail version under the key verFestivalDetail as a decimal
        // string, so the server can tell which version the client already has.
        return kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair[]{kotlin.TuplesKt.to("verFestivalDetail", String.valueOf(FestivalDetailManager.getDetailVersion()))});
    }

    private static final class SaveConsumer<T> implements Consumer<FestivalDetailListEntity> {

        static final SaveConsumer INSTANCE = new SaveConsumer();

        /**
         * Runs on the io scheduler once per successful fetch and writes that entity through
         * cacheEntity.
         */
        @Override
        public final void accept(FestivalDetailListEntity t) {
            FestivalDetailLoader festivalDetailLoader = FestivalDetailLoader.INSTANCE;
            festivalDetailLoader.cacheEntity(t);
        }
    }

    private static final class ErrorConsumer<T> implements Consumer<Throwable> {

        static final ErrorConsumer INSTANCE = new ErrorConsumer();

        /**
         * Receives the error that ends a failed fetch; the body is empty, so nothing is saved and
         * the failure goes no further.
         */
        @Override
        public final void accept(Throwable it) {
        }
    }

}
