package com.sylevia.http.api;

import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.http.Call;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.http.bean.Response;
import com.sylevia.http.entity.FestivalDetailListEntity;
import com.sylevia.http.entity.StartupConfig;
import com.sylevia.http.entity.UpgradeInfo;
import com.sylevia.http.entity.tab.CalendarTabEntity;
import com.sylevia.http.entity.tab.HuangLiTabEntity;

import java.util.Map;

/**
 * The content server's API; each method is a POST to the server's base URL plus its name.
 */
public interface ApiClient {

    Companion Companion = new Companion();

    Call<Response<CalendarTabEntity>> getCalendarTab(Map<String, String> versions);

    Call<Response<HuangLiTabEntity>> getHuangLiTab(Map<String, String> versions);

    Call<Response<FestivalDetailListEntity>> getFestivalDetail(Map<String, String> versions);

    Call<Response<DreamEntity>> getDream(@HttpClientProvider.Param("id") int id);

    Call<Response<StartupConfig>> getStartupConfig();

    Call<Response<UpgradeInfo>> getUpgradeInfo();

    final class HttpClientHolder {
        private static volatile ApiClient api;

        private HttpClientHolder() {
        }

        public static ApiClient getInstance() {
            if (api == null) {
                synchronized (HttpClientHolder.class) {
                    if (api == null) {
                        api = HttpClientProvider.create(ApiClient.class);
                    }
                }
            }
            return api;
        }

        public static ApiClient getApi() {
            return getInstance();
        }
    }

    final class Companion {
        Companion() {
        }

        public ApiClient getInstance() {
            return HttpClientHolder.getInstance();
        }
    }
}
