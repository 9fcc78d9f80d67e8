/*
 * Applies one value to a RequestConfig.Builder. SingleParam adds it under a fixed key and skips
 * null; MapParam adds every map entry through Builder.addParams.
 */
package com.sylevia.http;

import java.util.Map;

abstract class ParamBinder<T> {

    abstract void applyTo(RequestConfig.Builder builder, T value);

    /**
     * 单个参数
     */
    static final class SingleParam<T> extends ParamBinder<T> {
        private String key;

        public SingleParam(String key) {
            this.key = key;
        }

        @Override
        void applyTo(RequestConfig.Builder builder, T value) {
            // addParam would also drop a null value; returning here skips the call.
            if (value == null) {
                return;
            }
            builder.addParam(key, value);
        }
    }

    /**
     * map参数
     */
    static final class MapParam extends ParamBinder<Map<String, String>> {
        @Override
        void applyTo(RequestConfig.Builder builder, Map<String, String> value) {
            builder.addParams(value);
        }
    }

}
