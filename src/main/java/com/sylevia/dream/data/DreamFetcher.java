/*
 * Fetches one dream entry from the API by id and hands it to an Rx observer. fetchDream builds an
 * Observable whose subscribe step enqueues the request. The response callback turns a successful
 * body into onNext and every other outcome into onError. Subscription runs on the io scheduler,
 * and results are observed on the Android main thread. The private constructor leaves INSTANCE as
 * the way to reach it.
 */
package com.sylevia.dream.data;

import android.annotation.SuppressLint;

import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.feedback.callback.GenericObserver;
import com.sylevia.http.Call;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.http.ResponseCallback;
import com.sylevia.http.api.ApiClient;
import com.sylevia.http.bean.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;


public final class DreamFetcher {
    public static final DreamFetcher INSTANCE = new DreamFetcher();

    private DreamFetcher() {
    }

    @SuppressLint("CheckResult")
    public final void fetchDream(int id, GenericObserver<DreamEntity> observer) {
        // A non-positive id or a null observer is ignored silently, and the observer then receives
        // nothing.
        if (id > 0 && observer != null) {
            Observable.create(new DreamEmitter(id))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    static final class DreamEmitter<T> implements ObservableOnSubscribe<DreamEntity> {
        private final int id;

        DreamEmitter(int id) {
            this.id = id;
        }

        @Override
        public final void subscribe(ObservableEmitter<DreamEntity> it) {
            // Runs on an io thread when subscribed; enqueue returns at once, and the emitter is
            // signalled later from the callback.
            ApiClient.HttpClientHolder.getApi()
                    .getDream(this.id)
                    .enqueue(new DreamCallback(it));
        }

        final class DreamCallback implements ResponseCallback<Response<DreamEntity>> {
            final ObservableEmitter emitter;

            DreamCallback(ObservableEmitter emitter) {
                this.emitter = emitter;
            }

            @Override
            public void onSuccess(Call<Response<DreamEntity>> call, Response<DreamEntity> obj) {
                // Emits only when the response is non-null, HttpClientProvider.isSuccessful
                // accepts it and its data is non-null; every other case reaches the generic
                // onError below. The stream gets onNext but no onComplete call here.
                if (obj != null) {
                    if (!HttpClientProvider.isSuccessful(obj)) {
                        obj = null;
                    }
                    if (obj != null) {
                        DreamEntity dreamEntity = obj.getData();
                        if (dreamEntity != null) {
                            emitter.onNext(dreamEntity);
                            return;
                        }
                    }
                }
                emitter.onError(new Exception());
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }

            @Override
            public void onFailure(Call<Response<DreamEntity>> call, Throwable t) {
                // A null throwable is replaced with a plain Exception, so the observer gets an
                // error object in both branches.
                emitter.onError(t != null ? t : new Exception());
            }
        }
    }
}
