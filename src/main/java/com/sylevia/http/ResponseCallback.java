/*
 * Receives a call's converted result or its failure, together with the call.
 */
package com.sylevia.http;

/**
 * 网络请求回调
 *
 */
public interface ResponseCallback<T> {

    void onSuccess(Call<T> call, T response);

    void onFailure(Call<T> call, Throwable t);

}
