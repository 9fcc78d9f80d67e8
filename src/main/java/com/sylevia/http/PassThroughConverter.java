/*
 * Returns the body unchanged, ignoring type and isApplying; Builder.build picks it when the type
 * is ResponseBody.
 */
package com.sylevia.http;

import java.lang.reflect.Type;

public class PassThroughConverter implements Converter {

    @Override
    public Object convert(ResponseBody responseBody, Type type, boolean isApplying) {
        return passThrough(responseBody, type, isApplying);
    }

    public ResponseBody passThrough(ResponseBody responseBody, Type type, boolean isApplying) {
        return responseBody;
    }

}
