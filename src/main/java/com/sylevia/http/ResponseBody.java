/*
 * Text of a response body, which the converters read through string().
 */
package com.sylevia.http;

/**
 * 网络请求返回
 */
public interface ResponseBody {

    String string();

}
