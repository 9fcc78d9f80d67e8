/*
 * Response specialised so that its payload is a ListBean of T.
 */
package com.sylevia.http.bean;

public class ListResponse<T> extends Response<ListBean<T>> {}
