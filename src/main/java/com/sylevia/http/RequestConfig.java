/*
 * Holds everything needed to send one request and read its response, built through the nested
 * Builder. The config shares the Builder's parameter map and keeps its own snapshot of it, taken
 * at construction, in savedParams. ProxyCall rewrites baseParams in place for the wire and calls
 * restoreParams before each enqueue to return to the snapshot. createCall chooses the Call
 * implementation, and build chooses the response converter from the target type when none was set.
 */
package com.sylevia.http;

import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestConfig {

    private final String url;
    private final Type type;
    private final int mode;
    /**
     * The Builder's map itself, not a copy; it stays mutable after construction, and ProxyCall
     * replaces its contents.
     */
    private final Map<String, String> baseParams;
    // 备份参数
    private final Map<String, String> savedParams;
    private final Converter converter;
    private final int flag;
    private final Class<?> responseClass;
    private final int timeout;
    private final Map<String, List<File>> files;
    private final Map<String, String> extraHeaders;
    private final String controller;
    private final String postController;
    private final String postMethod;
    private final boolean jsonParams;

    public RequestConfig(Builder builder) {
        this.flag = builder.flag;
        this.url = builder.url;
        this.mode = builder.mode;
        this.type = builder.type;
        this.responseClass = builder.responseClass;
        this.converter = builder.converter;
        this.baseParams = builder.baseParams;
        this.files = builder.files;
        this.timeout = builder.timeout;
        this.jsonParams = builder.jsonParams;
        this.savedParams = new HashMap<>();
        // Snapshot of the parameters as built; only restoreParams reads it.
        this.savedParams.putAll(baseParams);
        this.extraHeaders = builder.extraHeaders;
        this.controller = builder.controller;
        this.postController = builder.postController;
        this.postMethod = builder.postMethod;
    }

    public Call<?> createCall() {
        // responseClass must be set, since isInterface is called on it directly. A concrete class
        // is instantiated with its no-argument constructor and used as the Call. Any failure,
        // including a class that is not a Call, falls back to a ProxyCall.
        if (!responseClass.isInterface()) {
            try {
                return ((Call) (responseClass.newInstance())).request(this);
            } catch (Throwable ignore) {
            }
        }
        return new ProxyCall<>().request(this);
    }

    public int getTimeout() {
        return timeout;
    }

    public Converter getConverter() {
        return converter;
    }

    public int getFlag() {
        return flag;
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public String getPostController() {
        return postController;
    }

    public String getController() {
        return controller;
    }

    public String getPostMethod() {
        return postMethod;
    }

    public boolean isJsonParams() {
        return jsonParams;
    }

    public int getMode() {
        return mode;
    }

    public Map<String, String> getBaseParams() {
        return baseParams;
    }

    /**
     * Reverses the rewrite done by ProxyCall.prepareParams. It clears first, so keys that rewrite
     * added, such as data or version, do not survive.
     */
    public void restoreParams() {
        this.baseParams.clear();
        this.baseParams.putAll(savedParams);
    }

    public Type getType() {
        return type;
    }

    public Map<String, List<File>> getFiles() {
        return files;
    }

    public String getUrl() {
        return url;
    }

    static class Builder {

        protected int mode;

        /**
         * The default of 1 is the flag value for which ProxyCall applies SecJob.b in mode 0;
         * Builder has no setter for it.
         */
        private int flag = 1;
        private int timeout = 0;
        private String url;
        private Type type;
        private Class<?> responseClass;
        private Converter converter;
        private Map<String, String> baseParams;
        private Map<String, List<File>> files;
        private Map<String, String> extraHeaders;
        private String controller;
        private String postController;
        private String postMethod;
        private boolean jsonParams = false;

        Builder() {
            baseParams = new HashMap<>();
            files = new HashMap<>();
        }

        public Builder setType(Type responseType) {
            this.type = responseType;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setResponseClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Builder setPostMethod(String postMethod) {
            this.postMethod = postMethod;
            return this;
        }

        public Builder setTimeout(int millis) {
            this.timeout = millis;
            return this;
        }

        public Builder setParamsJson(boolean isJson) {
            this.jsonParams = isJson;
            return this;
        }

        /**
         * Stores into postController, which ProxyCall sends as the postController parameter; this
         * Builder never sets controller itself.
         */
        public Builder setController(String postController) {
            this.postController = postController;
            return this;
        }

        /**
         * Empty keys and null values are ignored. A File becomes a one-element file list, and a
         * List whose items are all Files goes to files as it is (an empty list counts). Anything
         * else is stored as String.valueOf, so addParam("n", 5) stores "5". A repeated key
         * replaces the earlier value.
         */
        public Builder addParam(String key, Object value) {

            if (!TextUtils.isEmpty(key) && value != null) {
                if (value instanceof File) {
                    List<File> fileList = new ArrayList<>();
                    fileList.add((File) value);
                    files.put(key, fileList);
                } else if (isFileList(value)) {
                    List<File> fileList = (List<File>) value;
                    files.put(key, fileList);
                } else {
                    baseParams.put(key, String.valueOf(value));
                }
            }
            return this;
        }

        private static boolean isFileList(Object value) {
            if (!(value instanceof List)) {
                return false;
            }
            for (Object item : (List<?>) value) {
                if (!(item instanceof File)) {
                    return false;
                }
            }
            return true;
        }

        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> item : params.entrySet()) {
                    addParam(item.getKey(), item.getValue());
                }
            }
            return this;
        }

        public RequestConfig build() {
            // Only fills a missing converter: a ResponseBody type gets the pass-through, String
            // gets StringConverter, and anything else, including a parameterized type, gets the
            // JSON DefaultConverter.
            if (this.converter == null) {
                if (ResponseBody.class.equals(this.type)) {
                    this.converter = new PassThroughConverter();
                } else if (String.class.equals(this.type)) {
                    this.converter = new StringConverter();
                } else {
                    this.converter = new DefaultConverter();
                }
            }
            return new RequestConfig(this);
        }

    }


}
