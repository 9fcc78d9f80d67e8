package com.sylevia.http;

import java.lang.reflect.Type;

/**
 * Returns the body as text.
 */
public class StringConverter implements Converter {

    @Override
    @SuppressWarnings("unchecked")
    public <T> T convert(ResponseBody body, Type type, boolean isApplying) {
        return (T) body.string();
    }
}
