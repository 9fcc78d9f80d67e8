/*
 * Builds API clients as dynamic proxies: each interface call becomes a RequestConfig that is built
 * into a call object without being sent. The URL is the base URL plus the method name, the raw
 * return type becomes the response class, and its first type argument becomes the data type. Each
 * argument is bound by @Param to a single key, or else sent as a map. isSuccessful is the shared
 * test of a server reply.
 */
package com.sylevia.http;

import com.sylevia.http.bean.Response;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * The HTTP client's settings, the success rule of a Response, and the factory that turns an API
 * interface into RequestConfig/ProxyCall requests: one POST to base URL + method name per call.
 * The base URL is the system property "calendar.server", else setBaseUrl, else loopback.
 */
public final class HttpClientProvider {

    public static final String SERVER_PROPERTY = "calendar.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8866/";
    /**
     * Volatile so that a base URL set on one thread is seen by requests built on others.
     */
    private static volatile String baseUrl;

    private HttpClientProvider() {
    }

    /** Sends an API method's single parameter under this key; a Map parameter is sent as it is. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    public @interface Param {
        String value();
    }

    /** What the engine needs of a client: its default timeout. */
    public static final class Client {
        public final int timeoutMillis;

        Client(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    public static Client getClient() {
        // A new Client each call with a 15000 ms, that is 15 second, default timeout.
        return new Client(15000);
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        // A value given to setBaseUrl wins; only when none is set is the system property read,
        // with the loopback server as its default.
        String url = baseUrl != null ? baseUrl : System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // Ensures one trailing slash so the base plus method foo always reads base/foo.
        return url.endsWith("/") ? url : url + "/";
    }

    public static boolean isSuccessful(Response<?> response) {
        // Success needs code 0 and non-null data, so a code-0 reply without data counts as a
        // failure.
        return response != null && response.getCode() == 0 && response.getData() != null;
    }

    public static boolean isSuccess(Response<?> response) {
        return isSuccessful(response);
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // toString, equals and hashCode are answered by the handler itself instead of
                // turning into requests.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // The return type must be parameterized, such as X<Data>, or the cast to
                // ParameterizedType throws; X becomes the response class and Data the type.
                RequestConfig.Builder builder = new RequestConfig.Builder()
                        .setUrl(getBaseUrl() + method.getName())
                        .setResponseClass(method.getReturnType())
                        .setType(((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
                Annotation[][] annotations = method.getParameterAnnotations();
                // A method without parameters gets null args, so nothing is bound.
                for (int i = 0; args != null && i < args.length; i++) {
                    binderOf(annotations[i]).applyTo(builder, args[i]);
                }
                // The call is only created here; sending it is up to the caller.
                return builder.build().createCall();
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ParamBinder binderOf(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Param) {
                return new ParamBinder.SingleParam(((Param) annotation).value());
            }
        }
        return new ParamBinder.MapParam();
    }
}
