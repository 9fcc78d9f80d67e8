package com.sylevia.festival;

import android.annotation.SuppressLint;

import com.sylevia.database.festival.FestivalDetailManager;
import com.sylevia.http.Call;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.http.ResponseCallback;
import com.sylevia.http.api.ApiClient;
import com.sylevia.http.bean.Response;
import com.sylevia.http.entity.FestivalDetailListEntity;

import d.a.h_2;
import d.a.i_2;
import d.a.j;
import d.a.v.d_2;
import d.a.z.b_2;

import e.c_2;
import e.f.u;

import java.util.HashMap;

/**
 * Handles fetching (and saving) new Festival Detail data
 */
public final class FestivalDetailLoader {

    public static final FestivalDetailLoader INSTANCE = new FestivalDetailLoader();

    private FestivalDetailLoader() {
    }

    private static final class FetchOnSubscribe<T> implements j<FestivalDetailListEntity> {

        static final FetchOnSubscribe INSTANCE = new FetchOnSubscribe();

        @Override
        public void a(i_2<FestivalDetailListEntity> emitter) {
            ApiClient.HttpClientHolder.getInstance().getFestivalDetail(FestivalDetailLoader.INSTANCE.buildParams()).enqueue(new FestivalDetailCallback(emitter));
        }

        private static final class FestivalDetailCallback implements ResponseCallback<Response<FestivalDetailListEntity>> {

            final i_2<FestivalDetailListEntity> emitter;

            FestivalDetailCallback(i_2<FestivalDetailListEntity> emitter) {
                this.emitter = emitter;
            }

            @Override
            public void onSuccess(Call<Response<FestivalDetailListEntity>> call, Response<FestivalDetailListEntity> response) {
                if (response != null) {
                    response = !HttpClientProvider.isSuccess(response) ? null : response;

                    if (response != null) {
                        FestivalDetailListEntity festivalDetailListEntity = response.getData();

                        if (festivalDetailListEntity != null) {
                            emitter.a(festivalDetailListEntity);
                            emitter.b();
                            return;
                        }
                    }
                }

                emitter.a(new Exception());
            }

            @Override
            public void onFailure(Call<Response<FestivalDetailListEntity>> call, Throwable throwable) {
                i_2 emitter = this.emitter;
                Throwable throwable1 = throwable;

                if (throwable == null) {
                    throwable1 = new Exception();
                }

                emitter.a(throwable1);
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void fetchDetails() {
        h_2.a(FetchOnSubscribe.INSTANCE).b(b_2.a()).a(b_2.a()).a(SaveConsumer.INSTANCE, ErrorConsumer.INSTANCE);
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
        return u.a(new e.b_2[]{c_2.a("verFestivalDetail", String.valueOf(FestivalDetailManager.getDetailVersion()))});
    }

    private static final class SaveConsumer<T> implements d_2<FestivalDetailListEntity> {

        static final SaveConsumer INSTANCE = new SaveConsumer();

        @Override
        public final void accept(FestivalDetailListEntity t) {
            FestivalDetailLoader festivalDetailLoader = FestivalDetailLoader.INSTANCE;
            festivalDetailLoader.cacheEntity(t);
        }
    }

    private static final class ErrorConsumer<T> implements d_2<Throwable> {

        static final ErrorConsumer INSTANCE = new ErrorConsumer();

        @Override
        public final void accept(Throwable it) {
        }
    }

}
