/*
 * Bridges the HTTP callback into an Rx emitter. A successful response that carries data emits it
 * once and then completes; every other outcome signals an error.
 */
package com.sylevia.calendartab;

import com.sylevia.http.Call;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.http.ResponseCallback;
import com.sylevia.http.bean.Response;
import com.sylevia.http.entity.tab.CalendarTabEntity;

import io.reactivex.ObservableEmitter;

final class TabDataCallback implements ResponseCallback<Response<CalendarTabEntity>> {
    final ObservableEmitter emitter;

    TabDataCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Call<Response<CalendarTabEntity>> call, Response<CalendarTabEntity> response) {
        if (response != null) {
            // A null response, an unsuccessful response and a response without data all fall
            // through to a generic Exception.
            Response<CalendarTabEntity> notNullResponse = HttpClientProvider.isSuccessful(response) ? response : null;
            if (notNullResponse != null) {
                CalendarTabEntity data = notNullResponse.getData();
                if (data != null) {
                    this.emitter.onNext(data);
                    this.emitter.onComplete();
                    return;
                }
            }
        }
        this.emitter.onError(new Exception());
    }

    @Override
    public void onFailure(Call<Response<CalendarTabEntity>> call, Throwable t) {
        // A null throwable is replaced, so onError always receives a non-null value.
        this.emitter.onError(t != null ? t : new Exception());
    }
}
