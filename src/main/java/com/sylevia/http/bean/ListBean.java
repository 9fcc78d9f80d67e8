package com.sylevia.http.bean;

import java.util.List;

/**
 * A page of items, the data of a ListResponse.
 */
public class ListBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
