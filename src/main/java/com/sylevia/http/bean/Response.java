package com.sylevia.http.bean;

/**
 * The server's reply: {"code":0,"msg":"ok","data":T}; code 0 is success.
 */
public class Response<T> {

    private int code = -1;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
