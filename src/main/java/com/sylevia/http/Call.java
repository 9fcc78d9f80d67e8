/*
 * A configurable request: request binds a RequestConfig, and enqueue starts it.
 */
package com.sylevia.http;

public interface Call<T> {

    Call<T> request(RequestConfig config);

    void enqueue(ResponseCallback<T> callback);

}
