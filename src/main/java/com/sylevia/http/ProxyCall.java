/*
 * Implements Call on top of the shared CallExecutor from CallFactory. request stores a
 * RequestConfig. enqueue restores that config's parameters from its saved copy, fails fast when no
 * network is connected, rewrites the parameters for the wire in prepareParams, and hands the
 * config to the executor with a ProxyCallWorker. The rewrite is written back into
 * config.getBaseParams(), so every enqueue must call resetState first; without it, a second
 * enqueue would wrap parameters that are already wrapped. Responses come back through doCall,
 * which converts the body with the config's converter.
 */
package com.sylevia.http;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.JsonParseException;

import com.sylevia.base.BaseApplication;
import com.sylevia.feedback.Analytics;
import com.sylevia.http.exception.RequestException;
import com.sylevia.http.impl.HttpCallback;
import com.sylevia.http.security.SecJob;
import com.sylevia.json.JsonUtils;

import java.io.IOException;
import java.util.Map;

public class ProxyCall<T> implements Call<T> {
    private RequestConfig config;
    /**
     * Scratch map for the outgoing parameters; resetState clears it and prepareParams refills it
     * on each enqueue.
     */
    private Map<String, String> params;
    private CallExecutor executor;


    public ProxyCall() {
        params = new ArrayMap<>();
        executor = CallFactory.getExecutor();
    }

    /**
     * Returns true when the parameters were passed through SecJob.b; the worker later hands this
     * to the converter as isApplying. Example in mode 0 with flag 1, base {a=1} and postMethod
     * "m": params become postMethod, commonParamJson and extraParamJson {"a":"1"}, and are then
     * replaced by data and version "1". JSON-params mode and non-zero modes send the base
     * parameters unchanged and return false.
     */
    private boolean prepareParams() {
        boolean ret = true;
        try {
            if (config.isJsonParams()) {
                /**
                 * 自定义协议走json
                 */
                params.putAll(config.getBaseParams());
                ret = false;
            } else if (config.getMode() != 0) {
                /**
                 * 非默认模式, 直接使用原始参数
                 */
                params.putAll(config.getBaseParams());
                ret = false;
            } else {
                String controller = config.getPostController();
                if (!TextUtils.isEmpty(controller)) {
                    params.put("postController", controller);
                }
                String method = config.getPostMethod();
                if (!TextUtils.isEmpty(method)) {
                    params.put("postMethod", method);
                }
                /**
                 * 公共参数
                 */
                if (!config.isJsonParams()) {
                    String commonJson = CommonParams.toCommonJson();
                    params.put(CommonParams.COMMON_JSON_KEY, commonJson);
                }
                /**
                 * 自定义参数
                 */
                params.put("extraParamJson", JsonUtils.toJson(config.getBaseParams()));
                /**
                 * 仅 flag 为 1 时加密
                 */
                if (config.getFlag() != 1) {
                    ret = false;
                }
            }
        } catch (Throwable ignore) {
            // A failure while assembling returns false before the config's parameters are
            // replaced.
            return false;
        }
        if (ret) {
            try {
                /**
                 * 对参数做加密
                 */
                String data = "";
                // The whole assembled map, including commonParamJson, is serialized and passed
                // through SecJob.b; afterwards only data and version remain.
                if (!params.isEmpty()) {
                    data = SecJob.b(JsonUtils.toJson(params));
                    params.clear();
                }
                params.put("data", data);
                params.put(CommonParams.VERSION, "1");
            } catch (Throwable ignore) {
                return true;
            }
        }
        try {
            // Writes the final parameters into the config's own map, because the executor reads
            // them from the config, not from this object.
            config.getBaseParams().clear();
            config.getBaseParams().putAll(params);
        } catch (Throwable ignore) {
        }
        return ret;
    }

    private void resetState() {
        // Undoes the previous enqueue's rewrite, so prepareParams starts from the caller's
        // original parameters.
        config.restoreParams();
        params.clear();
    }

    @Override
    public Call<T> request(RequestConfig config) {
        this.config = config;
        return this;
    }

    @Override
    public void enqueue(ResponseCallback<T> callback) {
        // A null callback makes enqueue a no-op, and nothing is sent.
        if (callback == null) {
            return;
        }
        resetState();
        if (!isNetworkAvailable()) {
            // Reported synchronously on the calling thread, before any parameter rewrite; the
            // executor is not called.
            callback.onFailure(this, new IOException("do not have active network"));
            return;
        }
        boolean isApplying = prepareParams();
        executor.execute(this.config, wrapCallback(callback, isApplying));
    }

    private boolean isNetworkAvailable() {
        boolean availble = false;
        try {
            // Any failure, including a null ConnectivityManager, counts as no network.
            ConnectivityManager manager = (ConnectivityManager) BaseApplication.getAppContext()
                    .getSystemService("connectivity");
            NetworkInfo info = manager.getActiveNetworkInfo();
            availble = info != null && info.isConnected();
        } catch (Throwable ignore) {
        }
        return availble;
    }

    /**
     * convert 根据配置转换结果
     *
     * @param responseBody body
     * @return T 目标结果实体
     * @throws RequestException 最终异常
     */
    T doCall(ResponseBody responseBody, boolean isApplying) {
        // A RequestException caused by com.google.gson.JsonParseException is reported with its class, URL and message before
        // it is rethrown unchanged.
        try {
            // isApplying is prepareParams's result for this call, carried by
            // ProxyCallWorker.encrypted; the converter was chosen by RequestConfig.Builder.build.
            return config.getConverter().convert(responseBody, config.getType(), isApplying);
        } catch (Throwable e) {
            if (e instanceof RequestException) {
                Throwable rawException = e.getCause();
                if (e.getCause() instanceof JsonParseException) {
                    String msg = rawException.getClass().getName() + ": " + config.getUrl() + "\r\n" + rawException.getMessage();
                    Analytics.INSTANCE.reportErrorMessage(msg);
                }
            }
            // The throwable is rethrown as it is, without wrapping; ResponseMapper wraps it for
            // the Rx pipeline.
            throw ProxyCall.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressLint("CheckResult")
    private HttpCallback wrapCallback(ResponseCallback<T> callback, boolean isApplying) {
        // Each enqueue gets its own worker, holding this call, the isApplying flag and the
        // callback.
        return new ProxyCallWorker(this, isApplying, callback);
    }

    // 原样抛出异常, 无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
