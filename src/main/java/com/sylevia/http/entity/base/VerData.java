/*
 * Pairs a payload of any type with an integer version number, so that each block of server data
 * can be judged by its version.
 */
package com.sylevia.http.entity.base;

public final class VerData<T> {
    private int ver;
    private T data;

    public VerData(int ver, T data) {
        this.ver = ver;
        this.data = data;
    }

    /*
     * 判断版本号是否有效
     */
    public final boolean isValid() {
        // A version of 0 or below, e.g. 0, counts as invalid whatever data holds.
        return ver > 0;
    }

    public final T getData() {
        return data;
    }

    public final int getVer() {
        return ver;
    }

    public final void setData(T value) {
        data = value;
    }

    public final void setVer(int value) {
        ver = value;
    }

}
