package com.sylevia.dream.data;

import android.annotation.SuppressLint;

import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.feedback.callback.GenericObserver;
import com.sylevia.http.Call;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.http.ResponseCallback;
import com.sylevia.http.api.ApiClient;
import com.sylevia.http.bean.Response;

import d.a.n;
import d.a.o;
import d.a.q;

import e.e_2;

/**
 * Single shared instance; use INSTANCE.
 */
public final class DreamFetcher {
    public static final DreamFetcher INSTANCE = new DreamFetcher();

    private DreamFetcher() {
    }

    @SuppressLint("CheckResult")
    public final void fetchDream(int id, GenericObserver<DreamEntity> observer) {
        // A non-positive id or a null observer fetches nothing, and the observer is never called.
        if (id > 0 && observer != null) {
            n.a(new DreamEmitter(id))
                    .b(d.a.z.b_2.a())
                    .a(d.a.s.b.a_2.a())
                    .a(observer);
        }
    }

    static final class DreamEmitter<T> implements q<DreamEntity> {
        private final int id;

        DreamEmitter(int id) {
            this.id = id;
        }

        @Override
        public final void a(o<DreamEntity> it) {
            // Each call of a issues a new getDream request for the stored id.
            ApiClient.HttpClientHolder.getApi()
                    .getDream(this.id)
                    .enqueue(new DreamCallback(it));
        }

        final class DreamCallback implements ResponseCallback<Response<DreamEntity>> {
            final o emitter;

            DreamCallback(o emitter) {
                this.emitter = emitter;
            }

            @Override
            public void onSuccess(Call<Response<DreamEntity>> call, Response<DreamEntity> obj) {
                if (obj != null) {
                    if (!HttpClientProvider.isSuccessful(obj)) {
                        obj = null;
                    }
                    if (obj != null) {
                        DreamEntity dreamEntity = obj.getData();
                        if (dreamEntity != null) {
                            emitter.a(dreamEntity);
                            return;
                        }
                    }
                }
                emitter.a(new Exception());
                e_2 unit = e_2.a;
            }

            @Override
            public void onFailure(Call<Response<DreamEntity>> call, Throwable t) {
                // A null throwable is replaced, so the error passed is never null.
                emitter.a(t != null ? t : new Exception());
            }
        }
    }
}
