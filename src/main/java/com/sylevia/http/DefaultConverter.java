package com.sylevia.http;

import com.google.gson.JsonParseException;

import com.sylevia.http.exception.RequestException;
import com.sylevia.http.security.SecJob;
import com.sylevia.json.JsonUtils;

import java.lang.reflect.Type;

/**
 * Reads the body, decrypts it when the request was encrypted, then parses JSON into the given
 * type.
 */
public class DefaultConverter implements Converter {

    @Override
    public <T> T convert(ResponseBody responseBody, Type type, boolean isApplying) {
        String json = null;
        try {
            json = responseBody.string();
            if (isApplying) {
                json = SecJob.a(json);
            }
            return JsonUtils.fromJsonType(json, type);
        } catch (Throwable throwable) {
            RequestException exception = new RequestException(throwable);
            // For a com.google.gson.JsonParseException failure, the raw or decrypted text is kept on the exception. It stays
            // null if reading the body failed.
            if (throwable instanceof JsonParseException) {
                exception.setResponse(json);
            }
            throw DefaultConverter.<RuntimeException>sneakyThrow(exception);
        }
    }

    // 原样抛出异常, 无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
