package com.sylevia.http.exception;

/**
 * A failed request or an unreadable response; keeps the response text when parsing failed.
 */
public class RequestException extends RuntimeException {

    private String response;

    public RequestException(String message) {
        super(message);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
